/*
 * Gives typed access to the views of the toolbar layout, whose root is a LinearLayout. The layout
 * holds image views, text views, two nested LinearLayouts and one GifImageView. The inflate
 * overloads create the layout and delegate to bind. bind performs fifteen ID lookups in a fixed
 * order and reuses the root itself for the toolbar field, so getRoot() and toolbar refer to one
 * object. If any lookup returns null, bind throws with that view's resource name, and no partly
 * filled binding is ever returned. Callers can rely on every public field being non-null once a
 * binding exists.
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
import com.norvalia.custView.GifImageView;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView homebal;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imgContactus;

  @NonNull
  public final ImageView imgMinistatement;

  /**
   * Typed as GifImageView, a class from this app whose code is not in this document; bind requires
   * the view under imgicon to be of that class.
   */
  @NonNull
  public final GifImageView imgicon;

  @NonNull
  public final ImageView imgrefresh;

  @NonNull
  public final LinearLayout layouttwo;

  @NonNull
  public final LinearLayout layouyone;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView maintitle;

  @NonNull
  public final ImageView ministm;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ImageView notification;

  /**
   * Holds the same object as rootView, because bind fills it from the root cast and not from a
   * lookup, so changes made through toolbar and through getRoot() act on one view.
   */
  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way in; together with bind's null checks this keeps every field
   * non-null.
   */
  private ToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView homebal, @NonNull ImageView imageBack, @NonNull ImageView imgContactus,
      @NonNull ImageView imgMinistatement, @NonNull GifImageView imgicon,
      @NonNull ImageView imgrefresh, @NonNull LinearLayout layouttwo, @NonNull LinearLayout layouyone,
      @NonNull ImageView logo, @NonNull TextView maintitle, @NonNull ImageView ministm,
      @NonNull ImageView more, @NonNull ImageView notification, @NonNull LinearLayout toolbar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.back = back;
    this.homebal = homebal;
    this.imageBack = imageBack;
    this.imgContactus = imgContactus;
    this.imgMinistatement = imgMinistatement;
    this.imgicon = imgicon;
    this.imgrefresh = imgrefresh;
    this.layouttwo = layouttwo;
    this.layouyone = layouyone;
    this.logo = logo;
    this.maintitle = maintitle;
    this.ministm = ministm;
    this.more = more;
    this.notification = notification;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root itself rather than
    // parent, which bind needs in order to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order; the first null breaks out with id holding that lookup's
    // ID, so for example a layout missing both logo and more reports logo.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.homebal;
      TextView homebal = rootView.findViewById(id);
      if (homebal == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = rootView.findViewById(id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.img_contactus;
      ImageView imgContactus = rootView.findViewById(id);
      if (imgContactus == null) {
        break missingId;
      }

      id = R.id.img_ministatement;
      ImageView imgMinistatement = rootView.findViewById(id);
      if (imgMinistatement == null) {
        break missingId;
      }

      id = R.id.imgicon;
      // A view of some other class under imgicon throws ClassCastException at this assignment
      // rather than reaching the missing-ID path.
      GifImageView imgicon = rootView.findViewById(id);
      if (imgicon == null) {
        break missingId;
      }

      id = R.id.imgrefresh;
      ImageView imgrefresh = rootView.findViewById(id);
      if (imgrefresh == null) {
        break missingId;
      }

      id = R.id.layouttwo;
      LinearLayout layouttwo = rootView.findViewById(id);
      if (layouttwo == null) {
        break missingId;
      }

      id = R.id.layouyone;
      LinearLayout layouyone = rootView.findViewById(id);
      if (layouyone == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.maintitle;
      TextView maintitle = rootView.findViewById(id);
      if (maintitle == null) {
        break missingId;
      }

      id = R.id.ministm;
      ImageView ministm = rootView.findViewById(id);
      if (ministm == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.notification;
      ImageView notification = rootView.findViewById(id);
      if (notification == null) {
        break missingId;
      }

      // No ID is assigned or checked here. If the root is not a LinearLayout, the cast throws
      // ClassCastException, which happens only after the first fourteen lookups succeed.
      LinearLayout toolbar = (LinearLayout) rootView;

      // id is reassigned before this lookup, so a missing tv_title is reported as tv_title and not
      // as notification, the last ID assigned before the root cast.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as toolbar, matching the alias set up
      // above.
      return new ToolbarBinding((LinearLayout) rootView, back, homebal, imageBack, imgContactus,
          imgMinistatement, imgicon, imgrefresh, layouttwo, layouyone, logo, maintitle, ministm,
          more, notification, toolbar, tvTitle);
    }
    // Reached only through a break, which is why id is known to be definitely assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
