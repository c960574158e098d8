/*
 * Holds one app row for the grid and for the saved JSON; click is reached through getClick and
 * setClick, which JSON treats as the property click.
 */
package com.galbemex.uniplugin_launcher;

import android.graphics.drawable.Drawable;

/**
 * One launchable app: label, package name, icon for the grid (left out of JSON) and whether it is
 * selected.
 */
public class AppInfo {
     public String appName;
     public String packageName;
     public transient Drawable icon;
     private boolean click;

     public boolean getClick() {
          return click;
     }

     public void setClick(boolean click) {
          this.click = click;
     }
}
