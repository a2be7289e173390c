package com.midetec.caldiary;

import android.content.Context;
import android.os.HandlerThread;

class WaitDlg extends HandlerThread {

    Context mContext;

    WaitDlg(Context ctx){
        super("waitdlg");
        mContext = ctx;
        setDaemon(true);
    }

    /**
     * Shown once start() prepares the looper. stop() hides it and quits the looper.
     */
    @Override
    protected void onLooperPrepared() {
        CircleProgress.showLoading( mContext );
    }

    static void stop( WaitDlg dlg ){
        CircleProgress.hideLoading();
        if( dlg != null ) dlg.quitSafely();
    }
}
