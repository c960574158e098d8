/*
 * Adds title-bar helpers to AbsActivity: setting the title text, finishing on the back button, and
 * an empty right-action hook that subclasses override.
 */
package com.galbemex.uniplugin_launcher.BaseActivity;

import android.view.View;
import android.widget.TextView;

import com.galbemex.uniplugin_launcher.R;

public abstract class AbsTitleBarActivity extends AbsActivity {

     public void setTitleText(String title) {
          TextView titleTextView = findViewById(R.id.titleView);
          // A layout without a titleView is left unchanged.
          if (titleTextView != null) {
               titleTextView.setText(title);
          }
     }

     public void backClick(View view) {
          if (view.getId() == R.id.btn_back) {
               finish();
          }
     }

     public void titleRightClick(View v){

     }

}
