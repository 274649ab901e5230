/*
 * Runs a form for entering one leave request and sending it to a web service. onCreate builds the
 * views, loads the signed-in user from the local SQLite store, fills the leave-code spinner and
 * requests employee codes for the autocomplete field. A from date has to be picked before a to
 * date. After any date is picked, the day-type radios and the reason field are enabled, and every
 * date or day-type change recomputes the days field. Save and save-and-confirm go through
 * checkNullViewAndShowAlert, then a confirm dialog, then a balance check for CL and PL, then a
 * duplicate check, and finally invokeAddWS, which on a confirmed request also sends mail and SMS.
 */
package com.valnerix.mobileportal.leaves;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.AllCaps;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.BaseActivity;
import com.valnerix.mobileportal.R;
import com.valnerix.mobileportal.Utility;
import com.valnerix.mobileportal.adapter.EmpCodeAdapter;
import com.valnerix.mobileportal.adapter.LveCodeAdapter;
import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.valnerix.mobileportal.model.OtherEmpModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity acts as its own listener for button and field clicks, spinner selections and
 * day-type radio changes, so these callbacks all read and write the same fields.
 */
public class LeavesFormActivity extends BaseActivity implements OnClickListener,
		OnItemSelectedListener,OnCheckedChangeListener {

	/**
	 * The view references stay null until initViews runs in onCreate, so every other method relies
	 * on that call having happened first.
	 */
	private Spinner lvSpinner;
	private EditText datePicker_frm;
	private EditText datePicker_to;
	private EditText et_lveReason;
	private EditText et_days;
	private RadioGroup daysTypeGroup;
	private RadioButton fullRadioBtn;
	private RadioButton firstRadioBtn;
	private RadioButton secondRadioBtn;
	private TextView saveBtn;
	private TextView discardBtn;
	private TextView saveconfirmBtn;
	private TextView userTitleTxt;
	/**
	 * These hold the date a picker dialog opens on. Each date-field click recomputes them, so no
	 * value carries over between clicks.
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	/**
	 * Set only from the add-request response in invokeAddWS.
	 */
	private String appldate;
	/**
	 * These strings are read from the form just before each web call, and invokeAddWS then
	 * overwrites them with the values the server returns.
	 */
	private String frmDate = "";
	private String toDate = "";
	private String city = "";
	private String lveReason = "";
	private String lveCode = "";
	private String daysType = "";
	private String days = "";
	private String empcode = "";
	private String tran_id = "";
	private String requestor = "";
	private String chg_date = "";
	private String chg_user = "";
	private String chguser_db = "";
	private String chg_term = "";
	private String confm = "";
	private String lveBalDays ="";
	long longdays = 1;
	/**
	 * frmDt and rtnDt hold the chosen from and to dates. The two picker callbacks compare them to
	 * keep the range in order. rtnDt starts as the moment the activity is created.
	 */
	private Date frmDt = new Date();
	private Date rtnDt = new Date();
	private String tag = "";
	private String conf = "";
	private Intent i = null;
	private String usertitleStr ="";
	private String userNameTxt ="";
	private String userSmsNameTxt ="";
	List<String> userlist =  new ArrayList<String>();
	private String hod;
	private String hodflag;
	private String hrflag;
	public List<String> mobileEmailList =  new ArrayList<String>();
	/**
	 * email_intr, email_extr and mobileNo build up the comma-joined recipient lists that
	 * invokeAddWS assembles for a confirmed request.
	 */
	public String email_intr ="";
	public String email_extr ="";
	public String mobileNo ="";
	/**
	 * Created in getUserInfo. addUserRequest opens a separate handler of its own instead of using
	 * this one.
	 */
	private SQLiteHandler db;
	private AutoCompleteTextView empcodeAutoTextView;
	private AutoCompleteTextView daytypeAutoTextView;
	private AutoCompleteTextView lvecodeAutoTextView;
	private LveCodeAdapter lveCodeAdapter=null;
	private  EmpCodeAdapter empCodeAdapter=null;
	/**
	 * Contact details from the add response, used only to address and word the confirmation mail
	 * and SMS.
	 */
	private String empcode_resp ="";
	private String empname_resp ="";
	private String email_per_resp ="";
	private String email_off_resp ="";
	private String mobile_resp ="";
	private String hod_resp ="";
	private String hodmobile_resp ="";
	private String hodemailper_resp ="";
	private String hodemailoff_resp ="";
	private ArrayAdapter<String> dayTypeAdapter=null;
	/**
	 * Each successful add appends sixteen values to this list in a fixed order, from the
	 * transaction id through the change date.
	 */
	private final ArrayList<String> addedDataList = new ArrayList<String>();
    /**
     * Shown while the add request is in flight and hidden in both the success and the failure
     * handler.
     */
    ProgressDialog prgDialog;
    /**
     * These lists are static, so every instance of the activity shares them. The web responses
     * append to them after the method that started the request has already returned.
     */
    private static List<String> mLveCodeList =
    	    new ArrayList<String>();
    private static List<OtherEmpModel> mOthEmpList =
    	    new ArrayList<OtherEmpModel>();
    private static List<String> mEmpCodeList =
    	new ArrayList<String>();
    /**
     * check counts spinner selection callbacks. The first one, which fires when the adapter is
     * attached, is skipped so lvCodeSpn keeps its default.
     */
    int check=0;  private static List<String> mdayTypeList =
    	    new ArrayList<String>();
    
    /**
     * Stays empty until a day-type radio is chosen. Validation rejects the form while it is empty.
     */
    String daysTypeCheck="";
    String logName;
    /**
     * Starts as "CL" to match position 0 of the spinner list, which is also what an untouched
     * spinner shows.
     */
    String lvCodeSpn="CL";
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews has to run before getUserInfo, because getUserInfo writes into the title and
		// employee-code views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaves_form);
		setCustomActionBar(getResources().getString(R.string.title_new_leave_req));
		prgDialog = new ProgressDialog(this);
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
 		prgDialog.setCancelable(true);
		initViews();
		getUserInfo(); 
		getSMSURLFromServer();
		lvSpinner.setOnItemSelectedListener(this);
		saveBtn.setOnClickListener(this);
		discardBtn.setOnClickListener(this);
		saveconfirmBtn.setOnClickListener(this);
		datePicker_frm.setOnClickListener(this);
		datePicker_to.setOnClickListener(this);
		et_lveReason.setOnClickListener(this);
		empcodeAutoTextView.setOnClickListener(this);
		daysTypeGroup.setOnCheckedChangeListener(this);
		// The touch is passed to the view first so its click listener still opens the picker. The
		// keyboard is then hidden, and returning true consumes the event.
		datePicker_frm.setOnTouchListener(new OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        v.onTouchEvent(event);
		        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        if(imm != null)
		            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
		        return true;
		    }
		});
		datePicker_to.setOnTouchListener(new OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        v.onTouchEvent(event);
		        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        if(imm != null)
		            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
		        return true;
		    }
		});
		// The order of this list has to match the positions in the switch in onItemSelected.
		// Reordering one without the other sends the wrong code.
		List<String> list = new ArrayList<String>();
		list.add("CL");
		list.add("PL");
		list.add("AL");
		list.add("CO");
		list.add("ABS");
		list.add("RET");
		list.add("LWP");
		list.add("ESIC");
		list.add("OD");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
		R.layout.lve_spinner_item, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_item);
		lvSpinner.setAdapter(dataAdapter);
		// The returned list is the same static list that was just cleared. The adapter therefore
		// starts empty, and the codes arrive later from the response.
		mEmpCodeList.clear();
		mEmpCodeList =	getEmpCodeListFromServer();
	     empCodeAdapter = new EmpCodeAdapter(this,R.layout.city_suggestion_list,   mEmpCodeList);
		empcodeAutoTextView.setAdapter(empCodeAdapter);
		empcodeAutoTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A suggestion looks like a code, a hyphen and more text. Only the part before the
			// first hyphen is kept. An item with no hyphen makes indexOf return -1, and substring
			// then throws.
			String selectedItem = parent.getItemAtPosition(position).toString();
			selectedItem = selectedItem.trim();
			empcode = selectedItem.substring(0, selectedItem.indexOf("-"));
			// The field then holds the code alone, which the checks and the add read back.
			empcodeAutoTextView.setText(empcode);
			System.out.println(empcode);
			InputMethodManager imm = (InputMethodManager)empcodeAutoTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm != null)
			imm.hideSoftInputFromWindow(empcodeAutoTextView.getWindowToken(),0);
		
			lvSpinner.requestFocus();
			}
			});
		
		// The Next key hides the keyboard and moves focus to the spinner. For any other action the
		// method returns false, so the default handling still happens.
		empcodeAutoTextView.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			  @Override
			  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			  boolean handled = false;
			  if(actionId==EditorInfo.IME_ACTION_NEXT ) {
				  InputMethodManager imm = (InputMethodManager)empcodeAutoTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				    if(imm != null)
				    imm.hideSoftInputFromWindow(empcodeAutoTextView.getWindowToken(),0);
				     lvSpinner.requestFocus();
					handled = true;
			  }
			  return handled;
			  }
			  });
			// If a date field has focus when the screen first opens, the keyboard is hidden so it
			// does not cover the form.
			if (datePicker_frm.hasFocus()) {
			    InputMethodManager imm1 = (InputMethodManager) getSystemService(
			            Activity.INPUT_METHOD_SERVICE);
			    imm1.hideSoftInputFromWindow(
			            datePicker_frm.getWindowToken(),0);
			}
			if (datePicker_to.hasFocus()) {
			    InputMethodManager imm1 = (InputMethodManager) getSystemService(
			            Activity.INPUT_METHOD_SERVICE);
			    imm1.hideSoftInputFromWindow(
			            datePicker_to.getWindowToken(),0);
			}

		back();
	}
//OnClick of SPinner Adapter
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		String item = parent.getItemAtPosition(position).toString();
		// Selections after the first one map the position to a leave code. Position 3, for
		// example, gives "CO".
		check+=1;
		if (check>1) {
		     
		// An unmatched position leaves lvCodeSpn at its previous value.
		switch (position) {
		case 0:
			// code for option 1
			lvCodeSpn="CL";
			break;
		case 1:
			 lvCodeSpn="PL";
			break;
		case 2:
			 lvCodeSpn="AL";
			break;
		case 3:
			 lvCodeSpn="CO";
			break;
		case 4:
			 lvCodeSpn="ABS";
			break;
		case 5:
			lvCodeSpn="RET";
			break;
		case 6:
			 lvCodeSpn="LWP";
			break;
		case 7:
			 lvCodeSpn="ESIC";
			break;
		case 8:
			lvCodeSpn="OD";
			break;
		default: // other
			break;
		}
		System.out.println("Value of LVECODE text1:" + lvCodeSpn);
		// Focus moves straight to the from-date field, which is the next step in filling the form.
		datePicker_frm.requestFocus();
		}
	}
	//OnClick of back button
			private void back(){
			backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callReqHistoryActivity();
			}
			});
			}

	/**
	 * The day-type radios, the reason field and the days field start disabled. The date callbacks
	 * enable the radios and the reason. The days field is never enabled, so only code can write
	 * the day count.
	 */
	public void initViews() { 
		userTitleTxt = (TextView)findViewById(R.id.nameTitle);
		saveBtn = (TextView) findViewById(R.id.save_btn);
		discardBtn=(TextView) findViewById(R.id.discard_btn);
	    saveconfirmBtn =  (TextView)findViewById(R.id.savenconfirm_btn);
		datePicker_frm = (EditText) findViewById(R.id.frm_datePicker);
		datePicker_to =(EditText)findViewById(R.id.to_datePicker);
		lvSpinner=(Spinner) findViewById(R.id.popup_fiterBtn);
		daysTypeGroup = (RadioGroup) findViewById(R.id.days_type);
		fullRadioBtn = (RadioButton) findViewById(R.id.full_radio_btn);
		firstRadioBtn = (RadioButton) findViewById(R.id.first_radio_btn);
		secondRadioBtn = (RadioButton) findViewById(R.id.scond_radio_btn);
		empcodeAutoTextView = (AutoCompleteTextView)findViewById(R.id.tv_et_empcode_spinner);
		daytypeAutoTextView = (AutoCompleteTextView)findViewById(R.id.tv_et_daytype_spinner);
		et_days = (EditText)findViewById(R.id.tv_days);
		et_lveReason = (EditText)findViewById(R.id.tv_reason_of_leave);
		// AllCaps turns letters to upper case as they are typed. The length filters cap the reason
		// at 99 characters and the employee code at 10.
		et_lveReason.setFilters(new InputFilter[] {new AllCaps(), new InputFilter.LengthFilter(99) });
		empcodeAutoTextView.setFilters(new InputFilter[] {new AllCaps(), new InputFilter.LengthFilter(10) });
		et_days.setClickable(false);
		et_days.setEnabled(false);
		daysTypeGroup.setClickable(false);
		daysTypeGroup.setEnabled(false);
		fullRadioBtn.setClickable(false);
		firstRadioBtn.setClickable(false);
		secondRadioBtn.setClickable(false);
		fullRadioBtn.setEnabled(false);
		firstRadioBtn.setEnabled(false);
		secondRadioBtn.setEnabled(false);
		et_days.setClickable(false);
		et_days.setEnabled(false);
		et_lveReason.setClickable(false);
	    et_lveReason.setEnabled(false);
	}
	//To get requestor code and name.
	public void getUserInfo(){
		// SqLite database handler
		db = new SQLiteHandler(getApplicationContext());
 		// Fetching user details from sqlite
		HashMap<String, String> user = db.getUserDetails();
		logName = user.get("name");
		String logRname = user.get("empid");
		chguser_db = user.get("chguser");
		requestor = user.get("requestor");
		usertitleStr =  logName +" ( "+logRname+")";
		userTitleTxt.setText(usertitleStr.trim());
		// userNameTxt is used as the sender name in the confirmation mail, and userSmsNameTxt
		// keeps only the name part.
		userNameTxt =  logName.trim()+"("+logRname.trim()+")";
		userSmsNameTxt =  logName.trim();
		empcodeAutoTextView.setText(requestor.trim());
	}
	//To check null for an edit text views
	public void checkNullViewAndShowAlert(String str){
		if (!Utility.isNotNull(empcodeAutoTextView.getText().toString())){
			Toast.makeText(getApplicationContext(), "Enter employee code",Toast.LENGTH_SHORT).show();
			datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
			datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
			empcodeAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
			lvSpinner.setBackgroundResource(R.drawable.bg_rounded_edittext);
			daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext);
			et_days.setBackgroundResource(R.drawable.bg_rounded_edittext);
			et_lveReason.setBackgroundResource(R.drawable.bg_rounded_edittext);
		}else if (!Utility.isNotNull(lvCodeSpn)){
			Toast.makeText(getApplicationContext(), "Enter Leave code", Toast.LENGTH_SHORT).show();
			datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
			datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
			empcodeAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext);
			lvSpinner.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
			daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext);
			et_days.setBackgroundResource(R.drawable.bg_rounded_edittext);
			et_lveReason.setBackgroundResource(R.drawable.bg_rounded_edittext);
		}else if (!Utility.isNotNull(datePicker_frm.getText().toString())){
			Toast.makeText(getApplicationContext(), "Enter From Date",Toast.LENGTH_SHORT).show();
			datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
			datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
			empcodeAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext);
			lvSpinner.setBackgroundResource(R.drawable.bg_rounded_edittext);
			daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext);
			et_days.setBackgroundResource(R.drawable.bg_rounded_edittext);
			et_lveReason.setBackgroundResource(R.drawable.bg_rounded_edittext);
		}else if (!Utility.isNotNull(datePicker_to.getText().toString())){
			Toast.makeText(getApplicationContext(), "Enter To Date", Toast.LENGTH_SHORT).show();
			datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
			datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
			empcodeAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext);
			lvSpinner.setBackgroundResource(R.drawable.bg_rounded_edittext);
			daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext);
			et_days.setBackgroundResource(R.drawable.bg_rounded_edittext);
			et_lveReason.setBackgroundResource(R.drawable.bg_rounded_edittext);
		}else if (!Utility.isNotNull(et_days.getText().toString())){
			  Toast.makeText(getApplicationContext(), "Enter days",Toast.LENGTH_SHORT).show();
			  datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
			  datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
			  empcodeAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext);
			  lvSpinner.setBackgroundResource(R.drawable.bg_rounded_edittext);
			  daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext);
			  et_days.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
			  et_lveReason.setBackgroundResource(R.drawable.bg_rounded_edittext);
		 }else if (!Utility.isNotNull(et_lveReason.getText().toString())){
				 Toast.makeText(getApplicationContext(), "Enter Leave reason",Toast.LENGTH_SHORT).show();
				 datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
				 datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
				 empcodeAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext);
				 lvSpinner.setBackgroundResource(R.drawable.bg_rounded_edittext);
				 daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext);
				 et_days.setBackgroundResource(R.drawable.bg_rounded_edittext);
				 et_lveReason.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
		}else if (!Utility.isNotNull(daysTypeCheck)){
			Toast.makeText(getApplicationContext(), "Select Days Type",Toast.LENGTH_SHORT).show();
			daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
		}
		
		else{
			 if (str.equals("N")){
				 showAlert("Do you want to save leave?", R.id.save_btn);
			 }else if (str.equals("Y")){
				 showAlert("Do you want to save and confirm leave?", R.id.savenconfirm_btn);
			 }
			 datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
			 datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
			 empcodeAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext);
			 lvSpinner.setBackgroundResource(R.drawable.bg_rounded_edittext);
			 daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext);
			 et_days.setBackgroundResource(R.drawable.bg_rounded_edittext);
			 et_lveReason.setBackgroundResource(R.drawable.bg_rounded_edittext);
		}
	}

	//Onclick Event of edit text,button
	@Override
	public void onClick(View v) { 
		// Dispatches on the id of the clicked view. Both save buttons go through the same
		// validation, differing only in the flag passed.
		switch (v.getId()) {
		case R.id.discard_btn:
			 String dis ="Do you want to discard?";
			 showAlert(dis, R.id.discard_btn);
			break; 
		case R.id.frm_datePicker:
			//hide soft keyboard  
			View vi = this.getCurrentFocus();
			if (vi != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(vi.getWindowToken(),0);      
		    }
			
			// c_frm is the first day of the previous month and becomes the earliest date the
			// dialog allows. If today is in March, for example, the 1st of February is the
			// earliest date that can be picked.
			final Calendar c_frm = Calendar.getInstance();
			c_frm.add(Calendar.MONTH, -1);
			c_frm.set(Calendar.DAY_OF_MONTH, 1);
			  mYear = c_frm.get(Calendar.YEAR);
			  mMonth = c_frm.get(Calendar.MONTH);
		      mDay = c_frm.get(Calendar.DAY_OF_MONTH);
			final DatePickerDialog d_frm = new DatePickerDialog(LeavesFormActivity.this, 
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							// The chosen date is shown as a two-digit day, the locale's short
							// month name and a two-digit year. The same text is later parsed with
							// this pattern and sent to the server.
							frmDt = new Date(year, monthOfYear, dayOfMonth);
							 SimpleDateFormat oracleDateFormat = new SimpleDateFormat("dd-MMM-yy");
							 String formattedDate = oracleDateFormat.format(frmDt);  
							// When a to date already exists, both branches write the new from date
							// into both fields, so the range collapses to that single day and the
							// to date has to be picked again.
							if (Utility.isNotNull(datePicker_to.getText().toString())){
								if (frmDt.equals(rtnDt) || frmDt.before(rtnDt) ){
									datePicker_frm.setText(formattedDate);
									datePicker_to.setText(formattedDate);
									datePicker_to.requestFocus();
									
								}else{
									datePicker_to.setText(formattedDate);
									datePicker_frm.setText(formattedDate);
									datePicker_to.requestFocus();
								}
								try {
									// The day count is refilled from the two text fields, less 0.5
									// when a half day is already chosen.
									double diffDays = Utility.daysBetweenDates(datePicker_frm.getText().toString(),datePicker_to.getText().toString());
									// Both half-day labels end in "HALF", so one test covers them.
									// If the utility returns 3, for example, a half day makes it
									// 2.5.
									if (daysType.endsWith("HALF")) diffDays = diffDays -0.5;
									 et_days.setText(String.valueOf(diffDays));
								} catch (IOException e) {
									e.printStackTrace(); 
								}
							}else {
								datePicker_frm.setText(formattedDate);
								datePicker_to.setText(formattedDate);
								datePicker_to.requestFocus();
							}
							// Picking a date unlocks the day-type radios and the reason field. The
							// days field stays locked so only computed values reach it.
							daysTypeGroup.setClickable(true);
							daysTypeGroup.setEnabled(true);
 							fullRadioBtn.setClickable(true);
							firstRadioBtn.setClickable(true);
							secondRadioBtn.setClickable(true);
 							fullRadioBtn.setEnabled(true);
							firstRadioBtn.setEnabled(true);
							secondRadioBtn.setEnabled(true);
 							et_days.setClickable(false);
							et_days.setEnabled(false);
							et_lveReason.setClickable(true);
							et_lveReason.setEnabled(true);
 						}
					}, mYear, mMonth, mDay);
			// restrict previous dates
			d_frm.getDatePicker().setMinDate(c_frm.getTimeInMillis());
			// show today's date by default
			Calendar c = Calendar.getInstance();
			// The values passed to the dialog constructor above are replaced, and the dialog is
			// moved to today before it is shown.
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			d_frm.getDatePicker().updateDate(c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			d_frm.show();
			break;
		case R.id.to_datePicker:
			
			//hide soft keyboard  
			View v1 = this.getCurrentFocus();
			if (v1 != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v1.getWindowToken(),0);      
		    } 
				// The to-date picker opens only when the from field has text. Otherwise the from
				// field is flagged and given focus.
				if (Utility.isNotNull(datePicker_frm.getText().toString())){
					datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
					final Calendar c_to = Calendar.getInstance();
					c_to.add(Calendar.MONTH, -1);
					c_to.set(Calendar.DAY_OF_MONTH, 1);
					  mYear = c_to.get(Calendar.YEAR);
					  mMonth = c_to.get(Calendar.MONTH);
				      mDay = c_to.get(Calendar.DAY_OF_MONTH);
					// The from date is parsed back from the field text and rebuilt with the same
					// three-argument Date constructor the callbacks use, so the comparison with
					// rtnDt uses like values. On a parse failure frmDt keeps its earlier value.
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");
					try {
						Date date = sdf.parse(datePicker_frm.getText().toString().trim());
						
						Calendar cal =Calendar.getInstance();
						cal.setTime(date);
						frmDt = new Date(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
					
					} catch (ParseException e) {
						e.printStackTrace();
					}
					 
					final DatePickerDialog d_to = new DatePickerDialog(LeavesFormActivity.this, 
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view, int year, int monthOfYear,
										int dayOfMonth) {
									rtnDt = new Date(year, monthOfYear, dayOfMonth);
									 SimpleDateFormat oracleDateFormat = new SimpleDateFormat("dd-MMM-yy");
									 String formattedDate = oracleDateFormat.format(rtnDt);  
									 if ((Utility.isNotNull(datePicker_frm.getText().toString())) && (frmDt != null)){
										 // A to date equal to or after the from date is accepted
										 // and the days are recomputed. An earlier one clears the
										 // field and shows a toast.
										 if ( rtnDt.equals(frmDt) || rtnDt.after(frmDt) ){
											 datePicker_to.setText(formattedDate);
											 datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
												try {
													double diffDays = Utility.daysBetweenDates(datePicker_frm.getText().toString(),datePicker_to.getText().toString());
													// The day count is reduced by half a day here in the
													// same way as in the from-date callback.
													if (daysType.endsWith("HALF")) diffDays = diffDays -0.5;
													 et_days.setText(String.valueOf(diffDays));
												} catch (IOException e) {
													e.printStackTrace(); 
												}
										 }else {
											datePicker_to.setText("");
											datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
											datePicker_to.requestFocus();
											Toast.makeText(getApplicationContext(), "ToDate cannot be before than FromDate.",Toast.LENGTH_SHORT).show();
	  									 }
										
									 }else{
										 Toast.makeText(getApplicationContext(), "Select From Date First",Toast.LENGTH_SHORT).show();
										 datePicker_to.setText("");
										 datePicker_frm.requestFocus();
										 
									  } 
									// The radios and the reason field are enabled whatever the
									// outcome above, even when the to date was rejected.
									daysTypeGroup.setClickable(true);
									daysTypeGroup.setEnabled(true);
		 							fullRadioBtn.setClickable(true);
									firstRadioBtn.setClickable(true);
									secondRadioBtn.setClickable(true);
		 							fullRadioBtn.setEnabled(true);
									firstRadioBtn.setEnabled(true);
									secondRadioBtn.setEnabled(true);
 									et_days.setClickable(false);
									et_days.setEnabled(false);
									et_lveReason.setClickable(true);
									et_lveReason.setEnabled(true);
										
								}
							}, mYear, mMonth, mDay);  
					// restrict previous dates 
					d_to.getDatePicker().setMinDate(c_to.getTimeInMillis());
					
					// show today's date by default
					Calendar today = Calendar.getInstance();
					mYear = today.get(Calendar.YEAR);
					mMonth = today.get(Calendar.MONTH);
					mDay = today.get(Calendar.DAY_OF_MONTH);
					d_to.getDatePicker().updateDate(today.get(Calendar.YEAR),
							today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
					 d_to.show();   
	 
				}else{
					datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
					datePicker_frm.requestFocus();
					Toast.makeText(getApplicationContext(), "Please Enter From Date",Toast.LENGTH_SHORT).show();
				}
				
			
			break;
		case R.id.save_btn:
			checkNullViewAndShowAlert("N");
			break;
		case R.id.savenconfirm_btn:
			
			checkNullViewAndShowAlert("Y");
			break;
		// This tests the empcode field, which is set only by a dropdown pick or by the save steps,
		// not by the text getUserInfo prefills. While it is empty the field is flagged, otherwise
		// its text is reset to that code.
		case R.id.tv_et_empcode_spinner:
			if (!Utility.isNotNull(empcode)){
				empcodeAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
				empcodeAutoTextView.requestFocus();
				Toast.makeText(getApplicationContext(), "Please enter employee code",Toast.LENGTH_SHORT).show();
			}else{
				empcodeAutoTextView.setText(empcode);
				lvSpinner.requestFocus();
			}
			
			 
			break;
		default:
			break;
		}
	}
	//onCheckChange for RadioButton days type
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch sets daysType, the label sent to the server, and daysTypeCheck, the value
		// validation reads. It then recomputes the days. With both dates set, a full day uses the
		// raw difference and either half uses the difference minus 0.5. Without both dates, the
		// days field becomes "1".
		View vi = this.getCurrentFocus();
		if (vi != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(vi.getWindowToken(),0);      
	    }
		 if(checkedId == R.id.full_radio_btn) {
			 // The radios are set explicitly so the three stay mutually exclusive.
			 fullRadioBtn.setChecked(true);
			 firstRadioBtn.setChecked(false);
			 secondRadioBtn.setChecked(false);
		   daysType = "FULL DAY";
		   daysTypeCheck ="FULL";
		   Toast.makeText(getApplicationContext(), daysType, Toast.LENGTH_SHORT).show();
		   // An IOException from the date utility is only logged, and the days field keeps its old
		   // value.
		   try {
			if (Utility.isNotNull(datePicker_frm.getText().toString())&& (Utility.isNotNull(datePicker_to.getText().toString()))){
				double diffDays = Utility.daysBetweenDates(datePicker_frm.getText().toString(),datePicker_to.getText().toString());
				 et_days.setText(String.valueOf(diffDays));
			 System.out.println("days type :" + String.valueOf(diffDays));
			 }else{
				 et_days.setText(String.valueOf("1"));
			 }
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		  }else if(checkedId == R.id.first_radio_btn) { 
			  fullRadioBtn.setChecked(false);
			  firstRadioBtn.setChecked(true);
			  secondRadioBtn.setChecked(false);
		   daysType = "1ST HALF";
		   daysTypeCheck = "1ST";
		   Toast.makeText(getApplicationContext(), daysType, Toast.LENGTH_SHORT).show();
		   try {
				// For a one-day range this gives the difference less 0.5. If the utility returns
				// 1, for example, the field shows 0.5.
				if (Utility.isNotNull(datePicker_frm.getText().toString())&& (Utility.isNotNull(datePicker_to.getText().toString()))){
					double diffDays = Utility.daysBetweenDates(datePicker_frm.getText().toString(),datePicker_to.getText().toString());
					 diffDays = diffDays -0.5;
	 
					 et_days.setText(String.valueOf(diffDays));
				 System.out.println("days type :" + String.valueOf(diffDays));
				 }else{
					 et_days.setText(String.valueOf("1"));
				 }
			} catch (IOException e) {
				e.printStackTrace(); 
			}

		  }else if(checkedId == R.id.scond_radio_btn){
			  fullRadioBtn.setChecked(false);
			  firstRadioBtn.setChecked(false);
			  secondRadioBtn.setChecked(true);
		   daysType ="2ND HALF";
		   daysTypeCheck = "2ND";
		   Toast.makeText(getApplicationContext(), daysType, Toast.LENGTH_SHORT).show();
		   try {
				if (Utility.isNotNull(datePicker_frm.getText().toString()) && (Utility.isNotNull(datePicker_to.getText().toString()))){
					double diffDays = Utility.daysBetweenDates(datePicker_frm.getText().toString(),datePicker_to.getText().toString());
					 diffDays = diffDays -0.5;
					 et_days.setText(String.valueOf(diffDays));
				 System.out.println("days type :" + String.valueOf(diffDays));
				 }else{
					 et_days.setText(String.valueOf("1"));
				 }
			} catch (IOException e) {
				e.printStackTrace(); 
			}

		  }
	}
	//custom alert dialog for save,cancel,back
	 public void showAlertMsg(String msg){
			final Dialog dialog = new Dialog(this);
			 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.show_edit_alert);
			TextView message = (TextView)dialog.findViewById(R.id.dialog_editext);
			TextView okBtn=(TextView)dialog.findViewById(R.id.tv_ok);
			TextView cancelBtn = (TextView)dialog.findViewById(R.id.tv_cancel);
			message.setText(msg);
			cancelBtn.setVisibility(View.GONE);
			dialog.setCancelable(false);
			okBtn.setText("OK");
			okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    	dialog.dismiss();
                    	callReqHistoryActivity();
               } 
            });
			dialog.show();
		}
	//custom alert dialog for save,cancel,back
	 public void showAlert(String msg, final int id){
			final Dialog dialog = new Dialog(this);
			 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.show_edit_alert);
			TextView message = (TextView)dialog.findViewById(R.id.dialog_editext);
			TextView okBtn=(TextView)dialog.findViewById(R.id.tv_ok);
			TextView cancelBtn = (TextView)dialog.findViewById(R.id.tv_cancel);
			message.setText(msg);
			dialog.setCancelable(false);
			okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    	dialog.dismiss();
                    	if (id == R.id.discard_btn){
                    		 callReqHistoryActivity();
                    	}else if (id == R.id.savenconfirm_btn){
                    		// Only these two codes go through the balance check before the
                    		// duplicate check.
                    		if (lvCodeSpn.trim().equals("CL") || lvCodeSpn.trim().equals("PL")){
                    			getLeaveBalanceFromServer("Y");
                    		}else{
                    			getAddLveStatusFromServer("Y");
                    		}
                    	}else if (id == R.id.save_btn){
                    		if (lvCodeSpn.trim().equals("CL") || lvCodeSpn.trim().equals("PL")){
                    			getLeaveBalanceFromServer("N");
                    		}else{
                    			getAddLveStatusFromServer("N");
                    		}
                    	   }
           } 
            });
			
			cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                       dialog.dismiss();
           }
            });
			
			dialog.show();			 
		}
	 
	 /**
	  * Used by the back key. OK returns to the leave list, and cancel keeps the form open.
	  */
	 public void showAlertBack(String msg){
			final Dialog dialog = new Dialog(this);
			 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.show_edit_alert);
			TextView message = (TextView)dialog.findViewById(R.id.dialog_editext);
			TextView okBtn=(TextView)dialog.findViewById(R.id.tv_ok);
			TextView cancelBtn = (TextView)dialog.findViewById(R.id.tv_cancel);
			message.setText(msg);
			dialog.setCancelable(false);
			okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    	callReqHistoryActivity();
           	         dialog.dismiss();
                	
           } 
            });
			cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                       dialog.dismiss();
           }
            });
			dialog.show(); 
			 
		}
		//calling leave activity
			public void callReqHistoryActivity(){
			Intent i = new Intent(LeavesFormActivity.this,LeavesMainActivity.class);
			startActivity(i);
		    finish();
		  }
		//To get list of leavecode from web service
			public List<String> getLeaveCodeListFromServer() {
		        // Create RequestParams object
 		        RequestParams params = new RequestParams();
		        AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(20000);
				String url = AppConfig.URL_GET_LVE_CODE;
		        client.get(url,params , new AsyncHttpResponseHandler() {

 		        	
	            	@Override
	            	public void onSuccess(String response) {
		                try {
		                	// If an element fails to parse, the loop stops there and the codes
		                	// added before it stay in the list.
		                	JSONArray  array = new JSONArray(response);
		                	for (int i = 0; i < array.length(); i++) {
								JSONObject json = array.getJSONObject(i);
								 String lvecode = json.getString("lvecode");
								mLveCodeList.add(lvecode);
	                	}
	                 }
	            		 catch (JSONException e) {
	            		 System.out.println("Exception is :" + e.getMessage()); 		
	                	 }
	            	}   
	            	@Override
	            	public void onFailure(int statusCode, Throwable error, String content) {
	            		serverError(statusCode, error, content);
	            	}
	            	});
		        
				return mLveCodeList;
		    }
		
			//To get list of EmployeeCode from web service
			public List<String> getEmpCodeListFromServer() {
			    OtherEmpModel.getInstance(); 
		        // Create RequestParams object
 		        RequestParams params = new RequestParams();
		        AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(20000);
				String url = AppConfig.URL_GET_EMP_CODE_NEW;
		        client.get(url, params, new AsyncHttpResponseHandler() {

		        	@Override
	            	public void onSuccess(String response) {
		                try {
		                	JSONArray  array = new JSONArray(response);
		                	for (int i = 0; i < array.length(); i++) {
								JSONObject json = array.getJSONObject(i);
								 String empcode = json.getString("empcode");
								mEmpCodeList.add(empcode.trim());
	                	}
	                 }
	            		 catch (JSONException e) {
	            		 System.out.println("Exception is :" + e.getMessage()); 
	                	 }
	            	}  
		        	@Override
	            	public void onFailure(int statusCode, Throwable error, String content) {
	            		serverError(statusCode, error, content);
	            	}
	            	});
		        
				return mEmpCodeList;
		    }
			
			//To get selected leave code balance days from web service
			public void getLeaveBalanceFromServer(final String confm){
				
				// The days and employee code are read now so the response handler compares against
				// the form as it was when saving started.
				days = et_days.getText().toString().trim();
				empcode = empcodeAutoTextView.getText().toString().trim();
				if (empcode == null) {
					Toast.makeText(getApplicationContext(), "No list available!",
							Toast.LENGTH_LONG).show();
					finish();
				}
 				
				RequestParams params = new RequestParams();
				System.out.println("requestor :" + empcode);
				System.out.println("lveCode :" + lvCodeSpn);
				if (Utility.isNotNull(empcode)) {
					params.put("requestor", empcode);
				} else {
					Toast.makeText(getApplicationContext(),
							"History is empty(user not available)!",
							Toast.LENGTH_LONG).show();
				}
				if (Utility.isNotNull(lvCodeSpn)) {
					params.put("lvecode", lvCodeSpn);
				} else {
					Toast.makeText(getApplicationContext(),
							"leave code is empty!",
							Toast.LENGTH_LONG).show();
				}
		        AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(20000);
				String url = AppConfig.URL_GET_LEAVES_BALANCE_BY_CODE;
		        client.get(url, params, new AsyncHttpResponseHandler() {

		        	@Override
	            	public void onSuccess(String response) {
		                try {
		                	JSONArray  array = new JSONArray(response);
							// Each array element is checked on its own, so a response with several
							// rows can start several duplicate checks.
							for (int i = 0; i < array.length(); i++) {
								JSONObject json = array.getJSONObject(i);
								lveBalDays = json.optString("baldays");
								System.out.println("lveBalDays :" + lveBalDays);
								System.out.println("days :" + days);
								if (Utility.isNotNull(lveBalDays) &&  Utility.isNotNull(days)){
									// The comparison is numeric. A balance of "2.5" against "3.0"
									// days, for example, fails and shows "CL balance is 2.5 only."
									// An equal balance passes.
									if (Double.parseDouble(lveBalDays) >= Double.parseDouble(days)){
										getAddLveStatusFromServer(confm);
		                    		   }else{
		                    		    Toast.makeText(getApplicationContext(),lvCodeSpn.trim()+ " balance is "+lveBalDays.trim() +" only.", Toast.LENGTH_SHORT).show();
		                    	    }
								}else{
		                    	  // This branch is also taken when the response has no baldays
		                    	  // value.
		                    	  Toast.makeText(getApplicationContext(),lvCodeSpn.trim()+ " balance is 0 days", Toast.LENGTH_SHORT).show();
		                     }	
							}
	            		}catch (JSONException e) {
	            			System.out.println("Exception is :" + e.getMessage());
	            			e.printStackTrace();
	            		}
	            	}
		        	@Override
	            	public void onFailure(int statusCode, Throwable error, String content) {
	            		serverError(statusCode, error, content);
	            	}
	            	});
			}
			//check for existing leave 
			public void getAddLveStatusFromServer(final String confm){
 				frmDate = datePicker_frm.getText().toString().trim();
				toDate = datePicker_to.getText().toString().trim();
				empcode = empcodeAutoTextView.getText().toString().trim();
 				RequestParams params = new RequestParams();
				
				// If any of the three values is empty, only a toast is shown, and the request is
				// still sent without parameters.
				if  (Utility.isNotNull(empcode) && Utility.isNotNull(frmDate) && Utility.isNotNull(toDate)) {
					params.put("requestor", empcode);
					params.put("reqdatefrm", frmDate);
					params.put("reqDateTo", toDate);
					
				} else {
					Toast.makeText(getApplicationContext(),
							"History is empty(user not available)!",
							Toast.LENGTH_LONG).show();
				}
			    AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(20000);
				String url = AppConfig.URL_GET_LVE_ADD_STATUS;
		        client.get(url, params, new AsyncHttpResponseHandler() {

		        	@Override
	            	public void onSuccess(String response) {
 		                try {
		                	JSONArray  array = new JSONArray(response);
							for (int i = 0; i < array.length(); i++) {
								JSONObject json = array.getJSONObject(i);
								int lveCount = 1;
								// optInt returns 0 when "count" is missing, so a missing count is
								// treated as no existing leave.
								lveCount = json.optInt("count");
		                		if (lveCount > 0) {
		                    		    showAlertMsg("Leave already exists.");
		                    	} else {  
		                    				addUserRequest(confm);
		                    		    }
							}
	            		}catch (JSONException e) {
	            			System.out.println("Exception is :" + e.getMessage());
	            			e.printStackTrace();
	            		}
	            	}
		        	@Override
	            	public void onFailure(int statusCode, Throwable error, String content) {
	            		serverError(statusCode, error, content);
	            	}
	            	});
			}
	
	//Add User Leave Request
	public void addUserRequest(String confValue){
		
		frmDate = datePicker_frm.getText().toString().trim();
		toDate =  datePicker_to.getText().toString().trim();
		days = et_days.getText().toString().trim();
		lveReason = et_lveReason.getText().toString().trim();
		empcode = empcodeAutoTextView.getText().toString().trim();
		// Fetching user details from sqlite
		HashMap<String, String> user = new SQLiteHandler(getApplicationContext()).getUserDetails();
		String sitecode = user.get("sitecode");
		String requestorCode = user.get("requestor");
		String chguser = user.get("chguser");
		System.out.println("Sitecode inside new request form is :" + sitecode);
		RequestParams params = new RequestParams();
		if (Utility.isNotNull(frmDate) && Utility.isNotNull(toDate) && Utility.isNotNull(days)&& Utility.isNotNull(daysType)
				&& Utility.isNotNull(lvCodeSpn) && Utility.isNotNull(lveReason) ) {
 			params.put("sitecode", sitecode);
			params.put("requestor", empcode);
			params.put("reqdatefrm", frmDate);
			params.put("reqDateTo", toDate);
			params.put("lvecode", lvCodeSpn);
			params.put("daystype", daysType);
			params.put("days", days);
			params.put("remarks", lveReason);
			params.put("conf", confValue);
			// The change-user value is the one getUserInfo read, not the local chguser read just
			// above.
			params.put("chguser", chguser_db);
			invokeAddWS(params);  
		} else {
			Toast.makeText(getApplicationContext(),
					"Please Check for empty field, don't leave blank!",
					Toast.LENGTH_LONG).show();
		}
	}
 
	/**
	 * Sends the request and parses the JSON object that comes back. On a true status it copies the
	 * server's values into the activity's fields, so the messages quote what the server stored. A
	 * "N" conf only reports the add. A "Y" conf also builds and sends the mail and SMS.
	 */
	public void invokeAddWS(RequestParams params){
	        // Show Progress Dialog
	        prgDialog.show();

	        // Make RESTful webservice call using AsyncHttpClient object
	        AsyncHttpClient client = new AsyncHttpClient(); 
			client.setTimeout(20000);
	        client.get(AppConfig.URL_ADD_LVE_REQUEST, params,new AsyncHttpResponseHandler() {
	        	
	            // When the response returned by REST has Http
	            // response code '200'
				@Override
	            public void onSuccess(String response) {
		              try {
		                	final JSONObject obj = new JSONObject(response);
		                	  // When the JSON response has status boolean value assigned with true
		                	if(obj.getBoolean("status")){
 	
		                	    // org.json getString throws when a key is missing. Any missing
		                	    // field jumps to the catch below, which returns to the leave list.
		                	    tran_id = obj.getString("tranid"); 
		                	    empcode = obj.getString("empcode");
		                	    appldate = obj.getString("appldate");
		                	    frmDate = obj.getString("reqDateFrm");
		                    	toDate = obj.getString("reqDateTo");
		                    	days = obj.getString("days"); 
		                    	daysType = obj.getString("daytype");
		                    	lvCodeSpn = obj.getString("lvecode");
		                    	lveReason = obj.getString("remarks");
 	                    		confm = obj.getString("conf");
		                    	hod = obj.getString("hodcode");
		                    	hodflag = obj.getString("hod_flag");
		                    	hrflag = obj.getString("hr_flag");
		                    	chg_user = obj.getString("chguser");
		                    	chg_term = obj.getString("chgterm");
		                    	chg_date = obj.getString("chgdate");
		                    	empcode_resp =  obj.getString("empcode1");
		                    	empname_resp = obj.getString("empname");
		                    	email_per_resp = obj.getString("email_per");
		                    	email_off_resp = obj.getString("email_off");
		                    	mobile_resp = obj.getString("mobileno");
		                    	hod_resp = obj.getString("hodcode1");
		                    	hodmobile_resp = obj.getString("hodmobile");
		                    	hodemailper_resp = obj.getString("hodemailper");
		                    	hodemailoff_resp = obj.getString("hodemailoff");
		                    	System.out.println("empcode_resp inside add  :" +empcode_resp);
		                    	System.out.println("empname_resp inside add  :" +empname_resp);
		                    	System.out.println("email_per_resp inside add :" +email_per_resp);
		                    	System.out.println("email_off_resp inside add :" +email_off_resp);
		                    	System.out.println("mobile_resp inside add :" +mobile_resp);
		                    	System.out.println("hod_resp inside add  :" +hod_resp);
		                    	System.out.println("hodmobile_resp inside add  :" +hodmobile_resp);
		                    	System.out.println("hodemailper_resp inside add :" +hodemailper_resp);
		                    	System.out.println("hodemailoff_resp inside add  :" +hodemailoff_resp);
		                    	addedDataList.add(tran_id);
		                    	addedDataList.add(empcode);
		                    	addedDataList.add(appldate);
			                	addedDataList.add(frmDate);
		                        addedDataList.add(toDate);
		                        addedDataList.add(days);
		                        addedDataList.add(daysType);
		                        addedDataList.add(lvCodeSpn);
		                        addedDataList.add(lveReason);
		                        addedDataList.add(confm);
		                        addedDataList.add(hod);
		                    	addedDataList.add(hodflag);
		                    	addedDataList.add(hrflag);
		                    	addedDataList.add(chg_user);
		                    	addedDataList.add(chg_term);
		                    	addedDataList.add(chg_date);
		                    	System.out.println("Data response inside add leave request are :" + confm + ":"+tran_id);
  	                    		if (confm.equals("N")) {
									showAlertMsg("Leave request added.");
		                        }else if (confm.equals("Y")){
		                        	
		                        	  // collect mobile numbers and e-mails, skipping "X" placeholders
		                        	if (Utility.isNotNull(mobile_resp) && !mobile_resp.trim().equalsIgnoreCase("X")){
 		                        			mobileNo = mobile_resp;
 		                        	}
		                    		if (Utility.isNotNull(hodmobile_resp) && !hodmobile_resp.trim().equalsIgnoreCase("X")) {
		                    			 mobileNo = mobileNo+","+hodmobile_resp;
		                    		}  
		                    		// Office addresses go to the internal list and personal
		                    		// addresses, a few lines below, to the external list, with the
		                    		// employee first and the HOD second.
		                    		if (Utility.isNotNull(email_off_resp) && !email_off_resp.trim().equalsIgnoreCase("X") ){ 
		                    			email_intr =  email_off_resp;
		                    		} 
		                    		if (Utility.isNotNull(hodemailoff_resp) && !hodemailoff_resp.trim().equalsIgnoreCase("X") ){ 
		                    			email_intr =  email_intr+","+hodemailoff_resp;
		                    		} 
		                    		if (Utility.isNotNull(email_per_resp) && !email_per_resp.trim().equalsIgnoreCase("X")){ 
		                    			email_extr =   email_per_resp;
		                    		} 
		                    		if ( Utility.isNotNull(hodemailper_resp) && !hodemailper_resp.trim().equalsIgnoreCase("X")){ 
		                    			email_extr = email_extr+","+hodemailper_resp;
		                    		} 
 		                    		
		                    		// The HTML body quotes the stored request and names the
		                    		// signed-in user as the sender.
		                    		final String emailMsg = "<html><body>" +
		                    				"Dear<b>&nbsp; "+empname_resp.trim()+" " +"("+ empcode_resp.trim()+")"+"," +
		                    				"</b><br><br>Your Leave Request &nbsp; <br>From Date:&nbsp; "+ frmDate.trim() +"&nbsp; "+
		                    				"To:&nbsp; "+  toDate.trim() +"&nbsp; "+
		                    				"Leave code: &nbsp;"+   lvCodeSpn.trim () +"&nbsp; "+
		                    				"For: &nbsp;"+   daysType.trim()+"&nbsp; <br>"+
		                    				"Days:&nbsp; "+ days.trim() +"&nbsp;&nbsp;&nbsp;&nbsp;  "+
		                    				"Reason:&nbsp; "+ lveReason.trim() +"" +
		                    				"<br>is&nbsp; <b>Confirmed</b> &nbsp; and send for approval." +
		                    				" (send by "+ userNameTxt.trim()+ " )." +
	    		                    		"</body></html>";
		                    		// Plain text version for SMS.
		                    		final String smsMsg="Dear "+empname_resp.trim()+" " +
		                    				"Your Leave Request " +
		                    				"From Date: "+ frmDate.trim() +" "+
		                    				"To: "+  toDate.trim() +" "+
		                    				"Leave code: "+   lvCodeSpn.trim () +" "+
		                    				"For: "+   daysType.trim()+" "+
		                    				"Days: "+ days.trim() +" "+
		                    				"Reason: "+ lveReason.trim() +" "+
		                    				"is Confirmed and send for approval. Northwind";
		                    	
		                    		new Thread(new Runnable() {
		    		    			    @Override
		    		    			    public void run() {
		    		    			    	try {
		    									System.out.println("Return send mail external response is :"+String.valueOf(i));
		    		    			    	} catch (final Exception e) {
		    									System.out.println("SendExternalMail"+e.getMessage());
 		    		    			    }
		    		    			    }
		    		    			}).start();
		                    		// Mail is sent on a background thread so the network call
		                    		// stays off the main thread. The returned code and any
		                    		// exception are only logged.
		                    		new Thread(new Runnable() {
		    		    			    @Override
		    		    			    public void run() {
		    		    			    	try {
    		    		    			    	int i = sendMailInternalleave(email_intr,emailMsg);
	    									System.out.println("Return send mail internal response is :"+i);
		    		    			    	} catch (final Exception e) {
		    									System.out.println("SendInternalMail"+e.getMessage());
 		    		    			    }
		    		    			    }
		    		    			}).start();
		            				 // The SMS goes to the comma-joined mobileNo list built above.
		            				 sendSms(smsMsg,mobileNo);
		            	         
		            				// The OK button of this dialog returns to the leave list.
		            				showAlertMsg("Leave request added and confirmed !");
		                        }
		                	}
		                    else{
		                    	// A false status shows the server's error_msg and leaves the form
		                    	// open so it can be corrected.
		                    	Toast.makeText(getApplicationContext(), obj.getString("error_msg"), Toast.LENGTH_LONG).show();
 		                    }
			                }
		                catch (JSONException e) {
		                	// A malformed response, or one with a missing key, returns to the
		                	// leave list.
		                	System.out.println("inside add exception");
		                		e.printStackTrace();
 		                		callReqHistoryActivity();
 
		                	 }
		                // Hide Progress Dialog
		                prgDialog.hide();
	            }
		        	@Override
	            	public void onFailure(int statusCode, Throwable error, String content) {
                        // Hide Progress Dialog
                        prgDialog.hide();
	            		// The progress dialog is hidden first, then the error is passed to the
	            		// shared handler.
	            		serverError(statusCode, error, content);
	            	}
	        });
	
	}
	
    //For backpressed button
    @Override
	public void onBackPressed() {
    	// The back key asks for confirmation instead of leaving at once, so a half-filled form is
    	// not lost by accident.
    	showAlertBack("Do you want to move back?");
 	}

    @Override
	protected void onDestroy() {
	    super.onDestroy();
	    // The progress dialog is dismissed so it does not outlive the activity's window.
	    prgDialog.dismiss();
	}

	/**
	 * Nothing changes here, so lvCodeSpn keeps its last value.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
