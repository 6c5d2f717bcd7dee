/*
 * Robolectric tests for three groups of helpers: the preference helpers DataSet, DataGet and
 * PreferenceData; EPTool's app, device, order, asset, process and reflection helpers; and
 * PermissionTool's request flow. Preference and EPTool values are written and read back through
 * the application context. PermissionTool runs against a set-up Activity whose grants are changed
 * on its shadow application. Its answers are triggered by calling onRequestPermissionsResult and
 * onActivityResult directly, and a small listener records them in order.
 */
package com.hn.union.hnu.spg.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.hn.union.hnu.spg.tool.preference.DataGet;
import com.hn.union.hnu.spg.tool.preference.DataSet;
import com.hn.union.hnu.spg.tool.preference.PreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** Typed values read back under their file and flag; booleans read false (their hidden "true" text), PreferenceData's hidden file keeps nothing. */
    @Test
    public void preferencesKeepTypedValuesUnderFileAndFlag() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Every write goes to file "f" with flag 1, and every read below uses the same flag,
        // because a read under another flag gives the default.
        DataSet.setIntParam(ctx, "f", "int", 42, 1);
        DataSet.setLongParam(ctx, "f", "long", 1234567890123L, 1);
        DataSet.setFloatParam(ctx, "f", "float", 1.5f, 1);
        DataSet.setDoubleParam(ctx, "f", "double", 2.25, 1);
        DataSet.setCharParam(ctx, "f", "char", 'z', 1);
        DataSet.setStringParam(ctx, "f", "str", "hello", 1);
        DataSet.setBoolParam(ctx, "f", "bool", true, 1);
        assertEquals(42, DataGet.getIntParam(ctx, "f", "int", -1, 1));
        assertEquals(1234567890123L, DataGet.getLongParam(ctx, "f", "long", -1L, 1));
        assertEquals(1.5f, DataGet.getFloatParam(ctx, "f", "float", -1f, 1), 0f);
        assertEquals(2.25, DataGet.getDoubleParam(ctx, "f", "double", -1.0, 1), 0.0);
        assertEquals('z', DataGet.getCharParam(ctx, "f", "char", 'a', 1));
        assertEquals("hello", DataGet.getStringParam(ctx, "f", "str", "def", 1));
        // The stored true reads back false even with a default of true. The absent key on the next
        // line does return true, so this false comes from the stored value, not from the default.
        assertFalse(DataGet.getBoolParam(ctx, "f", "bool", true, 1));
        assertTrue(DataGet.getBoolParam(ctx, "f", "absent", true, 1));

        // clearNode removes just the one key, so the read falls back to its default "def".
        DataSet.clearNode(ctx, "f", "str", 1);
        assertEquals("def", DataGet.getStringParam(ctx, "f", "str", "def", 1));

        PreferenceData.setString(ctx, "key", "value");
        // The read returns the default right after the write, so the value set through
        // PreferenceData cannot be read back here.
        assertEquals("def", PreferenceData.getString(ctx, "key", "def"));
    }

    /** DataGet answers only under the flag the file was last written with; else, or on a bad number or no file, the default. */
    @Test
    public void dataGetAnswersOnlyUnderTheFilesFlag() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Numbers stored as text are parsed on read: "7" gives the int 7.
        DataSet.setStringParam(ctx, "g", "a", "7", 1);
        assertEquals(7, DataGet.getIntParam(ctx, "g", "a", -1, 1));
        // Flag 0 differs from the flag 1 the file was written with, so the default -1 comes back.
        assertEquals(-1, DataGet.getIntParam(ctx, "g", "a", -1, 0));

        // Writing key b with flag 2 changes the flag for the whole file g. From here on, key a
        // reads 7 only under flag 2 and -1 under flag 1.
        DataSet.setStringParam(ctx, "g", "b", "x", 2);
        assertEquals(-1, DataGet.getIntParam(ctx, "g", "a", -1, 1));
        assertEquals(7, DataGet.getIntParam(ctx, "g", "a", -1, 2));
        // "x" cannot be parsed, so the int, long and double reads all give their defaults.
        assertEquals(-1, DataGet.getIntParam(ctx, "g", "b", -1, 2));
        assertEquals(-1L, DataGet.getLongParam(ctx, "g", "b", -1L, 2));
        assertEquals(-1.0, DataGet.getDoubleParam(ctx, "g", "b", -1.0, 2), 0.0);

        // A null context or an empty file name makes the write a no-op, so a still reads 7
        // afterwards.
        DataSet.setIntParam(null, "g", "a", 9, 2);
        DataSet.setIntParam(ctx, "", "a", 9, 2);
        assertEquals(7, DataGet.getIntParam(ctx, "g", "a", -1, 2));
        assertEquals(-1, DataGet.getIntParam(null, "g", "a", -1, 2));
        // An empty key returns the default without a lookup error.
        assertEquals("d", DataGet.getStringParam(ctx, "g", "", "d", 2));
    }

    /** Versions and label from the manifest, meta-data default, fresh Android id each call (its pref names are hidden), orders, assets text, main process. */
    @Test
    public void eptoolReadsAppAndDeviceInfo() {
        Application app = RuntimeEnvironment.getApplication();
        // The version name, version code and label come from the test app's manifest.
        assertEquals("1.0.0", EPTool.getVersionName(app));
        assertEquals(100, EPTool.getVersionCode(app));
        assertEquals("HN Union Demo", EPTool.getAppName(app));
        // A meta-data key that is not declared returns the given default.
        assertEquals("dflt", EPTool.getMetaDataFromApplication(app, "some_key", "dflt"));
        assertEquals("", EPTool.getAppId(app));
        assertFalse(EPTool.isUseExitBox(app));
        assertEquals("", EPTool.getImei(app));

        // Each call yields a new 36-character value, so callers cannot compare ids from separate
        // calls.
        String id = EPTool.getAndroidID(app);
        assertEquals(36, id.length());
        assertNotEquals(id, EPTool.getAndroidID(app));
        // A null context gives an empty string, not null.
        assertEquals("", EPTool.getAndroidID(null));

        // saveOrder reports success, and the same key returns the exact JSON text.
        assertTrue(EPTool.saveOrder(app, "order1", "{\"sum\":1}"));
        assertEquals("{\"sum\":1}", EPTool.getOrderValueForKey(app, "order1"));
        // Saving an empty value leaves nothing readable, so the lookup gives null.
        EPTool.saveOrder(app, "order2", "");
        assertNull(EPTool.getOrderValueForKey(app, "order2"));
        EPTool.removeOrder(app, "order1");
        assertNull(EPTool.getOrderValueForKey(app, "order1"));

        assertTrue(EPTool.getStringByAssets(app, "images/android-logo-mask.png", "ISO-8859-1").startsWith("\u0089PNG"));
        // A missing asset and an empty path both give null instead of throwing.
        assertNull(EPTool.getStringByAssets(app, "no/such.txt", "UTF-8"));
        assertNull(EPTool.getStringByAssets(app, "", "UTF-8"));

        // The process name is null in this environment, so isMainProcess answers false.
        assertNull(EPTool.getCurProcessName(app));
        assertFalse(EPTool.isMainProcess(app));
    }

    /** The reflection helpers call a (private) static method and tell an existing public method; absence gives null/false. */
    @Test
    public void reflectionHelpersFindAndInvoke() {
        // The boxed result of the call comes back, here Integer 42.
        assertEquals(42, EPTool.invokeStaticMethod(Integer.class, "parseInt", new Class<?>[]{String.class}, "42"));
        // A private static method is reached too: twice(1) gives 1*2+1 = 3.
        assertEquals(3, EPTool.invokeStaticMethod(ToolsTest.class, "twice", new Class<?>[]{int.class}, 1));
        assertNull(EPTool.invokeStaticMethod(Integer.class, "noSuch", new Class<?>[0]));
        // An exception thrown inside the invoked method, as from parseInt("x"), gives null rather
        // than propagating.
        assertNull(EPTool.invokeStaticMethod(Integer.class, "parseInt", new Class<?>[]{String.class}, "x"));
        assertNull(EPTool.invokeStaticMethod(null, "parseInt", new Class<?>[]{String.class}, "42"));
        // An exact parameter match is needed: substring(int, int) exists, substring(String) does
        // not.
        assertTrue(EPTool.isMethodExist(String.class, "substring", int.class, int.class));
        assertFalse(EPTool.isMethodExist(String.class, "substring", String.class));
        // False for the private twice, so only methods visible to a public lookup count.
        assertFalse(EPTool.isMethodExist(ToolsTest.class, "twice", int.class));
    }

    /**
     * Returns 2n+1 rather than a plain doubling, so 1 gives 3 and the result shows this method
     * really ran.
     */
    private static int twice(int n) {
        return n * 2 + 1;
    }

    /** Only the permissions not yet granted are asked for; once granted, the result answers success. */
    @Test
    public void permissionToolAsksForWhatIsNotGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The grants live on the shadow application, which is where PermissionTool's checks read
        // them.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        List<String> calls = new ArrayList<>();

        // With every permission already granted, success is reported synchronously and no system
        // request is made.
        PermissionTool granted = new PermissionTool(activity, new String[]{Manifest.permission.CAMERA});
        granted.setOnApplyPermissionListener(listener(calls));
        granted.applyPermissions();
        assertEquals("[success]", calls.toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        calls.clear();
        // With CAMERA granted and RECORD_AUDIO denied, only RECORD_AUDIO is requested, and no
        // answer comes until the result arrives.
        PermissionTool tool = new PermissionTool(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
        tool.setOnApplyPermissionListener(listener(calls));
        tool.applyPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertTrue(calls.isEmpty());

        // Granted on the shadow before the result is delivered, so the check made while handling
        // the result finds it granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tool.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals("[success]", calls.toString());
    }

    /** A permission still denied answers failure; other request codes are ignored; the settings return checks the same. */
    @Test
    public void permissionToolAnswersFailureWhileDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        List<String> calls = new ArrayList<>();
        PermissionTool tool = new PermissionTool(activity, new String[]{Manifest.permission.READ_CONTACTS});
        tool.setOnApplyPermissionListener(listener(calls));
        tool.applyPermissions();
        // The request code is read back from the shadow so the results below can match it or
        // deliberately miss it.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;

        // A result with a different request code, and a settings return under the permission
        // request code, are both ignored.
        tool.onRequestPermissionsResult(code + 1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{-1});
        tool.onActivityResult(code, 0, null);
        assertTrue(calls.isEmpty());
        // The matching result while the permission is still denied answers fail. The settings
        // return code 54321 rechecks the grants and also answers fail.
        tool.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{-1});
        tool.onActivityResult(54321, 0, null);
        assertEquals("[fail, fail]", calls.toString());
        assertFalse(tool.isAllRequestedPermissionGranted());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // After the grant, the same settings return code now answers success.
        tool.onActivityResult(54321, 0, null);
        assertEquals("[fail, fail, success]", calls.toString());
    }

    /**
     * Records "success" or "fail" in call order, so the tests can compare the whole sequence as
     * one string.
     */
    private static PermissionTool.OnApplyPermissionListener listener(final List<String> calls) {
        return new PermissionTool.OnApplyPermissionListener() {
            @Override
            public void onPermissionReqSuccess() {
                calls.add("success");
            }

            @Override
            public void onPermissionReqFail() {
                calls.add("fail");
            }
        };
    }
}
