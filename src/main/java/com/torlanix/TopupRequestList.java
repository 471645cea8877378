/*
 * Shows topup requests grouped in an ExpandableListView, using the static
 * AsynctaskTopupRequestList.groupArray as data. The activity is a DialogClickListener: when an
 * edit dialog finishes, onFinishEditDialog reads the status code from ResponseString. On "0" it
 * shows the message in an OK dialog; on any other code it shows an error toast.
 */
package com.torlanix;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.AsyncLib.AsynctaskTopupRequestList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.DialogClickListener;
import com.torlanix.adapter.TRLExpandListAdapter;

public class TopupRequestList extends BaseActivity implements DialogClickListener {
    /**
     * The adapter is static so refereshActivity can reach it without an instance; refereshActivity
     * must run only after onCreate has set it.
     */
    private static TRLExpandListAdapter ExpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topuprequestlist);

        toolbardesign(this.getResources().getString(R.string.topuprequestlist));
        ImageView back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }

        });

        ExpandableListView exp_list_one = (ExpandableListView) findViewById(R.id.exp_list);
        ExpAdapter = new TRLExpandListAdapter(TopupRequestList.this, AsynctaskTopupRequestList.groupArray);
        exp_list_one.setAdapter(ExpAdapter);

    }

    @Override
    public void onBackPressed() {
        // Back goes through BaseActivity's backToHome with "home".
        backToHome("home");
    }

    public static void refereshActivity() {
        ExpAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinishEditDialog() {
        String result = ResponseString.getStcode();

        // "0" is the success code set by the preceding request; any other value shows STMSG as an
        // error.
        if (result.equals("0")) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(TopupRequestList.this);
            alertDialog.setTitle(R.string.app_name);
            alertDialog.setMessage(ResponseString.getStmsg());
            alertDialog
                    .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();

                                // OK builds a new adapter with the no-argument constructor and
                                // calls its onReferesh.
                                TRLExpandListAdapter adp=new TRLExpandListAdapter();
                                adp.onReferesh();
                        }
                    });

            alertDialog
                    .show();


        } else {
            BasePage.toastValidationMessage(TopupRequestList.this, ResponseString.getStmsg(), R.drawable.error);

        }
    }

}
