package com.midetec.caldiary;

import android.content.Context;
import android.os.HandlerThread;

class WaitDlg2 extends HandlerThread {

    Context mContext;

    WaitDlg2(Context ctx){
        super("waitdlg");
        mContext = ctx;
        // Daemon, so it never blocks process exit. stop() hides the indicator and quits the
        // looper.
        setDaemon(true);
    }

    @Override
    protected void onLooperPrepared() {
        CircleProgress.showLoading( mContext );
    }

    static void stop( WaitDlg2 dlg ){
        CircleProgress.hideLoading();
        if (dlg != null) {
            dlg.quitSafely();
        }
    }
}
