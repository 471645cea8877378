/*
 * Binds the drawer_listview layout, whose root RelativeLayout holds a ListView with id
 * drawer_list. inflate creates the views and hands them to bind, which casts the root, finds the
 * list and throws naming drawer_list when it is absent. containerList and the private root field
 * are the same RelativeLayout.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class DrawerListviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerList;

  @NonNull
  public final ListView drawerList;

  private DrawerListviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerList, @NonNull ListView drawerList) {
    this.rootView = rootView;
    this.containerList = containerList;
    this.drawerList = drawerList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the RelativeLayout root, not the parent;
    // attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerListviewBinding bind(@NonNull View rootView) {
    // The root is cast first, so a layout whose root is not a RelativeLayout throws
    // ClassCastException before the list lookup.
    RelativeLayout containerList = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.drawer_list;
      ListView drawerList = rootView.findViewById(id);
      if (drawerList == null) {
        break missingId;
      }

      return new DrawerListviewBinding((RelativeLayout) rootView, containerList, drawerList);
    }
    // Only the drawer_list lookup can break out of the block, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
