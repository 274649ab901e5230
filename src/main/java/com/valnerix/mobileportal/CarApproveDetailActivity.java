/*
 * Shows one car request, received as intent extras, as a read-only form and lets the signed-in
 * user approve or reject it on the server, then notifies the people involved. onCreate finds the
 * views, copies the extras into string fields, loads the signed-in user from the local SQLite
 * handler and fills the views; which of approve and reject is offered depends on the "conf" extra.
 * Either action passes a confirmation dialog, then sends a GET request with the transaction id and
 * the user's identifiers. On a true "status" the activity builds comma-joined recipient lists, an
 * HTML mail and a short text from the same fields, sends them, and offers a dialog that leads back
 * to CarApproveMainActivity.
 */
package com.valnerix.mobileportal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.adapter.CityAdapter;
import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own button clicks and radio changes through the two listener interfaces it
 * implements, so onClick and onCheckedChanged switch on view ids instead of using separate
 * listener objects.
 */
public class CarApproveDetailActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener  {
	private TextView datePicker_frm, datePicker_to, userTitleTxt, backBtn, et_perName, et_perNo, et_wrkReason1, et_wrkReason2, et_wrkReason3, carNoTxt, driverNoTxt, driverTxt, approveByCodeTxt, approveByNameTxt;
	private TextView cityAutoTextView, timePickerAtTime, timePickerRetunTime , approveBtn , rejectBtn;
	/**
	 * Request fields start as empty strings, so when the TAG extra is not "view" they stay empty
	 * and the trim calls in setDataToViews and in the message builders still have a value to work
	 * on.
	 */
	private String frmDate = "", toDate = "", atTime = "", returnTime = "", city = "", off_or_per = "", no_of_per = "", name_of_per = "", reason_work1 = "",reason_work2="",reason_work3="", approve = "", reject = "";
	private RadioButton ofcRadioBtn, perRadioBtn;
	private RadioGroup ofcperGroup;
	/**
	 * Static, so one list is shared by every instance of this activity and outlives each one.
	 */
	private static List<String> mCityList = new ArrayList<String> ();
	private final String formatedFrmDate = "" , formatedToDate = "";
	private CityAdapter cityAdapter = null; String [] cityType	= { "NAGPUR" , "WARDHA" , "WANI" , "YERLA" , "AMRAVATI", "CHANDRAPUR", "BHANDARA"};
	private String tran_id = "", tran_date	= "", flag_appr	= "", requestor	= "",chg_date = "", chg_user = "" ;
	/**
	 * chgLoginUser and chgLoginCode come from the local user record, not from the intent; they
	 * identify who approves or rejects, while the requestor fields identify who asked for the car.
	 */
	private String chgLoginUser="" , chgLoginCode = "" , chg_term	= "" , siteCode	= "", confm	= "",carNo	= "",driver	= "", driverNo = "",approvebyCode	= "",approvebyName	= "";
	private final ArrayList<String>addedDataList  = new ArrayList<String> ();
	private String formattedHourAtTime	= "" , formattedHourReturnTime	= "" ,formattedMinuteAtTime	= "" , formattedMinuteReturnTime	= "" ; private Date frmDt	= new Date() , rtnDt	= new Date (); private String tag = ""; private String conf = "";
	/**
	 * mobileEmailList supplies the base recipients (index 0 internal mail, 1 external mail, 2
	 * mobile); the approve and reject callbacks rebuild email_intr, email_extr and mobileNo from
	 * it on each success and then append more addresses.
	 */
	private Intent savedIntent	= null; private int mYear = 0, mMonth = 0, mDay	= 0 , mHour	= 0 , mMinute	= 0; private String usertitleStr	= "", userNameTxt = "", userSmsNameTxt = "";String offperMsg = ""; List<String> userlist = new ArrayList<String> (); public List<String> mobileEmailList  = new ArrayList<String> (); public String email_intr = "", email_extr = "" , mobileNo = ""; private String requestorcode = "" , requestorname = "" , requestormobile = "" , requestoremailpers = "" , requestoremailoff = "" ;
	private SQLiteHandler db ; String logName;ProgressDialog prgDialog;	
	/**
	 * Order matters: initViews must run before getIntentData, which changes visibility and enabled
	 * state of those views, and getIntentData must run before setDataToViews, which reads the
	 * fields it fills.
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_car_approve_detail);
			setCustomActionBar(getResources().getString(R.string.title_view_approval)); // set custom action bar
			prgDialog	= new ProgressDialog(this); 
			prgDialog.setMessage(getResources().getString(R.string.prg_loading)); 
			prgDialog.setCancelable(true); 
			initViews();
			getIntentData();
			getUserInfo();
			getSMSURLFromServer();
		// Listeners are attached after getIntentData, so the buttons it hid are still wired but
		// cannot be tapped while gone.
		approveBtn.setOnClickListener(this);
		rejectBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
			setDataToViews();
			// Loaded once here; a successful approve or reject reads this list again to reset the
			// recipients before appending, so repeated sends do not keep growing the same strings.
			mobileEmailList	= getMobileEmailDetails();
			if (mobileEmailList.size() > 0) {
				email_intr = mobileEmailList.get(0).trim();
				email_extr = mobileEmailList.get(1).trim();
				mobileNo   = mobileEmailList.get(2).trim();
			}
		// Wires the inherited backButton to go straight back to the list, with no confirmation,
		// unlike the device back key handled in onBackPressed.
		back();
	}
	/**
	 * Reads the extras only when TAG is "view"; the form is then made read-only and the buttons
	 * offered follow conf: "Y" shows approve and reject, "A" (the value approveUserRequest stores)
	 * hides approve, "X" (the value rejectUserRequest stores) hides reject, and any other value
	 * leaves the layout's default visibility.
	 */
	@SuppressWarnings("static-access")
	public void getIntentData() {
		savedIntent = getIntent();
		if (savedIntent != null) {
			tag  =  savedIntent.getStringExtra("TAG");
			conf = savedIntent.getStringExtra("conf");
			if (tag.equals("view")) {
				if (conf.equals("Y")) {
					approveBtn.setVisibility(View.VISIBLE);
					rejectBtn.setVisibility(View.VISIBLE);
					backBtn.setVisibility(View.VISIBLE);
				} else if (conf.equals("A")) {
					approveBtn.setVisibility(View.GONE);
					rejectBtn.setVisibility(View.VISIBLE);
					backBtn.setVisibility(View.VISIBLE);
				} else if (conf.equals("X")) {
					approveBtn.setVisibility(View.VISIBLE);
					rejectBtn.setVisibility(View.GONE);
					backBtn.setVisibility(View.VISIBLE);	
				}
				// Each field gets both setClickable(false) and setEnabled(false), so taps on the
				// labels do nothing and they draw in their disabled style.
				datePicker_frm.setClickable(false);
				datePicker_frm.setEnabled(false);
				datePicker_to.setClickable(false);
				datePicker_to.setEnabled(false);
				timePickerAtTime.setClickable(false);
				timePickerAtTime.setEnabled(false);
				timePickerRetunTime.setClickable(false);
				timePickerRetunTime.setEnabled(false);
				cityAutoTextView.setClickable(false);
				cityAutoTextView.setEnabled(false);
				et_perName.setClickable(false);
				et_perName.setEnabled(false);
				et_perNo.setClickable(false);
				et_perNo.setEnabled(false);
				et_wrkReason1.setClickable(false);
				et_wrkReason1.setEnabled(false);
				et_wrkReason2.setClickable(false);
				et_wrkReason2.setEnabled(false);
				et_wrkReason3.setClickable(false);
				et_wrkReason3.setEnabled(false);
				ofcperGroup.setClickable(false);
				ofcperGroup.setEnabled(false);
				ofcRadioBtn.setClickable(false);
				ofcRadioBtn.setEnabled(false);
				perRadioBtn.setClickable(false);
				perRadioBtn.setEnabled(false);
				carNoTxt.setEnabled(false);
				carNoTxt.setClickable(false);
				driverTxt.setEnabled(false);
				driverTxt.setClickable(false);
				driverNoTxt.setEnabled(false);
				driverNoTxt.setClickable(false);
				approveByCodeTxt.setEnabled(false);
				approveByCodeTxt.setClickable(false);
				approveByNameTxt.setEnabled(false);
				approveByNameTxt.setClickable(false);
				// Extra keys must match what the list screen puts into the intent; a key that is
				// absent yields null from getStringExtra, and setDataToViews calls trim on each
				// value.
				tran_id   = savedIntent.getStringExtra("tranid");
				confm  = savedIntent.getStringExtra("conf");
				requestor  = savedIntent.getStringExtra("reqstr");
				city  = savedIntent.getStringExtra("city");
				// a date that the list could not read comes as null and shows empty
				frmDate   = savedIntent.getExtras().getString("reqdtfr", "");
				toDate   = savedIntent.getExtras().getString("reqdtto", "");
				atTime  = savedIntent.getStringExtra("reqtime");
				off_or_per  = savedIntent.getStringExtra("flagpo");
				no_of_per  = savedIntent.getStringExtra("per");
				siteCode   = savedIntent.getStringExtra("site");
				carNo  = savedIntent.getStringExtra("car");
				driver  = savedIntent.getStringExtra("driver");
				driverNo   = savedIntent.getStringExtra("driverNo");
				returnTime  = savedIntent.getStringExtra("returnTime");
				name_of_per  = savedIntent.getStringExtra("perName");
				reason_work1  = savedIntent.getStringExtra("wrk");
				reason_work2  = savedIntent.getStringExtra("wrk2");
				reason_work3 = savedIntent.getStringExtra("wrk3");
				tran_date   = savedIntent.getStringExtra("trandate");
				chg_date  = savedIntent.getStringExtra("chgdate");
				chg_user    = savedIntent.getStringExtra("chaguser");
				chg_term  = savedIntent.getStringExtra("chgterm");
				approvebyCode = savedIntent.getStringExtra("approvebyCode");
				approvebyName    = savedIntent.getStringExtra("approvebyName");
				requestorcode = savedIntent.getStringExtra("requestorcode");
				requestorname  = savedIntent.getStringExtra("requestorname");
				requestormobile    = savedIntent.getStringExtra("requestormobile");
				requestoremailpers   = savedIntent.getStringExtra("requestoremailpers");
				requestoremailoff  = savedIntent.getStringExtra("requestoremailoff");
				// Logs the requestor contact fields, which later decide which extra mail and SMS
				// recipients are added.
				System.out.println("requestor :"+ requestorcode+" "+requestorname+" "+requestormobile+" "+requestoremailpers+" "+requestoremailoff);
			}
		}
	}
	/**
	 * Builds three display forms of the signed-in user: with name "N" and empid "42" the title
	 * reads "N ( 42)", userNameTxt reads "N(42)" and goes into the reject messages, and
	 * userSmsNameTxt is just "N".
	 */
	public  void getUserInfo() {
		db  = new SQLiteHandler(getApplicationContext());
		HashMap<String, String> user = db.getUserDetails();
		logName   = user.get("name");
		String username = "";
			username	= user.get("empid");
			usertitleStr = logName + " ( " + username + ")";
			userTitleTxt.setText(usertitleStr.trim());
			userNameTxt = logName.trim()+"("+username.trim()+")";
			userSmsNameTxt = logName.trim();
			chgLoginUser= user.get("chguser");
			// chgLoginCode is the same empid value; it is sent to the server under the parameter
			// name "requestor".
			chgLoginCode= user.get("empid");
	}
	/**
	 * Copies the fields into the views with surrounding spaces trimmed; the radio state and
	 * offperMsg come from off_or_per, "O" giving "Official" and "P" giving "Personal".
	 */
	public void setDataToViews() {
		datePicker_frm.setText(frmDate.trim());
		datePicker_to.setText(toDate.trim());
		timePickerAtTime.setText(atTime.trim());
		timePickerRetunTime.setText(returnTime.trim());
		cityAutoTextView.setText(city.trim());
		et_perName.setText(name_of_per.trim());
		et_perNo.setText(no_of_per.trim());
		et_wrkReason1.setText(reason_work1.trim());
		et_wrkReason2.setText(reason_work2.trim());
		et_wrkReason3.setText(reason_work3.trim());
		// For any other off_or_per value neither button is checked and offperMsg stays empty, so
		// the mail then reads "For:  Tour." with no type.
		if (off_or_per.equals("O")) {
			ofcRadioBtn.setChecked(true);
			offperMsg="Official";
		} else if (off_or_per.equals("P")) {
			perRadioBtn.setChecked(true);
			offperMsg="Personal";
		}
		carNoTxt.setText(carNo.trim());
		driverTxt.setText(driver.trim());
		driverNoTxt.setText(driverNo.trim());
		approveByCodeTxt.setText(approvebyCode.trim());
		approveByNameTxt.setText(approvebyName.trim());
	}
	/**
	 * Registered after the layout is set and views are found, since the backButton reference must
	 * already exist when its listener is attached.
	 */
	private void back() {
		backButton.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				callReqHistoryActivity();
			}
		}); // onClick of back button
	}
	/**
	 * Every field is cast to TextView or a radio type; the layout ids must match these types or
	 * the cast fails when the activity starts.
	 */
	public void initViews() {
		userTitleTxt=(TextView)findViewById(R.id.nameTitle);
		approveBtn = (TextView)findViewById(R.id.approve_btn);
		rejectBtn = (TextView)findViewById(R.id.reject_btn);
		backBtn = (TextView)findViewById(R.id.back_btn);
		datePicker_frm = (TextView)findViewById(R.id.frm_datePicker);
		datePicker_to = (TextView)findViewById(R.id.to_datePicker);
		timePickerAtTime = (TextView)findViewById(R.id.at_timePicker);
		timePickerRetunTime= (TextView)findViewById(R.id.return_timePicker);
		cityAutoTextView = (TextView)findViewById(R.id.tv_et_city_spinner);
		et_perName  = (TextView)findViewById(R.id.tv_name_of_per);
		et_perNo = (TextView)findViewById(R.id.tv_no_of_per);
		et_wrkReason1 = (TextView)findViewById(R.id.tv_reason_of_wrk1);
		et_wrkReason2 = (TextView)findViewById(R.id.tv_reason_of_wrk2);
		et_wrkReason3 = (TextView)findViewById(R.id.tv_reason_of_wrk3);
		carNoTxt = (TextView)findViewById(R.id.car_no_et);
		driverTxt= (TextView)findViewById(R.id.driver_no_et);
		driverNoTxt = (TextView)findViewById(R.id.driver_number_et);
		ofcperGroup = (RadioGroup)findViewById(R.id.ofc_per__type);
		ofcRadioBtn = (RadioButton)findViewById(R.id.ofc_radio_btn);
		perRadioBtn = (RadioButton)findViewById(R.id.per_radio_btn);
		approveByCodeTxt = (TextView)findViewById(R.id.approve_by_et);
		approveByNameTxt= (TextView)findViewById(R.id.approve_by_name_et);
	}
	/**
	 * Approve and reject only open a confirmation dialog; the server call happens in showAlert's
	 * OK handler. The on-screen back button leaves at once.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.approve_btn:
			showAlert("Do you want to approve car request?" , R.id.approve_btn );
			break;
		case R.id.reject_btn:
			showAlert("Do you want to reject car request?" , R.id.reject_btn );
			break;
		case R.id.back_btn:
			callReqHistoryActivity();
			break;
		} // switch(v.getId())
	} // onClick 
	/**
	 * Hides the soft keyboard if any view has focus, then keeps the two radio buttons mutually
	 * exclusive and updates off_or_per and the "Official"/"Personal" text used in the mail.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		if(checkedId==R.id.ofc_radio_btn){
			ofcRadioBtn.setChecked(true);
			perRadioBtn.setChecked(false);
			off_or_per = "O";
			offperMsg="Official";
		} else if(checkedId==R.id.per_radio_btn){
			ofcRadioBtn.setChecked(false);
			perRadioBtn.setChecked(true);
			off_or_per = "P";
			offperMsg="Personal";
		}
	}
	
	/**
	 * Returns mCityList at once, before the request has finished; entries are appended later in
	 * onSuccess, so a caller sees them only after the response arrives, and each successful call
	 * adds to the same static list without clearing it.
	 */
	public List<String> getCityListFromServer() { 
		RequestParams params = new RequestParams();
		AsyncHttpClient client = new AsyncHttpClient();
		// Timeout is in milliseconds, so 20000 means 20 seconds.
		client.setTimeout(20000); 
		client.get(AppConfig.URL_GET_CITY_LIST, params , new AsyncHttpResponseHandler() {
			@Override public void onSuccess (String response) {
				try {	JSONArray jsonarr = new JSONArray(response);
					for (int i = 0; i < jsonarr.length(); i++) {
						JSONObject jcityobj = jsonarr.getJSONObject(i);
						 
						// Each array element must be an object with a "descr" string; a
						// JSONException stops the loop, keeping the cities already added before
						// the bad element.
						String text = jcityobj.getString("descr");
						mCityList.add(text);
					} // for loop ends
				} catch (JSONException e) {
					System.out.println("Exception is :" + e.getMessage());
				} 
			} 
			@Override public void onFailure (int statusCode , Throwable error, String content) {
				serverError(statusCode, error, content); 
			}
		});
		  return mCityList;
	}
	/**
	 * Shows a confirmation dialog built from the shared show_edit_alert layout; buttonId tells the
	 * OK handler which request to send, and an id other than approve or reject only closes the
	 * dialog.
	 */
	public void showAlert(String msg, final int buttonId){
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(   android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.show_edit_alert);
		TextView editext=(android.widget.TextView)dialog.findViewById(R.id.dialog_editext);
		TextView ok_Btn=(TextView)dialog.findViewById(R.id.tv_ok);
		TextView cancel_Btn=(TextView)dialog.findViewById(R.id.tv_cancel);
		editext.setText(msg);
		// Not cancelable, so the back key or a tap outside cannot close it; the user must press OK
		// or cancel.
		dialog.setCancelable(false);
		ok_Btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before the request starts, so the progress dialog shown
				// by the request is the only one on screen.
				dialog.dismiss();
				if(buttonId == R.id.approve_btn){
					approveUserRequest();
				}else if(buttonId == R.id.reject_btn){
					rejectUserRequest();
				}
			}		
		});
		cancel_Btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
			});
		dialog.show(); // Show Alert Dialog
	}
	/**
	 * Same layout with the cancel button hidden, used after a successful approve or reject; its
	 * only exit goes back to the request list.
	 */
	public void showAlertMsg(String msg){
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(   android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.show_edit_alert);
		TextView editext=(android.widget.TextView)dialog.findViewById(R.id.dialog_editext);
		TextView ok_Btn=(TextView)dialog.findViewById(R.id.tv_ok);
		TextView cancel_Btn=(TextView)dialog.findViewById(R.id.tv_cancel);
		editext.setText(msg);
		cancel_Btn.setVisibility(View.GONE);
		dialog.setCancelable(false);
		ok_Btn.setText("OK");
		ok_Btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				callReqHistoryActivity();
			}		
		});
		dialog.show(); 
	}
	/**
	 * Confirms leaving through the device back key; OK opens the list screen and then dismisses
	 * this dialog.
	 */
	public void showAlertBack(String msg){
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(   android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.show_edit_alert);
		TextView editext=(android.widget.TextView)dialog.findViewById(R.id.dialog_editext);
		TextView ok_Btn=(TextView)dialog.findViewById(R.id.tv_ok);
		TextView cancel_Btn=(TextView)dialog.findViewById(R.id.tv_cancel);
		editext.setText(msg);
		dialog.setCancelable(false);
		ok_Btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callReqHistoryActivity();
				dialog.dismiss();
			}		
		});
		cancel_Btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
			});
		dialog.show(); // Show Alert Dialog
	}
	/**
	 * Starts the list screen and finishes this one, so this detail screen is not left on the back
	 * stack behind it.
	 */
	public void callReqHistoryActivity(){
		Intent userHistory = new Intent(CarApproveDetailActivity.this, CarApproveMainActivity.class);
		startActivity(userHistory) ;
		finish();
	}
	/**
	 * Sends the approval only when the transaction id and both identifiers of the signed-in user
	 * are present; otherwise it shows a toast and sends nothing.
	 */
	public void approveUserRequest() {
		// confm is set before the request is sent and set again to "A" only when the server
		// answers with status true.
		confm = "A";
		RequestParams params = new RequestParams();
		if (Utility.isNotNull(tran_id) && Utility.isNotNull(chgLoginUser) && Utility.isNotNull(chgLoginCode)) {
			params.put("tranid", tran_id); params.put("chguser", chgLoginUser);
			params.put("requestor", chgLoginCode);
			invokeApprveWS(params);
		} else { Toast .makeText(getApplicationContext(), "Not approved" , Toast.LENGTH_LONG) .show();
		}
	} // Make RESTful webservice call using AsyncHttpClient object
	/**
	 * Shows the progress dialog for the duration of the request; both callbacks hide it.
	 */
	public  void  invokeApprveWS(RequestParams params) {
		prgDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000); 
		client.get(AppConfig.URL_APPROVE_CAR_REQUEST, params , new AsyncHttpResponseHandler() {
			@Override public void onSuccess (String response) {
				try { JSONObject obj = new JSONObject(response);
				    // The reply must be a JSON object with a boolean "status"; a missing key or
				    // non-JSON body throws JSONException, which is printed and leads straight to
				    // hiding the progress dialog with no message.
				    if (obj.getBoolean("status")) 
				    { 
					Toast.makeText(getApplicationContext() ,     "Car request approved!", Toast.LENGTH_LONG).show();
					confm = "A";
					if (mobileEmailList.size() > 0) {
						email_intr = mobileEmailList.get(0).trim();
						email_extr = mobileEmailList.get(1).trim();
						mobileNo   = mobileEmailList.get(2).trim();
					}
					// getUserMobileEmail must return at least three entries: mobile, internal
					// email, external email.
					userlist	= getUserMobileEmail();
					String mobileNoIntern = userlist.get(0);
					String email_internalIntern = userlist.get(1);
					String email_externalIntern = userlist.get(2);
					// Recipients are comma-joined onto the base values: with base mobile "m1",
					// userlist mobile "m2" and requestor mobile "m3" the result is "m1,m2,m3".
					// Requestor entries equal to "X" in any case, after trimming, are left out.
					if (Utility.isNotNull(mobileNoIntern)) {
						mobileNo  = mobileNo   + "," + mobileNoIntern;
					}
					if (Utility.isNotNull(requestormobile) && !requestormobile.trim().equalsIgnoreCase("X")) {
						mobileNo  = mobileNo   + "," + requestormobile;
					}
					if (Utility.isNotNull(email_internalIntern)) {
						email_intr = email_intr  + "," + email_internalIntern;
					}
					if (Utility.isNotNull(requestoremailoff) && !requestoremailoff.trim().equalsIgnoreCase("X")) {
						email_intr = email_intr  + "," + requestoremailoff;
					}
					if (Utility.isNotNull(email_externalIntern)) {
						email_extr = email_extr + "," + email_externalIntern;
					}
					if (Utility.isNotNull(requestoremailpers) && !requestoremailpers.trim().equalsIgnoreCase("X")) {
						email_extr = email_extr + "," + requestoremailpers;
					}
					// Every inserted field passes through TextUtils.htmlEncode, so characters such
					// as < and & in the request data show as text instead of being read as markup.
					final String  emailMsg="<html><body>Dear<b>&nbsp; "+TextUtils.htmlEncode(requestorname.trim())+" (" + TextUtils.htmlEncode(requestorcode.trim()) + "),</b><br><br>Your Car Requisition for City:&nbsp; "+TextUtils.htmlEncode(city.trim())+"<br><br>On Dated:&nbsp; "+TextUtils.htmlEncode(frmDate.trim())+"&nbsp; To:&nbsp; "+TextUtils.htmlEncode(toDate.trim())+"&nbsp; At: &nbsp;"+TextUtils.htmlEncode(atTime.trim())+"&nbsp; For: &nbsp;"+TextUtils.htmlEncode(offperMsg.trim())+"&nbsp; Tour.<br><br>No. Of Persons:&nbsp; "+TextUtils.htmlEncode(no_of_per.trim())+"&nbsp;&nbsp;&nbsp;&nbsp;  Name of Persons:&nbsp; "+TextUtils.htmlEncode(name_of_per.trim())+"<br><b>Car Approved.</b><br><br>Car No :&nbsp;("+TextUtils.htmlEncode(carNo.trim())+") &nbsp;&nbsp;&nbsp;&nbsp; Driver Name :&nbsp; " + TextUtils.htmlEncode(driver.trim())+", Driver Mobile :&nbsp; "+TextUtils.htmlEncode(driverNo.trim())+"</body></html>";
					// The SMS text is plain, so no HTML encoding is applied; it carries the car
					// and driver details but not the end date.
					final String  smsMsg="Car Req.For: "+requestorname.trim()+" Persons: "+no_of_per.trim()+" dt: "+frmDate.trim()+" at: "+atTime.trim()+" City: "+city.trim()+" APRVD, Carno: "+carNo.trim()+" Driver: "+driver.trim()+" Drvr Mobile: "+driverNo.trim()+" Fabrikon";
					// Each mail is sent on its own new thread so the callback does not wait for
					// it; failures are only printed, and they do not stop the SMS or the result
					// dialog.
					new Thread(new Runnable() { 
						public void run() {
							try {
								sendMailExternal(email_extr , emailMsg);
							} catch (Exception ex) {System.out.println("SendMail"+ex.getMessage());
							} 
						} 
					}).start();
					new Thread(new Runnable() { 
						public void run() {
							try {
								sendMailInternal(email_intr, emailMsg);
							} catch (Exception ex) {System.out.println("SendMail"+ex.getMessage());
							} 
						} 
					}).start();
					// sendSms is called directly on the callback's thread, unlike the two mail
					// sends.
					sendSms(smsMsg,mobileNo);
				  	showAlertMsg("Car request approved");
				  }
				  else { 
					 Toast.makeText(getApplicationContext(),
				    		  "Error updating approve status!", Toast.LENGTH_LONG).show();
				  }
				} catch (JSONException e) { 
					  e.printStackTrace(); 
			} 
				// Runs after the try and catch, so the progress dialog is hidden on success, on
				// status false and on a parse error alike.
				prgDialog.hide();
		  }
			@Override public void onFailure (int statusCode , Throwable error, String content) {
			// hide Progress Dialog 
			prgDialog.hide();
			serverError(statusCode, error, content); 
		}
	}); 
	 }
	 
	/**
	 * Mirrors approveUserRequest with the same three preconditions and parameters, storing "X" in
	 * confm instead.
	 */
	public void rejectUserRequest() {
		confm = "X";
		RequestParams params = new RequestParams();
		if (Utility.isNotNull(tran_id) && Utility.isNotNull(chgLoginUser) && Utility.isNotNull(chgLoginCode)) {
			params.put("tranid", tran_id); params.put("chguser", chgLoginUser);
			params.put("requestor", chgLoginCode);
			invokeRejectWS(params);
		} else { Toast .makeText(getApplicationContext(), "Not rejected" , Toast.LENGTH_LONG) .show();
		}
	} 
	/**
	 * Same flow as invokeApprveWS against the reject URL; the messages name the rejecting user
	 * through userNameTxt and carry no car or driver details.
	 */
	public  void  invokeRejectWS(RequestParams params) {
		prgDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		client.get(AppConfig.URL_REJECT_CAR_REQUEST, params , new AsyncHttpResponseHandler() {
			@Override public void onSuccess (String response) {
				try { JSONObject obj = new JSONObject(response);
					if (obj.getBoolean("status")) {
						Toast.makeText(getApplicationContext() , "Car request rejected!", Toast.LENGTH_LONG).show();
						confm = "X";
						if (mobileEmailList.size() > 0) {
							email_intr = mobileEmailList.get(0).trim();
							email_extr = mobileEmailList.get(1).trim();
							mobileNo   = mobileEmailList.get(2).trim();
						}
						// As in the approval path, userlist must hold mobile, internal mail and
						// external mail at indices 0, 1 and 2.
						userlist	= getUserMobileEmail();
						String mobileNoIntern = userlist.get(0);
						String email_internalIntern = userlist.get(1);
						String email_externalIntern = userlist.get(2);
						if (Utility.isNotNull(mobileNoIntern)) {
							mobileNo  = mobileNo   + "," + mobileNoIntern;
						}
						if (Utility.isNotNull(requestormobile) && !requestormobile.trim().equalsIgnoreCase("X")) {
							mobileNo  = mobileNo   + "," + requestormobile;
						}
						if (Utility.isNotNull(email_internalIntern)) {
							email_intr = email_intr  + "," + email_internalIntern;
						}
						if (Utility.isNotNull(requestoremailoff) && !requestoremailoff.trim().equalsIgnoreCase("X")) {
							email_intr = email_intr  + "," + requestoremailoff;
						}
						if (Utility.isNotNull(email_externalIntern)) {
							email_extr = email_extr + "," + email_externalIntern;
						}
						if (Utility.isNotNull(requestoremailpers) && !requestoremailpers.trim().equalsIgnoreCase("X")) {
							email_extr = email_extr + "," + requestoremailpers;
						}
						final String  emailMsg="<html><body>Dear<b>&nbsp; "+TextUtils.htmlEncode(requestorname.trim())+" (" + TextUtils.htmlEncode(requestorcode.trim()) + "),</b><br><br>Your Car Requisition for City:&nbsp; "+TextUtils.htmlEncode(city.trim())+"<br><br>On Dated:&nbsp; "+TextUtils.htmlEncode(frmDate.trim())+"&nbsp; To:&nbsp; "+TextUtils.htmlEncode(toDate.trim())+"&nbsp; At: &nbsp;"+TextUtils.htmlEncode(atTime.trim())+"&nbsp; For: &nbsp;"+TextUtils.htmlEncode(offperMsg.trim())+"&nbsp; Tour.<br><br>No. Of Persons:&nbsp; "+TextUtils.htmlEncode(no_of_per.trim())+"&nbsp;&nbsp;&nbsp;&nbsp;  Name of Persons:&nbsp; "+TextUtils.htmlEncode(name_of_per.trim())+"<br><b>Car Rejected by &nbsp; "+TextUtils.htmlEncode(userNameTxt.trim())+"</b></body></html>";
						final String  smsMsg="Car Req.For: "+requestorname.trim()+" Persons: "+no_of_per.trim()+" dt: "+frmDate.trim()+" at: "+atTime.trim()+" City: "+city.trim()+" Rejected by "+userNameTxt.trim()+" Fabrikon";
						// A failure on the external mail thread is caught with no output, while
						// the internal mail thread prints its error.
						new Thread(new Runnable() {
							public void run() {
								try { 
									sendMailExternal(email_extr , emailMsg);
								} catch (Exception ex) { 
								} 
							} 
						}).start();
						new Thread(new Runnable() {
							public void run() {
								try {
									sendMailInternal(email_intr, emailMsg);
								} catch (Exception ex) {System.out.println("SendMail"+ex.getMessage());
								} 
							} 
						}).start();
						sendSms(smsMsg,mobileNo);
					  	showAlertMsg("Car request rejected");
					} else {
						Toast.makeText(getApplicationContext(), "Error updating reject Status!", Toast.LENGTH_LONG).show();
					} 
				} catch (JSONException e) { 
					e.printStackTrace(); 
				} 
				// Hidden after the try and catch, covering success, status false and a JSON error.
				prgDialog.hide();
			}
			// On a network or HTTP failure the progress dialog is hidden before serverError
			// reports it, and confm keeps the "X" set before the request.
			@Override public void onFailure (int statusCode , Throwable error, String content) {
				// hide Progress Dialog 
				prgDialog.hide();
				serverError(statusCode, error, content); 
			}
		}); 
	}
	/**
	 * Replaces the default back behaviour with a confirmation; nothing leaves until its OK calls
	 * callReqHistoryActivity.
	 */
	public void onBackPressed() {
		showAlertBack("Do you want to move back?");
	}
	/**
	 * Dismisses the progress dialog so it is not left attached to a window that is being
	 * destroyed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		// Close Progress Dialog
		prgDialog.dismiss();
	}
}
