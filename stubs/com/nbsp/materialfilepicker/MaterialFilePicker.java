// Small replacement for MaterialFilePicker's builder (not served here): start() asks for a pick with the
// options. The picker's screen is not rebuilt; its answer is an OK result with a "result_file_path".
package com.nbsp.materialfilepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.regex.Pattern;

public class MaterialFilePicker {
  private final Intent intent = new Intent("com.nbsp.materialfilepicker.PICK");
  private Activity activity;
  private int requestCode;

  public MaterialFilePicker withActivity(Activity activity) {
    this.activity = activity;
    return this;
  }

  public MaterialFilePicker withRequestCode(int requestCode) {
    this.requestCode = requestCode;
    return this;
  }

  public MaterialFilePicker withFilter(Pattern filter) {
    return put("filter", filter.pattern());
  }

  public MaterialFilePicker withTitle(String title) {
    return put("title", title);
  }

  public MaterialFilePicker withCloseMenu(boolean closeMenu) {
    return put("close_menu", closeMenu);
  }

  public MaterialFilePicker withHiddenFiles(boolean show) {
    return put("show_hidden", show);
  }

  public MaterialFilePicker withFilterDirectories(boolean filterDirectories) {
    return put("filter_directories", filterDirectories);
  }

  private MaterialFilePicker put(String name, Object value) {
    intent.putExtra(name, String.valueOf(value));
    return this;
  }

  /**
   * In this stub, start sends an implicit PICK intent for the host to answer, unlike
   * MaterialFilePicker, which opens its own picker activity.
   */
  public void start() {
    activity.startActivityForResult(intent, requestCode);
  }
}
