/*
 * Lets JavaScript pick one file. open stores the callback and asks for the all-files storage
 * permission through XXPermissions. When it is granted, a MaterialFilePicker starts under
 * FILE_PICKER_REQUEST_CODE. The chosen path comes back through onActivityResult, which passes it
 * to the stored callback once and then drops it. A denial shows a toast instead, and the callback
 * is not called.
 */
package com.example.filemanage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.nbsp.materialfilepicker.MaterialFilePicker;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;
import java.util.regex.Pattern;

public class RNFileSelectorModule extends UniModule {
  public static final int PERMISSIONS_REQUEST_CODE = 0;
  public static final int FILE_PICKER_REQUEST_CODE = 1;

  /**
   * Callback of the latest open call. A later open replaces it, and it is cleared only after a
   * successful pick.
   */
  private JSCallback onDone;


  @JSMethod(uiThread = true)
  public void open(JSONObject props, JSCallback cb) {
    onDone = cb;
    checkPermissionsAndOpenFilePicker(props);

  }

  private void checkPermissionsAndOpenFilePicker(final JSONObject props) {
    try {
      // Any exception thrown while building or sending the permission request is only logged, so
      // the JavaScript side gets no reply.
      XXPermissions.with(this.mWXSDKInstance.getContext()).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
        @Override
        public void onGranted(List<String> permissions, boolean all) {
          openFilePicker(props, onDone);
        }

        @Override
        public void onDenied(List<String> permissions, boolean never) {
          OnPermissionCallback.super.onDenied(permissions, never);
          showError();
        }
      });
    } catch (Exception e) {
      Log.e("han", "错误谢谢" + e.getLocalizedMessage());
    }

  }


  private void showError() {
    Toast.makeText(this.mWXSDKInstance.getContext(), "Allow external storage reading", Toast.LENGTH_SHORT).show();
  }


  /**
   * A missing or empty filter leaves every file visible. A filter that is not a valid regex throws
   * in Pattern.compile, the catch below logs it, and the picker never opens. A missing or empty
   * title falls back to "files".
   */
  private void openFilePicker(JSONObject props, JSCallback cb) {
    try {
      onDone = cb;
      String title = props.getString("title");
      String filter = props.getString("filter");
      MaterialFilePicker materialFilePicker = new MaterialFilePicker();
      if (filter != null && filter.length() > 0) {
        materialFilePicker.withFilter(Pattern.compile(filter));
      }
      if (title == null || title.length() == 0) {
        title = "files";
      }
      // If the context is not an Activity the cast throws, and the catch logs it like the other
      // errors.
      materialFilePicker
        .withActivity((Activity) this.mWXSDKInstance.getContext())
        .withCloseMenu(false)
        .withTitle(title)
        .withHiddenFiles(true)
        .withFilterDirectories(false)
        .withRequestCode(FILE_PICKER_REQUEST_CODE)
        .start();
    } catch (Exception e) {
      Log.e("han", e.getLocalizedMessage());
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick, or a result for another request code, falls through and leaves onDone set.
    if (requestCode == FILE_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {

      String path = data.getStringExtra("result_file_path");
      Log.e("han", "获取到文件啦啦啦" + path + "==" + this.onDone);
      if (onDone != null) onDone.invoke(path);
      onDone = null;
    }
  }
}
