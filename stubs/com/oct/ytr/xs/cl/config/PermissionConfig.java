// Stand-in for the ad SDK's permission list (outside code that no registry serves);
// a plain stand-in written from its caller miad Entry: install-time permissions only.
package com.oct.ytr.xs.cl.config;

public class PermissionConfig {
    public static String[] PERMISSIONS = {
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE"
    };
}
