/*
 * Holds typed references to the views of the nav_header layout, so callers read them as fields
 * instead of looking each one up. A caller either inflates the layout through one of the two
 * inflate methods, both of which end in bind, or passes an already inflated view straight to bind.
 * bind looks up all nine child views by id and builds the instance only if every one is found;
 * otherwise it throws, naming the first missing id. The root itself must be a LinearLayout.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class NavHeaderBinding implements ViewBinding {
  /**
   * The same view that bind received, cast to LinearLayout; getRoot hands it back so callers can
   * set it as content or add it to a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView headerUserName;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout relativeUserimage;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView userBal;

  @NonNull
  public final TextView userDisc;

  @NonNull
  public final TextView userOutstanding;

  private NavHeaderBinding(@NonNull LinearLayout rootView, @NonNull CardView card,
      @NonNull TextView headerUserName, @NonNull ImageView image,
      @NonNull LinearLayout relativeUserimage, @NonNull TextView tvProfile,
      @NonNull TextView tvSetting, @NonNull TextView userBal, @NonNull TextView userDisc,
      @NonNull TextView userOutstanding) {
    this.rootView = rootView;
    this.card = card;
    this.headerUserName = headerUserName;
    this.image = image;
    this.relativeUserimage = relativeUserimage;
    this.tvProfile = tvProfile;
    this.tvSetting = tvSetting;
    this.userBal = userBal;
    this.userDisc = userDisc;
    this.userOutstanding = userOutstanding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to take layout params from, and the root is not
    // added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit that parent. Attaching is
    // done in the next step, so bind always receives the inflated root. When attachToParent is
    // true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the shared error below with its id.
    int id;
    missingId: {
      // Lookups run in a fixed order, and each one sets id before the call, so after a break id
      // holds exactly the id that failed. If both card and image are absent, the error names card
      // because it is checked first.
      id = R.id.card;
      CardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.header_userName;
      TextView headerUserName = rootView.findViewById(id);
      if (headerUserName == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.relative_userimage;
      LinearLayout relativeUserimage = rootView.findViewById(id);
      if (relativeUserimage == null) {
        break missingId;
      }

      id = R.id.tv_profile;
      TextView tvProfile = rootView.findViewById(id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextView tvSetting = rootView.findViewById(id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.userBal;
      TextView userBal = rootView.findViewById(id);
      if (userBal == null) {
        break missingId;
      }

      id = R.id.userDisc;
      TextView userDisc = rootView.findViewById(id);
      if (userDisc == null) {
        break missingId;
      }

      id = R.id.userOutstanding;
      TextView userOutstanding = rootView.findViewById(id);
      if (userOutstanding == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout; none
      // of the lookups above check this.
      return new NavHeaderBinding((LinearLayout) rootView, card, headerUserName, image,
          relativeUserimage, tvProfile, tvSetting, userBal, userDisc, userOutstanding);
    }
    // getResourceName returns the full name in package:type/entry form, so a layout without
    // userBal gives a message ending in id/userBal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
