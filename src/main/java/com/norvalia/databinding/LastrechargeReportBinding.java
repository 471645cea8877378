/*
 * Binds the lastrecharge_report layout to typed fields for its cancel and refresh buttons, their
 * enclosing LinearLayout, a ListView and the root LinearLayout. inflate creates the views and
 * hands them to bind, which finds the four children in a fixed order and throws as soon as one is
 * absent, naming its id.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class LastrechargeReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final Button btnReferesh;

  @NonNull
  public final ListView listLastRecharge;

  private LastrechargeReportBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull LinearLayout btnLayout, @NonNull Button btnReferesh,
      @NonNull ListView listLastRecharge) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLayout = btnLayout;
    this.btnReferesh = btnReferesh;
    this.listLastRecharge = listLastRecharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LastrechargeReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LastrechargeReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned because attachToRoot is false; when attachToParent is true a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.lastrecharge_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastrechargeReportBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Children are checked in this order, so if several are missing the message names btnCancel
      // first, then btnLayout, btnReferesh and listLastRecharge.
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      LinearLayout btnLayout = rootView.findViewById(id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btnReferesh;
      Button btnReferesh = rootView.findViewById(id);
      if (btnReferesh == null) {
        break missingId;
      }

      id = R.id.listLastRecharge;
      ListView listLastRecharge = rootView.findViewById(id);
      if (listLastRecharge == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a non-LinearLayout root throws
      // ClassCastException instead of the missing-view message.
      return new LastrechargeReportBinding((LinearLayout) rootView, btnCancel, btnLayout,
          btnReferesh, listLastRecharge);
    }
    // id holds the lookup that failed when the block was left by a break; getResourceName turns it
    // into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
