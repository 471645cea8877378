/*
 * RecyclerView adapter for a transaction report. Each row shows transaction fields, an operator
 * icon, a colored status and three actions: a complaint link for successful transactions, a share
 * button that sends a plain-text summary through the system chooser, and a download button that
 * hands the fields to BasePage.doWebViewPrint. The icon comes from a bundled drawable when the
 * service type names one. Otherwise it comes from an image file cached under a base directory
 * chosen in the constructor, and failing that a download is requested through BasePage while a
 * placeholder is shown. Member details and the customer name are shown or hidden per row from
 * Constants and the service type.
 */
package com.torlanix.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.norvalia.Constants;
import com.norvalia.CustomComplaintDialog;
import com.torlanix.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class AdapterTrnReport extends RecyclerView.Adapter<AdapterTrnReport.MyViewHolder> {
    File tempfile;
    private List<TrnReportStatusGeSe> serviceArray;
    private Context context;
    private int resourceLay;
    private BasePage baseP;
    /**
     * Base directory for cached operator images, fixed at construction: the public DCIM directory
     * when BasePage reports external storage available, otherwise the system data directory.
     */
    private File extBaseDir;

    public AdapterTrnReport(Context context, List<TrnReportStatusGeSe> servicesList, int resourceLay) {
        this.serviceArray = servicesList;
        this.context = context;
        this.resourceLay = resourceLay;
        this.baseP = new BasePage();
        if (baseP.checkExternalStorage()) {
            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            extBaseDir = Environment.getDataDirectory();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(resourceLay, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final TrnReportStatusGeSe data = serviceArray.get(holder.getAdapterPosition());

        holder.txtTrnNo.setText(data.getTrnNo());
        holder.txtTrnDate.setText(data.getTrnDate());
        holder.txtMobNo.setText(data.getCustomerMob());
        holder.txtAmount.setText(data.getAmount());
        holder.txtoprid.setText(data.getOPRID());
        holder.txtDiscR.setText(data.getRTDiscountR());
        // The percent discount is shown with a "%" suffix, so "2.5" is displayed as "2.5%".
        holder.txtDiscP.setText(data.getRTDiscountP() + "%");
        holder.txtMcode.setText(data.getMembercode());
        holder.txtFirm.setText(data.getFirmname());
        String oprurl = "";
        Resources resources = context.getResources();
        // Drawable id found for the operator. 0 means none, and getIdentifier also returns 0 for
        // an unknown name, so a listed service type without a matching drawable still falls
        // through to the file and download path.
        int i = 0;
        // operator icon: bundled drawable by service type, otherwise a downloaded image file
        switch (data.getServiceType()) {
            // Service types 1, 2 and 3 build a drawable name from a prefix plus getOPRI; for
            // example, type "2" with OPRI "7" looks up drawable "d7". Any other type uses the
            // service id as the image name instead.
            case "1":
                oprurl = "pr" + data.getOPRI();
                i = resources.getIdentifier(oprurl, "drawable",
                        context.getPackageName());
                break;
            case "2":
                oprurl = "d" + data.getOPRI();
                i = resources.getIdentifier(oprurl, "drawable",
                        context.getPackageName());
                break;
            case "3":
                oprurl = "po" + data.getOPRI();
                i = resources.getIdentifier(oprurl, "drawable",
                        context.getPackageName());
                break;
            default:
                i = 0;
                oprurl = data.getServiceId();
                break;
        }
        // Built for every row: base directory, the app name from CommonSettingGeSe, then the image
        // name plus ".jpg", so the name "d7" maps to ".../<app name>/d7.jpg". It is checked only
        // when no drawable id was found.
        File file = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + oprurl + ".jpg");
        if (i != 0) {
            Picasso.get().load(i).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
        } else if (file.exists()) {
            Picasso.get().load(file).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
        } else {
            try {
                // Asks BasePage to fetch the image under the name oprurl, so a later bind can find
                // the file; until then the placeholder is loaded. If the request throws, the
                // exception is only printed and the placeholder load is skipped, so the view keeps
                // its previous image.
                baseP.requestForImageDownload(context, data.getServiceId(), oprurl, "269");
                Picasso.get().load(R.drawable.imagenotavailable).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Status colors are matched ignoring case. An unmatched status uses the layout's default color.
        if (data.getStatusText().equalsIgnoreCase("PENDING")) {
            holder.txtStatus.setTextColor(Color.BLUE);
            holder.txtStatus.setText(data.getStatusText());
        } else if (data.getStatusText().equalsIgnoreCase("Success")) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0));
            holder.txtStatus.setText(data.getStatusText());
        } else if (data.getStatusText().equalsIgnoreCase("Failed")) {
            holder.txtStatus.setTextColor(Color.RED);
            holder.txtStatus.setText(data.getStatusText());
        } else if (data.getStatusText().equalsIgnoreCase("Hold")) {
            holder.txtStatus.setTextColor(Color.parseColor("#F1B102"));
            holder.txtStatus.setText(data.getStatusText());
        } else if (data.getStatusText().equalsIgnoreCase("Refunded")) {
            holder.txtStatus.setTextColor(Color.MAGENTA);
            holder.txtStatus.setText(data.getStatusText());
        } else if (data.getStatusText().equalsIgnoreCase("Under Queue")) {
            holder.txtStatus.setTextColor(Color.CYAN);
            holder.txtStatus.setText(data.getStatusText());
        } else {
            // Restores the colors captured when the holder was created, so a recycled row does not
            // keep the color of a previous item's status.
            holder.txtStatus.setTextColor(holder.defaultStatusColors);
            holder.txtStatus.setText(data.getStatusText());
        }

        // The complaint link shows only for "Success", matched ignoring case. Visibility is set
        // both ways because the row may be recycled.
        if (data.getStatusText().equalsIgnoreCase("Success")) {
            holder.txtComplaint.setVisibility(View.VISIBLE);
        } else {
            holder.txtComplaint.setVisibility(View.GONE);
        }

        // Looks up the transaction number and mobile by the bind-time position and shows
        // CustomComplaintDialog through the Activity's framework FragmentManager. The context must
        // be an Activity; any exception is only printed.
        holder.txtComplaint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    CustomComplaintDialog customComplaintDialog = new CustomComplaintDialog(
                            context, serviceArray.get(position).getTrnNo(), serviceArray.get(position).getCustomerMob());
                    customComplaintDialog.show(fm, "dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Member details are hidden when Constants.membertype is at or above Constants.rtlevel and
        // shown otherwise. Both values are read on every bind, so a change takes effect as rows
        // rebind.
        if (Constants.membertype >= Constants.rtlevel) {
            holder.llmemberdetail.setVisibility(View.GONE);
        } else {
            holder.llmemberdetail.setVisibility(View.VISIBLE);
        }

        // An empty service type hides the customer name and its label layout and clears the text,
        // so a recycled row shows no stale name.
        if (data.getServiceType().equals("") || data.getServiceType() == null) {
            holder.txtcustnm.setVisibility(View.GONE);
            holder.llcustla.setVisibility(View.GONE);
            holder.txtcustnm.setText("");
        } else {
            // Both values are parsed as integers, so the service type must be numeric here or
            // parseInt throws. The name shows only when the type is above the postpaidserviceid
            // string resource and the name is not "-". For example, with that resource at "3",
            // type "5" and a real name show the name, while type "2" hides it.
            if (Integer.parseInt(data.getServiceType()) > Integer.parseInt(context.getResources().getString(R.string.postpaidserviceid))) {
                if (!data.getCustomernm().equals("-")) {
                    holder.txtcustnm.setText(data.getCustomernm());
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
        }
        // At click time the share text is built from the item at the holder's current adapter
        // position, as lines such as " Trn No : ..." and " Amount : ...". It is sent as text/plain
        // through a chooser with no title.
        holder.img_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String shareBody = " Trn No : " + serviceArray.get(holder.getAdapterPosition()).getTrnNo() + "\n Operator : " + serviceArray.get(holder.getAdapterPosition()).getService() + "\n Mobile No : " + serviceArray.get(holder.getAdapterPosition()).getCustomerMob()
                        + "\n Trn ID : " + serviceArray.get(holder.getAdapterPosition()).getOPRID() + "\n Amount : " + serviceArray.get(holder.getAdapterPosition()).getAmount() + "\n Status : " + serviceArray.get(holder.getAdapterPosition()).getStatusText() + "\n Date : " + serviceArray.get(holder.getAdapterPosition()).getTrnDate();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.setType("text/plain");
                Intent chooserIntent = Intent.createChooser(shareIntent, null);
                context.startActivity(chooserIntent);
            }
        });
        ResponseString.getMobno();
        // Passes the fields of the item captured at bind time to BasePage.doWebViewPrint, which
        // produces the receipt.
        holder.img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseP.doWebViewPrint(context, data.getTrnNo(), data.getTrnDate(), data.getService(), data.getCustomerMob(),
                        data.getStatusText(), data.getAmount(), data.getCustomernm(), data.getOPRID());
            }

        });
    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtComplaint, txtTrnNo, txtMobNo, txtTrnDate, txtAmount, txtStatus, txtoprid, txtDiscR, txtDiscP, txtcustnm, txtFirm, txtMcode;
        ImageView imgIcon, img_download, img_share;
        LinearLayout llcustla, llmemberdetail;
        /**
         * Text colors of the status view as inflated, kept so rows whose status matches none of
         * the known values get the layout's own color back.
         */
        ColorStateList defaultStatusColors;

        MyViewHolder(View itemView) {
            super(itemView);

            txtComplaint = (TextView) itemView.findViewById(R.id.cmplnt_image);
            imgIcon = (ImageView) itemView.findViewById(R.id.opr_image);
            txtTrnNo = (TextView) itemView.findViewById(R.id.trnNo);
            txtMobNo = (TextView) itemView.findViewById(R.id.mobNo);
            txtTrnDate = (TextView) itemView.findViewById(R.id.trndate);
            txtAmount = (TextView) itemView.findViewById(R.id.trnamount);
            txtStatus = (TextView) itemView.findViewById(R.id.trnstatus);
            defaultStatusColors = txtStatus.getTextColors();
            txtoprid = (TextView) itemView.findViewById(R.id.oprid);
            txtDiscR = (TextView) itemView.findViewById(R.id.disc_R);
            txtDiscP = (TextView) itemView.findViewById(R.id.disc_P);
            img_share = (ImageView) itemView.findViewById(R.id.img_share);
            img_download = (ImageView) itemView.findViewById(R.id.downloadrecip);
            txtcustnm = (TextView) itemView.findViewById(R.id.custnm);
            llcustla = (LinearLayout) itemView.findViewById(R.id.cust_layout);
            txtFirm = (TextView) itemView.findViewById(R.id.firmn);
            txtMcode = (TextView) itemView.findViewById(R.id.mcode);
            llmemberdetail = (LinearLayout) itemView.findViewById(R.id.llmemberdetails);
        }
    }

}
