/*
 * Binds the bank_list_row layout to typed fields so callers reach its six text views and its root
 * without their own findViewById calls. inflate builds the view tree and hands it to bind, which
 * looks up each child by id in a fixed order and throws as soon as one is missing, naming that id.
 * The root must be a LinearLayout, since it is cast to one and also exposed as cardView.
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

public final class BankListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView acName;

  @NonNull
  public final TextView acNumber;

  @NonNull
  public final TextView acType;

  @NonNull
  public final TextView bName;

  @NonNull
  public final TextView branch;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final TextView ifsc;

  private BankListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView acName,
      @NonNull TextView acNumber, @NonNull TextView acType, @NonNull TextView bName,
      @NonNull TextView branch, @NonNull LinearLayout cardView, @NonNull TextView ifsc) {
    this.rootView = rootView;
    this.acName = acName;
    this.acNumber = acNumber;
    this.acType = acType;
    this.bName = bName;
    this.branch = branch;
    this.cardView = cardView;
    this.ifsc = ifsc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BankListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind needs; attaching is then done by hand, and a true flag with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.bank_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankListRowBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ac_name;
      TextView acName = rootView.findViewById(id);
      if (acName == null) {
        break missingId;
      }

      id = R.id.ac_number;
      TextView acNumber = rootView.findViewById(id);
      if (acNumber == null) {
        break missingId;
      }

      id = R.id.ac_type;
      TextView acType = rootView.findViewById(id);
      if (acType == null) {
        break missingId;
      }

      id = R.id.b_name;
      TextView bName = rootView.findViewById(id);
      if (bName == null) {
        break missingId;
      }

      id = R.id.branch;
      TextView branch = rootView.findViewById(id);
      if (branch == null) {
        break missingId;
      }

      // cardView is the root itself rather than a child, so it needs no lookup and can never be
      // the missing view.
      LinearLayout cardView = (LinearLayout) rootView;

      id = R.id.ifsc;
      TextView ifsc = rootView.findViewById(id);
      if (ifsc == null) {
        break missingId;
      }

      return new BankListRowBinding((LinearLayout) rootView, acName, acNumber, acType, bName,
          branch, cardView, ifsc);
    }
    // Reached only through a break, when id holds the first id that was not found; it is turned
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
