/*
 * Wraps the purchase dialog layout, keeping typed references to its title, message and link texts
 * and its primary and close buttons under a LinearLayout root. Callers either inflate a new layout
 * or bind an existing view, and both paths end in bind. Bind resolves each id below the root and
 * throws, naming the first one absent, so a constructed object never holds a missing view.
 */
package com.cyrevik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cyrevik.app.R;

public final class DialogPurchaseBinding implements ViewBinding {
  /**
   * Top-level view of the dialog layout, returned by getRoot; unlike the child views it is not
   * exposed as a public field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton dialogClose;

  @NonNull
  public final TextView dialogLink;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final MaterialButton dialogPrimary;

  @NonNull
  public final TextView dialogTitle;

  private DialogPurchaseBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton dialogClose,
      @NonNull TextView dialogLink, @NonNull TextView dialogMessage,
      @NonNull MaterialButton dialogPrimary, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.dialogLink = dialogLink;
    this.dialogMessage = dialogMessage;
    this.dialogPrimary = dialogPrimary;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand afterwards; with attachToParent true, a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.dialog_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurchaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of checks decides which id the error reports: if both dialogClose and
      // dialogTitle are absent, dialogClose is named.
      id = R.id.dialogClose;
      MaterialButton dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialogLink;
      TextView dialogLink = ViewBindings.findChildViewById(rootView, id);
      if (dialogLink == null) {
        break missingId;
      }

      id = R.id.dialogMessage;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialogPrimary;
      MaterialButton dialogPrimary = ViewBindings.findChildViewById(rootView, id);
      if (dialogPrimary == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root fails here
      // with ClassCastException even when all five children exist.
      return new DialogPurchaseBinding((LinearLayout) rootView, dialogClose, dialogLink,
          dialogMessage, dialogPrimary, dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
