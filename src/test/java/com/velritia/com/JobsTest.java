/*
 * Tests the plugin modules end to end by feeding short scripts to ExampleHost and checking its
 * printed output, plus direct checks of SelectionStore and of the WeChat entry activity. Each
 * script runs in a new ExampleHost, so the host's fields start empty every time.
 */
package com.velritia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;

import com.alibaba.fastjson.JSON;
import com.galbemex.uniplugin_launcher.AppInfo;
import com.velritia.com.wxapi.WXEntryActivity;

import core.SelectionStore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs as the README's start runs them: each script goes through the example host. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
  /**
   * Mail as the saved selection holds it, with fields in alphabetical order and no icon.
   */
  private static final String MAIL = "{\"appName\":\"Mail\",\"click\":true,\"packageName\":\"x.mail\"}";

  private static String run(String... script) throws Exception {
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // UTF-8 is used for both writing and reading, so the Chinese page texts compare exactly as
    // written.
    new ExampleHost().run(List.of(script), new PrintStream(printed, true, "UTF-8"));
    return printed.toString("UTF-8");
  }

  @Test
  public void getAppsInfoListsLaunchableAppsButThisOne() throws Exception {
    // com.velritia.com is the test app's own package, so only Mail is returned, unselected.
    assertTrue(run("install x.mail Mail", "install com.velritia.com Self", "call LauncherTool getAppsInfo")
        .endsWith("returned: [" + MAIL.replace("true", "false") + "]\n"));
  }

  @Test
  public void jumpToAppStartsOnlyALaunchablePackage() throws Exception {
    String printed = run("install x.mail Mail", "call LauncherTool jumpToApp x.none", "call LauncherTool jumpToApp x.mail");
    // Equal first and last positions mean exactly one start; x.none has no launch activity and
    // starts nothing.
    assertEquals(printed.indexOf("started: "), printed.lastIndexOf("started: "));
    assertTrue(printed.contains("component=x.mail/.Main;end"));
  }

  @Test
  public void confirmedSelectionReachesTheCallbackIsSavedAndCleared() throws Exception {
    // Mail is tapped on, and Maps on and off again, so only Mail is confirmed; the second visit
    // shows Mail already checked, and back leaves the saved list alone until clearList.
    String printed = run("install x.mail Mail", "install x.maps Maps", "call LauncherTool gotoNativePage",
        "tap 0", "tap 1", "tap 1", "confirm", "call LauncherTool gotoNativePage", "back",
        "call LauncherTool getChooseList", "call LauncherTool clearList", "call LauncherTool getChooseList");
    // The page prints twice on opening: first the loading text, then the loaded cells.
    assertTrue(printed.contains("4 columns: 应用选择 确定 加载中…\npage, 4 columns: 应用选择 确定 Mail [ ] Maps [ ]\n"));
    assertTrue(printed.contains("callback (kept alive): [" + MAIL + "]\n"));
    assertTrue(printed.contains("确定 Mail [x] Maps [ ]\n> back"));
    assertTrue(printed.contains("returned: " + JSON.toJSONString("[" + MAIL + "]")));
    // clearList returns true from commit, and the list then reads as an empty JSON array.
    assertTrue(printed.endsWith("returned: true\n> call LauncherTool getChooseList\nreturned: \"[]\"\n"));
  }

  @Test
  public void backSavesNothingAndCallsNothing() throws Exception {
    String printed = run("call LauncherTool gotoNativePage", "back", "install x.mail Mail",
        "call LauncherTool gotoNativePage", "tap 0", "back", "call LauncherTool getChooseList");
    // With no app installed, the page shows its empty text.
    assertTrue(printed.contains("确定 没有可选的应用\n"));
    assertFalse(printed.contains("callback"));
    assertTrue(printed.endsWith("returned: \"[]\"\n"));
  }

  @Test
  public void storeKeepsOneEntryPerAppAndRemovesByPackage() {
    SelectionStore store = SelectionStore.getInstance();
    store.load(RuntimeEnvironment.getApplication());
    AppInfo mail = new AppInfo();
    AppInfo sameApp = new AppInfo();
    mail.packageName = sameApp.packageName = "x.mail";
    store.add(mail);
    store.add(sameApp);
    // List equality compares the objects, so this shows that the first entry was kept.
    assertEquals(List.of(mail), store.getSelectedApps());
    store.remove(sameApp);
    assertTrue(store.getSelectedApps().isEmpty());
  }

  @Test
  public void openPicksOnceWhenGrantedAndOpensNothingOnADenialOrABadFilter() throws Exception {
    // The escaped filter arrives as the regex .*\.txt; "[" is not a valid regex, so the last open
    // starts nothing.
    String printed = run("deny", "call RNFileSelector open {}", "grant",
        "call RNFileSelector open {\"title\":\"Docs\",\"filter\":\".*\\\\.txt\"}",
        "pick /a.txt", "pick /b.txt", "call RNFileSelector open {\"filter\":\"[\"}");
    assertTrue(printed.contains("toast: Allow external storage reading\n> grant"));
    // The backslash shows as %5C in the intent's URI form.
    assertTrue(printed.contains("S.filter=.*%5C.txt;S.title=Docs;"));
    assertEquals(printed.indexOf("started: "), printed.lastIndexOf("started: "));
    // The only callback is the first pick; the second pick gets none.
    assertEquals(printed.indexOf("callback: /a.txt\n"), printed.lastIndexOf("callback"));
  }

  @Test
  public void wxEntryActivityIsDeclaredExportedAndOpens() throws Exception {
    assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
        .getActivityInfo(new ComponentName("com.velritia.com", WXEntryActivity.class.getName()), 0).exported);
    // The base class finishes in onCreate, so the opened activity is already finishing.
    assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
  }
}
