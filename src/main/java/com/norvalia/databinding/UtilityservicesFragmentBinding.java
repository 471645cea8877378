/*
 * Gives typed access to the utilityservices_fragment layout: a LinearLayout root holding a
 * TextView and a RecyclerView. Both inflate paths end in bind. bind returns a binding only if both
 * IDs are found under the root; otherwise it throws naming the first missing one.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class UtilityservicesFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView serviceNotFound;

  @NonNull
  public final RecyclerView utilityserviceList;

  private UtilityservicesFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView serviceNotFound, @NonNull RecyclerView utilityserviceList) {
    this.rootView = rootView;
    this.serviceNotFound = serviceNotFound;
    this.utilityserviceList = utilityserviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UtilityservicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UtilityservicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated LinearLayout itself comes back for bind to cast;
    // parent, if given, only supplies layout params here.
    View root = inflater.inflate(R.layout.utilityservices_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UtilityservicesFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both IDs are absent the message names service_not_found.
      id = R.id.service_not_found;
      TextView serviceNotFound = rootView.findViewById(id);
      if (serviceNotFound == null) {
        break missingId;
      }

      id = R.id.utilityservice_list;
      RecyclerView utilityserviceList = rootView.findViewById(id);
      if (utilityserviceList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, once both lookups have
      // succeeded.
      return new UtilityservicesFragmentBinding((LinearLayout) rootView, serviceNotFound,
          utilityserviceList);
    }
    // Converts id into its full resource name so the exception identifies which required view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
