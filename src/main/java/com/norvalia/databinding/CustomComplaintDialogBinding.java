/*
 * Binds the custom_complaint_dialog layout to typed fields for its submit button, two text views,
 * a CustomSpinner and the root LinearLayout. inflate builds the views and calls bind, which finds
 * each required child by id, stops at the first missing one and throws naming it. customdialog is
 * the same object as the root, so it is never searched for.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.CustomSpinners.CustomSpinner;
import com.norvalia.R;

public final class CustomComplaintDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final LinearLayout customdialog;

  @NonNull
  public final TextView mobileno;

  @NonNull
  public final CustomSpinner numberSpinner;

  @NonNull
  public final TextView trnno;

  private CustomComplaintDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull LinearLayout customdialog, @NonNull TextView mobileno,
      @NonNull CustomSpinner numberSpinner, @NonNull TextView trnno) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.customdialog = customdialog;
    this.mobileno = mobileno;
    this.numberSpinner = numberSpinner;
    this.trnno = trnno;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomComplaintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomComplaintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; when attachToParent is true the
    // parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.custom_complaint_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomComplaintDialogBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The root doubles as the customdialog view, so this cast is the only check it gets: a
      // non-LinearLayout root throws ClassCastException here.
      LinearLayout customdialog = (LinearLayout) rootView;

      id = R.id.mobileno;
      TextView mobileno = rootView.findViewById(id);
      if (mobileno == null) {
        break missingId;
      }

      id = R.id.number_spinner;
      CustomSpinner numberSpinner = rootView.findViewById(id);
      if (numberSpinner == null) {
        break missingId;
      }

      id = R.id.trnno;
      TextView trnno = rootView.findViewById(id);
      if (trnno == null) {
        break missingId;
      }

      return new CustomComplaintDialogBinding((LinearLayout) rootView, btnSubmit, customdialog,
          mobileno, numberSpinner, trnno);
    }
    // id still holds the lookup that failed, because each check assigns it before calling
    // findViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
