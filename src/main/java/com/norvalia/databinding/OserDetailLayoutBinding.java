/*
 * Wraps the oser_detail_layout view tree so that its two buttons, detail container, image,
 * operator RelativeLayout and tv_oprname text view can be reached as fields. Both inflate
 * overloads inflate the layout and call bind, and bind can also be used on a view inflated
 * elsewhere. Each field is set once in the constructor and is never null, because bind returns an
 * instance only after all six lookups succeed.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class OserDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final Button btninfo;

  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout operatorLayout;

  @NonNull
  public final TextView tvOprname;

  private OserDetailLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull Button btninfo, @NonNull LinearLayout detailContainer, @NonNull ImageView image,
      @NonNull RelativeLayout operatorLayout, @NonNull TextView tvOprname) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.btninfo = btninfo;
    this.detailContainer = detailContainer;
    this.image = image;
    this.operatorLayout = operatorLayout;
    this.tvOprname = tvOprname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OserDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OserDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it afterwards, and only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.oser_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OserDetailLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the shared error below with its id.
    int id;
    // Checks run in the order btnSubmit, btninfo, detail_container, image, operator_layout,
    // tv_oprname, and the first null result decides which id the error reports. For example, a
    // layout missing both btninfo and image reports btninfo.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btninfo;
      Button btninfo = rootView.findViewById(id);
      if (btninfo == null) {
        break missingId;
      }

      id = R.id.detail_container;
      LinearLayout detailContainer = rootView.findViewById(id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.operator_layout;
      RelativeLayout operatorLayout = rootView.findViewById(id);
      if (operatorLayout == null) {
        break missingId;
      }

      id = R.id.tv_oprname;
      TextView tvOprname = rootView.findViewById(id);
      if (tvOprname == null) {
        break missingId;
      }

      // Casting the root to LinearLayout assumes the layout's top element is one; the lookups
      // above do not check this, and a different root type throws ClassCastException.
      return new OserDetailLayoutBinding((LinearLayout) rootView, btnSubmit, btninfo,
          detailContainer, image, operatorLayout, tvOprname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
