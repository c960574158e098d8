/*
 * Lists the apps a launcher would show, as AppInfo rows ready for the grid.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.galbemex.uniplugin_launcher.AppInfo;

import core.SelectionStore;

import java.util.ArrayList;
import java.util.List;

public final class AppInfoLoader {
     /**
      * The apps with a launcher activity but ownPackage; those in the SelectionStore come clicked.
      */
     public static List<AppInfo> loadApps(Context context, PackageManager packageManager, String ownPackage) {
          Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
          List<AppInfo> apps = new ArrayList<>();
          // One entry comes per launcher activity, so a package with two launcher activities is
          // listed twice.
          for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
               AppInfo app = new AppInfo();
               app.packageName = info.activityInfo.packageName;
               // The own package is skipped before its label and icon are loaded.
               if (app.packageName.equals(ownPackage)) {
                    continue;
               }
               app.appName = info.loadLabel(packageManager).toString();
               app.icon = info.loadIcon(packageManager);
               // Reads the selection in memory, so the store must be loaded first for saved
               // choices to come marked.
               app.setClick(SelectionStore.getInstance().contains(app.packageName));
               apps.add(app);
          }
          return apps;
     }
}
