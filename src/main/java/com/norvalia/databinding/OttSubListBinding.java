/*
 * Binds the ott_sub_list layout, a LinearLayout holding four text views with the ids tv_amount,
 * tv_duration, tv_plan and tv_planid. Both inflate overloads lead into bind. bind finds the four
 * views by id in that order and either builds the instance or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class OttSubListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvPlan;

  @NonNull
  public final TextView tvPlanid;

  private OttSubListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAmount,
      @NonNull TextView tvDuration, @NonNull TextView tvPlan, @NonNull TextView tvPlanid) {
    this.rootView = rootView;
    this.tvAmount = tvAmount;
    this.tvDuration = tvDuration;
    this.tvPlan = tvPlan;
    this.tvPlanid = tvPlanid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OttSubListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OttSubListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned root as the layout's own top view. The root
    // is added to parent afterwards only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.ott_sub_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OttSubListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the shared error below with its id.
    int id;
    missingId: {
      // id is set before each lookup so the failure path below can name the exact view. A root
      // missing only tv_planid passes the first three checks and then reports tv_planid.
      id = R.id.tv_amount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_plan;
      TextView tvPlan = rootView.findViewById(id);
      if (tvPlan == null) {
        break missingId;
      }

      id = R.id.tv_planid;
      TextView tvPlanid = rootView.findViewById(id);
      if (tvPlanid == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; otherwise
      // ClassCastException is thrown.
      return new OttSubListBinding((LinearLayout) rootView, tvAmount, tvDuration, tvPlan, tvPlanid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
