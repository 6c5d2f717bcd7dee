/*
 * Runs the quit flow, which UnionBridge.quit posts to the UI thread. With a target delegate, it
 * lets the delegate handle quitting and routes the result through QuitListener. Without one, it
 * falls back to the built-in exit dialog or an immediate onQuit, as EPTool.isUseExitBox decides.
 */
package com.hn.cc.union;

import android.app.Activity;

import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.intface.ITargetDelegate;
import com.hn.union.hnu.spg.tool.EPTool;
import com.hn.union.hnu.spg.tool.LogTool;

class QuitRunnable implements Runnable {
    final Activity activity;
    /**
     * The caller's listener may be null, and each path that reports to it checks first.
     */
    final IHNQuitResultListener listener;

    QuitRunnable(Activity activity, IHNQuitResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
        if (delegate != null) {
            LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
            delegate.quit(activity, new QuitListener(this));
        } else {
            LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (EPTool.isUseExitBox(activity)) {
                LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                UnionBridge.showQuitDialog(activity, listener);
            } else {
                LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onQuit();
                }
            }
        }
    }
}
