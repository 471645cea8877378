/*
 * Gives typed access to the views of the toast_sucess_dialog layout: two buttons, an image, a
 * nested LinearLayout and a text view. Both inflate overloads create the layout and pass its root
 * to bind. bind does every lookup and can also take a root inflated elsewhere. It checks each
 * required ID in a fixed order and stops at the first one it cannot find, throwing with that ID's
 * resource name. A binding therefore exists only when all five views were found under the root.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class ToastSucessDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final TextView txtErrormsg;

  private ToastSucessDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull ImageView errorIcon, @NonNull LinearLayout layout1,
      @NonNull TextView txtErrormsg) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.errorIcon = errorIcon;
    this.layout1 = layout1;
    this.txtErrormsg = txtErrormsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastSucessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastSucessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching, so parent only supplies
    // layout params here and the view is added by hand below; a true flag with a null parent fails
    // with NullPointerException at addView.
    View root = inflater.inflate(R.layout.toast_sucess_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastSucessDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID just
    // tried, so a layout lacking both btn_ok and txt_errormsg reports btn_ok, the first of them in
    // check order.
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

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.txt_errormsg;
      TextView txtErrormsg = rootView.findViewById(id);
      if (txtErrormsg == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all five lookups have passed.
      return new ToastSucessDialogBinding((RelativeLayout) rootView, btnCancel, btnOk, errorIcon,
          layout1, txtErrormsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
