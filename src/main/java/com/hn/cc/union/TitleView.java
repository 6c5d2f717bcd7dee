/*
 * A TextView preset for dialog titles: the constructor centres its text and draws it in the
 * default bold typeface.
 */
package com.hn.cc.union;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/** A dialog title: bold, centred text. */
public class TitleView extends TextView {

    public TitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
