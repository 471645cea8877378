/*
 * Shows bus stops as radio-button rows, where each row acts as either a boarding or a dropping
 * point, and records the user's choice as JSON. onBindViewHolder decides which of a row's two
 * buttons is visible from the item's ids, then attaches a listener to each radio group. When a
 * button is checked, the last checked button of the same kind is unchecked, so one choice of each
 * kind holds across rows. The item's stop details are then written to the static BPDJson or
 * DpJson, where other code can read the latest choice.
 */
package com.torlanix.busbooking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.torlanix.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PSB_BoardingAdapter extends RecyclerView.Adapter<PSB_BoardingAdapter.MyViewHolder> {

    private Context context;
    private int resourceLay;
    private List<PSB_AvailableGeSe> boardingArray;
    private String txtbfare, txtbusroute, txtsno, txtsid, txtdid, txtbustype, txtFcity, txtTcity,
            txtAc, txtnonAc, txtATime, txtDpaturcet, txttripcode, txtDate, txtRoutid, txtFares,
            txtbpid, txtbpname, txttime, txtaddress, txtprime, txtloaction, txtlandmark, txtconatctno,
            boarding_details, Bdetails, txtDbpid, txtDbpname, txtDtime, txtDaddress, Ddetails,
            txtDprime, txtDloaction, txtDlandmark, txtDconatctno,txtdroping,txtboarding,txtTripcode;

    private Boolean txtSleeper = false;

    private BasePage baseP;
    private int size;

    /**
     * resourceLay is the row layout inflated in onCreateViewHolder, and boardingArray is the list
     * that rows are bound from; the rest of the arguments are stored as they arrive.
     */
    public PSB_BoardingAdapter(Context context, int resourceLay, List<PSB_AvailableGeSe> boardingArray, String txtbfare, String txtbusroute, String txtsno, String txtsid, String txtdid, String txtbustype, String txtFcity, String txtTcity, Boolean txtSleeper, String txtAc, String txtnonAc, String txtATime, String txtDpaturcet, String txttripcode, String txtDate, String txtRoutid, ArrayList selects, String txtFares)
            throws JSONException {
        this.context = context;
        this.resourceLay = resourceLay;
        this.boardingArray = boardingArray;

        this.txtbfare = txtbfare;
        this.txtbusroute = txtbusroute;
        this.txtsno = txtsno;
        this.txtsid = txtsid;
        this.txtdid = txtdid;
        this.txtbustype = txtbustype;
        this.txtFcity = txtFcity;
        this.txtTcity = txtTcity;
        this.txtSleeper = txtSleeper;
        this.txtAc = txtAc;
        this.txtnonAc = txtnonAc;
        this.txtATime = txtATime;
        this.txtDpaturcet = txtDpaturcet;
        this.txttripcode = txttripcode;
        this.txtDate = txtDate;
        this.txtRoutid = txtRoutid;
        // Field initializers run before the constructor body, so this assignment replaces the
        // empty list created where selects is declared.
        this.selects = selects;
        this.txtFares = txtFares;

        baseP = new BasePage();
    }

    /**
     * These hold the latest boarding and dropping choice. Being static, they are shared by every
     * adapter instance, and each new check replaces them with a fresh object.
     */
    static JSONObject BPDJson;
    static JSONObject DpJson;

    private ArrayList<String> selects = new ArrayList<String>();
    RadioButton checked_rb;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(resourceLay, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The item is captured as final so that the listeners below write the details of the item
        // bound to this holder at bind time.
        final PSB_AvailableGeSe data = boardingArray.get(holder.getAdapterPosition());

        RadioButton boardingRow = (RadioButton) holder.itemView.findViewById(R.id.text_borading);
        RadioButton droppingRow = (RadioButton) holder.itemView.findViewById(R.id.text_droping);
        // A non-empty bpId makes the row a boarding point and a non-empty Dbpid makes it a
        // dropping point. If both are set, the second block runs last, so the dropping button
        // stays visible. The label reads, for example, "Central Stand  -  06:30".
        if (!data.getBpId().equals("")) {
            boardingRow.setVisibility(View.VISIBLE);
            droppingRow.setVisibility(View.GONE);

            boardingRow.setText(data.getBpName() + "" + "  -  " + data.getTime());

        }

        if (!data.getDbpid().equals("")) {
            boardingRow.setVisibility(View.GONE);
            droppingRow.setVisibility(View.VISIBLE);

            droppingRow.setText(data.getDname() + "" + "  -  " + data.getDTime());
        }

        // A radio group keeps a single change listener, so each rebind replaces the listener left
        // by the item this holder showed before.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                    // The checked button is also stored in the static MyViewHolder.txtboardingrow,
                    // replacing whatever the last holder constructor put there.
                    RadioButton checkedRadioButton =  MyViewHolder.txtboardingrow = (RadioButton) radioGroup.findViewById(i);
                    // Each row has its own group, so a group alone cannot clear a choice made in
                    // another row. Unchecking the remembered button keeps one boarding point
                    // checked across the list.
                    if (lastCheckedRB != null) {
                        lastCheckedRB.setChecked(false);
                    }
                    lastCheckedRB = checkedRadioButton;

                    // A new object is built on each check, so an earlier boarding choice is
                    // replaced rather than merged.
                    BPDJson = new JSONObject();
                    try {
                        BPDJson.put("address", data.getAddress());
                        BPDJson.put("bpId", data.getBpId());
                        BPDJson.put("bpName", data.getBpName());
                        BPDJson.put("contactNumber", data.getContactNo());
                        BPDJson.put("landmark", data.getLandMark());
                        BPDJson.put("location", data.getLocation());
                        BPDJson.put("prime", data.getPrime());
                        BPDJson.put("time", data.getTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }


        });


        holder.radioGroup_d.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                    RadioButton checkedRadioButton =  MyViewHolder.txtdroppingrow = (RadioButton) radioGroup.findViewById(i);

                    // checked_rb records the boarding button that was checked at the moment a
                    // dropping point is picked.
                    if (lastCheckedRB != null) {
                        checked_rb = lastCheckedRB;
                    }
                    if (lastCheckedRB_drop != null) {
                        lastCheckedRB_drop.setChecked(false);
                    }
                    lastCheckedRB_drop = checkedRadioButton;


                    // The keys match BPDJson's, so both choices can be read with the same field
                    // names.
                    DpJson = new JSONObject();
                    try {
                        DpJson.put("address", data.getDaddress());
                        DpJson.put("bpId", data.getDbpid());
                        DpJson.put("bpName", data.getDname());
                        DpJson.put("contactNumber", data.getDconactNo());
                        DpJson.put("landmark", data.getDlandmark());
                        DpJson.put("location", data.getDloaction());
                        DpJson.put("prime", data.getDprime());
                        DpJson.put("time", data.getDTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            }
        });

    }

    @Override
    public int getItemCount() {
        return boardingArray.size();
    }

    /**
     * These are per adapter and start as null, so the first check of each kind has nothing to
     * uncheck.
     */
    private RadioButton lastCheckedRB = null;
    private RadioButton lastCheckedRB_drop = null;

    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so each new holder and each listener overwrites them; they point at the last
         * button assigned, not at this holder's own buttons.
         */
        static RadioButton txtboardingrow, txtdroppingrow;
        RadioGroup radioGroup, radioGroup_d;

        MyViewHolder(View itemView) {
            super(itemView);

            txtboardingrow = (RadioButton) itemView.findViewById(R.id.text_borading);
            txtdroppingrow = (RadioButton) itemView.findViewById(R.id.text_droping);

            radioGroup = (RadioGroup) itemView.findViewById(R.id.radio_brodro);
            radioGroup_d = (RadioGroup) itemView.findViewById(R.id.radio_dro);
        }

    }



}
