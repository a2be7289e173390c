package com.midetec.caldiary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Every call broadcast replaces the previous call-state listener. The static mLastState makes the
 * listener skip a state that has already been handled.
 */
public class PhoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CallReceivedChk( context, intent );
    }

    //가계부 알람을 다 죽여주기 위해서 전화가 왔을때에 대한 함수부분
    static String mLastState;
    static PhoneStateListener mListener;

    private void CallReceivedChk( Context context, Intent intent)
    {
        TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mListener != null) {
            telephony.listen(mListener, PhoneStateListener.LISTEN_NONE);
        }
        mListener = new PhoneStateListener(){
            public void onCallStateChanged(int state, String incomingNumber){
                String stateString = String.valueOf(state);

                // mLastState starts as null, so the first state seen is always handled.
                if (stateString.equals(mLastState)) {
                    return;
                } else {
                    mLastState = stateString;
                }

                // Ringing and off-hook both set the stop flag. Idle changes nothing, so the flag
                // stays set after the call ends.
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        ModuleClass.alarmAllStopTimer = 1;  //가계부 자동 때리는 놈 스톱한다.
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        ModuleClass.alarmAllStopTimer = 1;  //가계부 자동 때리는 놈 스톱한다.
                        break;
                }
            }
        };
        telephony.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
