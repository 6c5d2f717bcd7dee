/*
 * A single hook that jumps to comments, starting from the given activity.
 */
package com.hn.union.hnu.spg.intface;

import android.app.Activity;

public interface IJumpComment {
    void jumpToComment(Activity activity);
}
