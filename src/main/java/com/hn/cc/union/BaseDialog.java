/*
 * A Dialog base whose subclasses supply the view and its wiring. onCreate calls createContentView,
 * then bindViews, then sizes the window.
 */
package com.hn.cc.union;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that builds its content when it is created: createContentView() then bindViews(),
 * and sizes its window to a ratio of the screen width.
 */
public abstract class BaseDialog extends Dialog {
    /**
     * 0 or any negative value leaves the window width as the theme sets it.
     */
    private float widthRatio = 0;

    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * This only takes effect if set before the dialog is first created, because the width is
     * applied in onCreate.
     */
    public void setWidthRatio(float ratio) {
        widthRatio = ratio;
    }

    protected abstract View createContentView();

    protected abstract void bindViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView());
        bindViews();
        applyWidth();
    }

    private void applyWidth() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The transparent background lets the content view's own shape show without the default
        // frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (widthRatio > 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a ratio of 0.8 on a 1080-pixel-wide screen gives a window 864 pixels
            // wide.
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
            window.setAttributes(params);
        }
    }
}
