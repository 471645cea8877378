/*
 * Sets the shared database name and version and opens DatabaseHelper. It then reads the first row
 * of the splash-screen table to decide whether to start SplashActivity. The splash starts when the
 * cursor is null or empty, or when the SplashScreen column of the first row is "1". Any other
 * value starts nothing from here.
 */
package com.torlanix;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.location.LocationPermissionActivity;

public class SplashScreenVsibilty extends LocationPermissionActivity {
    SessionManage session;
    DatabaseHelper db = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The version and name are stored in CommonSettingGeSe before the DatabaseHelper is
        // constructed just below.
        CommonSettingGeSe.setDatabaseVersion(32);
        CommonSettingGeSe.setDatabaseName(BaseActivity.DBNAME);

        db = new DatabaseHelper(SplashScreenVsibilty.this);
        Cursor cur = db.getRecordList(DatabaseHelper.sqtable_Splashscreen);
        if (cur != null && cur.getCount()>0) {
            cur.moveToFirst();

            String _splashStatus = cur.getString(cur.getColumnIndex("SplashScreen"));
            if(_splashStatus.equals("1")) {
                startActivity(new Intent(SplashScreenVsibilty.this, SplashActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        } else {
            startActivity(new Intent(SplashScreenVsibilty.this, SplashActivity.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        // The cursor is closed after the check whether or not the splash was started.
        if (cur != null) {
            cur.close();
        }
    }
}
