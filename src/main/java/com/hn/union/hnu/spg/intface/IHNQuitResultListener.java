/*
 * Quit request outcome: onQuit to leave or onCancel to stay.
 */
package com.hn.union.hnu.spg.intface;

public interface IHNQuitResultListener {
    void onQuit();

    void onCancel();
}
