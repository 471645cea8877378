/*
 * Builds the profile's settings screen: two fixed rows, eKYC and KYC upload, each a string name
 * and a drawable icon, go into a list shown in a vertical RecyclerView, and AdapterComplaint
 * handles the taps on them; Back goes to the home screen with "profile" passed on.
 */
package com.torlanix;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvalia.databinding.ReportlistBinding;
import com.torlanix.Beans.listview_data;
import com.torlanix.adapter.AdapterComplaint;

import java.util.ArrayList;

/**
 * The profile's settings: the member's KYC, done with the KYC service or by uploading documents.
 * AdapterComplaint opens the screen of the row tapped.
 */
public class settingList extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportlistBinding binding = ReportlistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        toolbardesign(getString(R.string.setting));

        ArrayList<listview_data> settings = new ArrayList<>();
        listview_data lv = new listview_data();
        lv.setName(getString(R.string.ekyc));
        lv.setPhoto(R.drawable.ekyc);
        settings.add(lv);

        // A new listview_data is needed for each row, because the list keeps references: reusing
        // the first object would add it twice, and both rows would show the KYC upload values.
        lv = new listview_data();
        lv.setName(getString(R.string.kyc_upload));
        lv.setPhoto(R.drawable.kyc_upload);
        settings.add(lv);

        binding.settinglist.setLayoutManager(new LinearLayoutManager(this));
        binding.settinglist.setItemAnimator(new DefaultItemAnimator());
        binding.settinglist.setAdapter(new AdapterComplaint(this, settings));
    }

    @Override
    public void onBackPressed() {
        backToHome("profile");
    }
}
