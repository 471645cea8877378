/*
 * Gives typed access to the view_color_area layout, whose LinearLayout root is exposed both
 * through getRoot() and as ldColorArea. The layout also holds an image view and a text view found
 * by ID. The inflate overloads create the layout and hand it to bind. bind throws naming the first
 * of the two IDs it cannot find.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class ViewColorAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; bind takes it from the root cast rather than from a lookup.
   */
  @NonNull
  public final LinearLayout ldColorArea;

  @NonNull
  public final ImageView ldIcon;

  @NonNull
  public final TextView ldTopTitle;

  private ViewColorAreaBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ldColorArea,
      @NonNull ImageView ldIcon, @NonNull TextView ldTopTitle) {
    this.rootView = rootView;
    this.ldColorArea = ldColorArea;
    this.ldIcon = ldIcon;
    this.ldTopTitle = ldTopTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewColorAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewColorAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_color_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewColorAreaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any id is assigned, so a root of the wrong type throws
      // ClassCastException at once instead of reaching the missing-view message.
      LinearLayout ldColorArea = (LinearLayout) rootView;

      // Checked before ld_top_title, so if both are missing the message names ld_icon.
      id = R.id.ld_icon;
      ImageView ldIcon = rootView.findViewById(id);
      if (ldIcon == null) {
        break missingId;
      }

      id = R.id.ld_top_title;
      TextView ldTopTitle = rootView.findViewById(id);
      if (ldTopTitle == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as ldColorArea, matching the alias created at
      // the start of the block.
      return new ViewColorAreaBinding((LinearLayout) rootView, ldColorArea, ldIcon, ldTopTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
