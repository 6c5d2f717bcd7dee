/*
 * Relays a delegate's quit outcome back to the owning QuitRunnable's listener. A cancel passes
 * straight through. A confirmed quit either opens the built-in exit dialog, when
 * EPTool.isUseExitBox allows it for the owner's activity, or reports onQuit directly.
 */
package com.hn.cc.union;

import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.tool.EPTool;
import com.hn.union.hnu.spg.tool.LogTool;

class QuitListener implements IHNQuitResultListener {
    final QuitRunnable owner;

    QuitListener(QuitRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onCancel() {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
    }

    @Override
    public void onQuit() {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (EPTool.isUseExitBox(owner.activity)) {
            LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The dialog later reports quit or cancel to this same listener.
            UnionBridge.showQuitDialog(owner.activity, owner.listener);
        } else {
            LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (owner.listener != null) {
                owner.listener.onQuit();
            }
        }
    }
}
