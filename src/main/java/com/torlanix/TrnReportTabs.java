/*
 * Shows the fetched transaction report as tabs. A pager's adapter builds one fragment per entry of
 * a fixed table of service positions and takes each tab's title from a parallel table of strings.
 * The tab strip is bound to the pager, so its tabs follow the adapter's titles.
 */
package com.torlanix;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norvalia.databinding.UtilityservicesBinding;
import com.torlanix.Fragment.DTHReportFragment;
import com.torlanix.Fragment.RechargeReportFragment;

/**
 * The transaction report that ReportInput fetched (AsynctaskTrnReports.trnreportArray), one tab per
 * service type: RechargeReportFragment's positions, DTHReportFragment for DTH.
 */
public class TrnReportTabs extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilityservicesBinding binding = UtilityservicesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Position 7 is absent, so the eighth tab passes 8. The titles array must keep the same
        // length and order, since tab i shows titles[i].
        final int[] positions = {0, 1, 2, 3, 4, 5, 6, 8};
        final int[] titles = {R.string.lbl_mobilerecharge, R.string.lbl_dth, R.string.lbl_postpaid, R.string.cylinder,
                R.string.educationfees, R.string.loan, R.string.subscription, R.string.emicollection};
        binding.pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int i) {
                // Only position 1 gets the DTH fragment; for example, tab 0 becomes
                // RechargeReportFragment.newInstance(0, "0").
                return positions[i] == 1 ? new DTHReportFragment() : RechargeReportFragment.newInstance(positions[i], "0");
            }

            @Override
            public int getCount() {
                return positions.length;
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return getString(titles[i]);
            }
        });
        binding.tabs.setupWithViewPager(binding.pager);
    }
}
