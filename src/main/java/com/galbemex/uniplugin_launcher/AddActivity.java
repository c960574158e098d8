/*
 * Shows the installed apps in a four-column grid for the user to tick. Loading runs on a
 * background executor, and the result is posted back to the main thread. Each tap flips the item's
 * flag and adds it to or removes it from the shared SelectionStore. Confirm saves the store and
 * returns RESULT_OK. Back clears the selection and finishes without setting a result.
 */
package com.galbemex.uniplugin_launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.BackgroundExecutor;
import core.SelectionStore;

import adapter.AppListAdapter;
import adapter.AppPageStyle;

import com.galbemex.uniplugin_launcher.BaseActivity.AbsTitleBarActivity;

import listener.ItemClickListener;

import util.AppInfoLoader;

import java.util.List;

public class AddActivity extends AbsTitleBarActivity  {
     public ImageView backButton;
     public TextView rightTextView;
     public RecyclerView recyclerView;

     public AppListAdapter adapter;

     @Override
     public int getLayoutId() {
          return R.layout.activity_add;
     }

     @Override
     public void initViews() {
          // The default page style must be set before startLoading, because showLoading builds its
          // controller from PageStyleManager.getDefault().
          PageStyleManager.setDebug(false);
          PageStyleManager.initDefault(new AppPageStyle());
          setTitleText("应用选择");
          rightTextView = findViewById(R.id.tv_right_text);
          backButton = findViewById(R.id.btn_back);
          backButton.setOnClickListener(this::onBackClick);
          rightTextView.setText("确定");
          recyclerView = findViewById(R.id.recyclerView);
          GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
          // The adapter starts with no data; showApps fills it once loading finishes.
          adapter = new AppListAdapter(this,null);
          recyclerView.setLayoutManager(layoutManager);
          recyclerView.setAdapter(adapter);
          SelectionStore.getInstance().load(context);
          startLoading();
     }

     @Override
     public void initListeners() {
          adapter.setOnItemClickListener(new ItemClickListener<AppInfo>() {
               @Override
               public void onItemClick(View view, AppInfo item, int position) {
                    // The bounds check drops taps on a position outside the current data list.
                    // Example: an item whose flag is false is set to true and added to the store;
                    // tapping it again reads true, sets false and removes it.
                    if (position >= 0 && position < adapter.getData().size()) {
                         boolean currentState = item.getClick();
                         adapter.getData().get(position).setClick(!currentState);

                         if (!currentState) {
                              SelectionStore.getInstance().add(item);
                              adapter.notifyDataSetChanged();
                         } else {
                              SelectionStore.getInstance().remove(item);
                              adapter.notifyDataSetChanged();
                         }
                    }
               }
          });
     }


     public final void startLoading() {
          showLoading();
          BackgroundExecutor.getInstance().execute(this::loadApps);
     }


     private void loadApps() {
          // This runs on the executor thread. Views may only be touched from the main looper,
          // which is why the result is posted there.
          final List<AppInfo> apps = AppInfoLoader.loadApps(this, getPackageManager(), getPackageName());
          new Handler(Looper.getMainLooper()).post(() -> showApps(apps));
     }


     @Override
     public void titleRightClick(View v) {
          super.titleRightClick(v);
          // save is called before the clear that empties the list returned by getSelectedApps.
          SelectionStore.getInstance().save();
          SelectionStore.getInstance().getSelectedApps().clear();
          this.setResult(Activity.RESULT_OK,new Intent());
          this.finish();
     }

     /**
      * Finishes without setResult, so the caller gets RESULT_CANCELED, and save is never called on
      * this path.
      */
     private void onBackClick(View view) {
          SelectionStore.getInstance().getSelectedApps().clear();
          finish();
     }

     private void showApps(List<AppInfo> apps) {
          // An empty list switches to the empty view and leaves the adapter's data unchanged.
          if (apps.isEmpty()) {
               showEmpty();
          } else {
               showContent();
               adapter.setData(apps);
               adapter.notifyDataSetChanged();
          }
     }
}
