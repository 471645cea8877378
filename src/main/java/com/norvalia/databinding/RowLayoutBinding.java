/*
 * Binds the row_layout layout: a TableLayout root that is also exposed as cardreceivelist, plus a
 * heading TextView and an image found by id. inflate and bind work as they do for the other
 * layouts, and bind returns an instance only when both lookups succeed.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class RowLayoutBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TableLayout cardreceivelist;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ImageView img;

  private RowLayoutBinding(@NonNull TableLayout rootView, @NonNull TableLayout cardreceivelist,
      @NonNull TextView heading, @NonNull ImageView img) {
    this.rootView = rootView;
    this.cardreceivelist = cardreceivelist;
    this.heading = heading;
    this.img = img;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, and parent must then be
    // non-null; otherwise parent only supplies layout params.
    View root = inflater.inflate(R.layout.row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the shared error below with its id.
    int id;
    missingId: {
      // The cast comes before any id is assigned, and it cannot break out, so a lookup always sets
      // id before the error path reads it. This keeps the language's definite-assignment rule
      // satisfied.
      TableLayout cardreceivelist = (TableLayout) rootView;

      id = R.id.heading;
      TextView heading = rootView.findViewById(id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so both rootView and cardreceivelist refer to
      // the same TableLayout.
      return new RowLayoutBinding((TableLayout) rootView, cardreceivelist, heading, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
