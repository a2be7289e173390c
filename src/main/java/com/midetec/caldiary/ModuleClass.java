/*
 * Keeps static state shared across the app: the font size used by MjsListAdapter, thread stop
 * flags, a seek bar setting and a camera handle. isService scans the running services for
 * AlarmService. CameraFlash keeps the opened Camera in cam so that a later "OFF" call can stop and
 * release it.
 */
package com.midetec.caldiary;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;

class ModuleClass {
	float myTextLineHeight = 1.3f;


	public static boolean prevent_duplication_caldiary = false;
	
	static Bitmap surfaceviewCaptureBitmap = null;  	

	//Font Size
	static int myFontSize;  
	static int myFontSizeValue;  
	static Camera cam ;
	static Camera.Parameters params ;
	static boolean flash = false;
	static boolean Torch = false;
	static volatile boolean clockThreadStopFlag = false;
	static volatile boolean AlarmServiceThread_StopFlag = false;

	//알람 반복설정 시간
	static volatile int alarmAllStopTimer;
	
	//seekbar
	static int seekBarValue = 30; //세팅값 저장용
	static int seekBarValueMax = 300;
	
	static boolean isService(Context c)  
    {  
        ActivityManager manager = (ActivityManager)c.getSystemService(Context.ACTIVITY_SERVICE);  
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {  
            if (AlarmService.class.getName().equals(service.service.getClassName()))  
                return true;  
        }  
        return false;  
    }

	// 플래시 켜기/끄기 (성공 1, 알 수 없는 명령 0, 실패 -1)
	static int CameraFlash(String str){
		if (str.equals("ON")) {
			try {
				if (cam != null)
					cam.release();
				// Any camera already held is released first, so the device camera is not opened
				// twice.
				cam = Camera.open();
				params = cam.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				cam.setParameters(params);
				cam.startPreview();
				return 1;
			}catch(RuntimeException localException) {
				if (cam != null)
					cam.release();
				cam = null;
			}
		} else if (str.equals("OFF")) {
			try {
				cam.stopPreview();
				cam.release();
				cam = null;
				return 1;
			}catch(RuntimeException localException) {
				cam = null;
			}
		} else
			return 0;
		return -1;
	}
	
}
