/*
 * Shows one saved car request handed over in intent extras, first read-only, and lets the user
 * edit and save it, confirm it, or cancel it through HTTP GET calls to the server. The string
 * fields carry the request's values through the whole flow: getIntentData fills them,
 * setDataToViews copies them into the form, updateUserRequest copies edited text back, and the
 * confirm and cancel callbacks build email and SMS text from them. initViews must run before
 * getIntentData and getUserInfo because both touch the views, and setDataToViews must follow them.
 * After a successful save, confirm or cancel, a dialog returns the user to the request history
 * screen and this activity finishes.
 */
package com.valnerix.mobileportal;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valnerix.mobileportal.adapter.CityAdapter;
import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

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
 * Handles its own button and picker taps through onClick, and the Official/Personal radio group
 * through onCheckedChanged.
 */
public class NewViewRequestDetailsActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Which of these buttons is visible is set in getIntentData from the conf extra, and changed
	 * again when Edit is tapped.
	 */
	private TextView editBtn, saveBtn, confirmBtn, cancelBtn, backBtn;

	private SQLiteHandler db;

	/**
	 * Filled in the background by the city-list response; the same list object is returned by
	 * getCityListFromServer and given to the city adapter.
	 */
	private List<String> mCityList = new ArrayList<String>();

	private AutoCompleteTextView cityAutoTextView;

	private TextView carNoTxt, driverTxt, driverNoTxt;

	private TextView userTitleTxt;

	private EditText datePicker_frm, datePicker_to, timePickerAtTime,
			timePickerRetunTime, et_perNo, et_wrkReason1, et_wrkReason2,

	et_wrkReason3, et_perName;

	private RadioGroup ofcperGroup;

	private RadioButton ofcRadioBtn, perRadioBtn;

	/**
	 * Reset to today's date each time a date dialog opens, and used as that dialog's starting
	 * date.
	 */
	private int mYear = 0, mMonth = 0, mDay = 0;

	/**
	 * Reset to the current time each time a time dialog opens, and used as that dialog's starting
	 * time.
	 */
	private int mHour = 0, mMinute = 0;

	/**
	 * The request's values. getIntentData fills them, updateUserRequest overwrites them from the
	 * form before saving, and the confirm and cancel callbacks read them into the notification
	 * text.
	 */
	private String frmDate = "", toDate = "", atTime = "", returnTime = "",
			city = "", off_or_per = "", no_of_per = "", name_of_per = "",
			reason_work1 = "", reason_work2 = "", reason_work3 = "";

	private final String formatedFrmDate = "";

	private final String formatedToDate = "";

	private CityAdapter cityAdapter = null;

	/**
	 * Shared by the update, confirm and cancel calls: shown before each request and hidden in that
	 * request's success and failure callbacks.
	 */
	ProgressDialog prgDialog;

	String[] cityType = { "NAGPUR", "WARDHA", "WANI", "YERLA", "AMRAVATI",
			"CHANDRAPUR", "BHANDARA" };

	String logName;

	/**
	 * tran_id identifies the request for the update, confirm and cancel calls; tran_date is sent
	 * back unchanged on update.
	 */
	private String tran_id = "", tran_date = "";

	private final String flag_appr = "";

	private String requestor = "", chg_date = "", chg_user = "", chg_term = "";

	private String siteCode = "";

	/**
	 * confm holds the request's confirmation code: read from the extras, set to "Y" by confirm and
	 * to "X" by cancel, and sent as conf on update.
	 */
	private String confm = "", carNo = "", driver = "", driverNo = "";

	private final ArrayList<String> addedDataList = new ArrayList<String>();

	private String formattedHourAtTime = "", formattedHourReturnTime = "";

	private String formattedMinuteAtTime = "", formattedMinuteReturnTime = "";

	/**
	 * Shared by both date dialogs. The from dialog compares against rtnDt, and the to dialog
	 * compares against frmDt; rtnDt holds the moment the screen was built until a to date is
	 * picked.
	 */
	private Date frmDt = new Date();
	private Date rtnDt = new Date();
	/**
	 * Only the value "view" makes getIntentData set up the buttons and load the request.
	 */
	private String tag = "";

	/**
	 * Chooses the button layout in getIntentData: "Y", "N" and "X" each give a different set of
	 * buttons.
	 */
	private String conf = "";

	private Intent i = null;

	private String usertitleStr = "";

	/**
	 * The name-with-id form used in the email greeting; userSmsNameTxt holds the name alone for
	 * the SMS.
	 */
	private String userNameTxt = "";

	private String userSmsNameTxt = "";

	/**
	 * The word "Official" or "Personal", put into the notification text; it is set together with
	 * off_or_per.
	 */
	String offperMsg = "";

	/**
	 * Filled by getUserMobileEmail in the confirm and cancel callbacks and read at indexes 0, 1
	 * and 2.
	 */
	List<String> userlist = new ArrayList<String>();

	/**
	 * Read at index 0 into email_intr, 1 into email_extr and 2 into mobileNo, both here and again
	 * in each confirm or cancel callback.
	 */
	public List<String> mobileEmailList = new ArrayList<String>();

	public String email_intr = "";

	public String email_extr = "";

	public String mobileNo = "";

	/**
	 * Builds the screen in a fixed order: views, then extras and user details, then listeners,
	 * then the form values, then the city list and contact details.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_form_view);

		setCustomActionBar(getResources().getString(R.string.title_view_req));

		prgDialog = new ProgressDialog(this);

		prgDialog.setMessage(getResources().getString(R.string.prg_loading));

		// A cancelable progress dialog can be dismissed with the back key while a request is still
		// running.
		prgDialog.setCancelable(true);

		// Must come first, because every later step reads or writes the view fields it assigns.
		initViews();

		// Loads the request's values and sets button visibility; it needs the buttons found by
		// initViews.
		getIntentData();

		// Sets the title text and the two user-name strings used later in the notifications.
		getUserInfo();

		getSMSURLFromServer();

		// Each of these views is dispatched by id in onClick.
		editBtn.setOnClickListener(this);

		saveBtn.setOnClickListener(this);

		confirmBtn.setOnClickListener(this);

		cancelBtn.setOnClickListener(this);

		backBtn.setOnClickListener(this);

		datePicker_frm.setOnClickListener(this);

		datePicker_to.setOnClickListener(this);

		timePickerAtTime.setOnClickListener(this);

		timePickerRetunTime.setOnClickListener(this);

		ofcperGroup.setOnCheckedChangeListener(this);

		et_wrkReason1.setOnClickListener(this);

		et_perName.setOnClickListener(this);

		// The date and time fields are edit texts that open dialogs instead of taking typed input.
		datePicker_frm.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The event is passed on to the view's own handler so the tap still reaches
				// onClick and opens the picker; the keyboard is then hidden.
				v.onTouchEvent(event);
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

				// Returning true consumes the touch, so the edit text does not go on to show the
				// keyboard on its own.
				return true;
			}
		});

		datePicker_to.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.onTouchEvent(event);
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

				return true;
			}
		});

		timePickerAtTime.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.onTouchEvent(event);
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

				return true;
			}
		});

		timePickerRetunTime.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.onTouchEvent(event);
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

				return true;
			}
		});

		// Keeps the person count to a single digit from 1 to 9.
		et_perNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				if (Utility.isNotNull(et_perNo.getText().toString())) {
					Integer.parseInt(et_perNo.getText().toString().trim());

					// For example, typing "0" clears the field with a message, and typing "12"
					// fails the length check below and clears the field too. Clearing the text
					// calls this watcher again with empty text.
					if (et_perNo.getText().toString().trim().equals("0")) {
						et_perNo.setText("");

						Toast.makeText(getApplicationContext(), "Enter number greater than 0", Toast.LENGTH_SHORT).show();
					} else if (et_perNo.getText().toString().length() > 1) {
						Toast.makeText(getApplicationContext(), "Only 1 to 9 Allowed", Toast.LENGTH_SHORT).show();
						et_perNo.setText("");
					}

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Runs after the radio-group listener is set, so the setChecked call here also fires
		// onCheckedChanged, which sets off_or_per and offperMsg again.
		setDataToViews();

		// The returned list is still empty at this point; city names are added to it when the
		// server replies.
		mCityList = getCityListFromServer();

		// The adapter is built on that same list object, so it holds the names that arrive later.
		cityAdapter = new CityAdapter(this, R.layout.city_suggestion_list,
				mCityList);

		cityAutoTextView.setAdapter(cityAdapter);

		// Listview Item Click Listener: store the selected city and
		// Hide the keyboard automatically

		cityAutoTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Picking a suggestion stores it in city; typed text that is never picked is read
				// from the view in updateUserRequest.
				city = parent.getItemAtPosition(position).toString()
						.trim();

				InputMethodManager imm = (InputMethodManager) cityAutoTextView.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(cityAutoTextView.getWindowToken(), 0);
				}

				// After a city is picked, focus moves on to the at-time field.
				timePickerAtTime.requestFocus();
			}
		});

		cityAutoTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {

				boolean flag = false;

				// Only the Next action is handled: it hides the keyboard and moves focus to the
				// at-time field.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					InputMethodManager imm = (InputMethodManager) cityAutoTextView.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(cityAutoTextView.getWindowToken(), 0);
					}
					timePickerAtTime.requestFocus();
					flag = true;
				}

				// Returning false for any other action lets the view handle it normally.
				return flag;
			}
		});

		// Hide the keyboard Automatically

		if (datePicker_frm.hasFocus()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(datePicker_frm.getWindowToken(), 0);
		}

		// These checks run once at start-up, so the keyboard is hidden when one of the picker
		// fields already has focus.
		if (datePicker_to.hasFocus()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(datePicker_to.getWindowToken(), 0);
		}

		if (timePickerAtTime.hasFocus()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(timePickerAtTime.getWindowToken(), 0);
		}

		if (timePickerRetunTime.hasFocus()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(timePickerRetunTime.getWindowToken(), 0);
		}

		// Loaded once here; the confirm and cancel callbacks read it again so that their appended
		// addresses start from these base values each time.
		mobileEmailList = getMobileEmailDetails();

		if (mobileEmailList.size() > 0) {

			// Index 0 goes to email_intr, 1 to email_extr and 2 to mobileNo.
			email_intr = mobileEmailList.get(0).trim();
			email_extr = mobileEmailList.get(1).trim();
			mobileNo = mobileEmailList.get(2).trim();

		}

		// Wires the action-bar back button last, after the screen is built.
		back();
	}

	/**
	 * Reads the extras only when TAG is "view": it chooses the buttons from conf, disables every
	 * form field, and copies each extra into its field.
	 */
	public void getIntentData() {
		i = getIntent();
		if (i != null) {
			tag = i.getStringExtra("TAG");
			conf = i.getStringExtra("conf");
			if (tag.equals("view")) {
				// "Y" leaves only Cancel and Back, "N" shows Edit, Confirm and Cancel without
				// Back, and "X" leaves only Back.
				if (conf.equals("Y")) {
					editBtn.setVisibility(View.GONE);
					saveBtn.setVisibility(View.GONE);
					confirmBtn.setVisibility(View.GONE);
					cancelBtn.setVisibility(View.VISIBLE);
					backBtn.setVisibility(View.VISIBLE);
				} else if (conf.equals("N")) {
					// Save is not shown here; it only appears after Edit is tapped.
					editBtn.setVisibility(View.VISIBLE);
					confirmBtn.setVisibility(View.VISIBLE);
					cancelBtn.setVisibility(View.VISIBLE);
					backBtn.setVisibility(View.GONE);
				} else if (conf.equals("X")) {
					editBtn.setVisibility(View.GONE);
					confirmBtn.setVisibility(View.GONE);
					cancelBtn.setVisibility(View.GONE);
					backBtn.setVisibility(View.VISIBLE);

				}
				// The form starts read-only; setViewsEnabled turns these fields back on when Edit
				// is tapped or when a confirm is approved.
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

				// The car and driver fields stay disabled in every case; Edit hides them instead.
				carNoTxt.setEnabled(false);
				carNoTxt.setClickable(false);
				driverTxt.setEnabled(false);
				driverTxt.setClickable(false);
				driverNoTxt.setEnabled(false);
				driverNoTxt.setClickable(false);
				// Each extra is copied into the field with the matching role; the date extras are
				// the only ones read with an empty-string default.
				tran_id = i.getStringExtra("tranid");
				confm = i.getStringExtra("conf");
				requestor = i.getStringExtra("reqstr");
				city = i.getStringExtra("city");
				// a date that the list could not read comes as null and shows empty
				frmDate = i.getExtras().getString("reqdtfr", "");
				toDate = i.getExtras().getString("reqdtto", "");
				atTime = i.getStringExtra("reqtime");
				off_or_per = i.getStringExtra("flagpo");
				no_of_per = i.getStringExtra("per");
				siteCode = i.getStringExtra("site");
				carNo = i.getStringExtra("car");
				driver = i.getStringExtra("driver");
				driverNo = i.getStringExtra("driverNo");
				returnTime = i.getStringExtra("returnTime");
				name_of_per = i.getStringExtra("perName");
				reason_work1 = i.getStringExtra("wrk");
				reason_work2 = i.getStringExtra("wrk2");
				reason_work3 = i.getStringExtra("wrk3");
				tran_date = i.getStringExtra("trandate");
				chg_date = i.getStringExtra("chgdate");
				chg_user = i.getStringExtra("chaguser");
				chg_term = i.getStringExtra("chgterm");
			}
		}
	}

	/**
	 * Reads the logged-in user from the local SQLite store through SQLiteHandler and builds three
	 * name strings from "name" and "empid".
	 */
	public void getUserInfo() {
		// User Information from SQLIte Database
		db = new SQLiteHandler(getApplicationContext());

		HashMap<String, String> user = db.getUserDetails();

		logName = user.get("name");

		String empId = user.get("empid");

		// For name "NAME" and id "42" the title becomes "NAME ( 42)", userNameTxt becomes
		// "NAME(42)", and userSmsNameTxt becomes "NAME".
		usertitleStr = logName + " ( " + empId + ")";

		userTitleTxt.setText(usertitleStr.trim());

		userNameTxt = logName.trim() + "(" + empId.trim() + ")";

		userSmsNameTxt = logName.trim();
	}

	/**
	 * Copies the loaded fields into the form; each value is trimmed before it is shown.
	 */
	public void setDataToViews() {

		datePicker_frm.setText(frmDate.trim());

		datePicker_to.setText(toDate.trim());

		timePickerAtTime.setText(atTime.trim());

		timePickerRetunTime.setText(returnTime.trim());

		cityAutoTextView.setText(city.trim());
		System.out.println("City value is :" + city);
		et_perName.setText(name_of_per.trim());

		et_perNo.setText(no_of_per.trim());

		et_wrkReason1.setText(reason_work1.trim());

		et_wrkReason2.setText(reason_work2.trim());

		et_wrkReason3.setText(reason_work3.trim());

		// "O" checks Official and "P" checks Personal; any other code leaves both buttons
		// unchecked and offperMsg unchanged.
		if (off_or_per.equals("O")) {
			ofcRadioBtn.setChecked(true);
			offperMsg = "Official";
		} else if (off_or_per.equals("P")) {
			perRadioBtn.setChecked(true);
			offperMsg = "Personal";
		}

		carNoTxt.setText(carNo.trim());

		driverTxt.setText(driver.trim());

		driverNoTxt.setText(driverNo.trim());

	}

	/**
	 * Makes the action-bar back button go to the request history screen instead of the plain back
	 * behaviour.
	 */
	private void back() {
		// backButton is not declared in this class, so it comes from BaseActivity.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callReqHistoryActivity();
			}
		});

	}

	/**
	 * Finds every view this screen uses and limits what can be typed into the text fields.
	 */
	public void initViews() {

		userTitleTxt = (TextView) findViewById(R.id.nameTitle);
		editBtn = (TextView) findViewById(R.id.edit_btn);
		saveBtn = (TextView) findViewById(R.id.save_btn);
		confirmBtn = (TextView) findViewById(R.id.confirm_btn);
		cancelBtn = (TextView) findViewById(R.id.cancel_btn);
		backBtn = (TextView) findViewById(R.id.back_btn);

		datePicker_frm = (EditText) findViewById(R.id.frm_datePicker);
		datePicker_to = (EditText) findViewById(R.id.to_datePicker);
		timePickerAtTime = (EditText) findViewById(R.id.at_timePicker);

		timePickerRetunTime = (EditText) findViewById(R.id.return_timePicker);

		// autoCompleteTextView
		cityAutoTextView = (AutoCompleteTextView) findViewById(R.id.tv_et_city_spinner);

		et_perName = (EditText) findViewById(R.id.tv_name_of_per);
		et_perNo = (EditText) findViewById(R.id.tv_no_of_per);

		et_wrkReason1 = (EditText) findViewById(R.id.tv_reason_of_wrk1);

		et_wrkReason2 = (EditText) findViewById(R.id.tv_reason_of_wrk2);

		et_wrkReason3 = (EditText) findViewById(R.id.tv_reason_of_wrk3);

		carNoTxt = (TextView) findViewById(R.id.car_no_et);
		driverTxt = (TextView) findViewById(R.id.driver_no_et);
		driverNoTxt = (TextView) findViewById(R.id.driver_number_et);

		ofcperGroup = (RadioGroup) findViewById(R.id.ofc_per__type);
		ofcRadioBtn = (RadioButton) findViewById(R.id.ofc_radio_btn);
		perRadioBtn = (RadioButton) findViewById(R.id.per_radio_btn);

		// The person name and the three work reasons are forced to upper case and cut off at 60
		// characters.
		et_perName.setFilters(new InputFilter[] { new InputFilter.AllCaps(),
				new InputFilter.LengthFilter(60) });
		et_wrkReason1.setFilters(new InputFilter[] { new InputFilter.AllCaps(),
				new InputFilter.LengthFilter(60) });
		et_wrkReason2.setFilters(new InputFilter[] { new InputFilter.AllCaps(),
				new InputFilter.LengthFilter(60) });
		et_wrkReason3.setFilters(new InputFilter[] { new InputFilter.AllCaps(),
				new InputFilter.LengthFilter(60) });
		// City text is forced to upper case and limited to 40 characters.
		cityAutoTextView
				.setFilters(new InputFilter[] { new InputFilter.AllCaps(),
						new InputFilter.LengthFilter(40) });

	}

	/**
	 * Dispatches by view id: the buttons open confirmation dialogs or switch to edit mode, and the
	 * date and time fields open pickers.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Goes to the history screen without asking, unlike the system back key.
			case R.id.back_btn:

				callReqHistoryActivity();

				break;

			// Switches to edit mode: the form fields are enabled and Save becomes visible.
			case R.id.edit_btn:
				setViewsEnabled();

				// The button swap happens only while Edit is still visible, so one tap makes the
				// swap once.
				if (editBtn.getVisibility() == View.VISIBLE) {
					editBtn.setVisibility(View.GONE);
					saveBtn.setVisibility(View.VISIBLE);
					confirmBtn.setVisibility(View.VISIBLE);
					cancelBtn.setVisibility(View.VISIBLE);

				}

				// The car and driver details are hidden while editing and stay hidden until the
				// screen is rebuilt.
				carNoTxt.setVisibility(View.GONE);
				driverTxt.setVisibility(View.GONE);
				driverNoTxt.setVisibility(View.GONE);

				break;

			// Save, Cancel and Confirm each ask first through showAlert, which passes the same id
			// back to choose the action.
			case R.id.save_btn:
				/* Save The Request */
				showAlert("Do you want to Save Request?", R.id.save_btn);

				break;

			case R.id.cancel_btn:
				/* Cancel The Request */
				showAlert("Do you want to Cancel Request?", R.id.cancel_btn);

				break;

			case R.id.confirm_btn:
				/* Confirm The Request */
				showAlert("Do you want to Confirm Request?", R.id.confirm_btn);

				break;

			// Opens a time dialog that starts at the current time and writes the chosen time as
			// "HH:mm".
			case R.id.at_timePicker:

				// Code to hide keyboard
				View view = this.getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				final Calendar c1 = Calendar.getInstance();

				mHour = c1.get(Calendar.HOUR_OF_DAY);

				mMinute = c1.get(Calendar.MINUTE);

				// The false argument only selects the dialog's 12-hour display; onTimeSet still
				// receives a 24-hour hourOfDay.
				TimePickerDialog tpd_AtTime = new TimePickerDialog(this,
						new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view,
												  int hourOfDay, int minute) {

								// Each part is padded to two digits: hour 7 and minute 5 become
								// "07" and "05", and hour 14 becomes "14".
								formattedHourAtTime = hourOfDay + "";

								formattedMinuteAtTime = minute + "";

								if (hourOfDay < 10) {

									formattedHourAtTime = "0" + hourOfDay;
								}

								if (minute < 10) {

									formattedMinuteAtTime = "0" + minute;

								}

								int hr = view.getCurrentHour();

								view.getCurrentMinute();

								// For example, hour 14 and minute 5 give "14:05".
								String timeToDisplay = formattedHourAtTime
										+ ":" + formattedMinuteAtTime;

								timePickerAtTime.setText(timeToDisplay);

								// After the at time is set, focus moves on to the return-time
								// field.
								timePickerRetunTime.requestFocus();

								if (mHour >= hr) {
								}

							}
						}, mHour, mMinute, false);
				tpd_AtTime.show();

				break;

			// Opens a date dialog from today; the chosen date is written into both the from and
			// the to field as dd-MMM-yy.
			case R.id.frm_datePicker:

				// Code to hide keyboard
				View view1 = this.getCurrentFocus();
				if (view1 != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
				}

				// Process to get Current Date
				final Calendar c = Calendar.getInstance();

				mYear = c.get(Calendar.YEAR);

				mMonth = c.get(Calendar.MONTH);

				mDay = c.get(Calendar.DAY_OF_MONTH);

				// Launch Date Picker Dialog
				final DatePickerDialog dpd_frm = new DatePickerDialog(this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {

								// Display Selected date in textbox
								frmDt = new Date(year, monthOfYear, dayOfMonth);

								// Format the Date Selected by User to
								// dd-MMM-yy
								final String FORMAT = "dd-MMM-yy";
								final SimpleDateFormat sdf = new SimpleDateFormat(
										FORMAT);

								String formatedFrmDate = sdf.format(frmDt);

								// When a to date already exists, both branches below still write
								// the new date into both fields, so any earlier to date is
								// replaced.
								if (Utility.isNotNull(datePicker_to.getText()
										.toString())) {
									if (!frmDt.equals(rtnDt)
											&& !frmDt.before(rtnDt)) {
										datePicker_to.setText(formatedFrmDate);

										datePicker_frm.setText(formatedFrmDate);

										datePicker_to.requestFocus();
									} else {

										datePicker_frm.setText(formatedFrmDate);

										datePicker_to.setText(formatedFrmDate);

										datePicker_to.requestFocus();
									}
								} else {
									// With no to date yet, the to field is given the same date, so
									// a one-day trip needs no second pick.
									datePicker_frm.setText(formatedFrmDate);
									datePicker_to.setText(formatedFrmDate);
									datePicker_to.requestFocus();
								}

							}
						}, mYear, mMonth, mDay);
				// Set Min Date to Disable dates Before Current Date
				dpd_frm.getDatePicker().setMinDate(
						System.currentTimeMillis() - 1000);

				// The minimum date set just above is one second before now, so days before today
				// are greyed out while today can still be picked.
				dpd_frm.show();

				break;
			// Opens the to-date dialog only after a from date has been entered; otherwise it marks
			// the from field and asks for it.
			case R.id.to_datePicker:

				// Code to hide keyboard
				View vDatePickerTo = this.getCurrentFocus();
				if (vDatePickerTo != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(vDatePickerTo.getWindowToken(), 0);
				}

				if (!Utility.isNotNull(datePicker_frm.getText().toString())) {

					datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);

					datePicker_frm.requestFocus();

					Toast.makeText(getApplicationContext(),
							"Please Enter From Date", Toast.LENGTH_SHORT)
							.show();

				} else {

					// The alert background from an earlier failed try is cleared once a from date
					// exists.
					datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);

					// Process to get Current Date
					final Calendar cal = Calendar.getInstance();

					mYear = cal.get(Calendar.YEAR);

					mMonth = cal.get(Calendar.MONTH);

					mDay = cal.get(Calendar.DAY_OF_MONTH);

					// frmDt is rebuilt from the from field's text, so a from date that was loaded
					// from the extras or typed in is also used for the comparison.
					String ReqForDateStr = datePicker_frm.getText().toString()
							.trim();

					SimpleDateFormat sdff = new SimpleDateFormat("dd-MMM-yy");

					// Calendar fields are read back so that frmDt is built the same way as rtnDt
					// in the dialog below, which keeps the two comparable.
					try {
						Date newdate = sdff.parse(ReqForDateStr);

						/* Convert Date to Calendar */

						Calendar onlyDate = Calendar.getInstance();

						onlyDate.setTime(newdate);

						frmDt = new Date(onlyDate.get(Calendar.YEAR),
								onlyDate.get(Calendar.MONTH),
								onlyDate.get(Calendar.DAY_OF_MONTH));

					} catch (ParseException e) {
						// If the text does not match dd-MMM-yy, frmDt keeps its earlier value and
						// the dialog still opens.
						e.printStackTrace();
					}

					// Launch Date Picker Dialog
					final DatePickerDialog dpd_to = new DatePickerDialog(this,
							new DatePickerDialog.OnDateSetListener() {

								@Override
								public void onDateSet(DatePicker view,
													  int year, int monthOfYear,
													  int dayOfMonth) {

									// Display Selected date in textbox
									rtnDt = new Date(year, monthOfYear,
											dayOfMonth);

									// The to date is shown in the same dd-MMM-yy format as the
									// from date.
									final String FORMAT2 = "dd-MMM-yy";
									final SimpleDateFormat sdf1 = new SimpleDateFormat(
											FORMAT2);

									String formatedToDate = sdf1.format(rtnDt);

									// Checked again because the from field can change between
									// opening this dialog and picking a date.
									if (Utility.isNotNull(datePicker_frm
											.getText().toString())
											&& frmDt != null) {
										// A to date before the from date is rejected: from 10-MAR
										// with to 09-MAR clears the field and marks it, while to
										// 10-MAR (equal) or 11-MAR is accepted.
										if (!rtnDt.equals(frmDt)
												&& !rtnDt.after(frmDt)) {

											datePicker_to.setText("");

											datePicker_to
													.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);

											datePicker_to.requestFocus();

											Toast.makeText(
													getApplicationContext(),
													"ToDate cannot be before than FromDate.",
													Toast.LENGTH_SHORT).show();

										} else {
											// An accepted date clears any alert background and
											// moves focus on to the city field.
											datePicker_to
													.setText(formatedToDate);

											datePicker_to
													.setBackgroundResource(R.drawable.bg_rounded_edittext);

											cityAutoTextView.requestFocus();
										}
									} else {

										Toast.makeText(getApplicationContext(),
												"Select From Date First",
												Toast.LENGTH_SHORT).show();
										datePicker_to.setText("");

										datePicker_frm.requestFocus();
									}

								}
							}, mYear, mMonth, mDay);

					// Set Min Date to Disable dates Before Current Date
					dpd_to.getDatePicker().setMinDate(
							System.currentTimeMillis() - 1000);
					// The same one-second-before-now minimum as the from dialog keeps past days
					// out.
					dpd_to.show();

				}

				break;
			// Opens a time dialog for the return time, using the same "HH:mm" padding as the
			// at-time dialog.
			case R.id.return_timePicker:

				// Code to hide keyboard
				View viewTimeReturn = this.getCurrentFocus();
				if (viewTimeReturn != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(viewTimeReturn.getWindowToken(), 0);
				}

				final Calendar c2 = Calendar.getInstance();

				mHour = c2.get(Calendar.HOUR_OF_DAY);

				mMinute = c2.get(Calendar.MINUTE);

				TimePickerDialog tpd_ReturnTime = new TimePickerDialog(this,
						new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view,
												  int hourOfDay, int minute) {

								// Hour 9 and minute 30 give "09:30".
								formattedHourReturnTime = hourOfDay + "";

								formattedMinuteReturnTime = minute + "";

								if (hourOfDay < 10) {

									formattedHourReturnTime = "0" + hourOfDay;
								}

								if (minute < 10) {

									formattedMinuteReturnTime = "0" + minute;

								}

								String timeToDisplay = formattedHourReturnTime
										+ ":" + formattedMinuteReturnTime;

								timePickerRetunTime.setText(timeToDisplay);

								// Picking a return time always resets the trip type to Official;
								// the group's listener then sets off_or_per to "O".
								ofcRadioBtn.setChecked(true);
								perRadioBtn.setChecked(false);

								// Focus moves on to the person count and the field's alert
								// background is cleared.
								et_perNo.requestFocus();

								timePickerRetunTime
										.setBackgroundResource(R.drawable.bg_rounded_edittext);

							}
						}, mHour, mMinute, false);
				tpd_ReturnTime.show();

				break;

			// Tapping an empty person-name field fills it with the logged-in user's name; a field
			// with text is left as it is.
			case R.id.tv_name_of_per:
				if (!Utility.isNotNull(et_perName.getText().toString())) {
					HashMap<String, String> user = new SQLiteHandler(getApplicationContext()).getUserDetails();

					String name = user.get("name");

					et_perName.setText(name);

					et_wrkReason1.requestFocus();
				}
				break;
		}

	}

	/**
	 * Keeps off_or_per and offperMsg in step with the checked button; they feed the update request
	 * and the notification text.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Hide the Keyboard Automatically

		View hkv = this.getCurrentFocus();

		if (hkv != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(hkv.getWindowToken(), 0);
		}

		// Setting both buttons here keeps only one checked even when a caller checked one
		// directly.
		if (checkedId == R.id.ofc_radio_btn) {
			ofcRadioBtn.setChecked(true);
			perRadioBtn.setChecked(false);
			off_or_per = "O";
			offperMsg = "Official";

		} else if (checkedId == R.id.per_radio_btn) {
			ofcRadioBtn.setChecked(false);
			perRadioBtn.setChecked(true);
			off_or_per = "P";
			offperMsg = "Personal";
		}
	}

	/**
	 * Appends to this screen's list and returns it at once, before any response arrives.
	 */
	public List<String> getCityListFromServer() {
		// Fires a background GET for the city list and returns before any reply; see the Javadoc
		// above.
		RequestParams params = new RequestParams();

		AsyncHttpClient client = new AsyncHttpClient();

		// The timeout is 20000 ms, that is 20 seconds.
		client.setTimeout(20000);

		client.get(AppConfig.URL_GET_CITY_LIST, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							// The reply is expected to be a JSON array of objects, each with a
							// "descr" string.
							JSONArray obj = new JSONArray(response);

							for (int i = 0; i < obj.length(); i++) {
								JSONObject jresponse = obj.getJSONObject(i);

								String likeCity = jresponse.getString("descr");

								// Names are added to the shared list in reply order; duplicates
								// are kept.
								mCityList.add(likeCity);

							}

						} catch (JSONException e) {
							// A malformed entry stops the loop; names added before it stay in the
							// list.
							System.out.println("Exception is :" + e.getMessage());
						}
					}

					// When error occured
					@Override
					public void onFailure(int statusCode, Throwable error,
										  String content) {
						// HTTP errors and timeouts go to serverError, which is inherited.
						serverError(statusCode, error, content);
					}
				});

		// The same object as mCityList, returned while it may still be empty.
		return mCityList;
	}

	/**
	 * Shows a yes/no dialog for save, confirm or cancel; value is the button id and picks the
	 * action run when the user agrees.
	 */
	public void showAlert(String msgShow, final int value) {

		final Dialog dialog = new Dialog(this);

		// The transparent window background lets the rounded shape of the custom layout show
		// through.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Removing the title bar

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Setting dialogview

		dialog.setContentView(R.layout.show_edit_alert);

		TextView msgBar = (TextView) dialog.findViewById(R.id.dialog_editext);

		TextView btnOk = (TextView) dialog.findViewById(R.id.tv_ok);

		TextView btnNo = (TextView) dialog.findViewById(R.id.tv_cancel);

		msgBar.setText(msgShow);

		// Not cancelable, so the dialog closes only through one of its two buttons.
		dialog.setCancelable(false);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog is dismissed first, so any later dialog or toast is not shown beneath
				// it.
				dialog.dismiss();

				// Save and confirm both go through checkForNullViews, which runs the action only
				// when every required field is filled.
				if (value == R.id.save_btn) {
					checkForNullViews(R.id.save_btn);

				} else if (value == R.id.confirm_btn) {

					// The form fields are enabled before the checks run on confirm.
					setViewsEnabled();

					checkForNullViews(R.id.confirm_btn);

				} else if (value == R.id.cancel_btn) {

					// Cancel skips the field checks and sends only the transaction id.
					cancelUserRequest();
				}

			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows a result message with one OK button, which closes the dialog and returns to the
	 * history screen.
	 */
	public void showAlertMsg(String msg) {
		final Dialog dialog = new Dialog(this);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Removing the title bar

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Setting dialogview

		dialog.setContentView(R.layout.show_edit_alert);

		TextView msgBar = (TextView) dialog.findViewById(R.id.dialog_editext);

		TextView btnOk = (TextView) dialog.findViewById(R.id.tv_ok);

		TextView btnNo = (TextView) dialog.findViewById(R.id.tv_cancel);

		msgBar.setText(msg);

		// The No button is hidden because this dialog only reports a result.
		btnNo.setVisibility(View.GONE);

		dialog.setCancelable(false);

		btnOk.setText("OK");

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				// Any success message shown here ends on the history screen.
				callReqHistoryActivity();

			}
		});

		dialog.show();
	}

	/**
	 * Asks before leaving the screen: OK goes to the history screen, and No stays here.
	 */
	public void showAlertBack(String msg) {
		final Dialog dialog = new Dialog(this);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Removing the title bar

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Setting dialogview

		dialog.setContentView(R.layout.show_edit_alert);

		TextView msgBar = (TextView) dialog.findViewById(R.id.dialog_editext);

		TextView btnOk = (TextView) dialog.findViewById(R.id.tv_ok);

		TextView btnNo = (TextView) dialog.findViewById(R.id.tv_cancel);

		msgBar.setText(msg);

		dialog.setCancelable(false);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves to the history screen and then closes the dialog.
				callReqHistoryActivity();

				dialog.dismiss();

			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Opens the request history screen and finishes this one, so back does not return to the
	 * request.
	 */
	public void callReqHistoryActivity() {
		Intent intent = new Intent(this, NewRequestHistoryOverview.class);
		startActivity(intent);

		// Finishing removes this screen from the back stack.
		finish();

	}

	/**
	 * Checks the fields in a fixed order and stops at the first one that fails Utility.isNotNull:
	 * it shows a message, gives that field the alert background and resets the others. Only when
	 * every check passes does it run the action picked by value.
	 */
	public void checkForNullViews(int value) {

		// From date is checked first, then to date, city, at time, return time, trip type, person
		// count, person name, and last the three work reasons.
		if (!Utility.isNotNull(datePicker_frm.getText().toString())) {

			Toast.makeText(getApplicationContext(), "Enter From Date",
					Toast.LENGTH_SHORT).show();

			datePicker_frm
					.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);

			datePicker_to
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			cityAutoTextView
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerAtTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerRetunTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);

		} else if (!Utility.isNotNull(datePicker_to.getText().toString())) {
			Toast.makeText(getApplicationContext(), "Enter To Date",
					Toast.LENGTH_SHORT).show();

			datePicker_frm
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			datePicker_to
					.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);

			cityAutoTextView
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerAtTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerRetunTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);

		} else if (!Utility.isNotNull(cityAutoTextView.getText().toString())) {
			Toast.makeText(getApplicationContext(), "Enter City",
					Toast.LENGTH_SHORT).show();

			datePicker_frm
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			datePicker_to
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			cityAutoTextView
					.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);

			timePickerAtTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerRetunTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);

		} else if (!Utility.isNotNull(timePickerAtTime.getText().toString())) {
			Toast.makeText(getApplicationContext(), "Enter At Time",
					Toast.LENGTH_SHORT).show();

			datePicker_frm
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			datePicker_to
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			cityAutoTextView
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerAtTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);

			timePickerRetunTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);

		} else if (!Utility.isNotNull(timePickerRetunTime.getText().toString())) {
			Toast.makeText(getApplicationContext(), "Enter Return Time",
					Toast.LENGTH_SHORT).show();

			datePicker_frm
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			datePicker_to
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			cityAutoTextView
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerAtTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerRetunTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);

			et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);

		} else if (!Utility.isNotNull(off_or_per)) {
			// The trip-type check changes no backgrounds, since the radio group has no alert
			// style.
			Toast.makeText(getApplicationContext(),
					"Select official/peronal Reason", Toast.LENGTH_SHORT)
					.show();

		} else if (!Utility.isNotNull(et_perNo.getText().toString())) {

			Toast.makeText(getApplicationContext(), "Enter person number",
					Toast.LENGTH_SHORT).show();

			datePicker_frm
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			datePicker_to
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			cityAutoTextView
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerAtTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerRetunTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);

			et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);

		} else if (!Utility.isNotNull(et_perName.getText().toString())) {

			Toast.makeText(getApplicationContext(), "Enter person name",
					Toast.LENGTH_SHORT).show();

			datePicker_frm
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			datePicker_to
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			cityAutoTextView
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerAtTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerRetunTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);

		} else if (!Utility.isNotNull(et_wrkReason1.getText().toString())
				&& !Utility.isNotNull(et_wrkReason2.getText().toString())
				&& !Utility.isNotNull(et_wrkReason3.getText().toString())) {

			// At least one of the three work reasons is enough; all three are marked only when
			// every one of them is empty.
			Toast.makeText(getApplicationContext(),
					"Enter work reason 1/2/3", Toast.LENGTH_SHORT).show();

			datePicker_frm
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			datePicker_to
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			cityAutoTextView
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerAtTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerRetunTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason1
					.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);

			et_wrkReason2
					.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);

			et_wrkReason3
					.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
		} else {

			// Save sends the full request, while confirm sends only the id and the "Y" code; any
			// other value runs no action and only resets the backgrounds.
			if (value == R.id.save_btn) {

				updateUserRequest();

			} else if (value == R.id.confirm_btn) {
				confirmUserRequest();
			}

			datePicker_frm
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			datePicker_to
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			cityAutoTextView
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerAtTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			timePickerRetunTime
					.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);

			et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);
		}
	}

	/**
	 * Copies the form into the request fields, checks them again, and sends them to the server
	 * with the other stored details.
	 */
	public void updateUserRequest() {

		/* Get The Data From edittextsviews to string variables */
		frmDate = datePicker_frm.getText().toString().trim();
		toDate = datePicker_to.getText().toString().trim();
		atTime = timePickerAtTime.getText().toString().trim();
		returnTime = timePickerRetunTime.getText().toString().trim();
		no_of_per = et_perNo.getText().toString().trim();
		name_of_per = et_perName.getText().toString().trim();
		reason_work1 = et_wrkReason1.getText().toString().trim();
		reason_work2 = et_wrkReason2.getText().toString().trim();
		reason_work3 = et_wrkReason3.getText().toString().trim();
		// City is taken from the view's text, so typed text counts even when no suggestion was
		// picked.
		city = cityAutoTextView.getText().toString().trim();

		// The params stay empty, and nothing is sent, unless the check below passes.
		RequestParams params = new RequestParams();
		// This repeats the field checks of checkForNullViews except trip type; at least one work
		// reason is needed here too.
		if (Utility.isNotNull(frmDate) && Utility.isNotNull(toDate)
				&& Utility.isNotNull(atTime) && Utility.isNotNull(returnTime)
				&& Utility.isNotNull(no_of_per)
				&& Utility.isNotNull(name_of_per)
				&& (Utility.isNotNull(reason_work1)
				|| Utility.isNotNull(reason_work2) || Utility
				.isNotNull(reason_work3))
				&& Utility.isNotNull(city)) {
			// Values loaded from the extras, such as tran_id, requestor and the change fields, are
			// sent back unchanged alongside the edited ones.
			params.put("reqdatefrm", frmDate);
			params.put("reqDateTo", toDate);
			params.put("city", city);
			params.put("reqtime", atTime);
			params.put("reqbacktime", returnTime);
			params.put("flagpo", off_or_per);
			params.put("noofper", no_of_per);
			params.put("nameper", name_of_per);
			params.put("reasonwrk", reason_work1);
			params.put("reasonwrk2", reason_work2);
			params.put("reasonwrk3", reason_work3);
			params.put("tranid", tran_id);
			params.put("trandate", tran_date);
			params.put("flagappr", off_or_per);
			params.put("requestor", requestor);
			params.put("chgdate", chg_date);
			params.put("chguser", chg_user);
			params.put("chgterm", chg_term);
			params.put("sitecode", siteCode);
			// conf carries confm as it came from the extras, so saving does not change the
			// confirmation state.
			params.put("conf", confm);

			// The call runs in the background; this method returns at once.
			invokeUpdateWS(params);
		} else {
			// Reached only when a field was cleared after checkForNullViews passed.
			Toast.makeText(getApplicationContext(),
					"Please Check for empty field, don't leave blank!",
					Toast.LENGTH_LONG).show();
		}
	}

	// Method that performs RESTful webservice invocations

	public void invokeUpdateWS(RequestParams params) {
		// Show Progress Dialog
		prgDialog.show();
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		// Same 20-second timeout as the other calls.
		client.setTimeout(20000);
		// The values travel as GET query parameters.
		client.get(AppConfig.URL_EDIT_REQUEST, params,
				new AsyncHttpResponseHandler() {

					// When the response returned by REST has Http
					// response code '200'
					@Override
					public void onSuccess(String response) {
						try {
							// JSON Object
							JSONObject obj = new JSONObject(response);
							// When the JSON response has status boolean
							// value assigned with true
							if (obj.getBoolean("status")) {
								// A true "status" shows a toast and then a dialog whose OK returns
								// to the history screen.
								Toast.makeText(getApplicationContext(),
										"Requset Updated!", Toast.LENGTH_LONG)
										.show();

								// The form stays on screen until OK is pressed in this dialog.
								showAlertMsg("Car Request Updated Successfully");

							}
							// Else display error message
							else {
								// Display error message

								Toast.makeText(getApplicationContext(),
										obj.getString("error_msg"),
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							// A reply that is not JSON, or lacks "status", ends here; the progress
							// dialog is still hidden below.
							Toast.makeText(getApplicationContext(),
									"Server Response invalid for update!",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
						// Hide Progress Dialog
						prgDialog.hide();
					}

					// When the response returned by REST has Http
					// response code other than '200' such as '404',
					// '500' or '403' etc
					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						// Hide Progress Dialog
						prgDialog.hide();
						// The progress dialog is hidden before the error is reported.
						serverError(statusCode, error, content);
					}
				});
	}

	/**
	 * Turns back on the form fields that getIntentData disabled; the car and driver fields are not
	 * included.
	 */
	public void setViewsEnabled() {

		datePicker_frm.setClickable(true);
		datePicker_frm.setEnabled(true);
		datePicker_to.setClickable(true);
		datePicker_to.setEnabled(true);
		timePickerAtTime.setClickable(true);
		timePickerAtTime.setEnabled(true);
		timePickerRetunTime.setClickable(true);
		timePickerRetunTime.setEnabled(true);

		cityAutoTextView.setClickable(true);
		cityAutoTextView.setEnabled(true);
		et_perName.setClickable(true);
		et_perName.setEnabled(true);
		et_perNo.setClickable(true);
		et_perNo.setEnabled(true);
		et_wrkReason1.setClickable(true);
		et_wrkReason1.setEnabled(true);
		et_wrkReason2.setClickable(true);
		et_wrkReason2.setEnabled(true);
		et_wrkReason3.setClickable(true);
		et_wrkReason3.setEnabled(true);
		ofcperGroup.setClickable(true);
		ofcperGroup.setEnabled(true);
		ofcRadioBtn.setClickable(true);
		ofcRadioBtn.setEnabled(true);
		perRadioBtn.setClickable(true);
		perRadioBtn.setEnabled(true);
	}

	/**
	 * Sends only the transaction id and conf "Y"; none of the form's edits are sent.
	 */
	public void confirmUserRequest() {
		// confm is set before the request is sent, so it reads "Y" even when the server later
		// refuses.
		confm = "Y";

		RequestParams params = new RequestParams();

		/* Throw the parameters to the Server */
		if (Utility.isNotNull(confm) && Utility.isNotNull(tran_id)) {

			// tran_id comes from the "tranid" extra; without it the request is not sent.
			params.put("tranid", tran_id);
			params.put("conf", confm);

			invokeConfirmWS(params);
		} else {
			Toast.makeText(getApplicationContext(), "Not Confirmed",
					Toast.LENGTH_LONG).show();
		}
	}

	// Method that performs RESTful webservice invocations

	public void invokeConfirmWS(RequestParams params) {
		// Show Progress Dialog
		prgDialog.show();
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		// The reply is handled like the update reply: a JSON object with a boolean "status".
		client.get(AppConfig.URL_USER_CONFIRM_REQUEST, params,
				new AsyncHttpResponseHandler() {

					// When the response returned by REST has Http
					// response code '200'
					@Override
					public void onSuccess(String response) {
						try {
							// JSON Object
							JSONObject obj = new JSONObject(response);
							// When the JSON response has status boolean
							// value assigned with true
							if (obj.getBoolean("status")) {
								Toast.makeText(getApplicationContext(),
										"Request Confirmed!", Toast.LENGTH_LONG)
										.show();

								// Set again once the server has accepted the confirmation.
								confm = "Y";

								// Sending Email /SMS or Both to convey the
								// request is confirmed!

								if (mobileEmailList.size() > 0) {

									// The base addresses are reloaded from mobileEmailList each
									// time, so the user's own addresses appended below are not
									// added twice on a second success.
									email_intr = mobileEmailList.get(0).trim();
									email_extr = mobileEmailList.get(1).trim();
									mobileNo = mobileEmailList.get(2).trim();

								}

								// The three values are read by position: mobile at 0, office email
								// at 1, personal email at 2.
								userlist = getUserMobileEmail();

								String usermobile = userlist.get(0);
								String userEmailOfc = userlist.get(1);
								String userEmailPer = userlist.get(2);

								System.out
										.println("usermobile inside confirm  :"
												+ usermobile);
								System.out
										.println("userEmailOfc inside confirm :"
												+ userEmailOfc);
								System.out
										.println("userEmailPer inside confirm  :"
												+ userEmailPer);

								System.out
										.println("email_intr inside confirm :"
												+ email_intr);
								System.out
										.println("email_extr inside confirm :"
												+ email_extr);

								if (Utility.isNotNull(usermobile)) {

									// Recipients are joined with commas: base number "A" and user
									// mobile "B" give "A,B".
									mobileNo = mobileNo + "," + usermobile;

									System.out
											.println("mobileNo inside confirm  :"
													+ mobileNo);
								}

								if (Utility.isNotNull(userEmailOfc)) {

									email_intr = email_intr + "," + userEmailOfc;

									System.out
											.println("email_intr inside confirm :"
													+ email_intr);

								}

								if (Utility.isNotNull(userEmailPer)) {

									email_extr = email_extr + "," + userEmailPer;

									System.out
											.println("email_intr inside confirm :"
													+ email_extr);

								}

								// The HTML email is built from the stored request fields, so it
								// shows the values loaded or last saved, not unsaved edits.
								final String email_msg = "<html><body>Dear<b>&nbsp; "
										+ userNameTxt.trim()
										+ ",</b><br><br>Your Car Requisition for City:&nbsp; "
										+ city.trim()
										+ "<br><br>On Dated:&nbsp; "
										+ frmDate.trim()
										+ "&nbsp; To:&nbsp; "
										+ toDate.trim()
										+ "&nbsp; At: &nbsp;"
										+ atTime.trim()
										+ "&nbsp; For: &nbsp;"
										+ offperMsg.trim()
										+ "&nbsp; Tour.<br><br>No. Of Persons:&nbsp; "
										+ no_of_per.trim()
										+ "&nbsp;&nbsp;&nbsp;&nbsp;  Name of Persons:&nbsp; "
										+ name_of_per.trim()
										+ "<br>is&nbsp; <b>Confirmed</b></body></html>";

								// A plain-text version of the same message, sent by SMS to the
								// joined number list.
								final String msgBody = "Dear "
										+ userSmsNameTxt.trim()
										+ " Your Car Requisition for City: "
										+ city.trim() + " On Dated: "
										+ frmDate.trim() + " To: "
										+ toDate.trim() + " At: "
										+ atTime.trim() + " For: "
										+ offperMsg.trim()
										+ " Tour. No.Of Persons: "
										+ no_of_per.trim()
										+ " Name of Persons: "
										+ name_of_per.trim()
										+ " is Confirmed. ExampleCo";

								// Each mail is sent on its own thread, so the sends run off the
								// main thread and do not hold up the dialog.
								Thread mExternal = new Thread(new Runnable() {
									@Override
									public void run() {
										// Send Mail To External Parties

										try {
											int res = sendMailExternal(
													email_extr, email_msg);

											System.out
													.println("Return send mail external response is :"
															+ res);

										} catch (Exception e) {
											System.out.println("SendMail"
													+ e.getMessage());
										}
									}
								});
								// Neither thread is waited for; their results are only printed.
								mExternal.start();

								Thread mInternal = new Thread(new Runnable() {
									@Override
									public void run() {
										// Send Mail To Internal Parties

										try {
											int res = sendMailInternal(
													email_intr, email_msg);

											System.out
													.println("Return send mail internal response is :"
															+ res);

										} catch (Exception e) {
											System.out.println("SendMail"
													+ e.getMessage());
										}
									}
								});
								mInternal.start();

								// Send the SMS to User's all mobile no along
								// with the user

								sendSms(msgBody, mobileNo);

								// Shown right after the sends start; pressing OK returns to the
								// history screen while the mail threads may still be running.
								showAlertMsg("Car Request Confirmed Successfully");

							}
							// Else display error message
							else {

								// A false status leaves confm at "Y" locally, as set before the
								// call.
								Toast.makeText(getApplicationContext(),
										"Error updating confirm Status!",
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							// A JSON error shows nothing to the user; the progress dialog is still
							// hidden below.
							e.printStackTrace();
						}
						// Hide Progress Dialog
						prgDialog.hide();
					}

					// When the response returned by REST has Http
					// response code other than '200' such as '404',
					// '500' or '403' etc
					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						// Hide Progress Dialog
						prgDialog.hide();
						// HTTP errors and timeouts are reported through the inherited serverError.
						serverError(statusCode, error, content);
					}
				});
	}

	/**
	 * Marks the request cancelled with code "X" and sends it with the transaction id.
	 */
	public void cancelUserRequest() {
		confm = "X";

		RequestParams params = new RequestParams();

		/* Throw the parameters to the Server */
		if (Utility.isNotNull(confm) && Utility.isNotNull(tran_id)) {

			params.put("tranid", tran_id);
			// The cancel call sends the code under the key "status", whereas the confirm call uses
			// "conf".
			params.put("status", confm);

			invokeCancelWS(params);

		} else {
			Toast.makeText(getApplicationContext(), "Not Cancelled",
					Toast.LENGTH_LONG).show();
		}
	}

	// Method that performs RESTful webservice invocations

	public void invokeCancelWS(RequestParams params) {
		// Show Progress Dialog
		prgDialog.show();
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(20000);
		// The reply has the same JSON "status" form as the confirm reply.
		client.get(AppConfig.URL_USER_CANCEL_REQUEST, params,
				new AsyncHttpResponseHandler() {

					// When the response returned by REST has Http
					// response code '200'
					@Override
					public void onSuccess(String response) {
						try {
							// JSON Object
							JSONObject obj = new JSONObject(response);
							// When the JSON response has status boolean
							// value assigned with true
							if (obj.getBoolean("status")) {
								Toast.makeText(getApplicationContext(),
										"Request Cancelled!", Toast.LENGTH_LONG)
										.show();
								// Set again once the server has accepted the cancellation.
								confm = "X";

								// Sending Email /SMS or Both to convey the
								// request is cancelled!

								if (mobileEmailList.size() > 0) {

									// As in the confirm callback, the base addresses are reloaded
									// before the user's own are appended.
									email_intr = mobileEmailList.get(0).trim();
									email_extr = mobileEmailList.get(1).trim();
									mobileNo = mobileEmailList.get(2).trim();

								}

								// The three values are read by position: mobile at 0, office email
								// at 1, personal email at 2.
								userlist = getUserMobileEmail();

								String usermobile = userlist.get(0);
								String userEmailOfc = userlist.get(1);
								String userEmailPer = userlist.get(2);

								System.out
										.println("usermobile inside cancel  :"
												+ usermobile);
								System.out
										.println("userEmailOfc inside cancel :"
												+ userEmailOfc);
								System.out
										.println("userEmailPer inside cancel  :"
												+ userEmailPer);

								if (Utility.isNotNull(usermobile)) {

									mobileNo = mobileNo + "," + usermobile;

									System.out
											.println("mobileNo inside cancel  :"
													+ mobileNo);
								}

								if (Utility.isNotNull(userEmailOfc)) {

									email_intr = email_intr + "," + userEmailOfc;

									System.out
											.println("email_intr inside cancel :"
													+ email_intr);

								}

								if (Utility.isNotNull(userEmailPer)) {

									email_extr = email_extr + "," + userEmailPer;

									System.out
											.println("email_intr inside cancel :"
													+ email_extr);

								}

								// Same layout as the confirm email, ending in "Cancelled" instead.
								final String email_msg = "<html><body>Dear<b>&nbsp; "
										+ userNameTxt.trim()
										+ ",</b><br><br>Your Car Requisition for City:&nbsp; "
										+ city.trim()
										+ "<br><br>On Dated:&nbsp; "
										+ frmDate.trim()
										+ "&nbsp; To:&nbsp; "
										+ toDate.trim()
										+ "&nbsp; At: &nbsp;"
										+ atTime.trim()
										+ "&nbsp; For: &nbsp;"
										+ offperMsg.trim()
										+ "&nbsp; Tour.<br><br>No. Of Persons:&nbsp; "
										+ no_of_per.trim()
										+ "&nbsp;&nbsp;&nbsp;&nbsp;  Name of Persons:&nbsp; "
										+ name_of_per.trim()
										+ "<br>is&nbsp; <b>Cancelled</b></body></html>";

								// Same SMS layout as the confirm message, ending in "is
								// Cancelled".
								final String msgBody = "Dear "
										+ userSmsNameTxt.trim()
										+ " Your Car Requisition for City: "
										+ city.trim() + " On Dated: "
										+ frmDate.trim() + " To: "
										+ toDate.trim() + " At: "
										+ atTime.trim() + " For: "
										+ offperMsg.trim()
										+ " Tour. No. Of Persons: "
										+ no_of_per.trim()
										+ " Name of Persons: "
										+ name_of_per.trim()
										+ " is Cancelled. ExampleCo";

								// The two mail sends run on separate threads, as in the confirm
								// callback.
								Thread mExternal = new Thread(new Runnable() {
									@Override
									public void run() {
										// Send Mail To External Parties

										try {

											int res = sendMailExternal(
													email_extr, email_msg);

											System.out
													.println("Return send mail external response is :"
															+ res);

										} catch (Exception e) {
											System.out.println("SendMail"
													+ e.getMessage());
										}
									}
								});
								mExternal.start();

								Thread mInternal = new Thread(new Runnable() {
									@Override
									public void run() {
										// Send Mail To Internal Parties

										try {
											int res = sendMailInternal(
													email_intr, email_msg);
											System.out
													.println("Return send mai internal response is :"
															+ res);

										} catch (Exception e) {
											System.out.println("SendMail"
													+ e.getMessage());
										}
									}
								});
								mInternal.start();

								// Send the SMS to User's all mobile no along
								// with the user

								sendSms(msgBody, mobileNo);

								// OK in this dialog returns to the history screen.
								showAlertMsg("Car Request Cancelled Successfully");

							}
							// Else display error message
							else {

								// A false status leaves confm at "X" locally, as set before the
								// call.
								Toast.makeText(getApplicationContext(),
										"Error updating cancel Status!",
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Hide Progress Dialog
						prgDialog.hide();
					}

					// When the response returned by REST has Http
					// response code other than '200' such as '404',
					// '500' or '403' etc
					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						// Hide Progress Dialog
						prgDialog.hide();
						// The progress dialog is hidden before serverError reports the error.
						serverError(statusCode, error, content);
					}
				});
	}

	/**
	 * The system back key asks before leaving, instead of closing the screen at once.
	 */
	@Override
	public void onBackPressed() {
		showAlertBack("Do you Want To Move Back?");
	}

	/**
	 * Dismisses the progress dialog when the activity is destroyed, so the dialog does not outlive
	 * the activity's window.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		prgDialog.dismiss();
	}
}
