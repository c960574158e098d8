/*
 * Runs a line-based script against the plugin modules inside Robolectric, acting as the uni-app
 * runtime would, and prints what each step visibly did. run() builds a host activity, creates
 * every module in the plugin registration asset and binds it to that activity. It then feeds each
 * script line to step(), lets the main looper drain and calls report(). report() prints new toasts
 * and started intents, opens the selection page when it is started, and hands a closing page's
 * result back to the last called module. The caller, request and page fields carry state from one
 * step to the next.
 */
package com.velritia.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galbemex.uniplugin_launcher.AddActivity;
import com.galbemex.uniplugin_launcher.R;
import com.taobao.weex.annotation.JSMethod;

import core.BackgroundExecutor;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Example host: plays the uni-app runtime under Robolectric, with the modules that
 * assets/dcloud_uniplugins.json registers, and prints what each step of -Dscript=FILE shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
  /**
   * Modules by their registered name, which is the second word of a call line.
   */
  private final Map<String, UniModule> modules = new HashMap<>();
  private PrintStream out;
  private Activity host;
  /**
   * The module of the latest call line; pick results and a closing page's result go to it.
   */
  private UniModule caller;
  /**
   * The latest started intent; its request code is reused whenever a result is delivered.
   */
  private IntentForResult request;
  /**
   * The open selection page, or null before one starts and after it closes.
   */
  private AddActivity page;
  /**
   * How many toasts were already reported, so each step prints only a newer one.
   */
  private int toasts;

  /**
   * One callback is shared by all calls; both ways of invoking it print, with a marker that tells
   * them apart.
   */
  private final UniJSCallback callback = new UniJSCallback() {
    @Override
    public void invoke(Object data) {
      out.println("callback: " + data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
      out.println("callback (kept alive): " + data);
    }
  };

  @Test
  public void start() throws Exception {
    // The script path comes from the script system property, and output goes to standard out.
    run(Files.readAllLines(Paths.get(System.getProperty("script"))), System.out);
  }

  public void run(List<String> script, PrintStream out) throws Exception {
    // Robolectric's log goes to the same stream, so module log lines appear between the steps.
    this.out = ShadowLog.stream = out;
    // Registers an external storage directory, so code that looks for external storage finds one.
    ShadowEnvironment.addExternalDir("sdcard");
    host = Robolectric.buildActivity(Activity.class).setup().get();
    // Only the first nativePlugins entry is used; each of its plugins gives a class name and the
    // name that scripts call it by.
    var registration = JSON.parseObject(new String(host.getAssets().open("dcloud_uniplugins.json").readAllBytes()));
    for (var plugin : registration.getJSONArray("nativePlugins").getJSONObject(0).getJSONArray("plugins")) {
      var module = (UniModule) Class.forName(((JSONObject) plugin).getString("class")).newInstance();
      // Both instance fields point to one instance that wraps the host, so module code using
      // either gets the host as its context.
      module.mUniSDKInstance = module.mWXSDKInstance = new UniSDKInstance(host);
      modules.put(((JSONObject) plugin).getString("name"), module);
    }
    for (String line : script) {
      if (!line.isBlank() && !line.startsWith("#")) {
        out.println("> " + line);
        // A limit of 4 keeps spaces inside the fourth word, so a JSON argument such as {"title":
        // "Docs"} stays whole.
        step(line.split(" ", 4));
        // Idling runs whatever the step posted to the main looper before the output is read.
        shadowOf(Looper.getMainLooper()).idle();
        report();
      }
    }
  }

  private void step(String[] words) throws Exception {
    switch (words[0]) {
      case "install":
        // install PACKAGE LABEL: a Main activity with a MAIN/LAUNCHER filter makes the package
        // appear in launcher queries and gives it a launch intent.
        var app = new ComponentName(words[1], words[1] + ".Main");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(app).nonLocalizedLabel = words[2];
        var filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(app, filter);
        break;
      case "call": // as the runtime does: a string or JSON argument, then the callback
        // The module name must be registered; caller is set even when no method matches.
        caller = modules.get(words[1]);
        // Every public method with this name and either annotation is invoked, so overloads all
        // run.
        for (Method method : caller.getClass().getMethods()) {
          if (method.getName().equals(words[2])
              && (method.isAnnotationPresent(UniJSMethod.class) || method.isAnnotationPresent(JSMethod.class))) {
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
              // The fourth word is read only for a String or JSONObject parameter, so a line such
              // as "call LauncherTool getAppsInfo" can leave it out.
              args[i] = types[i] == String.class ? words[3] : types[i] == JSONObject.class ? JSON.parseObject(words[3]) : callback;
            }
            Object result = method.invoke(caller, args);
            // Results are printed as JSON, so a String result shows in quotes, as in returned:
            // "[]".
            if (method.getReturnType() != void.class) {
              out.println("returned: " + JSON.toJSONString(result));
            }
          }
        }
        break;
      case "tap":
        // tap N clicks the Nth laid-out cell of the page's list.
        page.recyclerView.getChildAt(Integer.parseInt(words[1])).performClick();
        break;
      case "confirm":
      case "back":
        // Both need an open page: back taps the title bar's back button, and confirm taps its
        // right-hand text.
        page.findViewById(words[0].equals("back") ? R.id.btn_back : R.id.tv_right_text).performClick();
        break;
      case "grant":
      case "deny":
        // Sets the host's MANAGE_EXTERNAL_STORAGE app-op to allowed or errored, which a storage
        // permission check then reads.
        shadowOf(host.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            host.getApplicationInfo().uid, host.getPackageName(),
            words[0].equals("grant") ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        break;
      case "pick":
        // pick PATH answers the latest request as a file picker would, with OK and the path under
        // result_file_path, and hands it to the last called module.
        caller.onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().putExtra("result_file_path", words[1]));
    }
  }

  /** Prints what a step showed; opens a started app page and hands its result back. */
  private void report() throws Exception {
    // Only the latest toast is printed, even if one step showed several.
    if (ShadowToast.shownToastCount() > toasts) {
      toasts = ShadowToast.shownToastCount();
      out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
    // Drains every intent started since the last step; each becomes request in turn, so a later
    // result is matched to the last one started.
    for (IntentForResult started; (started = shadowOf(host).getNextStartedActivityForResult()) != null; ) {
      out.println("started: " + started.intent.toUri(0));
      request = started;
      if (new ComponentName(host, AddActivity.class).equals(started.intent.getComponent())) {
        // The app list loads on the background thread: holding it shows the loading state first.
        var hold = new CompletableFuture<Void>();
        // The single background thread runs tasks in order, so a task blocked on hold keeps the
        // page's load queued behind it.
        BackgroundExecutor.getInstance().execute(hold::join);
        page = Robolectric.buildActivity(AddActivity.class, started.intent).setup().get();
        showPage();
        hold.complete(null);
        // An empty task queued last finishes only after the load, so joining it waits for the
        // load, and the idle then runs what the load posted to the main thread.
        CompletableFuture.runAsync(() -> { }, BackgroundExecutor.getInstance()::execute).join();
        shadowOf(Looper.getMainLooper()).idle();
      }
    }
    // A finishing page's result code and intent go to the caller under the latest request code,
    // and then the page is dropped; a page that is still open is printed again after every step.
    if (page != null && page.isFinishing()) {
      out.println("page closed with result " + shadowOf(page).getResultCode());
      caller.onActivityResult(request.requestCode, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
      page = null;
    }
    if (page != null) {
      showPage();
    }
  }

  private void showPage() {
    // The page's list must use a GridLayoutManager; its span count is the column count printed, as
    // in "page, 4 columns: 应用选择 确定 Mail [ ] Maps [ ]".
    int columns = ((GridLayoutManager) page.recyclerView.getLayoutManager()).getSpanCount();
    out.println("page, " + columns + " columns:" + shown(page.findViewById(android.R.id.content)));
  }

  /** The texts and marks that a view shows. */
  private static String shown(View view) {
    // A view that is GONE or INVISIBLE prints nothing, so a hidden page body drops out while a
    // state view shows.
    if (view.getVisibility() != View.VISIBLE) {
      return "";
    } else if (view instanceof CheckBox) {
      return ((CheckBox) view).isChecked() ? " [x]" : " [ ]";
    } else if (view instanceof TextView) {
      return " " + ((TextView) view).getText();
    }
    // Other views print their children in order; a view that is neither text nor a group, such as
    // an image, prints nothing.
    String text = "";
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      text += shown(((ViewGroup) view).getChildAt(i));
    }
    return text;
  }
}
