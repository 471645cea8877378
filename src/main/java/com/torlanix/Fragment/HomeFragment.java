/*
 * Builds the home screen from the signed-in member's session data. It inflates the layout, starts
 * a banner slider, and reveals the send-money, scan, UPI and add-money shortcuts according to the
 * right codes returned by ResponseString.getRights(). Members at or above Constants.rtlevel get
 * seven icon grids filled from shared static lists in Constants, while lower levels get one grid
 * from Constants.finalArray and the other sections hidden. Missing lists are built on demand by
 * LoginLib.setHashMap() followed by setFunctions(). The add-money shortcut may first ask for a
 * wallet, kept in the static selectedWallet, before it opens the add-money dialog.
 */
package com.torlanix.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.LoginLib;
import com.norvalia.bannerslider.Slider;
import com.norvalia.bannerslider.adapters.SliderAdapter;
import com.norvalia.bannerslider.viewholder.ImageSlideViewHolder;
import com.torlanix.BaseActivity;
import com.torlanix.EaszbuzzUPI;
import com.torlanix.PicassoImageLoadingService;
import com.torlanix.R;
import com.torlanix.ScanQRBarcodeActivity;
import com.torlanix.SendmoneyActivity;
import com.torlanix.adapter.AdapterTopHomeIcon;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeFragment extends Fragment implements View.OnClickListener {
    LinearLayout layout_sendmoney, layout_scan, layout_upi, layout_addmoney, paybil_layout, insurance_layout, travel_layout, aepsmatm_layout, other_layout;
    BaseActivity baseActivity;
    /**
     * onActivityResult only examines results that come back with this request code, 10923.
     */
    private int AEPS_REQUEST_CODE = 10923;
    ArrayList<OperatorListGeSe> oprList;
    ArrayList<OperatorListGeSe> oprListdth;
    TextView tv_recharge, textViewMarqToLeft;
    private BasePage basePage = new BasePage();

    boolean onlinetransfer = false;
    /**
     * Because this field is static, the chosen wallet survives the fragment being recreated and is
     * shared by every instance. It is one-based: 1 is the first wallet entry and 2 the second,
     * matching the mapping used in walletSelec.
     */
    static int selectedWallet = 1;

    RecyclerView recy_recharge, recy_paybill, recy_insurance, recy_travels, recy_aeps, recy_matm, recy_other;

    private Slider slider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View retView = inflater.inflate(R.layout.fragment_home, container, false);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar();
        baseActivity = new BaseActivity();

        layout_sendmoney = (LinearLayout) retView.findViewById(R.id.layout_sendmoney);
        layout_scan = (LinearLayout) retView.findViewById(R.id.layout_scan);
        layout_upi = (LinearLayout) retView.findViewById(R.id.layout_upi);
        layout_addmoney = (LinearLayout) retView.findViewById(R.id.layout_addmoney);

        paybil_layout = (LinearLayout) retView.findViewById(R.id.paybil_layout);
        insurance_layout = (LinearLayout) retView.findViewById(R.id.insurance_layout);
        travel_layout = (LinearLayout) retView.findViewById(R.id.travel_layout);
        aepsmatm_layout = (LinearLayout) retView.findViewById(R.id.aepsmatm_layout);
        other_layout = (LinearLayout) retView.findViewById(R.id.other_layout);

        recy_recharge = (RecyclerView) retView.findViewById(R.id.recy_recharge);
        recy_paybill = (RecyclerView) retView.findViewById(R.id.recy_paybill);
        recy_insurance = (RecyclerView) retView.findViewById(R.id.recy_insurance);
        recy_travels = (RecyclerView) retView.findViewById(R.id.recy_travels);
        recy_aeps = (RecyclerView) retView.findViewById(R.id.recy_aeps);
        recy_matm = (RecyclerView) retView.findViewById(R.id.recy_matm);
        recy_other = (RecyclerView) retView.findViewById(R.id.recy_other);

        tv_recharge = (TextView) retView.findViewById(R.id.tv_recharge);
        textViewMarqToLeft = (TextView) retView.findViewById(R.id.home_foternewas);

        //init slider view
        Slider.init(new PicassoImageLoadingService(getContext()));
        slider = retView.findViewById(R.id.banner_slider1);
        slider.setIndicatorStyle(2);
        slider.setAdapter(new MainSliderAdapter());
        // The slider opens on the first of the six slides that MainSliderAdapter supplies.
        slider.setSelectedSlide(0);

        // Each right code is looked up in the member's rights array. The checks below only ever
        // switch shortcuts to VISIBLE, so any one of several codes is enough to show an entry. For
        // example, UPI appears for "320", "220" or "435", and add-money for "317", "217" or "438".
        boolean mEntry = checkArray(ResponseString.getRights(), "320");
        boolean mAddmoney = checkArray(ResponseString.getRights(), "317");
        if (mEntry) {
            layout_upi.setVisibility(View.VISIBLE);
        }
        if (mAddmoney) {
            layout_addmoney.setVisibility(View.VISIBLE);
        }

        boolean mEntry1 = checkArray(ResponseString.getRights(), "220");
        boolean mAddmoney1 = checkArray(ResponseString.getRights(), "217");
        if (mEntry1) {
            layout_upi.setVisibility(View.VISIBLE);
        }
        if (mAddmoney1) {
            layout_addmoney.setVisibility(View.VISIBLE);
        }

        boolean mDthVendor = checkArray(ResponseString.getRights(), "463");
        boolean mDistributor = checkArray(ResponseString.getRights(), "435");
        boolean mRetailor = checkArray(ResponseString.getRights(), "415");
        boolean mAEPSTRANSACTION = checkArray(ResponseString.getRights(), "431");
        boolean mNEW_USER_WALLETTRANCFER = checkArray(ResponseString.getRights(), "462");
        boolean mBANKACCOUNTDETAILS = checkArray(ResponseString.getRights(), "470");
        boolean mWALLETTOBANKTRANCFERLIC = checkArray(ResponseString.getRights(), "438");

        if (mDthVendor) {
            layout_scan.setVisibility(View.VISIBLE);
        }
        if (mDistributor) {
            layout_upi.setVisibility(View.VISIBLE);
        }
        // Send money shows if any of these four rights is held. For members below
        // Constants.rtlevel it is hidden again further down, whatever rights they hold.
        if (mRetailor || mAEPSTRANSACTION || mNEW_USER_WALLETTRANCFER || mBANKACCOUNTDETAILS) {
            layout_sendmoney.setVisibility(View.VISIBLE);
        }
        if (mWALLETTOBANKTRANCFERLIC) {
            layout_addmoney.setVisibility(View.VISIBLE);
        }

        layout_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ScanQRBarcodeActivity.class);
                startActivity(i);

            }
        });

        layout_upi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Intent is built from the application context, but startActivity is called on
                // the fragment, so the host activity launches it.
                Intent UPIpayment = new Intent(getActivity().getApplication(), EaszbuzzUPI.class);
                startActivity(UPIpayment);


            }
        });

        layout_sendmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendmoney = new Intent(getActivity().getApplication(), SendmoneyActivity.class);
                startActivity(sendmoney);

            }
        });

        layout_addmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    CharSequence[] WalletColors = {"Regular Wallet", "DMR Wallet"};
                    // When getDMR() returns 2, the member chooses between the two wallets first.
                    // Any other value fixes the wallet to 1 and opens the add-money dialog
                    // straight away.
                    if (ResponseString.getDMR() == 2) {
                        walletSelec(v.getContext(), WalletColors);

                    } else {
                        selectedWallet = 1;
                        webServiceCalling();
                    }

                } catch (Exception e) {
                    // Any exception while building or showing the dialogs is only logged, so the
                    // tap then has no visible effect.
                    e.printStackTrace();
                }
            }
        });

        // Comparing membertype with rtlevel picks the full sectioned grids or the reduced
        // registration grid; equal values get the full grids.
        if (Constants.membertype >= Constants.rtlevel) {
            // If any one of the seven lists is null, all of them are rebuilt, with setHashMap()
            // called before setFunctions(). The extra mATM report icon is appended only on that
            // rebuild, so an existing MatmArray does not gain a duplicate each time the view is
            // recreated.
            if (Constants.RechargeArray == null || Constants.PaybillArray == null || Constants.InsuranceArray == null || Constants.TravelArray == null || Constants.AepsArray == null || Constants.MatmArray == null || Constants.OtherArray == null) {
                LoginLib.setHashMap();
                LoginLib.setFunctions();

                HomepageGeSe getItemDetail = new HomepageGeSe();
                getItemDetail.setName(getResources().getString(R.string.matm_report));
                getItemDetail.setDrawableId(R.drawable.matam_report);

                Constants.MatmArray.add(getItemDetail);
            }

            // Every section uses a four-column grid except AEPS and mATM, which use two columns.
            // Each adapter takes its list straight from Constants.
            final AdapterTopHomeIcon recAdapter = new AdapterTopHomeIcon(getContext(), Constants.RechargeArray, R.layout.gridview_row);
            recy_recharge.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recy_recharge.setItemAnimator(new DefaultItemAnimator());
            recy_recharge.setAdapter(recAdapter);

            final AdapterTopHomeIcon paybillAdapter = new AdapterTopHomeIcon(getContext(), Constants.PaybillArray, R.layout.gridview_row);
            recy_paybill.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recy_paybill.setItemAnimator(new DefaultItemAnimator());
            recy_paybill.setAdapter(paybillAdapter);

            final AdapterTopHomeIcon insuranceAdapter = new AdapterTopHomeIcon(getContext(), Constants.InsuranceArray, R.layout.gridview_row);
            recy_insurance.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recy_insurance.setItemAnimator(new DefaultItemAnimator());
            recy_insurance.setAdapter(insuranceAdapter);

            final AdapterTopHomeIcon travelAdapter = new AdapterTopHomeIcon(getContext(), Constants.TravelArray, R.layout.gridview_row);
            recy_travels.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recy_travels.setItemAnimator(new DefaultItemAnimator());
            recy_travels.setAdapter(travelAdapter);

            final AdapterTopHomeIcon aepsAdapter = new AdapterTopHomeIcon(getContext(), Constants.AepsArray, R.layout.gridview_row);
            recy_aeps.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recy_aeps.setItemAnimator(new DefaultItemAnimator());
            recy_aeps.setAdapter(aepsAdapter);

            final AdapterTopHomeIcon matmAdapter = new AdapterTopHomeIcon(getContext(), Constants.MatmArray, R.layout.gridview_row);
            recy_matm.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recy_matm.setItemAnimator(new DefaultItemAnimator());
            recy_matm.setAdapter(matmAdapter);

            final AdapterTopHomeIcon otherAdapter = new AdapterTopHomeIcon(getContext(), Constants.OtherArray, R.layout.gridview_row);
            recy_other.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recy_other.setItemAnimator(new DefaultItemAnimator());
            recy_other.setAdapter(otherAdapter);

        } else {
            // Lower member levels keep only the recharge grid, relabelled, and it is filled from
            // Constants.finalArray instead of the sectioned lists.
            layout_sendmoney.setVisibility(View.GONE);
            paybil_layout.setVisibility(View.GONE);
            insurance_layout.setVisibility(View.GONE);
            travel_layout.setVisibility(View.GONE);
            aepsmatm_layout.setVisibility(View.GONE);
            other_layout.setVisibility(View.GONE);
            tv_recharge.setText("Registration & Other");

            // finalArray is built only when it is still null, through the same two LoginLib calls
            // in the same order.
            if (Constants.finalArray == null) {
                LoginLib.setHashMap();
                LoginLib.setFunctions();
            }

            final AdapterTopHomeIcon recAdapter = new AdapterTopHomeIcon(getContext(), Constants.finalArray, R.layout.gridview_row);
            recy_recharge.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recy_recharge.setItemAnimator(new DefaultItemAnimator());
            recy_recharge.setAdapter(recAdapter);

        }
        // An empty news string hides the ticker. Otherwise the TextView is selected and kept to a
        // single line, which a TextView needs for its marquee scrolling to run.
        if (BaseActivity.newsInfo.equals("")){
            textViewMarqToLeft.setVisibility(View.GONE);
        } else {
            textViewMarqToLeft.setSelected(true);
            textViewMarqToLeft.setSingleLine(true);
            textViewMarqToLeft.setText(BaseActivity.newsInfo);
        }
        return retView;
    }


    /**
     * Opens the add-money dialog under the tag "dialog" using the platform android.app
     * FragmentManager of the host activity, not the AndroidX manager. selectedWallet is left as
     * the caller set it.
     */
    private void webServiceCalling() {
        FragmentManager fm = getActivity().getFragmentManager();
        CustomDialogAdmoneyActivity dialogFragment = new CustomDialogAdmoneyActivity();
        dialogFragment.show(fm, "dialog");
    }

    /**
     * Shows a single-choice wallet dialog that cannot be cancelled. Back or an outside tap do not
     * close it, so only OK or Cancel dismiss it. The pre-checked row is selectedWallet - 1; with
     * selectedWallet at 2, the second entry ("DMR Wallet") starts checked.
     */
    public void walletSelec(Context context, CharSequence[] dialogList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Wallet Selection");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // OK opens the same add-money dialog as webServiceCalling, with whatever wallet
                // the last row tap stored.
                FragmentManager fm = getActivity().getFragmentManager();
                CustomDialogAdmoneyActivity dialogFragment = new CustomDialogAdmoneyActivity();
                dialogFragment.show(fm, "dialog");
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel discards any row tapped in this dialog and restores the first wallet as
                // the default.
                selectedWallet = 1;
                dialog.dismiss();
            }
        });

        //noinspection WrongConstant
        builder.setSingleChoiceItems(dialogList, selectedWallet - 1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // item is zero-based, so the first row stores 1 and the second stores 2. The value
                // is stored as soon as a row is tapped, before OK is pressed.
                selectedWallet = item + 1;
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Feeds the banner slider a fixed six slides. Each position loads one remote image and uses
     * the imagenotavailable drawable as both the placeholder and the error image.
     */
    public class MainSliderAdapter extends SliderAdapter {

        @Override
        public int getItemCount() {
            return 6;
        }

        @Override
        public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {

            switch (position) {
                case 0:
                    viewHolder.bindImageSlide("https://www.shop.example/Web/Images/Front/slider/011.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 1:
                    viewHolder.bindImageSlide("https://www.shop.example/Web/Images/Front/slider/012.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);

                    break;
                case 2:
                    viewHolder.bindImageSlide("https://www.shop.example/Web/Images/Front/slider/013.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);

                    break;
                case 3:
                    viewHolder.bindImageSlide("https://www.shop.example/Web/Images/Front/slider/014.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);

                    break;
                case 4:
                    viewHolder.bindImageSlide("https://www.shop.example/Web/Images/Front/slider/015.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 5:
                    viewHolder.bindImageSlide("https://www.shop.example/Web/Images/Front/slider/016.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
            }
        }
    }


    /**
     * Returns false when checker is absent. Matching uses String.equals, so case and surrounding
     * spaces matter, and a null array makes Arrays.asList throw a NullPointerException.
     */
    public static boolean checkArray(String[] array, String checker) {
        // exact match of the right id in the list
        return Arrays.asList(array).contains(checker);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AEPS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String resString = data.getStringExtra("result");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled result may arrive with no Intent, so data is checked before reading
                // it. A missing or empty "result" extra is then reported with a toast.
                if (data != null) {
                    String resString = data.getStringExtra("result");
                    if (resString == null || resString.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "response is blank", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
