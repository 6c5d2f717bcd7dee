/*
 * Requests runtime permissions for an Activity and reports one success or failure to an
 * OnApplyPermissionListener. applyPermissions filters out permissions already granted and asks the
 * system for the rest. The host Activity must forward its onRequestPermissionsResult and
 * onActivityResult calls here, where the outcome comes from re-checking every permission with
 * isAllRequestedPermissionGranted. Below API 23 every path reports success without asking, and on
 * API 29 and above one permission, named by a decoded string, is skipped both when requesting and
 * when checking.
 */
package com.hn.union.hnu.spg.tool;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.hn.cc.union.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 权限申请工具类
 */
public class PermissionTool {

    /**
     * Only results carrying this code reach the listener through onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 45540;
    private static final int ACTIVITY_REQUEST_CODE = 54321;
    /**
     * 启动Activity的对象
     */
    private Activity activity;
    /**
     * java的权限名字，像这样 android.permission.READ_PHONE_STATE
     */
    private String[] permissions;
    /**
     * Rebuilt on each applyPermissions call; it holds only the permissions not yet granted.
     */
    private List<String> pendingPermissions;
    /**
     * 申请权限监听回调接口
     */
    private OnApplyPermissionListener listener;

    public PermissionTool(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }
    /**
     * 申请权限结果回调接口
     */
    public interface OnApplyPermissionListener {
        /**
         * 申请权限成功回调
         */
        public void onPermissionReqSuccess();

        /**
         * 申请权限失败回调
         */
        public void onPermissionReqFail();
    }


    /**
     * 设置监听
     * @param listener
     */
    public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
        this.listener = listener;
    }

    /**
     * 申请权限，根据是否6.0以上去选择是否申请权限
     */
    public void applyPermissions() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingPermissions = new ArrayList<String>();
                // A null permissions array throws here, the catch below swallows it, and the
                // listener is never called.
                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        // Android 10及以上跳过此权限
                        if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT || !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(permission)) {
                            pendingPermissions.add(permission); // 待申请权限
                        }
                    }
                }
                int size = pendingPermissions.size();
                // With nothing to ask for, success is reported synchronously and no system dialog
                // appears.
                if (size == 0) {
                    if (listener != null) {
                        listener.onPermissionReqSuccess();
                    }
                } else {
                    String[] request = new String[size];
                    pendingPermissions.toArray(request);
                    // The answer arrives asynchronously through the Activity's
                    // onRequestPermissionsResult, which must call this class's method of the same
                    // name.
                    activity.requestPermissions(request, PERMISSION_REQUEST_CODE);
                }
            } else {
                if (listener != null) {
                    listener.onPermissionReqSuccess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 判断所有权限是否获取到
     * @return true为所有权限都获取到，false为有权限没有获取到
     */
    public boolean isAllRequestedPermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Without an activity nothing can be checked, so this returns false; a null permissions
        // array instead counts as all granted.
        if (activity == null) {
            return false;
        }
        if (permissions != null) {
            for (String permissionName : permissions) {
                if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(permissionName)) {
                    continue;
                }
                boolean granted = (activity.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED);
                if (!granted) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * 调用Activity的onActivityResult方法需要调用
     * @param requestCode   请求码
     * @param resultCode    结果码
     * @param data  返回数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITY_REQUEST_CODE) {
            if (isAllRequestedPermissionGranted()) {
                if (listener != null) {
                    listener.onPermissionReqSuccess();
                }
            } else {
                if (listener != null) {
                    listener.onPermissionReqFail();
                }
            }
        }
    }
    /**
     * 调用Activity的onRequestPermissionsResult方法需要调用
     * @param requestCode   请求码
     * @param permissions   权限
     * @param grantResults  授权结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults and the permissions parameter, which shadows the field, are ignored; if one
        // of two pending permissions is denied, the full re-check fails and onPermissionReqFail
        // runs.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (isAllRequestedPermissionGranted()) {
                if (listener != null) {
                    listener.onPermissionReqSuccess();
                }
            } else {
                if (listener != null) {
                    listener.onPermissionReqFail();
                }
            }
        }
    }

}
