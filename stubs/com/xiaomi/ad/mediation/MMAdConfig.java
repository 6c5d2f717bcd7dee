// Stand-in for the Xiaomi mediation ad SDK (outside code that no registry serves);
// a plain stand-in written from its callers in com.hn.union.miad: the request settings of an ad load.
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public Orientation videoOrientation;
    private Activity insertActivity;

    public void setInsertActivity(Activity activity) {
        this.insertActivity = activity;
    }

    public enum Orientation {
        ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL
    }
}
