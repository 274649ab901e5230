/*
 * Shows the signed-in user's name and ID and the last directory sync time, and refreshes a
 * telephone directory from the server when the sync box is ticked. onCreate reads the user from
 * SQLite and the sync time from shared preferences, then wires the check box, the launch button
 * and the back button. Ticking the box sends a GET request whose JSON array reply replaces the
 * stored directory rows and also fills the in-memory lists. Only a reply that parses updates the
 * stored sync time; a parse failure or a server error leaves it unchanged.
 */
package com.valnerix.mobileportal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {
	private SQLiteHandler db;
	private TextView userTitleTxt;
	TextView txtSync;
	/**
	 * Filled by getUserInfo and shown as the sync time whenever no sync time has been stored yet.
	 */
	private String lastLoginDate;
	private String usertitleStr="";
	CheckBox cbSyncData;
	private Context mContext;
	/**
	 * Holds the text last written under LASTSYNCDT, either read in onCreate or set by a successful
	 * sync.
	 */
	private String lastSyncDate;
	private TextView btnCPplus;
	ProgressDialog prgDialog;
    /**
     * These fifteen lists run in parallel: each parsed record adds one trimmed value to every
     * list, so entries at the same index belong to one employee.
     */
    List<String> empCodeList = new ArrayList<String>();
	List<String> empNameList = new ArrayList<String>();
	List<String> empSiteList = new ArrayList<String>();
	List<String> descrList = new ArrayList<String>();
	List<String> emailOfcList = new ArrayList<String>();
	List<String> emailPerList = new ArrayList<String>();
	List<String> mobileList = new ArrayList<String>();
	List<String> internalList = new ArrayList<String>();
	List<String> deptCodeList = new ArrayList<String>();
	List<String> deptDescrList = new ArrayList<String>();
	List<String> designationList = new ArrayList<String>();
	List<String> adharList = new ArrayList<String>();
	List<String> uanList = new ArrayList<String>();
	List<String> hodcodeList = new ArrayList<String>();
	List<String> hodnameList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setCustomActionBar(getResources().getString(R.string.title_settings));
		userTitleTxt = (TextView)findViewById(R.id.nameTitle);
		txtSync = (TextView)findViewById(R.id.txt_last_sync_dt);
		cbSyncData = (CheckBox)findViewById(R.id.cbSyncData);
		btnCPplus = (TextView)findViewById(R.id.btncpplus);

		mContext = getApplicationContext();
		// Must run before the sync label is set below, because lastLoginDate is the fallback text
		// when no sync time is stored.
		getUserInfo();

		// Same preferences file and key that onSuccess writes, so the label shows the latest
		// completed sync from any earlier session.
		SharedPreferences mSharedPreferences = getSharedPreferences("MYPREFSync", Context.MODE_PRIVATE);
		lastSyncDate = mSharedPreferences.getString("LASTSYNCDT", null);
		if(Utility.isNotNull(lastSyncDate))
			txtSync.setText("Last Sync On Date: "+lastSyncDate);
		else
			txtSync.setText("Last Sync On Date: "+lastLoginDate);
		
		// Created before the listeners are wired, since both the sync request and the back button
		// use it.
		prgDialog = new ProgressDialog(SettingsActivity.this);
		// Set Progressbar Message
		prgDialog.setMessage(getResources().getString(R.string.prg_loading));
		// Set Cancelable as True
		prgDialog.setCancelable(true);

		// Each tick starts a new request; unticking sends nothing and only resets the label.
		cbSyncData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// The sync date is stored and shown once the reply has been stored.
					getEmpDetailsFromServer();
				}else{
					// lastSyncDate may already hold a value set by an earlier sync in this
					// session. The preferences are not read again here.
					if(Utility.isNotNull(lastSyncDate))
						txtSync.setText("Last Sync On Date: "+lastSyncDate);
					else
						txtSync.setText("Last Sync On Date: "+lastLoginDate);
				}
			}
		});

		btnCPplus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View vChk) {
				// The package name is passed as given; launchApp decides between starting that app
				// and showing a toast.
				launchApp("com.mm.android.direct.g_CMOB_XU");
			}
		});
		back();
	}

	protected void launchApp(String packageName) {
		PackageManager manager = mContext.getPackageManager();
		try {
			// getLaunchIntentForPackage returns null when no launchable activity exists for the
			// package. In that case the toast is shown and this screen is also closed.
			Intent i = manager.getLaunchIntentForPackage(packageName);
			if (i == null) {
				Toast.makeText(getApplicationContext(), "CP Plus app not found!", android.widget.Toast.LENGTH_SHORT).show();
				finish();
			} else {
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				mContext.startActivity(i);
			}
		} catch (Exception e) {
			Log.e("Launch", e.getMessage());
		}
	}
	
	/**
	 * Get User information from sqlite db.
	 */
	public void getUserInfo(){
		// getUserDetails returns a map keyed by name, empid and logindate. String concatenation
		// turns a missing value into the text "null", so name "A" and empid "7" give "A ( 7)", and
		// a missing empid gives "A ( null)".
		db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();
        String name = user.get("name");
        String empid = user.get("empid");
        lastLoginDate = user.get("logindate");
		
		usertitleStr = name+" ( "+empid+")";
		userTitleTxt.setText(usertitleStr.trim());
	}

	/**
	 * Wires the back button so that it dismisses the progress dialog before finishing the activity.
	 */
	private void back(){
		// backButton is not declared in this class, so it is inherited from BaseActivity.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (prgDialog.isShowing() || prgDialog != null) {
					prgDialog.dismiss();
				}
				finish();
			}
		});
	}

	/**
	 * Get Internal employee's details from server.
	 */
	public void getEmpDetailsFromServer(){

		// The request carries no parameters, so the server returns the whole directory.
		RequestParams reqParams = new RequestParams();
		prgDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// 60 * 1000 gives a 60,000 ms timeout.
		client.setTimeout(60 * 1000);
		client.get(AppConfig.URL_GET_EMP_DETAILS, reqParams, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
                try {
					// The stored directory is cleared once the response has parsed, so each
					// successful reply replaces the directory instead of adding to it, and a
					// malformed one leaves it as it was.
					JSONArray jsonarray = new JSONArray(response);
					teleDB.deleteTeleDir();
					for(int i = 0; i < jsonarray.length(); i++){

						JSONObject jsonobject = jsonarray.getJSONObject(i);

						String empCode = jsonobject.optString("EMP_CODE");
						String empName = jsonobject.optString("EMP_NAME");
						String empSite = jsonobject.optString("EMP_SITE");
						String descr = jsonobject.optString("DESCR");
						String emailOfc = jsonobject.optString("EMAIL_ID_OFF");
						String emailPer = jsonobject.optString("EMAIL_ID_PER");
						// Every space is removed, not only those at the ends, so "12 34" is stored
						// as "1234".
						String mobileNo = jsonobject.optString("MOBILE_NO").replace(" ", "");
						String iPhone = jsonobject.optString("INTERNAL_PHONE");
						String deptCode = jsonobject.optString("DEPT_CODE");
						String deptDescr = jsonobject.optString("DEPT_DESCR");
						String designation = jsonobject.optString("DESIGNATION");
						String aadharno = jsonobject.optString("AADHAR_NO");
						String uanno = jsonobject.optString("UAN_NO");
						String hodcode = jsonobject.optString("HOD_CODE");
						String hodname = jsonobject.optString("HOD_NAME");

						// The database gets the values untrimmed, apart from the mobile number;
						// only the lists below receive trimmed copies.
						teleDB.addTeleDirData(empCode, empName, empSite, descr, emailOfc, emailPer, mobileNo, iPhone, deptCode, deptDescr, designation,
								aadharno, uanno, hodcode, hodname);

						empCodeList.add(empCode.trim());
						empNameList.add(empName.trim());
						empSiteList.add(empSite.trim());
						descrList.add(descr.trim());
						emailOfcList.add(emailOfc.trim());
						emailPerList.add(emailPer.trim());
						mobileList.add(mobileNo.trim());
						internalList.add(iPhone.trim());
						deptCodeList.add(deptCode.trim());
						deptDescrList.add(deptDescr.trim());
						designationList.add(designation.trim());
						adharList.add(aadharno.trim());
						uanList.add(uanno.trim());
						hodcodeList.add(hodcode.trim());
						hodnameList.add(hodname.trim());
					}
				} catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Server Response invalid for sync!" + e.getMessage(), android.widget.Toast.LENGTH_LONG).show();
                    System.out.println("Exception is :"+e.getMessage());
					e.printStackTrace();
					// Returning here skips the sync time update, so the label and the stored
					// LASTSYNCDT keep their earlier value.
					prgDialog.hide();
					return;
				}
				// HH is the 24-hour clock. The same string is both shown and stored under
				// LASTSYNCDT.
				DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy HH:mm:ss");
				Date date = new Date(System.currentTimeMillis());
				lastSyncDate = dateFormat.format(date);
				// The time is taken when the reply arrives, not when the request was sent.
				SharedPreferences mSharedPreferences = getSharedPreferences("MYPREFSync", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString("LASTSYNCDT", lastSyncDate);
				// commit writes synchronously, so the value is on disk before the label changes.
				editor.commit();
				txtSync.setText("Last Sync On Date: "+lastSyncDate);
				// Hide Progress Dialog
				prgDialog.hide();
				Toast.makeText(getApplicationContext(), "Telephone directory synced" , android.widget.Toast.LENGTH_SHORT).show();
                addUserLog("Telephone directory synced");
			}

            // When the request fails or the server answers with an error status
            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                // Hide Progress Dialog
                prgDialog.hide();

                // serverError receives the status code, the error and the response body so that it
                // can report the failure.
                serverError(statusCode, error, content);
            }
		});
	}
}
