/*
 * Binds the reportlist layout, which has a RelativeLayout root. It exposes a container
 * LinearLayout, a ListView, a Spinner with a TextView beside it, the root again as reportLayout,
 * and a RecyclerView. Callers inflate through either inflate method or pass an existing view to
 * bind. bind searches for the five child ids in order and builds the instance only once all are
 * found; otherwise it throws, naming the first missing id.
 */
package com.norvalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norvalia.R;

public final class ReportlistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final ListView listReport;

  @NonNull
  public final Spinner patternList;

  @NonNull
  public final TextView patternText;

  /**
   * Same object as rootView, taken by casting the root instead of by id lookup.
   */
  @NonNull
  public final RelativeLayout reportLayout;

  @NonNull
  public final RecyclerView settinglist;

  private ReportlistBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout container1,
      @NonNull ListView listReport, @NonNull Spinner patternList, @NonNull TextView patternText,
      @NonNull RelativeLayout reportLayout, @NonNull RecyclerView settinglist) {
    this.rootView = rootView;
    this.container1 = container1;
    this.listReport = listReport;
    this.patternList = patternList;
    this.patternText = patternText;
    this.reportLayout = reportLayout;
    this.settinglist = settinglist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Adding to it happens next, when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.reportlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportlistBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the shared error below with its id.
    int id;
    missingId: {
      // Checks run in the order container1, list_report, patternList, pattern_text, settinglist,
      // so a missing settinglist is reported only after the other four are found.
      id = R.id.container1;
      LinearLayout container1 = rootView.findViewById(id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.list_report;
      ListView listReport = rootView.findViewById(id);
      if (listReport == null) {
        break missingId;
      }

      id = R.id.patternList;
      Spinner patternList = rootView.findViewById(id);
      if (patternList == null) {
        break missingId;
      }

      id = R.id.pattern_text;
      TextView patternText = rootView.findViewById(id);
      if (patternText == null) {
        break missingId;
      }

      // This step sits between lookups but does not change id. A failed cast here throws
      // ClassCastException rather than the missing-view error.
      RelativeLayout reportLayout = (RelativeLayout) rootView;

      id = R.id.settinglist;
      RecyclerView settinglist = rootView.findViewById(id);
      if (settinglist == null) {
        break missingId;
      }

      return new ReportlistBinding((RelativeLayout) rootView, container1, listReport, patternList,
          patternText, reportLayout, settinglist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
