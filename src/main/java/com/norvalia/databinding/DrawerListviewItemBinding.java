/*
 * Binds the drawer_listview_item layout to typed fields for its icon ImageView, the layoutDados
 * RelativeLayout, the title TextView and the LinearLayout root. inflate builds the row and calls
 * bind, which looks up the three children in order and throws naming the first one missing.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class DrawerListviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout layoutDados;

  @NonNull
  public final TextView title;

  private DrawerListviewItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout layoutDados, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.layoutDados = layoutDados;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the row's own root because attachToRoot is false; attaching by hand
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerListviewItemBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layoutDados;
      RelativeLayout layoutDados = rootView.findViewById(id);
      if (layoutDados == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a non-LinearLayout root
      // throws ClassCastException rather than the missing-view message.
      return new DrawerListviewItemBinding((LinearLayout) rootView, icon, layoutDados, title);
    }
    // id was assigned just before the failed lookup, so the message names icon, layoutDados or
    // title, whichever came first in the checks and was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
