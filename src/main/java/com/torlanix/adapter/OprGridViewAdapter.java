/*
 * Shows a list of operators or billers, each row with a name and an icon, and opens the matching
 * payment screen when a row is tapped. The constructor stores the list, a tag that picks both the
 * icon naming scheme and the target screen, and the mobile number and amount that some screens
 * receive. onBindViewHolder finds the icon in one of three places: a bundled drawable, a cached
 * file under an app-named folder, or a placeholder plus a download request. It then attaches a
 * click listener that branches on the tag to build and start an Intent. The context must be an
 * Activity, because the click path casts it to run transitions and sometimes finish it.
 */
package com.torlanix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.OSerDynamicDetail;
import com.torlanix.BaseActivity;
import com.torlanix.DTH;
import com.torlanix.Postpaid;
import com.torlanix.Prepaid;
import com.torlanix.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class OprGridViewAdapter extends RecyclerView.Adapter<OprGridViewAdapter.MyViewHolder> {

    /**
     * Used for resources, the package name and starting screens; on click it is cast to Activity,
     * so passing a non-Activity context makes a tap throw ClassCastException.
     */
    Context context;
    /**
     * Layout inflated for every row; it must contain views with ids item_text and item_image,
     * which the holder looks up.
     */
    int layoutResourceId;
    /**
     * The list as passed by the caller; binding, clicks and getItemCount all read it directly, so
     * it must not be null.
     */
    ArrayList<OperatorListGeSe> data = null;
    private ArrayList<OperatorListGeSe> filteredoper = new ArrayList<>();
    /**
     * Overwritten on every tap with the tapped item's service id and then sent as the "serid"
     * extra, so it holds the last tapped row's value.
     */
    String ServiceID;
    /**
     * Compared case-insensitively, so "PR" and "pr" behave alike; it selects both the icon file
     * naming in onBindViewHolder and the branch in the click listener.
     */
    private String TAG = "";
    /**
     * Receives the constructor's serviceid argument.
     */
    String Operatortype ="";
    /**
     * Passed through unchanged as the "mobileno" and "amount" extras, only on the "pr", "po" and
     * fallback branches.
     */
    String mobileno, amt;

    private BasePage baseP;
    BaseActivity ba;
    /**
     * Chosen once in the constructor; every cached icon path is built beneath it.
     */
    private File extBaseDir ;
    /**
     * Scratch value rewritten at each bind and only read within that same bind call.
     */
    File tempfile;
    /**
     * Also rewritten per bind; it serves both as the drawable name to look up and as the name
     * passed to the download request.
     */
    String edited_oprid;


    /**
     * Stores its arguments and fixes the icon base directory; no list copy or filtering happens
     * here, so rows appear in the order of data.
     */
    public OprGridViewAdapter(Context context, int layoutResourceId, ArrayList<OperatorListGeSe> data, String tag,
                              String serviceid, String mobile, String amount) {

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.Operatortype=serviceid;
        this.mobileno = mobile;
        this.amt = amount;

        this.TAG = tag;
        baseP=new BasePage();
        ba= new BaseActivity();

        // The result of checkExternalStorage decides between the public DCIM directory and the
        // device data directory; the choice is not revisited while the adapter lives.
        if(baseP.checkExternalStorage()){
            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            extBaseDir =  Environment.getDataDirectory();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row layout's own layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // position indexes straight into data, so the item order on screen is the list order.
        final OperatorListGeSe oprObj = data.get(position);
        holder.txtTitle.setText(oprObj.getServiceName());

        // For tag "pr" and operator id "12", the file is <base>/<appName>/pr12.jpg and the
        // drawable name becomes "pr12"; tags "po" and "d" follow the same pattern with their own
        // prefix.
        if(TAG.equalsIgnoreCase("pr") || TAG.equalsIgnoreCase("po") || TAG.equalsIgnoreCase("d")){
            tempfile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() +"/"+TAG+oprObj.getOprID()+".jpg");
            edited_oprid=TAG+oprObj.getOprID();
        } else{
            // Any other tag keys the file by service id instead, e.g. service id "45" gives
            // <base>/<appName>/45.jpg; edited_oprid is set to "0".
            tempfile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() +"/"+oprObj.getServiceId()+".jpg");
            edited_oprid="0";
        }

        // getIdentifier returns 0 when no drawable of that name exists; Android resource names
        // cannot start with a digit, so the "0" name from the other tags never matches here.
        int id = context.getResources().getIdentifier(edited_oprid, "drawable", context.getPackageName());

        // Bundled drawable first, then a cached image file, otherwise a placeholder while the image is downloaded
        if (id != 0) {
            // A bundled drawable wins, so no disk or network access happens for that row.
            holder.imageItem.setImageResource(id);
        } else {
            if (tempfile.exists()) {
                // resize(80, 80) with centerInside scales the image to fit inside an 80 by 80 box
                // while keeping its aspect ratio; the placeholder and error images cover loading
                // and decode failure.
                Picasso.get().load(tempfile).resize(80, 80).centerInside().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imageItem);
            } else {
                try {
                    // The placeholder image is loaded as the main image too, so the row shows it
                    // until a later bind finds the cached file at tempfile's path.
                    Picasso.get().load(R.drawable.imagenotavailable).resize(80, 80).centerInside()
                            .placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imageItem);
                    // Passes the service id, the edited_oprid name (e.g. "pr12", or "0" for other
                    // tags) and "960" to BasePage; what it downloads and where is decided there.
                    baseP.requestForImageDownload(context, oprObj.getServiceId(), edited_oprid, "960");
                } catch (Exception e) {
                    // Any exception from loading or the download request is only printed, so
                    // binding carries on and the row keeps whatever image was already set.
                    e.printStackTrace();
                }

            }
        }

        // A new listener is attached at every bind because holders are recycled; it captures the
        // position from this bind, not the holder's current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These values are read from data when the tap happens, not at bind time, so they
                // reflect the list as it is at that moment.
                String intId = data.get(position).getOprID();
                ServiceID=data.get(position).getServiceId();
                String sms = data.get(position).getSMSCode();
                String servicename = data.get(position).getServiceName();
                String planlink = data.get(position).getPlansLink();



                // Tag "pr" opens Prepaid; "postserName" gets the select-operator label here, while
                // the "po" branch passes the service name for the same key.
                if (TAG.equalsIgnoreCase("pr")) {
                    Intent iprepaid = new Intent(context, Prepaid.class);
                    iprepaid.putExtra("postpaid", context.getResources().getString(R.string.lbl_mobilerecharge));
                    iprepaid.putExtra("oprid", intId);
                    iprepaid.putExtra("serid", ServiceID);
                    iprepaid.putExtra("mobileno", mobileno);
                    iprepaid.putExtra("amount", amt);
                    iprepaid.putExtra("oprCode", sms);
                    iprepaid.putExtra("serName", servicename);
                    iprepaid.putExtra("planLink", planlink);
                    iprepaid.putExtra("position",position);
                    iprepaid.putExtra("postserName", context.getResources().getString(R.string.selectopr));

                    // overridePendingTransition must run right after startActivity to apply the
                    // slide animation to that transition; finish then removes this screen from the
                    // back stack.
                    context.startActivity(iprepaid);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity)context).finish();


                } else if (TAG.equalsIgnoreCase("po")) {

                    // Tag "po" opens Postpaid with the same keys as "pr" ("oprid", "oprCode",
                    // "serName", "planLink"), plus the mobile number and amount.
                    Intent ipostpaid = new Intent(context, Postpaid.class);
                    ipostpaid.putExtra("postpaid", context.getResources().getString(R.string.lbl_postpaid));
                    ipostpaid.putExtra("serid", ServiceID);
                    ipostpaid.putExtra("oprid", intId);
                    ipostpaid.putExtra("serName", servicename);
                    ipostpaid.putExtra("postserName", servicename);
                    ipostpaid.putExtra("oprCode", sms);
                    ipostpaid.putExtra("planLink", planlink);
                    ipostpaid.putExtra("position",position);
                    ipostpaid.putExtra("mobileno", mobileno);
                    ipostpaid.putExtra("amount", amt);

                    context.startActivity(ipostpaid);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);
                    ((Activity)context).finish();


                } else if (TAG.equalsIgnoreCase("broad")) {
                    // From here on, the branches open OSerDynamicDetail and use different keys:
                    // "sernm", "opcode" and "planlink" in lowercase form, with the screen label in
                    // "pre". "broad" also sets "TAG" and finishes this screen.
                    Intent ibroadband = new Intent(context, OSerDynamicDetail.class);
                    ibroadband.putExtra("TAG", context.getResources().getString(R.string.broadband));
                    ibroadband.putExtra("pre", context.getResources().getString(R.string.broadband));
                    ibroadband.putExtra("serid", ServiceID);
                    ibroadband.putExtra("sernm", servicename);
                    ibroadband.putExtra("planlink", planlink);
                    ibroadband.putExtra("opcode", sms);
                    ibroadband.putExtra("position", position);
                    ibroadband.putExtra("image", oprObj.getServiceId());

                    context.startActivity(ibroadband);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity)context).finish();


                } else if (TAG.equalsIgnoreCase("cable")) {

                    // "cable" sends the same extras as "broad" but does not call finish, so this
                    // screen stays beneath the new one.
                    Intent icabletv = new Intent(context, OSerDynamicDetail.class);
                    icabletv.putExtra("TAG", context.getResources().getString(R.string.cabletv));
                    icabletv.putExtra("pre", context.getResources().getString(R.string.cabletv));
                    icabletv.putExtra("serid", ServiceID);
                    icabletv.putExtra("sernm", servicename);
                    icabletv.putExtra("planlink", planlink);
                    icabletv.putExtra("opcode", sms);
                    icabletv.putExtra("position", position);
                    icabletv.putExtra("image", oprObj.getServiceId());

                    context.startActivity(icabletv);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


                } else if (TAG.equalsIgnoreCase("cc")) {
                    // "cc" sends neither the "TAG" nor the "image" extra, only the label, ids,
                    // plan link, code and position.
                    Intent icreditcard = new Intent(context, OSerDynamicDetail.class);
                    icreditcard.putExtra("pre", context.getResources().getString(R.string.creditcard));
                    icreditcard.putExtra("serid", ServiceID);
                    icreditcard.putExtra("sernm", servicename);
                    icreditcard.putExtra("planlink", planlink);
                    icreditcard.putExtra("opcode", sms);
                    icreditcard.putExtra("position", position);

                    context.startActivity(icreditcard);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


                } else if (TAG.equalsIgnoreCase("ele")) {

                    // "ele" sets both "TAG" and "pre" to the electricity label, and like "cable"
                    // leaves this screen open.
                    Intent ielectricity = new Intent(context, OSerDynamicDetail.class);
                    ielectricity.putExtra("TAG", context.getResources().getString(R.string.electricity));
                    ielectricity.putExtra("pre", context.getResources().getString(R.string.electricity));
                    ielectricity.putExtra("serid", ServiceID);
                    ielectricity.putExtra("sernm", servicename);
                    ielectricity.putExtra("planlink", planlink);
                    ielectricity.putExtra("opcode", sms);
                    ielectricity.putExtra("position", position);
                    ielectricity.putExtra("image", oprObj.getServiceId());

                    context.startActivity(ielectricity);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);


                } else if (TAG.equalsIgnoreCase("wat")) {

                    // "wat", "land", "loan", "gas", "mux", "ins", "edu", "otp", "emi" and "int"
                    // share one shape: the label in "pre" only, with no "TAG" extra, plus "image"
                    // set to the service id and no finish call.
                    Intent iwater = new Intent(context, OSerDynamicDetail.class);
                    iwater.putExtra("pre", context.getResources().getString(R.string.water));
                    iwater.putExtra("serid", ServiceID);
                    iwater.putExtra("sernm", servicename);
                    iwater.putExtra("planlink", planlink);
                    iwater.putExtra("opcode", sms);
                    iwater.putExtra("image", oprObj.getServiceId());
                    iwater.putExtra("position", position);

                    context.startActivity(iwater);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


                } else if (TAG.equalsIgnoreCase("land")) {

                    Intent ilandline = new Intent(context, OSerDynamicDetail.class);
                    ilandline.putExtra("pre", context.getResources().getString(R.string.landline));
                    ilandline.putExtra("serid", ServiceID);
                    ilandline.putExtra("sernm", servicename);
                    ilandline.putExtra("planlink", planlink);
                    ilandline.putExtra("opcode", sms);
                    ilandline.putExtra("image", oprObj.getServiceId());
                    ilandline.putExtra("position", position);

                    context.startActivity(ilandline);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


                } else if (TAG.equalsIgnoreCase("loan")) {

                    Intent iloan = new Intent(context, OSerDynamicDetail.class);
                    iloan.putExtra("pre", context.getResources().getString(R.string.loan));
                    iloan.putExtra("serid", ServiceID);
                    iloan.putExtra("sernm", servicename);
                    iloan.putExtra("planlink", planlink);
                    iloan.putExtra("opcode", sms);
                    iloan.putExtra("image", oprObj.getServiceId());
                    iloan.putExtra("position", position);

                    context.startActivity(iloan);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


                } else if (TAG.equalsIgnoreCase("gas")) {

                    Intent igas = new Intent(context, OSerDynamicDetail.class);
                    igas.putExtra("pre", context.getResources().getString(R.string.gas));
                    igas.putExtra("serid", ServiceID);
                    igas.putExtra("sernm", servicename);
                    igas.putExtra("planlink", planlink);
                    igas.putExtra("opcode", sms);
                    igas.putExtra("image", oprObj.getServiceId());
                    igas.putExtra("position", position);

                    context.startActivity(igas);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


                } else if (TAG.equalsIgnoreCase("mux")) {

                    Intent imultipaltax = new Intent(context, OSerDynamicDetail.class);
                    imultipaltax.putExtra("pre", context.getResources().getString(R.string.muncipaltax));
                    imultipaltax.putExtra("serid", ServiceID);
                    imultipaltax.putExtra("sernm", servicename);
                    imultipaltax.putExtra("planlink", planlink);
                    imultipaltax.putExtra("opcode", sms);
                    imultipaltax.putExtra("image", oprObj.getServiceId());
                    imultipaltax.putExtra("position", position);

                    context.startActivity(imultipaltax);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


                } else if (TAG.equalsIgnoreCase("ins")) {

                    Intent iinsurance = new Intent(context, OSerDynamicDetail.class);
                    iinsurance.putExtra("pre", context.getResources().getString(R.string.insurance));
                    iinsurance.putExtra("serid", ServiceID);
                    iinsurance.putExtra("sernm", servicename);
                    iinsurance.putExtra("planlink", planlink);
                    iinsurance.putExtra("opcode", sms);
                    iinsurance.putExtra("image", oprObj.getServiceId());
                    iinsurance.putExtra("position", position);

                    context.startActivity(iinsurance);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


                } else if (TAG.equalsIgnoreCase("edu")) {

                    Intent ieducationfee = new Intent(context, OSerDynamicDetail.class);
                    ieducationfee.putExtra("pre", context.getResources().getString(R.string.educationfees));
                    ieducationfee.putExtra("serid", ServiceID);
                    ieducationfee.putExtra("sernm", servicename);
                    ieducationfee.putExtra("planlink", planlink);
                    ieducationfee.putExtra("opcode", sms);
                    ieducationfee.putExtra("image", oprObj.getServiceId());
                    ieducationfee.putExtra("position", position);

                    context.startActivity(ieducationfee);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


                } else if (TAG.equalsIgnoreCase("otp")) {

                    Intent isubscription = new Intent(context, OSerDynamicDetail.class);
                    isubscription.putExtra("pre", context.getResources().getString(R.string.subscription));
                    isubscription.putExtra("serid", ServiceID);
                    isubscription.putExtra("sernm", servicename);
                    isubscription.putExtra("planlink", planlink);
                    isubscription.putExtra("opcode", sms);
                    isubscription.putExtra("image", oprObj.getServiceId());
                    isubscription.putExtra("position", position);

                    context.startActivity(isubscription);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                } else if (TAG.equalsIgnoreCase("emi")) {

                    Intent iemi = new Intent(context, OSerDynamicDetail.class);
                    iemi.putExtra("pre", context.getResources().getString(R.string.emicollection));
                    iemi.putExtra("serid", ServiceID);
                    iemi.putExtra("sernm", servicename);
                    iemi.putExtra("planlink", planlink);
                    iemi.putExtra("opcode", sms);
                    iemi.putExtra("image", oprObj.getServiceId());
                    iemi.putExtra("position", position);

                    context.startActivity(iemi);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


                } else if (TAG.equalsIgnoreCase("int")) {

                    Intent iinternet = new Intent(context, OSerDynamicDetail.class);
                    iinternet.putExtra("pre", context.getResources().getString(R.string.internet));
                    iinternet.putExtra("serid", ServiceID);
                    iinternet.putExtra("sernm", servicename);
                    iinternet.putExtra("planlink", planlink);
                    iinternet.putExtra("opcode", sms);
                    iinternet.putExtra("image", oprObj.getServiceId());
                    iinternet.putExtra("position", position);

                    context.startActivity(iinternet);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


                } else if (TAG.equalsIgnoreCase("fst")) {

                    // "fst", "gpay", "muc" and "cyl" send the same extras as the branches above
                    // but also call finish, so back navigation skips this screen.
                    Intent ifasttag = new Intent(context, OSerDynamicDetail.class);
                    ifasttag.putExtra("pre", context.getResources().getString(R.string.fasttag));
                    ifasttag.putExtra("serid", ServiceID);
                    ifasttag.putExtra("sernm", servicename);
                    ifasttag.putExtra("planlink", planlink);
                    ifasttag.putExtra("opcode", sms);
                    ifasttag.putExtra("image", oprObj.getServiceId());
                    ifasttag.putExtra("position", position);

                    context.startActivity(ifasttag);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();


                } else if (TAG.equalsIgnoreCase("gpay")) {

                    Intent igoogleplay = new Intent(context, OSerDynamicDetail.class);
                    igoogleplay.putExtra("pre", context.getResources().getString(R.string.googleplay));
                    igoogleplay.putExtra("serid", ServiceID);
                    igoogleplay.putExtra("sernm", servicename);
                    igoogleplay.putExtra("planlink", planlink);
                    igoogleplay.putExtra("opcode", sms);
                    igoogleplay.putExtra("image", oprObj.getServiceId());
                    igoogleplay.putExtra("position", position);

                    context.startActivity(igoogleplay);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();



                } else if (TAG.equalsIgnoreCase("muc")) {

                    Intent imuncipal = new Intent(context, OSerDynamicDetail.class);
                    imuncipal.putExtra("pre", context.getResources().getString(R.string.muncipalcorp));
                    imuncipal.putExtra("serid", ServiceID);
                    imuncipal.putExtra("sernm", servicename);
                    imuncipal.putExtra("planlink", planlink);
                    imuncipal.putExtra("opcode", sms);
                    imuncipal.putExtra("image", oprObj.getServiceId());
                    imuncipal.putExtra("position", position);

                    context.startActivity(imuncipal);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();


                } else if (TAG.equalsIgnoreCase("cyl")) {

                    Intent icylinder = new Intent(context, OSerDynamicDetail.class);
                    icylinder.putExtra("pre", context.getResources().getString(R.string.cylinder));
                    icylinder.putExtra("serid", ServiceID);
                    icylinder.putExtra("sernm", servicename);
                    icylinder.putExtra("planlink", planlink);
                    icylinder.putExtra("opcode", sms);
                    icylinder.putExtra("image", oprObj.getServiceId());
                    icylinder.putExtra("position", position);

                    context.startActivity(icylinder);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();

                } else {
                    // Every tag not matched above, "d" among them, lands here and opens DTH with
                    // the same keys as "pr", including the mobile number and amount.
                    Intent idmt = new Intent(context, DTH.class);
                    idmt.putExtra("oprid", intId);
                    idmt.putExtra("serid", ServiceID);
                    idmt.putExtra("oprCode", sms);
                    idmt.putExtra("serName", servicename);
                    idmt.putExtra("planLink", planlink);
                    idmt.putExtra("mobileno", mobileno);
                    idmt.putExtra("amount", amt);
                    idmt.putExtra("position",position);

                    context.startActivity(idmt);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity)context).finish();



                }


            }
        });


    }

    /**
     * Counts straight from data, so the row count matches the list size at the time RecyclerView
     * asks.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Caches the title and icon views once per inflated row, so binding avoids a findViewById on
     * every scroll.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imageItem, imageItemback;
        CardView cardView;

        MyViewHolder(View itemView) {
            super(itemView);
            // If the layout lacks either id, findViewById returns null and the first bind throws
            // NullPointerException.
            txtTitle = itemView.findViewById(R.id.item_text);
            imageItem = itemView.findViewById(R.id.item_image);

        }
    }

}
