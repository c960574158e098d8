/*
 * Base activity that fixes the creation order for subclasses. It sets up the status bar and
 * inflates the layout, then calls initViews, initListeners and initData, which in turn calls
 * afterCreate. It forwards each lifecycle callback to the observers in lifecycleListeners. It
 * shows loading, empty or content states through one lazily built PageStyleManager controller,
 * whose retry action calls onRetry.
 */
package com.galbemex.uniplugin_launcher.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import lifecycle.LifecycleObserver;

import com.galbemex.uniplugin_launcher.PageStyleManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsActivity extends Activity {

     /**
      * Built on first use by ensureLoadingController and reused after that.
      */
     public PageStyleManager.LoadingController loadingController;

     public List<LifecycleObserver> lifecycleListeners;
     public String className;
     public Context context;

     /**
      * Layout resource that onCreate passes to setContentView.
      */
     public abstract int getLayoutId();

     public abstract void initViews();

     public abstract void initListeners();

     /**
      * Subclasses override this to choose which system UI flags setTransparentStatusBar applies.
      */
     public boolean isLightStatusBar() {
          return false;
     }


     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          this.className = getClass().getSimpleName();
          setTransparentStatusBar();
          // setContentView must come before initViews so that findViewById calls in subclasses can
          // find the views.
          setContentView(getLayoutId());
          this.context = this;
          this.lifecycleListeners = new ArrayList<>();
          for (LifecycleObserver observer : lifecycleListeners) {
               observer.onCreate();
          }
          // initViews runs before initListeners, so listeners can be attached to objects that
          // initViews creates, such as AddActivity's adapter.
          initViews();
          initListeners();
          initData(savedInstanceState);
     }

     /**
      * Called by the loading controller's retry action; it does nothing unless a subclass
      * overrides it.
      */
     public void onRetry() {
          // 默认刷新添加实现
     }

     public void initData(Bundle savedInstanceState) {
          afterCreate();
     }

     public void afterCreate() {
     }

     public final void setTransparentStatusBar() {
          // Both branches lay content out under the status bar. They differ only in
          // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which is added when isLightStatusBar returns false.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               Window window = getWindow();
               window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

               if (isLightStatusBar()) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
               } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
               }

               // setStatusBarColor takes effect only when the window draws system bar backgrounds.
               // The colour is transparent so the layout shows through.
               window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
               window.setStatusBarColor(Color.TRANSPARENT);
          }
     }


     public void ensureLoadingController() {
          // The null check keeps a single controller per activity, so repeated show calls reuse
          // the same wrapped view.
          if (loadingController == null) {
               loadingController = PageStyleManager.getDefault()
                       .wrap(this)
                       .withRetry(new Runnable() {
                            @Override
                            public void run() {
                                 onRetry();
                            }
                       });
          }
     }


     public void showEmpty() {
          ensureLoadingController();
          loadingController.showEmpty();
     }

     public void showContent() {
          ensureLoadingController();
          loadingController.showContent();
     }


     public void showLoading() {
          ensureLoadingController();
          loadingController.showLoading();
     }


     @Override
     public void onDestroy() {
          // The list is nulled after the observers are notified. Every other callback checks for
          // null, so no observer hears anything after destroy.
          if (lifecycleListeners != null) {
               for (LifecycleObserver observer : lifecycleListeners) {
                    observer.onDestroy();
               }
               lifecycleListeners.clear();
               lifecycleListeners = null;
          }
          super.onDestroy();
     }

     @Override
     public void onPause() {
          super.onPause();
          if (lifecycleListeners != null) {
               for (LifecycleObserver observer : lifecycleListeners) {
                    observer.onPause();
               }
          }
     }

     @Override
     public void onRestart() {
          super.onRestart();
          if (lifecycleListeners != null) {
               for (LifecycleObserver observer : lifecycleListeners) {
                    observer.onRestart();
               }
          }
     }

     @Override
     public void onResume() {
          super.onResume();
          if (lifecycleListeners != null) {
               for (LifecycleObserver observer : lifecycleListeners) {
                    observer.onResume();
               }
          }
     }

     @Override
     public void onStart() {
          super.onStart();
          if (lifecycleListeners != null) {
               for (LifecycleObserver observer : lifecycleListeners) {
                    observer.onStart();
               }
          }
     }

     @Override
     public void onStop() {
          super.onStop();
          if (lifecycleListeners != null) {
               for (LifecycleObserver observer : lifecycleListeners) {
                    observer.onStop();
               }
          }
     }


}
