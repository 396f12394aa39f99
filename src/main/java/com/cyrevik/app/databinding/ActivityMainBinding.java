/*
 * Inflates or wraps the main activity layout and keeps typed references to its views, so callers
 * reach them as fields instead of repeated id lookups. Both inflate overloads end in bind. Bind
 * looks up ten required ids beneath the root in a fixed order and treats the root frame itself as
 * the eleventh view. It builds the object only when every lookup succeeds; otherwise it throws,
 * naming the first absent id. The references are final and are never looked up again after
 * construction.
 */
package com.cyrevik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.cyrevik.app.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout; getRoot returns it, and the public root field refers to
   * the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout fullscreenContainer;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final LinearLayout offline;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * present.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull BottomNavigationView bottomNav,
      @NonNull MaterialButton btnRetry, @NonNull FrameLayout content,
      @NonNull FrameLayout fullscreenContainer, @NonNull LinearLayout main,
      @NonNull LinearLayout offline, @NonNull LinearProgressIndicator progress,
      @NonNull FrameLayout root, @NonNull SwipeRefreshLayout swipe, @NonNull LinearLayout topBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.btnRetry = btnRetry;
    this.content = content;
    this.fullscreenContainer = fullscreenContainer;
    this.main = main;
    this.offline = offline;
    this.progress = progress;
    this.root = root;
    this.swipe = swipe;
    this.topBar = topBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters on the top-level element are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only to resolve layout parameters and always inflates detached. Attaching
    // happens on the next lines, so parent must be non-null whenever attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in this order, so when several views are absent the error names the earliest
      // one, for example bottomNav before webView.
      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fullscreenContainer;
      FrameLayout fullscreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContainer == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.offline;
      LinearLayout offline = ViewBindings.findChildViewById(rootView, id);
      if (offline == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is not looked up by id because it is rootView itself. A layout whose top element
      // is not a FrameLayout fails here with ClassCastException, before swipe is checked.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, bottomNav, btnRetry, content,
          fullscreenContainer, main, offline, progress, root, swipe, topBar, webView);
    }
    // Reached only through a break; id still holds the failed lookup, and its full resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
