/*
 * Binds a list of past recharge records to list rows. Each row shows the transaction number, date,
 * customer number, amount, operator id and discount, a status coloured by its value, and
 * complaint, share and receipt buttons. The constructor picks a base directory: public DCIM when
 * BasePage reports external storage, otherwise the data directory. getView uses that directory to
 * look for cached operator images. Rows are recycled through a listHolder kept in the row tag, so
 * the status colour, complaint button and customer-name views are set on every call. The operator
 * icon comes from a bundled drawable, else a cached jpg, else a placeholder while BasePage is
 * asked to download it.
 */
package com.norvalia.AdapterLib;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.CustomComplaintDialog;
import com.norvalia.R;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class AdapterLastRecharge extends ArrayAdapter<LastRechargeGeSe> {

    private int layoutResourceId;
    private Context context;
    private BasePage baseP;
    /**
     * Root for the cached image path built in getView (extBaseDir/app name/imageName.jpg); it is
     * fixed once at construction.
     */
    private File extBaseDir;
    /**
     * The constructor replaces this initial list with the same reference passed to super, so
     * adapter positions and data.get(position) index one list.
     */
    private ArrayList<LastRechargeGeSe> data = new ArrayList<LastRechargeGeSe>();

    public AdapterLastRecharge(Context context, int layoutResourceId,
                               ArrayList<LastRechargeGeSe> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        // BasePage serves here for its storage check, the image download request and receipt
        // printing.
        baseP = new BasePage();
        if (baseP.checkExternalStorage()) {
            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            extBaseDir = Environment.getDataDirectory();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        listHolder holder;
        // First use of this row: inflate it and look up every view once, caching them in a
        // listHolder stored as the row's tag; recycled rows take the holder back from the tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new listHolder();

            holder.txtComplaint = (TextView) row.findViewById(R.id.cmplnt_image);
            holder.imgIcon = (ImageView) row.findViewById(R.id.opr_image);
            holder.img_share = (ImageView) row.findViewById(R.id.img_share);
            holder.img_download = (ImageView) row.findViewById(R.id.downloadrecip);
            holder.txtTrnNo = (TextView) row.findViewById(R.id.trnNo);
            holder.txtMobNo = (TextView) row.findViewById(R.id.mobNo);
            holder.txtTrnDate = (TextView) row.findViewById(R.id.trndate);
            holder.txtAmount = (TextView) row.findViewById(R.id.trnamount);
            holder.txtStatus = (TextView) row.findViewById(R.id.trnstatus);
            // The status view's inflated colours are saved before any status colour is applied, so
            // the default branch below can restore them on a recycled row that was coloured for
            // another status.
            holder.defaultStatusColors = holder.txtStatus.getTextColors();
            holder.txtoprid = (TextView) row.findViewById(R.id.oprid);
            holder.txtDiscR = (TextView) row.findViewById(R.id.disc_R);
            holder.txtDiscP = (TextView) row.findViewById(R.id.disc_P);
            holder.discount_layout = (LinearLayout) row.findViewById(R.id.disc_layout);
            holder.txtcustnm = (TextView) row.findViewById(R.id.custnm);
            holder.llcustla = (LinearLayout) row.findViewById(R.id.cust_layout);
            row.setTag(holder);
        } else {
            holder = (listHolder) row.getTag();
        }

        // For any of four configured hosts the discount block is hidden; the URL check gives the
        // same answer for every row, so recycled rows stay consistent.
        if (CommonSettingGeSe.getURL().contains("www.client-one.example") || CommonSettingGeSe.getURL().contains("www.client-two.example")
                || CommonSettingGeSe.getURL().contains("www.client-three.example") || CommonSettingGeSe.getURL().contains("www.client-four.example")) {
            holder.discount_layout.setVisibility(View.GONE);
        }

        // Final so the share and receipt listeners below capture this row's record.
        final LastRechargeGeSe list = data.get(position);

        holder.txtTrnNo.setText(list.getTrnNo());
        holder.txtTrnDate.setText(list.getLTrnDate());
        holder.txtMobNo.setText(list.getCustomerno());
        holder.txtAmount.setText(list.getAmount());
        holder.txtoprid.setText(list.getOperatorId());
        holder.txtDiscR.setText(list.getRTDiscountR());
        // The discount percentage gets a literal % appended, so a value of 2.5 is shown as 2.5%.
        holder.txtDiscP.setText(list.getRTDiscountP() + "%");

        // Status is matched ignoring case. Any other status is shown in the text view's original
        // colour.
        if (list.getStatus().equalsIgnoreCase("PENDING")) {
            holder.txtStatus.setTextColor(Color.BLUE);
            holder.txtStatus.setText(list.getStatus());
        } else if (list.getStatus().equalsIgnoreCase("Success")) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0));
            holder.txtStatus.setText(list.getStatus());
        } else if (list.getStatus().equalsIgnoreCase("Failed")) {
            holder.txtStatus.setTextColor(Color.RED);
            holder.txtStatus.setText(list.getStatus());
        } else if (list.getStatus().equalsIgnoreCase("Hold")) {
            holder.txtStatus.setTextColor(Color.parseColor("#F1B102"));
            holder.txtStatus.setText(list.getStatus());
        } else if (list.getStatus().equalsIgnoreCase("Refunded")) {
            holder.txtStatus.setTextColor(Color.MAGENTA);
            holder.txtStatus.setText(list.getStatus());
        } else if (list.getStatus().equalsIgnoreCase("Under Queue")) {
            holder.txtStatus.setTextColor(Color.CYAN);
            holder.txtStatus.setText(list.getStatus());
        } else {
            holder.txtStatus.setTextColor(holder.defaultStatusColors);
            holder.txtStatus.setText(list.getStatus());
        }

        // The complaint view is visible only for successful transactions; its listener is still
        // attached, but a GONE view takes no clicks.
        if (list.getStatus().equalsIgnoreCase("Success")) {
            holder.txtComplaint.setVisibility(View.VISIBLE);
        } else {
            holder.txtComplaint.setVisibility(View.GONE);
        }

        // Each binding replaces the previous row's listener; at click time it reads the record by
        // position and opens CustomComplaintDialog with its transaction and customer numbers, and
        // any failure is printed and reported to Crashlytics instead of propagating.
        holder.txtComplaint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    FragmentManager fragmentmanager = ((Activity) context).getFragmentManager();
                    CustomComplaintDialog newcomplaintFragment = new CustomComplaintDialog(
                            context, data.get(position).getTrnNo(), data.get(position).getCustomerno()
                    );
                    newcomplaintFragment.show(fragmentmanager, "dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        });

        //--------------------customer name---------------------------------------------

        if (!list.getServiceType().equals("") && list.getServiceType() != null) {
            if (Integer.parseInt(list.getServiceType()) > Integer.parseInt(context.getResources().getString(R.string.postpaidserviceid))) {
                if (!list.getCustomernm().equals("-")) {
                    holder.txtcustnm.setText(list.getCustomernm());
                    holder.txtcustnm.setVisibility(View.VISIBLE);
                    holder.llcustla.setVisibility(View.VISIBLE);
                } else {
                    holder.txtcustnm.setVisibility(View.GONE);
                    holder.llcustla.setVisibility(View.GONE);
                    holder.txtcustnm.setText("");
                }
            } else {
                holder.txtcustnm.setVisibility(View.GONE);
                holder.llcustla.setVisibility(View.GONE);
                holder.txtcustnm.setText("");
            }
        } else {
            holder.txtcustnm.setVisibility(View.GONE);
            holder.llcustla.setVisibility(View.GONE);
            holder.txtcustnm.setText("");
        }

        //-------------------end customer name------------------------------------------

        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = " Trn No : " + list.getTrnNo() + "\n Operator : " + list.getServiceName() + "\n Mobile No : " + list.getCustomerno() + "\n Trn ID : " + list.getOperatorId()
                        + "\n Amount : " + list.getAmount() + "\n Status : " + list.getStatus() + "\n Date : " + list.getLTrnDate();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, str);
                sendIntent.setType("text/plain");
                Intent intent = Intent.createChooser(sendIntent, null);
                context.startActivity(intent);

            }
        });

        ResponseString.getMobno();
        // The receipt button passes the record's fields to BasePage.doWebViewPrint.
        holder.img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseP.doWebViewPrint(context, list.getTrnNo(), list.getLTrnDate(), list.getServiceName(), list.getCustomerno(), list.getStatus(), list.getAmount(), list.getCustomernm(), list.getOperatorId());
            }
        });

        // Service types 1, 2 and 3 map to bundled drawables named by the prefix pr, d or po plus
        // the operator image key; for example type "2" with key "7" looks up drawable d7.
        // getIdentifier returns 0 when no such drawable exists, which sends control to the file
        // branch. Other types use the service id as the image name and leave drawableid at 0.
        int drawableid = 0;
        String imageName = "";
        switch (list.getServiceType()) {
            case "1":
                imageName = "pr" + list.getImageOpr();
                drawableid = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
                break;
            case "2":
                imageName = "d" + list.getImageOpr();
                drawableid = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
                break;
            case "3":
                imageName = "po" + list.getImageOpr();
                drawableid = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
                break;
            default:
                imageName = list.getServiceId();
                break;
        }
        // Cached image path built from the same imageName; it is checked only when no bundled
        // drawable was found.
        File mypath = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + imageName + ".jpg");
        if (drawableid != 0) {
            Picasso.get()
                    .load(drawableid).
                    fit().
                    placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)
                    .into(holder.imgIcon);
        } else {
            if (mypath.exists()) {
                Picasso.get()
                        .load(mypath)
                        .fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(holder.imgIcon);
            } else {
                // No cached file: ask BasePage to download the image under imageName and show the
                // placeholder for now. If the request throws, the error is only printed and the
                // icon keeps whatever it showed before.
                try {
                    baseP.requestForImageDownload(context, list.getServiceId(), imageName, "269");
                    Picasso.get()
                            .load(R.drawable.imagenotavailable)
                            .fit()
                            .placeholder(R.drawable.imagenotavailable)
                            .error(R.drawable.imagenotavailable)
                            .into(holder.imgIcon);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return row;
    }

    /**
     * Per-row view cache stored as the row tag; defaultStatusColors keeps the status view's
     * original colours for restoring.
     */
    static class listHolder {
        TextView txtTrnNo;
        TextView txtMobNo;
        TextView txtTrnDate;
        TextView txtAmount;
        TextView txtStatus;
        TextView txtoprid;
        TextView txtDiscR;
        TextView txtDiscP;
        TextView txtcustnm;
        ImageView imgIcon;
        ImageView img_download;
        ImageView img_share;
        TextView txtComplaint;
        LinearLayout discount_layout;
        LinearLayout llcustla;
        ColorStateList defaultStatusColors;
    }
}
