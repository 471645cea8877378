/*
 * Binds the basexml layout, whose root is a DrawerLayout, to typed fields for its content frame,
 * drawer list, footer text, navigation view and swipe-refresh layout. inflate creates the view
 * tree and passes it to bind, which checks each child id in turn and throws with the resource name
 * of the first one absent. activityContainer and the private root field refer to the same
 * DrawerLayout object.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;
import com.google.android.material.navigation.NavigationView;

public final class BasexmlBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout activityContainer;

  @NonNull
  public final FrameLayout activityContent;

  @NonNull
  public final ListView drawerList;

  @NonNull
  public final TextView footer;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final SwipeRefreshLayout srlMain;

  private BasexmlBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout activityContainer,
      @NonNull FrameLayout activityContent, @NonNull ListView drawerList,
      @NonNull TextView footer, @NonNull NavigationView navigationView,
      @NonNull SwipeRefreshLayout srlMain) {
    this.rootView = rootView;
    this.activityContainer = activityContainer;
    this.activityContent = activityContent;
    this.drawerList = drawerList;
    this.footer = footer;
    this.navigationView = navigationView;
    this.srlMain = srlMain;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasexmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasexmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; with attachToRoot false the inflater
    // returns the DrawerLayout itself, and adding it to the parent afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.basexml, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasexmlBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    DrawerLayout activityContainer = (DrawerLayout) rootView;

    // Because the root is cast before any lookup, a layout whose root is not a DrawerLayout fails
    // with ClassCastException rather than with the missing-view message below.
    int id;
    missingId: {
      id = R.id.activity_content;
      FrameLayout activityContent = rootView.findViewById(id);
      if (activityContent == null) {
        break missingId;
      }

      id = R.id.drawer_list;
      ListView drawerList = rootView.findViewById(id);
      if (drawerList == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.navigationView;
      NavigationView navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.srl_main;
      SwipeRefreshLayout srlMain = rootView.findViewById(id);
      if (srlMain == null) {
        break missingId;
      }

      return new BasexmlBinding((DrawerLayout) rootView, activityContainer, activityContent,
          drawerList, footer, navigationView, srlMain);
    }
    // Only a break reaches this point, so id is the first child id that findViewById could not
    // find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
