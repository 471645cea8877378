/*
 * Binds the view_title_and_message layout to its two TextViews, ld_message and ld_title. Here
 * inflate adds the layout straight into a required parent and then binds against that parent, so
 * the parent becomes the binding's root.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

/**
 * public class it holds the reference, layout root 
 */
public final class ViewTitleAndMessageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView ldMessage;

  @NonNull
  public final TextView ldTitle;

  private ViewTitleAndMessageBinding(@NonNull View rootView, @NonNull TextView ldMessage,
      @NonNull TextView ldTitle) {
    this.rootView = rootView;
    this.ldMessage = ldMessage;
    this.ldTitle = ldTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleAndMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The parent is required because the layout is inflated into it and both views are looked up
    // under it; null fails with an NPE naming parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_title_and_message, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTitleAndMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view not
    // found. When only ld_message exists, for example, ld_title's resource name goes into the
    // exception.
    missingId: {
      id = R.id.ld_message;
      TextView ldMessage = rootView.findViewById(id);
      if (ldMessage == null) {
        break missingId;
      }

      id = R.id.ld_title;
      TextView ldTitle = rootView.findViewById(id);
      if (ldTitle == null) {
        break missingId;
      }

      return new ViewTitleAndMessageBinding(rootView, ldMessage, ldTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
