/*
 * Keeps the chosen apps in memory and saves them under one preferences key. init or load must run
 * first, since save, getChooseList and clear use the preferences it sets; load replaces the list
 * with the saved copy.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.galbemex.uniplugin_launcher.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen apps: a list being edited, and the copy saved as JSON in the app's preferences.
 * An app counts once, matched by package name.
 */
public final class SelectionStore {
     private static final SelectionStore INSTANCE = new SelectionStore();
     private static final String KEY = "choose_list";
     private final List<AppInfo> selectedApps = new ArrayList<>();
     private SharedPreferences preferences;

     public static SelectionStore getInstance() {
          return INSTANCE;
     }

     public static void init(Context context) {
          INSTANCE.preferences = context.getSharedPreferences("launcher_selection", Context.MODE_PRIVATE);
     }

     public void load(Context context) {
          init(context);
          selectedApps.clear();
          // A store with nothing saved reads as "[]", so load then gives an empty list.
          selectedApps.addAll(JSON.parseArray(getChooseList(), AppInfo.class));
     }

     public List<AppInfo> getSelectedApps() {
          // The live list is returned, so changes made through it skip the package check.
          return selectedApps;
     }

     public boolean contains(String packageName) {
          return selectedApps.stream().anyMatch(app -> app.packageName.equals(packageName));
     }

     public void add(AppInfo app) {
          // A second app with the same package name is ignored, so the first object stays.
          if (!contains(app.packageName)) {
               selectedApps.add(app);
          }
     }

     public void remove(AppInfo app) {
          selectedApps.removeIf(selected -> selected.packageName.equals(app.packageName));
     }

     public void save() {
          // The whole list is written as JSON; apply writes it to disk later.
          preferences.edit().putString(KEY, JSON.toJSONString(selectedApps)).apply();
     }

     public String getChooseList() {
          return preferences.getString(KEY, "[]");
     }

     public boolean clear() {
          // Removes only the saved copy, not the list in memory; commit writes at once and returns
          // whether it worked.
          return preferences.edit().remove(KEY).commit();
     }
}
