/*
 * Swaps a page's body for a loading or empty view and back. wrap() finds the body after the layout
 * is set. The returned controller keeps the body and the one state view it added, and each show
 * call removes the previous state view first. The debug flag and the style are static, shared by
 * every manager, and the style must be set through initDefault before any state is shown.
 */
package com.galbemex.uniplugin_launcher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import adapter.AppPageStyle;

import core.Logger;

/**
 * Loading, empty and content states of a page. A state view takes the place of the page body, the
 * last child of the layout's root, so the title bar above it stays usable.
 */
public class PageStyleManager {
     private static boolean debug;
     private static AppPageStyle style;

     public static void setDebug(boolean debug) {
          PageStyleManager.debug = debug;
     }

     public static void initDefault(AppPageStyle defaultStyle) {
          style = defaultStyle;
     }

     public static PageStyleManager getDefault() {
          return new PageStyleManager();
     }

     public LoadingController wrap(Activity activity) {
          // The content frame's first child is the layout root and the body is its last child, so
          // wrap must come after setContentView.
          ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
          return new LoadingController(root.getChildAt(root.getChildCount() - 1));
     }

     public class LoadingController {
          private final View body;
          private View stateView;
          private Runnable retry;

          LoadingController(View body) {
               this.body = body;
          }

          public LoadingController withRetry(Runnable retry) {
               this.retry = retry;
               return this;
          }

          public void showLoading() {
               show(style.getLoadingView(body.getContext()));
          }

          public void showEmpty() {
               show(style.getEmptyView(body.getContext()));
               // Tapping the empty view runs retry, so retry must be set through withRetry first.
               stateView.setOnClickListener(v -> retry.run());
          }

          public void showContent() {
               show(null);
          }

          private void show(View view) {
               if (debug) {
                    Logger.log("page state view: " + view);
               }
               ViewGroup parent = (ViewGroup) body.getParent();
               parent.removeView(stateView);
               stateView = view;
               body.setVisibility(view == null ? View.VISIBLE : View.GONE);
               if (view != null) {
                    // The state view takes the body's index and layout params, so it sits where
                    // the body was while the body is gone.
                    parent.addView(view, parent.indexOfChild(body), body.getLayoutParams());
               }
          }
     }
}
