/*
 * Opens another installed app by package name from the caller's context.
 */
package util;

import android.content.Context;
import android.content.Intent;

import core.Logger;

public final class AppLauncher {
     /**
      * Starts the app's launch intent in a new task, so any context will do. A package with
      * nothing to launch starts nothing.
      */
     public static void launch(Context context, String packageName) {
          // The package manager gives null when the package has no MAIN/LAUNCHER activity or is
          // not installed.
          Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
          if (intent == null) {
               Logger.log("nothing to launch in " + packageName);
               return;
          }
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
     }
}
