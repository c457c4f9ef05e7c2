/*
 * Checks and requests Android runtime permissions for one Activity and a given list of permission
 * names. The static lists provide ready-made sets: storage, storage plus microphone, and camera.
 * checkPermission asks only for the permissions not yet granted, under request code 17. The
 * Activity's onRequestPermissionsResult arguments are then passed to requestPermissionsResult,
 * which matches that code. Below Android M, every permission counts as granted and nothing is
 * requested.
 */
package com.lorredor.supei.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * These are mutable public static lists, filled once in the static block below.
     */
    public static List<String> AUDIO_PERMISSIONS = new ArrayList<>();

    public static List<String> VIDEO_PERMISSIONS = new ArrayList<>();

    public static List<String> BASE_PERMISSIONS = new ArrayList<>();
    public static final int PERMISSION_REQUEST_CODE = 17;

    private Activity mActivity;
    private List<String> mPermissions;

    static {
        AUDIO_PERMISSIONS.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AUDIO_PERMISSIONS.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        AUDIO_PERMISSIONS.add(Manifest.permission.RECORD_AUDIO);
        BASE_PERMISSIONS.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BASE_PERMISSIONS.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        VIDEO_PERMISSIONS.add(Manifest.permission.CAMERA);
    }

    public PermissionUtils(Activity activity, List<String> permissions) {
        mActivity = activity;
        mPermissions = permissions;
    }

    /**
     * Returns true only when a permission dialog was launched. False means nothing needed asking,
     * including on all versions below M.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = getDeniedPermissions();
            if (deniedPermissions.size() > 0) {
                String[] permissons = new String[deniedPermissions.size()];
                permissons = deniedPermissions.toArray(permissons);
                mActivity.requestPermissions(permissons, PERMISSION_REQUEST_CODE);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the request code matches and no entry in grantResults is
     * PERMISSION_DENIED. An empty grantResults array therefore passes as granted. The permissions
     * array is not read.
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean flag = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                return true;
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isAllGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedList = new ArrayList<>();
            for (String permission : mPermissions) {
                if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission);
                }
            }
            if (deniedList.size() == 0) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns null below M. checkPermission calls it only at M or above, where the list is always
     * non-null.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public List<String> getDeniedPermissions() {
        List<String> deniedlist = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deniedlist = new ArrayList<>();
            for (String permission : mPermissions) {
                if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedlist.add(permission);
                }
            }
        }
        return deniedlist;
    }
}
