/*
 * Exposes app listing, app launching and the saved app selection to uni-app JavaScript.
 * gotoNativePage opens AddActivity under REQUEST_CODE. When that activity returns RESULT_OK,
 * onActivityResult sends the selection string from SelectionStore to the stored callback.
 */
package com.galbemex.uniplugin_launcher;

import core.Logger;
import core.SelectionStore;

import android.app.Activity;
import android.content.Intent;

import util.AppInfoLoader;
import util.AppLauncher;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

public class LauncherTool extends UniModule {

     // 接收gotoNativePage提供的回调
     public UniJSCallback callback;

     public static int REQUEST_CODE = 1000;


     @UniJSMethod(uiThread = false)
     public List<AppInfo> getAppsInfo(){
          Activity activity = (Activity) mUniSDKInstance.getContext();
          return AppInfoLoader.loadApps(activity, activity.getPackageManager(), activity.getPackageName());
     }

     @UniJSMethod(uiThread = false)
     public void jumpToApp(String packageName){
          //   跳转打开其他 APP
          Logger.log("packageName:" + packageName);
          AppLauncher.launch(mUniSDKInstance.getContext(), packageName);
     }


     @UniJSMethod(uiThread = false)
     public String getChooseList() {
          // SelectionStore.init runs before getInstance here and in the other entry points, so the
          // store gets a context whichever method JavaScript calls first.
          SelectionStore.init(mUniSDKInstance.getContext());
          return SelectionStore.getInstance().getChooseList();
     }
     @UniJSMethod(uiThread = false)
     public boolean clearList(){
          SelectionStore.init(mUniSDKInstance.getContext());
          return SelectionStore.getInstance().clear();
     }

     @UniJSMethod(uiThread = true)
     public void gotoNativePage(UniJSCallback callback) {
          this.callback = callback;
          // With no SDK instance the callback is still stored, but no page opens.
          if (mUniSDKInstance != null){
               SelectionStore.init(mUniSDKInstance.getContext());
               Intent intent = new Intent(mUniSDKInstance.getContext(), AddActivity.class);
               ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent,REQUEST_CODE);
          }
     }



     //跳转页面返回时会调用下面的这个方法
     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent intent) {
          // Leaving AddActivity by its back button sets no result, so only the confirm path
          // reaches the callback.
          if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
               //通过UniJSCallback.invokeAndKeepAlive回调数据
               String result = SelectionStore.getInstance().getChooseList();
               // invokeAndKeepAlive keeps the JavaScript callback valid, so it can be called again
               // after a later visit.
               if (callback != null)
                    callback.invokeAndKeepAlive(result);
          }
     }

}
