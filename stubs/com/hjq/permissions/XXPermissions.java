// Small replacement for XXPermissions (not served here): tells the callback whether the permission is held.
package com.hjq.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.util.Collections;
import java.util.List;

public final class XXPermissions {
  private Context context;
  private String permission;

  public static XXPermissions with(Context context) {
    XXPermissions permissions = new XXPermissions();
    permissions.context = context;
    return permissions;
  }

  public XXPermissions permission(String permission) {
    this.permission = permission;
    return this;
  }

  /**
   * In this stub, request only checks whether the permission is already held and never asks the
   * user, unlike XXPermissions, which requests it.
   */
  public void request(OnPermissionCallback callback) {
    List<String> permissions = Collections.singletonList(permission);
    boolean granted = Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        ? Environment.isExternalStorageManager()
        : context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    if (granted) {
      callback.onGranted(permissions, true);
    } else {
      callback.onDenied(permissions, false);
    }
  }
}
