/*
 * Gives typed access to the views of the trnreport_custom_row layout, whose root is a
 * LinearLayout. The layout holds twenty-one views: text views, image views and three nested
 * LinearLayouts. Either inflate overload creates the layout and passes the root to bind. bind
 * looks up every field by ID in declaration order and builds the binding only when all twenty-one
 * were found. Otherwise it throws a NullPointerException naming the first missing ID. Each field
 * is final and set once by the private constructor, so a binding keeps pointing at the same views
 * for its whole life.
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

public final class TrnreportCustomRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, so the view under cmplnt_image must be a TextView or subclass; any
   * other class fails with ClassCastException inside bind.
   */
  @NonNull
  public final TextView cmplntImage;

  @NonNull
  public final LinearLayout custLayout;

  @NonNull
  public final TextView custnm;

  @NonNull
  public final LinearLayout discLayout;

  @NonNull
  public final TextView discP;

  @NonNull
  public final TextView discR;

  @NonNull
  public final ImageView downloadrecip;

  @NonNull
  public final TextView firmn;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final LinearLayout llmemberdetails;

  @NonNull
  public final TextView mcode;

  @NonNull
  public final TextView mobNo;

  @NonNull
  public final ImageView oprImage;

  @NonNull
  public final TextView oprid;

  @NonNull
  public final TextView service;

  @NonNull
  public final TextView statusmsg;

  @NonNull
  public final TextView trnNo;

  @NonNull
  public final TextView trnamount;

  @NonNull
  public final TextView trndate;

  @NonNull
  public final TextView trnstatus;

  @NonNull
  public final TextView txttrnNo;

  private TrnreportCustomRowBinding(@NonNull LinearLayout rootView, @NonNull TextView cmplntImage,
      @NonNull LinearLayout custLayout, @NonNull TextView custnm, @NonNull LinearLayout discLayout,
      @NonNull TextView discP, @NonNull TextView discR, @NonNull ImageView downloadrecip,
      @NonNull TextView firmn, @NonNull ImageView imgShare, @NonNull LinearLayout llmemberdetails,
      @NonNull TextView mcode, @NonNull TextView mobNo, @NonNull ImageView oprImage,
      @NonNull TextView oprid, @NonNull TextView service, @NonNull TextView statusmsg,
      @NonNull TextView trnNo, @NonNull TextView trnamount, @NonNull TextView trndate,
      @NonNull TextView trnstatus, @NonNull TextView txttrnNo) {
    this.rootView = rootView;
    this.cmplntImage = cmplntImage;
    this.custLayout = custLayout;
    this.custnm = custnm;
    this.discLayout = discLayout;
    this.discP = discP;
    this.discR = discR;
    this.downloadrecip = downloadrecip;
    this.firmn = firmn;
    this.imgShare = imgShare;
    this.llmemberdetails = llmemberdetails;
    this.mcode = mcode;
    this.mobNo = mobNo;
    this.oprImage = oprImage;
    this.oprid = oprid;
    this.service = service;
    this.statusmsg = statusmsg;
    this.trnNo = trnNo;
    this.trnamount = trnamount;
    this.trndate = trndate;
    this.trnstatus = trnstatus;
    this.txttrnNo = txttrnNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrnreportCustomRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a non-null parent and attachToParent false, the root gets layout params from parent but
   * is left detached; the caller adds it later.
   */
  @NonNull
  public static TrnreportCustomRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the returned view is the row's own root, which bind then
    // casts to LinearLayout.
    View root = inflater.inflate(R.layout.trnreport_custom_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrnreportCustomRowBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup follows the same pattern: set id, search the root's subtree, break on null. The
    // break leaves id on the failing lookup, so with disc_P and trndate both absent the message
    // names disc_P.
    missingId: {
      id = R.id.cmplnt_image;
      TextView cmplntImage = rootView.findViewById(id);
      if (cmplntImage == null) {
        break missingId;
      }

      id = R.id.cust_layout;
      LinearLayout custLayout = rootView.findViewById(id);
      if (custLayout == null) {
        break missingId;
      }

      id = R.id.custnm;
      TextView custnm = rootView.findViewById(id);
      if (custnm == null) {
        break missingId;
      }

      id = R.id.disc_layout;
      LinearLayout discLayout = rootView.findViewById(id);
      if (discLayout == null) {
        break missingId;
      }

      // disc_P and disc_R are separate IDs and both are required; bind fails if either is missing
      // from the layout.
      id = R.id.disc_P;
      TextView discP = rootView.findViewById(id);
      if (discP == null) {
        break missingId;
      }

      id = R.id.disc_R;
      TextView discR = rootView.findViewById(id);
      if (discR == null) {
        break missingId;
      }

      id = R.id.downloadrecip;
      ImageView downloadrecip = rootView.findViewById(id);
      if (downloadrecip == null) {
        break missingId;
      }

      id = R.id.firmn;
      TextView firmn = rootView.findViewById(id);
      if (firmn == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = rootView.findViewById(id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.llmemberdetails;
      LinearLayout llmemberdetails = rootView.findViewById(id);
      if (llmemberdetails == null) {
        break missingId;
      }

      id = R.id.mcode;
      TextView mcode = rootView.findViewById(id);
      if (mcode == null) {
        break missingId;
      }

      id = R.id.mobNo;
      TextView mobNo = rootView.findViewById(id);
      if (mobNo == null) {
        break missingId;
      }

      id = R.id.opr_image;
      ImageView oprImage = rootView.findViewById(id);
      if (oprImage == null) {
        break missingId;
      }

      id = R.id.oprid;
      TextView oprid = rootView.findViewById(id);
      if (oprid == null) {
        break missingId;
      }

      id = R.id.service;
      TextView service = rootView.findViewById(id);
      if (service == null) {
        break missingId;
      }

      id = R.id.statusmsg;
      TextView statusmsg = rootView.findViewById(id);
      if (statusmsg == null) {
        break missingId;
      }

      // trnNo and txttrnNo below are distinct IDs bound to distinct TextView fields. Swapping the
      // two IDs would still compile but would fill each field with the other view.
      id = R.id.trnNo;
      TextView trnNo = rootView.findViewById(id);
      if (trnNo == null) {
        break missingId;
      }

      id = R.id.trnamount;
      TextView trnamount = rootView.findViewById(id);
      if (trnamount == null) {
        break missingId;
      }

      id = R.id.trndate;
      TextView trndate = rootView.findViewById(id);
      if (trndate == null) {
        break missingId;
      }

      id = R.id.trnstatus;
      TextView trnstatus = rootView.findViewById(id);
      if (trnstatus == null) {
        break missingId;
      }

      id = R.id.txttrnNo;
      TextView txttrnNo = rootView.findViewById(id);
      if (txttrnNo == null) {
        break missingId;
      }

      // The casted rootView becomes getRoot(); a root of any other type throws ClassCastException
      // here, after all twenty-one lookups pass.
      return new TrnreportCustomRowBinding((LinearLayout) rootView, cmplntImage, custLayout, custnm,
          discLayout, discP, discR, downloadrecip, firmn, imgShare, llmemberdetails, mcode, mobNo,
          oprImage, oprid, service, statusmsg, trnNo, trnamount, trndate, trnstatus, txttrnNo);
    }
    // Converts the numeric id into its package:type/entry resource name for the message; the
    // thrown NullPointerException carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
