/*
 * RecyclerView adapter for a menu of listview_data entries, each shown as a title and an icon. A
 * tap compares the entry's name with several string resources. A matching entry opens its screen
 * with a slide animation and then finishes the current activity; the logout entry instead
 * delegates to BaseActivity. The supplied context must be an Activity, because the click handler
 * casts it to one.
 */
package com.torlanix.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.torlanix.BankDetailsActivity;
import com.torlanix.BaseActivity;
import com.torlanix.Beans.listview_data;
import com.torlanix.ComplaintRegister;
import com.torlanix.ComplaintStatus;
import com.torlanix.New_KYCUpload;
import com.torlanix.NotificationList;
import com.torlanix.R;
import com.torlanix.eKycActivity;
import com.torlanix.settingList;

import java.util.ArrayList;

public class AdapterComplaint extends RecyclerView.Adapter<AdapterComplaint.ViewHolder> {

    private ArrayList<listview_data> data;
    private Context context;
    BasePage basePage = new BasePage();

    Integer colorcode;
    String envirnment ,logourl ,requestId ,Userno, stmsg,tokenId
            ,mobileno;
    Dialog dialog_operator;
    /**
     * Created directly with new and used here only for its logout method.
     */
    BaseActivity ba =new BaseActivity();


    /**
     * The list is kept by reference. The context is cast to Activity on every tap, so passing a
     * non-Activity context fails when a row is tapped.
     */
    public AdapterComplaint(Context context, ArrayList<listview_data> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final listview_data p = data.get(position);

        holder.txtTitle.setText(p.getName());
        // getPhoto must return a drawable resource id, since it is passed straight to
        // setImageResource.
        holder.imgIcon.setImageResource(p.getPhoto());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is looked up when the tap happens rather than from the bound position,
                // so it follows the entry now at this holder's place.
                listview_data row=data.get(holder.getAdapterPosition());
                // Matching uses the displayed text, so each entry's name must equal the resource
                // string exactly, in the current locale. A name that matches none of the strings
                // does nothing.
                String text=row.getName();

                // The checks are separate ifs rather than else-ifs, so every comparison still runs
                // after a match. Only one can match unless two of the resources have identical
                // text.
                if (text.equals(context.getResources().getString(R.string.txt_complaint)))
                {
                    // Each branch follows the same order: start the target, set the slide
                    // animation, then finish, so this menu screen is not left on the back stack.
                    Intent intent = new Intent(context,ComplaintRegister.class);
                    ((Activity)context).startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity)context).finish();
                }

                if (text.equals(context.getResources().getString(R.string.txt_complaint_status)))
                {
                    Intent intent = new Intent(context,ComplaintStatus.class);
                    ((Activity)context).startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity)context).finish();
                }

                if (text.equals(context.getResources().getString(R.string.bankdetail))) {
                    Intent intent = new Intent(context, BankDetailsActivity.class);
                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                if (text.equals(context.getResources().getString(R.string.ekyc)))
                {
                    Intent intent = new Intent(context,eKycActivity.class);
                    ((Activity)context).startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity)context).finish();
                }
                if (text.equals(context.getResources().getString(R.string.kyc_upload))) {

                    Intent intent = new Intent(context, New_KYCUpload.class);
                    ((Activity)context).startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity)context).finish();
                }
                if (text.equals(context.getResources().getString(R.string.notification_txt)))
                {
                    Intent intent = new Intent(context, NotificationList.class);
                    ((Activity)context).startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity)context).finish();
                }
                if (text.equals(context.getResources().getString(R.string.setting))) {

                    Intent intent = new Intent(context, settingList.class);
                    ((Activity)context).startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity)context).finish();
                }

                if (text.equals(context.getResources().getString(R.string.btn_logout))) {
                    // The current activity is not finished here; what logout does with it is left
                    // to BaseActivity.
                    ba.logout(context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon;
        TextView txtTitle;
        /**
         * The whole row view is stored so that onBindViewHolder can attach the click listener to
         * it.
         */
        View item;  // you need this later !



        public ViewHolder(View item) {
            super(item);

            imgIcon = (ImageView) item.findViewById(R.id.imgIcon);
            txtTitle = (TextView) item.findViewById(R.id.txtTitle);

            this.item = item;
        }
    }
}
