/*
 * Builds the loading and empty state views as centered text; each call makes a new TextView, so a
 * view is never shared between pages.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The views of the app page's loading and empty states.
 */
public class AppPageStyle {
     public View getLoadingView(Context context) {
          return message(context, "加载中…");
     }

     public View getEmptyView(Context context) {
          return message(context, "没有可选的应用");
     }

     private static View message(Context context, String text) {
          TextView view = new TextView(context);
          view.setGravity(Gravity.CENTER);
          view.setText(text);
          return view;
     }
}
