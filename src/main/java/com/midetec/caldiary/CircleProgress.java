/*
 * Shows and hides one shared, non-cancelable loading dialog that holds only a spinner. showLoading
 * reuses the stored dialog when it was built for the same context and builds a new one otherwise;
 * hideLoading dismisses it and drops the reference, so the next show starts fresh.
 */
package com.midetec.caldiary;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class CircleProgress {
    private static Dialog m_loadingDialog;

    public static void showLoading(Context p_Context) {
        // A themed Dialog wraps its context, so the wrapper's base context is compared with the
        // caller's.
        if (m_loadingDialog == null || ((ContextWrapper) m_loadingDialog.getContext()).getBaseContext() != p_Context) {
            m_loadingDialog = new Dialog(p_Context, R.style.TransDialog);
            ProgressBar v_progressBar = new ProgressBar(p_Context);
            ViewGroup.LayoutParams v_layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            m_loadingDialog.addContentView(v_progressBar, v_layoutParam);
            m_loadingDialog.setCancelable(false);
        }
        m_loadingDialog.show();
    }

    public static void hideLoading() {
        if (m_loadingDialog != null) {
            m_loadingDialog.dismiss();
            m_loadingDialog = null;
        }
    }
}
