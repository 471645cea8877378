/*
 * Binds the progress_dialog layout, whose root LinearLayout is exposed both as the root and as the
 * rect field. No child view is looked up, so bind only checks for null and casts.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rect;

  private ProgressDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rect) {
    this.rootView = rootView;
    this.rect = rect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    // This explicit null check is what makes bind fail early. Without it, casting null would
    // succeed and build a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout; rect and rootView always end up
    // as the same object.
    LinearLayout rect = (LinearLayout) rootView;

    return new ProgressDialogBinding((LinearLayout) rootView, rect);
  }
}
