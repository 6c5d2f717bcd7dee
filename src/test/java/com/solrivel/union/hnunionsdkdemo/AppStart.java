/*
 * Boots the manifest's Application under Robolectric, resolves its launcher intent and launches
 * that activity. Each launch creates, starts and resumes the activity, then idles the main looper
 * so the work it posted runs. The loop then launches each intent the shadow application recorded
 * as started, so the activity reported is the last one launched that started no other.
 */
package com.solrivel.union.hnunionsdkdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: runs the app in Robolectric from the manifest's launcher activity until
 * the splash has handed over to the main activity, printing the app's log and the activity in front.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Routes android.util.Log output to standard output so the app's log is printed.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = launch(launch);
        Intent next;
        // getNextStartedActivity removes the intent it returns, so the loop ends once an activity
        // starts nothing new.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            front = launch(next);
        }
        System.out.println("== Activity in front: " + front.getClass().getName());
    }

    private static Activity launch(Intent intent) throws Exception {
        System.out.println("== Starting " + intent.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
