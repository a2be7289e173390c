/*
 * Draws an analog clock as a custom Android view: a background colour, a dial bitmap, and hour,
 * minute and second hand bitmaps turned about a point near the top of the screen. Construction
 * decodes the bitmaps, sets the centre from the display size and starts a thread. While a flag in
 * ModuleClass stays true, that thread asks for a redraw once a second. Each draw reads the current
 * time and turns it into hand angles.
 */
package com.midetec.caldiary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.icu.util.Calendar;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class MyClock_AcidBlackBanana extends View implements Runnable
{
    private boolean is_first;
    private Paint paint=new Paint();
    private Path path=new Path();
    private Canvas myCanvas = new Canvas();
    Thread threadClock;
    int timeOut;
    int vWidth;
    int vHeight;
    int centerW;
    int watchW;
    int watchH;
    Bitmap dialpad;
    Bitmap[] pins = new Bitmap[3];
    float rHour, rMin, rSec;
    int hour, min, sec, centerX, centerY;

    public MyClock_AcidBlackBanana(Context context){
        super(context);
        init(context);
    }

    public MyClock_AcidBlackBanana(Context context, AttributeSet attr){
        super(context, attr);
        init(context);
    }

    public MyClock_AcidBlackBanana(Context context, AttributeSet attr, int def){
        super(context, attr, def);
        init(context);
    }

    /**
     * The time is only read on API 24 and later; below that the fields keep their earlier values,
     * zero at first. Seconds and minutes get 6 degrees each and hours 30, plus a twelfth of the
     * minute angle, so 3:30 gives rMin 180 and rHour 90 + 15 = 105.
     */
    void calendarTime(){
        Calendar thisCal = null;
        if (Build.VERSION.SDK_INT >= 24) {
            thisCal = Calendar.getInstance();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            hour = thisCal.get(Calendar.HOUR);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            min = thisCal.get(Calendar.MINUTE);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            sec = thisCal.get(Calendar.SECOND);
        }
        rSec = (float)(sec * (360 / 60));
        rMin = (float)(min * (360 / 60));
        rHour = (float)(hour * (360 / 12)) + (rMin/12);
    }

    protected void onDraw(Canvas canvas){
        calendarTime();
        //panel
        canvas.drawColor(Color.rgb(246, 174, 136));
        //clock
        canvas.scale(1.3f, 1.3f, centerX, centerY);
        canvas.rotate(0, centerX, centerY);
        canvas.drawBitmap(dialpad, centerX-centerW, centerY-centerW, null);
        // Rotations add up, so each step turns by the gap from the previous hand and every hand
        // ends at its own absolute angle.
        canvas.rotate(rHour, centerX, centerY);
        canvas.drawBitmap(pins[2], centerX-centerW, centerY-centerW, null);
        canvas.rotate(rMin-rHour, centerX, centerY);
        canvas.drawBitmap(pins[1], centerX-centerW, centerY-centerW, null);
        canvas.rotate(rSec-rMin, centerX, centerY);
        canvas.drawBitmap(pins[0], centerX-centerW, centerY-centerW, null);
        // Undoes the rotation, but the 1.3 scale stays on the canvas.
        canvas.rotate(-rSec, centerX, centerY);
    }

    public void run(){
        // The loop ends only when ModuleClass.clockThreadStopFlag turns false, at most about a
        // second later. postInvalidate is used because this runs off the UI thread.
        while (ModuleClass.clockThreadStopFlag) {
            postInvalidate();
            try{
                Thread.sleep(1000);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public void init(Context context){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        vWidth = dm.widthPixels;
        vHeight = dm.heightPixels;
        Resources res = context.getResources();
        dialpad = BitmapFactory.decodeResource(res, R.drawable.dialpad);
        pins[0] = BitmapFactory.decodeResource(res, R.drawable.pin_s);
        pins[1] = BitmapFactory.decodeResource(res, R.drawable.pin_m);
        pins[2] = BitmapFactory.decodeResource(res, R.drawable.pin_h);
        centerX = vWidth / 2;
        // The centre sits at a fifth of the screen height, so a 1080 by 1920 display gives (540,
        // 384).
        centerY = vHeight / 5;
        centerW = dialpad.getWidth() / 2;
        watchW = pins[0].getWidth() / 2;
        watchH = pins[0].getHeight() - 10;
        timeOut = ModuleClass.alarmAllStopTimer;
        // The flag must be true before the thread starts, or run would exit at once.
        ModuleClass.clockThreadStopFlag = true;
        threadClock = new Thread(this);
        threadClock.start();
    }
}
