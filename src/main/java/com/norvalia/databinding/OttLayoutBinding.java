/*
 * Binds the ott_layout view tree and exposes a TextView and a ListView as fields. inflate creates
 * the tree and hands it to bind, which returns an instance only when both ids are found under the
 * given root.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class OttLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogEtNooperator;

  @NonNull
  public final ListView dialogOperatorLv;

  private OttLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogEtNooperator,
      @NonNull ListView dialogOperatorLv) {
    this.rootView = rootView;
    this.dialogEtNooperator = dialogEtNooperator;
    this.dialogOperatorLv = dialogOperatorLv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OttLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OttLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Adding the root is a separate step, taken only
    // when attachToParent is true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.ott_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OttLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the shared error below with its id.
    int id;
    missingId: {
      // There are only two lookups. If dialog_et_nooperator is missing, the list is never
      // searched, so the error reports that id even when both views are absent.
      id = R.id.dialog_et_nooperator;
      TextView dialogEtNooperator = rootView.findViewById(id);
      if (dialogEtNooperator == null) {
        break missingId;
      }

      id = R.id.dialog_operator_lv;
      ListView dialogOperatorLv = rootView.findViewById(id);
      if (dialogOperatorLv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here instead of the
      // missing-view error.
      return new OttLayoutBinding((LinearLayout) rootView, dialogEtNooperator, dialogOperatorLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
