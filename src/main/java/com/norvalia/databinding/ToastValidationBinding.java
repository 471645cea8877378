/*
 * Gives typed access to the views of the toast_validation layout: two buttons, an image, a
 * RelativeLayout found by ID inside the root, and a text view. Inflating goes through the
 * three-argument inflate, which always finishes in bind. bind looks up each ID in turn and either
 * returns a binding holding all five views or throws naming the first ID it could not find. The
 * relative field is a separate view from rootView, although both are RelativeLayouts.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class ToastValidationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final TextView txtErrormsg;

  private ToastValidationBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull ImageView errorIcon, @NonNull RelativeLayout relative,
      @NonNull TextView txtErrormsg) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.errorIcon = errorIcon;
    this.relative = relative;
    this.txtErrormsg = txtErrormsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent without
    // being added; addView below does the attaching, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.toast_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastValidationBinding bind(@NonNull View rootView) {
    int id;
    // The break statements all land on the throw below, and id is always assigned before a break,
    // so the error names exactly the lookup that failed.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = rootView.findViewById(id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.relative;
      // Assigning to a RelativeLayout local means a view of another class under R.id.relative
      // throws ClassCastException here instead of taking the missing-view path.
      RelativeLayout relative = rootView.findViewById(id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.txt_errormsg;
      TextView txtErrormsg = rootView.findViewById(id);
      if (txtErrormsg == null) {
        break missingId;
      }

      return new ToastValidationBinding((RelativeLayout) rootView, btnCancel, btnOk, errorIcon,
          relative, txtErrormsg);
    }
    // getResourceName returns the full name in package:type/entry form, so the message carries the
    // entry name of the missing view rather than its numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
