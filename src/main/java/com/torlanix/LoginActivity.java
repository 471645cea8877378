/*
 * Runs the login screen. On create it sets shared app settings, prefills the form from a
 * remembered user row, loads the saved theme, and asks for location permissions (plus notification
 * or storage permissions, depending on the Android version). A login tap validates the fields,
 * then saves or clears the remembered credentials, waits for instantFetchLocation, and builds
 * request XML through sRequestClass. That request goes to LoginLib together with the longitude and
 * latitude kept in this class. A result of "0" refreshes the push token when needed and then opens
 * either an OTP dialog or the home page; any other result shows the server message. The location
 * fields come from getlocation's last known fix, or, when there is none, from live updates that
 * requestPermission starts through EasyLocationUtility.
 */
package com.torlanix;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.LoginLib;
import com.norvalia.location.LocationPermissionActivity;
import com.norvalia.sRequestClass;
import com.crashlytics.android.Crashlytics;
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torlanix.CrashingReport.ExceptionHandler;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Extends LocationPermissionActivity, whose instantFetchLocation gates each login. Implements
 * PermissionListener so the PermissionHelper built in requestPermission reports its results back
 * to this class.
 */
public class LoginActivity extends LocationPermissionActivity implements PermissionListener{

	EditText txtUserId,et_password;
	Button loginButton, enquirybtn, SMSButton,btnEnglish,btnHindi;
	TextView forgot_pwd, Signup,footer;
	/**
	 * Static cursors over the saved user table and theme table; onCreate opens both and closes
	 * both.
	 */
	public static Cursor c;
	public static Cursor c2;
	String user, pwd, PhoneModel, AppVersion, AndroidVersion;
	private static final String TAG = "121";
	File extBaseDir;
	BaseActivity ba ;
	Switch chkRem;
	Context context;
	/**
	 * Characters rejected in the password: single quote, double quote and space. They are checked
	 * while typing and again when login is tapped.
	 */
	char[] chars = {'\'', '"',' '};
	BasePage basePage;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; zero until the first
	 * press.
	 */
	private long backpresstime;
	SessionManage session;
	DatabaseHelper db = null;
	String stcode;
	Locale mLocale;
	Resources resources;
	/**
	 * Chosen in onCreate by SDK level. getlocation replaces it with fine location alone before
	 * calling requestPermission, and onPermissionsGranted compares its length with the accepted
	 * list.
	 */
	String [] PERMISSIONS;
	/**
	 * Appended to the phone model after a hyphen in the login request; with model "X1" and this
	 * empty value, the device field is "X1-".
	 */
	String imei = "";
	String LOCALE_HINDI = "hi";
	String LOCALE_ENGLISH = "en";
	private PermissionHelper permissionHelper;
	private EasyLocationUtility locationUtility;

	/**
	 * Location as strings, empty until getlocation or the live-update callback fills them.
	 * longitude and latitude go to LoginLib with every login.
	 */
	private String longitude = "", latitude = "", accuracy = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Installs the crash handler only if one isn't already in place, so recreating the
		// activity doesn't replace an existing ExceptionHandler.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(LoginActivity.this, "LoginActivity"));
		}

		// Shared settings are set first because the footer text and the service URL check below
		// read them back through CommonSettingGeSe.
		CommonSettingGeSe.setDatabaseVersion(32);
		CommonSettingGeSe.setDatabaseName(BaseActivity.DBNAME);
		CommonSettingGeSe.setDatabasePath(BaseActivity.DB_PATH);
		CommonSettingGeSe.setAppName(getResources().getString(R.string.app_name));
		CommonSettingGeSe.setURL(getString(R.string.service_url));
		CommonSettingGeSe.setAppIcon(R.drawable.icon);
		CommonSettingGeSe.setVersion("4.60");
		CommonSettingGeSe.setApplicationID("com.torlanix");

		basePage = new BasePage();
		db = new DatabaseHelper(LoginActivity.this);

		db.deleteChatRecords(DatabaseHelper.sqtable_OldChat, -24);

		c = db.getRecordList(DatabaseHelper.sqtable_UserInfo);
		c2 = db.getRecordList(DatabaseHelper.sqtable_ThemeInfo);

		ba = new BaseActivity();

		PhoneModel = Build.MODEL;
		AndroidVersion = Build.VERSION.RELEASE;
		AppVersion = "4.60";

		// From Android 13 (TIRAMISU) the notification permission is requested; below it the two
		// storage permissions are requested instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.POST_NOTIFICATIONS};
		}else {
			PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
		}


		// When every permission is already held, location is read at once. Otherwise the request
		// goes out with code 1, and onRequestPermissionsResult calls getlocation when the first
		// result is granted.
		if (!BasePage.hasPermissions(this, PERMISSIONS)) {
			ActivityCompat.requestPermissions(this, PERMISSIONS,1);
		}else {
			getlocation();
		}

		loginButton = (Button) findViewById(R.id.btn);


		enquirybtn = (Button) findViewById(R.id.enquirybtn);
		txtUserId = (EditText) findViewById(R.id.username);
		et_password = (EditText) findViewById(R.id.et_password);
		forgot_pwd = (TextView) findViewById(R.id.forgot_password);
		chkRem = (Switch) findViewById(R.id.chkRem);
		footer = (TextView) findViewById(R.id.version_detail);
		footer.setText("Version : " + CommonSettingGeSe.getVersion());

		// The URL is lower-cased before the check, so the host match ignores case.
		if(CommonSettingGeSe.getURL().toLowerCase().contains("www.partner-one.example") || CommonSettingGeSe.getURL().toLowerCase().contains("www.partner-two.example") || CommonSettingGeSe.getURL().toLowerCase().contains("www.partner-three.example")){
			SMSButton.setVisibility(View.GONE);
		}

		BaseActivity.required1 = true;
		BaseActivity.required = true;
		session = new SessionManage(LoginActivity.this);

		et_password.addTextChangedListener(new TextWatcher() {

			@Override
				public void afterTextChanged(Editable arg0) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
											int arg2, int arg3) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										int count) {
					// Flags the text if any rejected character appears anywhere in it. The toast
					// only warns; the text itself is left unchanged.
					Boolean contains = false;
					String data = s.toString();
					for (char c : chars) {
						if (data.contains(Character.toString(c))) {
							contains = true;
						}
					}
					if (contains == true) {
						BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
					}

				}
			});

		// Holding the right drawable shows the password, releasing it hides it again
		et_password.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getCompoundDrawables returns left, top, right, bottom, so index 2 is the
				// right-hand icon.
				final int DRAWABLE_RIGHT = 2;

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A touch counts as on the icon when its raw X lies within the icon's width of
					// the field's right edge.
					if (event.getRawX() >= (et_password.getRight() - et_password
							.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
							.width())) {
						et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						// Returning true consumes the release, so the EditText's own touch
						// handling doesn't run for it.
						return true;
					}

				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (event.getRawX() >= (et_password.getRight() - et_password
							.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
							.width())) {
						et_password.setInputType(InputType.TYPE_CLASS_TEXT);
						return true;
					}

				}

				return false;
			}
		});

		// Uses the public DCIM folder when external storage is available, otherwise the data
		// directory, and then creates a folder named after the app under it.
		if (ba.checkExternalStorage() == true) {
			extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		} else {
			extBaseDir = Environment.getDataDirectory();
		}
		File f = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName());

        if (!f.exists()) {
            if (!f.mkdirs()) {
                f.mkdirs();
            }
        }

		// A saved row exists only if the switch was on at the last login, so both fields are
		// prefilled and the switch is turned back on. Only the first row is read.
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();

			user = c.getString(c.getColumnIndex("UserID"));
			pwd = c.getString(c.getColumnIndex("Password"));

			txtUserId.setText(user);
			et_password.setText(pwd);

			chkRem.setChecked(true);
		}
		c.close();

		// Stores the theme name from the first theme row globally in Constants.themeDetail.
		if (c2 != null && c2.moveToFirst()) {
			Constants.themeDetail = c2.getString(c2.getColumnIndex("Themename"));
		}
		c2.close();

		enquirybtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this, Enquiry.class);
				startActivity(i);
			}
		});



		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order and stop at the first failure: empty ID, empty password, a
				// rejected password character, then any ID character that isn't a letter or digit.
				// For example, "ab_1" fails on '_'.
				if (txtUserId.getText().toString().length() == 0) {
					basePage.ToastValidationDialog(LoginActivity.this, getResources().getString(R.string.plsenteruseid));
					return;
				}
				if (et_password.getText().toString().length() == 0) {
					basePage.ToastValidationDialog(LoginActivity.this, getResources().getString(R.string.plsenterpassword));
					return;
				}
				if (et_password.getText().toString().length() > 0) {
					for (char c : chars) {
						if (et_password.getText().toString().contains(Character.toString(c))) {
							basePage.ToastValidationDialog(LoginActivity.this, getResources().getString(R.string.pwd_errormsg));
							return;
						}
					}
				}

				if (txtUserId.getText().toString().length() != 0) {
					Boolean specialchar = false;
					for (int i = 0; i < txtUserId.getText().toString().length(); i++) {
						char ch = txtUserId.getText().toString().charAt(i);

						// isLetterOrDigit accepts any Unicode letter or digit, not only ASCII.
						if (!Character.isLetterOrDigit(ch)) {
							specialchar = true;
						}
					}
					if (specialchar == true) {
						basePage.ToastValidationDialog(LoginActivity.this, getResources().getString(R.string.uid_error));
						return;
					}
				}
				// The credential table is cleared in both branches, so only the latest credentials
				// can remain. They are written back only while the switch is on.
				if (chkRem.isChecked() == true) {
					db.deleteData(DatabaseHelper.sqtable_UserInfo);
					db.insertLoginDetail(txtUserId.getText().toString(), et_password.getText().toString());
				} else {
					db.deleteData(DatabaseHelper.sqtable_UserInfo);
				}

				// Copied into fields because the location callback and LoginRequest read user and
				// pwd later.
				user = txtUserId.getText().toString();
				pwd = et_password.getText().toString();

				if (BaseActivity.isInternetConnected(LoginActivity.this)) {
					BasePage.showProgressDialog(LoginActivity.this);
					// Login waits for a location fetch. If the fetch fails, the progress dialog
					// closes, the message is shown unless it is empty, and no request is sent.
					instantFetchLocation(new OnLocationFetchListener() {
						@Override
						public void onFetchLoc(String msg, boolean status) {

							BasePage.closeProgressDialog();
							if (!status) {

								if (!msg.isEmpty())
									BasePage.toastValidationMessage(LoginActivity.this, msg, R.drawable.error);
								return;
							}

							Cursor mobc;
							String loginXML;
							// An OTPStatus row for this user sets the request's last argument to
							// 0; no row sets it to 1.
							mobc = db.getParticularRecord(DatabaseHelper.sqtable_OTPStatus, "MobileNumber", user);
							if (mobc != null && mobc.getCount() > 0) {
								loginXML = sRequestClass.getLoginRequest(user, pwd, PhoneModel + "-" + imei, AndroidVersion, AppVersion, 0);
							} else {
								loginXML = sRequestClass.getLoginRequest(user, pwd, PhoneModel + "-" + imei, AndroidVersion, AppVersion, 1);
							}
							mobc.close();
							LoginRequest(LoginActivity.this, loginXML, "DoLogin");
						}
					});


				} else {
					BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
				}
			}
		});

		forgot_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Closes the login screen, then opens ForgetPwd with the same slide transition
				// used elsewhere.
				finish();
				Intent intent1 = new Intent(LoginActivity.this, ForgetPwd.class);
				startActivityForResult(intent1, 1);
				overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
			}
		});

		footer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens BaseActivity.footer_url in whatever app handles ACTION_VIEW for that URI.
				Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(BaseActivity.footer_url));
				startActivity(browseIntent);
			}
		});
	}

	/**
	 * Proceeds only when both fine and coarse location are granted. It takes the last fix from the
	 * provider that best matches a coarse, no-cost criteria; enabledOnly is false, so a disabled
	 * provider can be chosen. A fix is stored both in ResponseString and in the local fields. With
	 * no fix, an EasyLocationUtility is created and requestPermission is asked for fine location
	 * to start live updates.
	 */
	private void getlocation() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED) {

			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setCostAllowed(false);
			@SuppressLint("MissingPermission") Location location = lm.getLastKnownLocation(lm.getBestProvider(criteria, false));

			if (location != null) {

				ResponseString.setLongitude(location.getLongitude()+"");
				ResponseString.setLatitude(location.getLatitude()+"");
				ResponseString.setAccurcy(location.getAccuracy()+"");
				longitude = String.valueOf(location.getLongitude());
				latitude = String.valueOf(location.getLatitude());
				accuracy = String.valueOf(location.getAccuracy());

			}else {
				locationUtility = new EasyLocationUtility(LoginActivity.this);
				PERMISSIONS = new String[]{
						Manifest.permission.ACCESS_FINE_LOCATION
				};
				requestPermission(PERMISSIONS);
			}

		}
	}

	/**
	 * Builds the response callback, then hands the request XML, credentials and current
	 * coordinates to LoginLib under TAG and CALLFROM. The callback receives the result string.
	 */
	public void LoginRequest(Context context, String regXML, String CALLFROM) {

		callback reg_response = new callback() {
			@Override
			public void run(String result) {

				try {
					// "0" is success, compared ignoring case. Any other value closes the dialog
					// and shows ResponseString's message.
					if (result.equalsIgnoreCase("0")) {
						// The push token is sent when none has been recorded yet, or when the
						// stored token differs from ResponseString's notify key. An empty token is
						// never sent. A send failure is logged and toasted but doesn't stop
						// navigation.
						if (!session.getTokenStatus()){
							session.setToken(FirebaseInstanceId.getInstance().getToken());
							if (!session.getToken().isEmpty()){
								try{
									BasePage basePage1 = new BasePage();
									basePage1.sendTokenToServer(LoginActivity.this, session,false,false);
								}catch (Exception e){
									e.printStackTrace();
									Crashlytics.logException(e);
									BasePage.toastValidationMessage(LoginActivity.this,
											getResources().getString(R.string.error_occured), R.drawable.error);
								}
							}
						}else {
							if (!session.getToken().equals(ResponseString.getNotifyKey())){
								session.setToken(FirebaseInstanceId.getInstance().getToken());
								if (!session.getToken().isEmpty()){
									try{
										BasePage basePage1 = new BasePage();
										basePage1.sendTokenToServer(LoginActivity.this, session,false,false);
									}catch (Exception e){
										e.printStackTrace();
										Crashlytics.logException(e);
										BasePage.toastValidationMessage(LoginActivity.this,
												getResources().getString(R.string.error_occured), R.drawable.error);
									}
								}
							}
						}
						BasePage.closeProgressDialog();
						// OTP status 1 in the response shows a non-cancelable LoginOTP dialog
						// instead of going to HomePage.
						if(ResponseString.getOTPStatus()==1) {
							FragmentManager fm = getFragmentManager();
							LoginOTP dialogFragment = new LoginOTP();
							dialogFragment.setCancelable(false);
							dialogFragment.show(fm, "dialog");
						}else{

							Intent intent = new Intent(LoginActivity.this, HomePage.class);
							intent.putExtra("backpage", "home");
							startActivity(intent);
							overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
						}
					} else {

						BasePage.closeProgressDialog();
						BasePage.toastValidationMessage(LoginActivity.this, ResponseString.getStmsg(), R.drawable.error);

					}
				} catch (NullPointerException e) {
					// All three catch blocks act alike: log to Crashlytics, print the stack trace,
					// and show the generic error toast.
					Crashlytics.logException(e);
					e.printStackTrace();
					BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
				} catch (ArithmeticException e) {
					Crashlytics.logException(e);
					e.printStackTrace();
					BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
				} catch (Exception e) {
					Crashlytics.logException(e);
					e.printStackTrace();
					BasePage.toastValidationMessage(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
				}
			}
		};

		new LoginLib(LoginActivity.this).callData(TAG, CALLFROM,user,pwd,regXML,longitude,latitude, reg_response);
	}

	/**
	 * Same destination as enquirybtn, but with the slide transition.
	 */
	public void openEnquiry(View view) {
		Intent intent = new Intent(this, Enquiry.class);
		startActivity(intent);
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any progress dialog when the screen leaves the foreground.
		BaseActivity.closeProgressDialog();
	}

	// back pressed for exit
	@Override
	public void onBackPressed() {
		// A second press within 2000 ms of the toast sends the user to the home screen; otherwise
		// it toasts and restarts the window. Presses at t=0 and t=1500 exit, while t=0 and t=2500
		// only toast twice.
		if (backpresstime + 2000 > System.currentTimeMillis()) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		} else {
			Toast.makeText(getBaseContext(), "Please Press Back Again To Exit", Toast.LENGTH_SHORT).show();
			backpresstime = System.currentTimeMillis();
		}
	}

	/**
	 * Any language other than "en" selects Hindi. It sets the default locale, updates the base
	 * context's resources, then re-inflates the login layout so strings load in the new locale.
	 */
	private void setlanguage(Context context, String language) {

		if (language.equals(LOCALE_ENGLISH)) {
			mLocale = new Locale(LOCALE_ENGLISH);
		} else
			mLocale = new Locale(LOCALE_HINDI);
			Locale.setDefault(mLocale);
			Configuration config = new Configuration();
			config.locale = mLocale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.login);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked: if it was granted, getlocation runs whatever the other
		// results were.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			getlocation();
		}
	}

	/**
	 * Request code for the app settings screen opened from the dialog below.
	 */
	private static final int PERMISSION_SETTING_REQUEST_CODE = 100;
	/**
	 * Non-cancelable dialog whose single button dismisses it and opens this app's system settings
	 * page with code 100.
	 */
	private void displayNeverAskAgainDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission");
		builder.setCancelable(false);
		builder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivityForResult(intent, PERMISSION_SETTING_REQUEST_CODE);
			}

		});
		builder.show();
	}


	@Override
	public void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList) {
		// Retries requestPermission only when every entry in PERMISSIONS was accepted. By then
		// hasPermissions passes, so live location updates start.
		if (PERMISSIONS.length == acceptedPermissionList.size()) {
			requestPermission(PERMISSIONS);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList) {

	}

	/**
	 * The parameter shadows the field. If anything is missing, it asks for the LOCATION group
	 * through PermissionHelper with code 5000, and results arrive in onPermissionsGranted or
	 * onPermissionsDenied. If everything is held, it checks device location settings and starts
	 * live updates through locationUtility, which getlocation creates before calling here.
	 */
	private void requestPermission(String[] PERMISSIONS) {
		if (!BasePage.hasPermissions(this, PERMISSIONS)){

			permissionHelper = PermissionHelper.Builder().with(this).requestCode(5000)
					.setPermissionResultCallback(this).askFor(Permission.LOCATION)
					.rationalMessage("Permissions are required for app to work properly")
					.build();

			permissionHelper.requestPermissions();
		}else {
			if (locationUtility.permissionIsGranted()) {
				locationUtility.checkDeviceSettings(1);
				locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
					@Override
					public void onLocationResult(Location location) {
						longitude = String.valueOf(location.getLongitude());
						latitude = String.valueOf(location.getLatitude());
						accuracy = String.valueOf(location.getAccuracy());
						// Stops after the first fix, so one reading is kept until getlocation or
						// the next request replaces it.
						locationUtility.stopLocationUpdates();
					}

					@Override
					public void onFailedRequest(String result) {

					}
				});
			}
		}
	}
}
