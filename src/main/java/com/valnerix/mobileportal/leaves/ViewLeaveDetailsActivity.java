/*
 * Shows one existing leave request, passed in through the launching Intent, and lets the user
 * edit, save, confirm or cancel it through web-service calls. onCreate binds the views, copies the
 * Intent extras into fields and read-only widgets, and only then attaches listeners. The Edit
 * button unlocks the date, leave-code, day-type and reason inputs. The date pickers and day-type
 * radio buttons recompute the day count, taking 0.5 off for a half day. Saving runs a local field
 * check, then a balance check for CL and PL, then an overlap check, and only then the update call;
 * confirming and cancelling each send one request, and a successful confirm also notifies by mail
 * and SMS.
 */
package com.valnerix.mobileportal.leaves;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.BaseActivity;
import com.valnerix.mobileportal.R;
import com.valnerix.mobileportal.Utility;
import com.valnerix.mobileportal.adapter.LveCodeAdapter;
import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.text.DateFormat;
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
 * Listens for clicks on the buttons and date fields, for spinner selections and for day-type radio
 * changes. Each of these callbacks lands in one of the three listener methods below, which switch
 * on the view or radio id.
 */
public class ViewLeaveDetailsActivity extends BaseActivity implements View.OnClickListener, Spinner.OnItemSelectedListener,
        RadioGroup.OnCheckedChangeListener{

    /**
     * These are plain TextViews used as buttons. Their visibility is driven by the conf extra in
     * getIntentData and by the Edit handler in onClick.
     */
    private TextView editBtn,saveBtn,confirmBtn,cancelBtn,backBtn,userTitleTxt;
    /**
     * These hold the year, month and day that seed a DatePickerDialog. They are overwritten on
     * every picker open, first with the earliest allowed date and then with today.
     */
    private  int mYear=0,mMonth =0,mDay = 0;
    /**
     * These lists are static, so they are shared by every instance of this activity and persist
     * across launches. mLveCodeList is only appended to, in getLeaveCodeListFromServer.
     */
    private static List<String> mLveCodeList = new ArrayList<>();
    private static List<String> mdayTypeList = new ArrayList<>();

    private EditText datePicker_frm;
    private EditText datePicker_to;
    private Spinner lvSpinner;
    private RadioGroup daysTypeGroup;
    private RadioButton fullRadioBtn,firstRadioBtn,secondRadioBtn;
    private EditText et_days;
    private EditText et_lveReason;

    private AutoCompleteTextView lvecodeAutoTextView;
    private AutoCompleteTextView daytypeAutoTextView;


    /**
     * The request values start as "" and are filled from Intent extras in getIntentData. frmDate,
     * toDate, days and lveReason are refreshed from the views before each server call, and the
     * confirm and cancel messages read them.
     */
    private String frmDate = "";
    private String toDate = "";
    private String city = "";
    private String lveReason = "";
    private String lveCode = "";
    private String daysType = "";
    private String days = "";
    /**
     * tran_id, requestor, chg_user and the HOD flags come only from the Intent. tran_id and
     * chg_user are required by both the confirm and the cancel request builders.
     */
    private String tran_id = "";
    private String requestor = "";
    private String chg_date = "";
    private String chg_user = "";
    private String chg_term = "";
    /**
     * confm is set to "Y" by confirm and to "X" by cancel before their requests are built.
     */
    private String confm = "";
    private String appldate;
    private String hod;
    private String hodflag;
    private String hrflag;

    /**
     * These are the requester and HOD contact details taken from the Intent. The three hod* values
     * are appended to the notification recipient lists when they are non-empty and not "X".
     */
    private String empcode_indent = "";
    private String empname_indent = "";
    private String mobileno_indent = "";
    private String email_per_indent = "";
    private String email_off_indent = "";
    private String hodcode_indent = "";

    private String hodmobile_indent = "";
    private String hodemailper_indent = "";
    private String hodemailoff_indent = "";

    /**
     * This holds the "baldays" text of the last balance response. It is compared with the days
     * text as doubles.
     */
    private String lveBalDays = "";
    long longdays = 1;

    /**
     * frmDt and rtnDt hold the last from and to dates picked in the dialogs. The to-date listener
     * compares against frmDt, so the to-date handler rebuilds frmDt from the from-field text
     * before opening its dialog.
     */
    private Date frmDt = new Date();
    private Date rtnDt = new Date();

    /**
     * tag and conf come from the "TAG" and "conf" extras. Only tag "view" loads a request, and
     * conf picks which buttons are shown.
     */
    private String tag = "";
    private String conf = "";
    private Intent i = null;

    private String usertitleStr = "";
    String logName;
    private String userNameTxt = "";
    private String userSmsNameTxt = "";

    private SQLiteHandler db;
    /**
     * userlist receives the result of getUserMobileEmail. It is read by position: 0 is the mobile
     * number, 1 the office mail and 2 the personal mail.
     */
    List<String> userlist = new ArrayList<>();
    /**
     * These accumulate comma-joined recipient strings for the SMS and mail sent after a confirm or
     * cancel. Because they are instance fields, their earlier contents carry over between calls.
     */
    public List<String> mobileEmailList = new ArrayList<>();
    public String email_intr = "";
    public String email_extr = "";
    public String mobileNo = "";

    private LveCodeAdapter lveCodeAdapter = null;
    private ArrayAdapter<String> dayTypeAdapter = null;

    /**
     * daysTypeCheck ("FULL", "1ST", "2ND") only marks that a day type was chosen, for the
     * validation in checkForNullViews. daysType holds the full text ("FULL DAY" and so on) that is
     * sent to the server and tested with endsWith("HALF").
     */
    String daysTypeCheck = "";
    /**
     * lvCodeSpn is the leave code currently in force. It is set from the Intent, and later from
     * spinner selections once the check counter passes 1.
     */
    String lvCodeSpn = "";

    /**
     * check counts onItemSelected calls, so that selections fired by setSelection during setup do
     * not overwrite lvCodeSpn.
     */
    int check = 0;

    /**
     * This single progress dialog is shared by the update, confirm and cancel calls. It is shown
     * before each request and hidden in both the success and failure callbacks.
     */
    ProgressDialog prgDialog;


    /**
     * The order of steps matters here. initViews must run before getIntentData, which sets widget
     * state. The radio-group listener is attached only after getIntentData, so the setChecked
     * calls there do not fire onCheckedChanged and its toast and day recount.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_leave_details);
        setCustomActionBar(getResources().getString(R.string.title_view_leave_req));

        // setCancelable(true) lets the user dismiss the loading dialog with back while a request
        // is still running.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        prgDialog.setCancelable(true);

        initViews();
        getIntentData();
        getUserInfo();
        // This is called once per screen open, alongside the user lookup.
        getSMSURLFromServer();

        editBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        lvSpinner.setOnItemSelectedListener(this);

        daysTypeGroup.setOnCheckedChangeListener(this);

        datePicker_frm.setOnClickListener(this);
        datePicker_to.setOnClickListener(this);
        et_lveReason.setOnClickListener(this);

        // The touch event is passed to the view first, so focus and click handling still happen.
        // The keyboard is then hidden, and returning true consumes the event so the EditText does
        // not bring the keyboard back.
        datePicker_frm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });

        datePicker_to.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });

        // The order of this list fixes the spinner positions, CL=0 through OD=8. The switch in
        // onItemSelected and the if-ladders in getIntentData and setDataToViews all assume exactly
        // this order, so any change here must be made in all three places.
        List<String> leaveCodes = new ArrayList<String>();
        leaveCodes.add("CL");
        leaveCodes.add("PL");
        leaveCodes.add("AL");
        leaveCodes.add("CO");
        leaveCodes.add("ABS");
        leaveCodes.add("RET");
        leaveCodes.add("LWP");
        leaveCodes.add("ESIC");
        leaveCodes.add("OD");

        // lve_spinner_item styles the closed spinner, and spinner_item styles the rows of the open
        // drop-down.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.lve_spinner_item, leaveCodes);
        adapter
                .setDropDownViewResource(R.layout.spinner_item);
        lvSpinner.setAdapter(adapter);

        // This runs after the adapter is attached. Its setSelection calls therefore land on a
        // populated spinner, unlike the ones in getIntentData, which run before the spinner has
        // any items.
        setDataToViews();

        // The date fields may take focus during setup; this closes any keyboard that would
        // otherwise open for them.
        if (datePicker_frm.hasFocus()) {
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(datePicker_frm.getWindowToken(), 0);
        }

        if (datePicker_to.hasFocus()) {
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(datePicker_to.getWindowToken(), 0);
        }
        // This wires the inherited backButton to return to the request history screen, the same
        // target as the Back TextView.
        back();
    }

    /**
     * The selected position is turned into a code through the fixed order set in onCreate.
     * Example: position 2 sets lvCodeSpn to "AL".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
        parent.getItemAtPosition(pos).toString();
        // Ignore the selection fired while the spinner is being set up
        check++;
        // The first call is skipped, so the code loaded from the Intent survives setup. Later user
        // picks replace lvCodeSpn, and focus then moves to the from-date field.
        if (check > 1) {
            switch (pos) {
                case 0:
                    lvCodeSpn = "CL";
                    break;
                case 1:
                    lvCodeSpn = "PL";
                    break;
                case 2:
                    lvCodeSpn = "AL";
                    break;
                case 3:
                    lvCodeSpn = "CO";
                    break;
                case 4:
                    lvCodeSpn = "ABS";
                    break;
                case 5:
                    lvCodeSpn = "RET";
                    break;
                case 6:
                    lvCodeSpn = "LWP";
                    break;
                case 7:
                    lvCodeSpn = "ESIC";
                    break;
                case 8:
                    lvCodeSpn = "OD";
                    break;
                default:
                    break;
            }
            System.out.println("Value of LVECODE text1:" + lvCodeSpn);
            datePicker_frm.requestFocus();
        }
    }
     @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * This copies the extras into fields and locks every input. Both the "TAG" and "conf" extras
     * are read, and conf must be "Y", "N" or "X" to change button visibility. Day type and leave
     * code are matched case-insensitively after trimming; an unmatched value leaves the radios
     * unchecked, daysTypeCheck empty, and the spinner at its default.
     */
    public void getIntentData() {
        i = getIntent();
        if (i != null) {
            tag = i.getStringExtra("TAG");
            conf = i.getStringExtra("conf");
            if (tag.equals("view")) {
                // For "Y" only Cancel and Back are shown. For "N", Edit, Confirm, Cancel and Back
                // are shown. For "X" only Back is shown. saveBtn is hidden only in the "Y" case,
                // so for "N" and "X" it keeps its layout default.
                if (conf.equals("Y")) {
                    editBtn.setVisibility(View.GONE);
                    saveBtn.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.GONE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    backBtn.setVisibility(View.VISIBLE);
                } else if (conf.equals("N")) {
                    editBtn.setVisibility(View.VISIBLE);
                    confirmBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    backBtn.setVisibility(View.VISIBLE);
                }else if (conf.equals("X")) {
                    editBtn.setVisibility(View.GONE);
                    confirmBtn.setVisibility(View.GONE);
                    cancelBtn.setVisibility(View.GONE);
                    backBtn.setVisibility(View.VISIBLE);
                }

                // All inputs start read-only. They are unlocked only by setViewsEnabled, from Edit
                // or before a confirm.
                datePicker_frm.setClickable(false);
                datePicker_frm.setEnabled(false);
                datePicker_to.setClickable(false);
                datePicker_to.setEnabled(false);
                lvSpinner.setClickable(false);
                lvSpinner.setEnabled(false);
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
                tran_id = i.getStringExtra("tranid");
                requestor = i.getStringExtra("reqstr");
                appldate = i.getStringExtra("appldate");
                frmDate = i.getStringExtra("reqdtfr");
                toDate = i.getStringExtra("reqdtto");
                days = i.getStringExtra("days");
                daysType = i.getStringExtra("daystype");
                lvCodeSpn = i.getStringExtra("lvecode");

                // The radio state is set to match the stored day type. Because the group listener
                // is not attached yet, no day recount happens here.
                if (daysType.trim().equalsIgnoreCase("FULL DAY")) {
                    fullRadioBtn.setChecked(true);
                    firstRadioBtn.setChecked(false);
                    secondRadioBtn.setChecked(false);
                    daysTypeCheck = "FULL";
                } else if (daysType.trim().equalsIgnoreCase("1ST HALF")) {
                    fullRadioBtn.setChecked(false);
                    firstRadioBtn.setChecked(true);
                    secondRadioBtn.setChecked(false);
                    daysTypeCheck = "1ST";
                } else if (daysType.trim().equalsIgnoreCase("2ND HALF")) {
                    fullRadioBtn.setChecked(false);
                    firstRadioBtn.setChecked(false);
                    secondRadioBtn.setChecked(true);
                    daysTypeCheck = "2ND";
                }
                if (lvCodeSpn.trim().equalsIgnoreCase("CL")) {
                    lvSpinner.setSelection(0, true);
                } else if (lvCodeSpn.trim().equalsIgnoreCase("PL")) {
                    lvSpinner.setSelection(1, true);
                } else if (lvCodeSpn.trim().equalsIgnoreCase("AL")) {
                    lvSpinner.setSelection(2, true);
                } else if (lvCodeSpn.trim().equalsIgnoreCase("CO")) {
                    lvSpinner.setSelection(3, true);
                } else if (lvCodeSpn.trim().equalsIgnoreCase("ABS")) {
                    lvSpinner.setSelection(4, true);
                } else if (lvCodeSpn.trim().equalsIgnoreCase("RET")) {
                    lvSpinner.setSelection(5, true);
                } else if (lvCodeSpn.trim().equalsIgnoreCase("LWP")) {
                    lvSpinner.setSelection(6, true);
                } else if (lvCodeSpn.trim().equalsIgnoreCase("ESIC")) {
                    lvSpinner.setSelection(7, true);
                } else if (lvCodeSpn.trim().equalsIgnoreCase("OD")) {
                    lvSpinner.setSelection(8, true);
                }
                // conf is read again here. Together with the HOD and HR flags and the change
                // metadata, these values are used when the user cancels or confirms.
                lveReason = i.getStringExtra("remarks");
                conf = i.getStringExtra("conf");
                hod = i.getStringExtra("hod");
                hodflag = i.getStringExtra("hodflag");
                hrflag = i.getStringExtra("hrflag");
                chg_date = i.getStringExtra("chgdate");
                chg_user = i.getStringExtra("chguser");
                chg_term = i.getStringExtra("chgterm");

                empcode_indent = i.getStringExtra("empcode");
                empname_indent = i.getStringExtra("empname");
                mobileno_indent = i.getStringExtra("mobileno");
                email_per_indent = i.getStringExtra("email_per");
                email_off_indent = i.getStringExtra("email_off");
                hodcode_indent = i.getStringExtra("hodcode");

                hodmobile_indent = i.getStringExtra("hodmobile");
                hodemailper_indent = i.getStringExtra("hodemailper");
                hodemailoff_indent = i.getStringExtra("hodemailoff");

                System.out.println("hodmobile_indent" + hodmobile_indent);
                System.out.println("hodemailper_indent" + hodemailper_indent);
                System.out.println("hodemailoff_indent" + hodemailoff_indent);
            }
        }
    }

    /**
     * This reads the logged-in user from the local SQLite store. It builds the header text "name (
     * empid)", the mail greeting "name(empid)", and the SMS greeting, which is just the trimmed
     * name.
     */
    public void getUserInfo(){
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();
        logName = user.get("name");
        String userEmpID = user.get("empid");
        usertitleStr = logName + " ( " + userEmpID + ")";
        userTitleTxt.setText(usertitleStr.trim());
        userNameTxt = logName.trim()+"("+userEmpID.trim()+")";
        userSmsNameTxt = logName.trim();
    }

    /**
     * This pushes the loaded field values into the views. It must run after getIntentData, or
     * every field shows "".
     */
    public void setDataToViews() {
        datePicker_frm.setText(frmDate.trim());
        datePicker_to.setText(toDate.trim());
        System.out.println("lveCode value is :" + lvCodeSpn);
        et_days.setText(days.trim());
        et_lveReason.setText(lveReason.trim());
        if (lvCodeSpn.trim().equalsIgnoreCase("CL")) {
            lvSpinner.setSelection(0, true);
        } else if (lvCodeSpn.trim().equalsIgnoreCase("PL")) {
            lvSpinner.setSelection(1, true);
        } else if (lvCodeSpn.trim().equalsIgnoreCase("AL")) {
            lvSpinner.setSelection(2, true);
        } else if (lvCodeSpn.trim().equalsIgnoreCase("CO")) {
            lvSpinner.setSelection(3, true);
        } else if (lvCodeSpn.trim().equalsIgnoreCase("ABS")) {
            lvSpinner.setSelection(4, true);
        } else if (lvCodeSpn.trim().equalsIgnoreCase("RET")) {
            lvSpinner.setSelection(5, true);
        } else if (lvCodeSpn.trim().equalsIgnoreCase("LWP")) {
            lvSpinner.setSelection(6, true);
        } else if (lvCodeSpn.trim().equalsIgnoreCase("ESIC")) {
            lvSpinner.setSelection(7, true);
        } else if (lvCodeSpn.trim().equalsIgnoreCase("OD")) {
            lvSpinner.setSelection(8, true);
        }
    }

    /**
     * backButton is not declared in this class, so it comes from BaseActivity. Its click does the
     * same as the Back TextView.
     */
    private void back() {
       backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callReqHistoryActivity();
                    }
                }
        );
    }

    /**
     * This binds every widget by id. Every other method that touches a view relies on it having
     * run first.
     */
    public void initViews(){
        userTitleTxt =(TextView)findViewById(R.id.nameTitle);
        editBtn = (TextView)findViewById(R.id.edit_btn);
        saveBtn = (TextView)findViewById(R.id.save_btn);
        confirmBtn = (TextView)findViewById(R.id.confirm_btn);
        cancelBtn = (TextView)findViewById(R.id.cancel_btn);
        backBtn = (TextView)findViewById(R.id.back_btn);

        datePicker_frm = (EditText) findViewById(R.id.frm_datePicker);
        datePicker_to = (EditText) findViewById(R.id.to_datePicker);

        lvSpinner = (Spinner) findViewById(R.id.popup_fiterBtn);

        daysTypeGroup = (RadioGroup)findViewById(R.id.days_type);
        fullRadioBtn =(RadioButton)findViewById(R.id.full_radio_btn);
        firstRadioBtn =(RadioButton)findViewById(R.id.first_radio_btn);
        secondRadioBtn =(RadioButton)findViewById(R.id.scond_radio_btn);

        et_days =(EditText)findViewById(R.id.tv_days);
        et_lveReason =(EditText)findViewById(R.id.tv_reason_of_leave);

        // The reason is forced to upper case and capped at 99 characters as it is typed.
        et_lveReason.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(99)});
    }

    /**
     * All button and date-field clicks arrive here. Save, Confirm and Cancel only open a
     * confirmation dialog; the real work runs from showAlert's OK handler.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.edit_btn:
                // Edit unlocks the inputs, then swaps itself for Save and shows Confirm, Cancel
                // and Back.
                setViewsEnabled();
                if (editBtn.getVisibility() == View.VISIBLE){
                    editBtn.setVisibility(View.GONE);
                    saveBtn.setVisibility(View.VISIBLE);
                    confirmBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    backBtn.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.save_btn:
                showAlert("Do you want to save leave request?",R.id.save_btn);
                break;
            case R.id.confirm_btn:
                showAlert("Do you want to confirm leave request?",R.id.confirm_btn);
                break;
            // Cancellation is blocked by the hodflag extra. "Y" (approved) and "X" (rejected) show
            // a message whose OK returns to the history screen. Any other value asks for
            // confirmation.
            case R.id.cancel_btn:
                if (hodflag.trim().equals("Y")){
                    showAlertMsg("Leave already approved by HOD, contact HOD/HR for cancellation!");
                }else if (hodflag.trim().equals("X")){
                    showAlertMsg("Leave already rejected by HOD, no need to cancel!");
                }else {
                    showAlert("Do you want to cancel leave request?",R.id.cancel_btn);
                }
                break;
            case R.id.back_btn:
                callReqHistoryActivity();
                break;
            // This opens a date dialog whose earliest selectable day is day 1 of the previous
            // month. Calendar.add rolls the year over, so from January the earliest day is 1
            // December of the prior year.
            case R.id.frm_datePicker:

                final View viewFrom = getCurrentFocus();
                if (viewFrom != null) {
                    final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(viewFrom.getWindowToken(), 0);
                }
                // Earliest selectable date is the first day of the previous month
                Calendar anotherCalendar = Calendar.getInstance();
                anotherCalendar.add(Calendar.MONTH, -1);
                anotherCalendar.set(Calendar.DAY_OF_MONTH, 1);
                mYear = anotherCalendar.get(Calendar.YEAR);
                mMonth = anotherCalendar.get(Calendar.MONTH);
                mDay = anotherCalendar.get(Calendar.DAY_OF_MONTH);

                // When the To field already has text, both branches write the picked date into
                // both fields and then recount the days. When the To field is empty, both fields
                // are likewise set to the picked date.
                final DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // This builds frmDt with the three-argument Date constructor. The same
                        // constructor is used for rtnDt, so comparisons between the two stay
                        // consistent.
                        frmDt = new Date(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy");
                        String formattedDate = dateFormat.format(frmDt);

                        if (Utility.isNotNull(datePicker_to.getText().toString())) {

                            if (frmDt.equals(rtnDt) || frmDt.before(rtnDt)) {
                                datePicker_frm.setText(formattedDate);
                                datePicker_to.setText(formattedDate);
                                datePicker_to.requestFocus();
                            } else {
                                datePicker_to.setText(formattedDate);
                                datePicker_frm.setText(formattedDate);
                                datePicker_to.requestFocus();
                            }
                            try {
                                double days = 0.0;
                                // The day count comes from the dd-MMM-yy text in both fields, not
                                // from frmDt and rtnDt, less 0.5 for a half day. The result is
                                // shown as a double, for example "2.0".
                                days = Utility.daysBetweenDates(datePicker_frm.getText().toString(), datePicker_to.getText().toString());
                                // Worked example: if daysBetweenDates returns 3.0 and daysType is
                                // "2ND HALF", the field shows "2.5". With "FULL DAY", or with
                                // daysType still "", the field shows "3.0".
                                if (daysType.endsWith("HALF")) days = days - 0.5;
                                et_days.setText(String.valueOf(days));

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                                datePicker_frm.setText(formattedDate);
                                datePicker_to.setText(formattedDate);
                                datePicker_to.requestFocus();
                        }
                    }
                }, mYear, mMonth, mDay);

                // The minimum is set from the previous-month calendar. updateDate then moves the
                // dialog's initial view to today, so the seed passed to the constructor only
                // matters until this line.
                dialog.getDatePicker().setMinDate(anotherCalendar.getTimeInMillis());
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                dialog.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;


            // Picking the to-date requires a from-date first. If the From field is empty, it is
            // highlighted, a toast is shown, and the break leaves the switch without opening a
            // dialog.
            case R.id.to_datePicker:
                final View viewTo = getCurrentFocus();
                if (viewTo != null) {
                    final InputMethodManager inputManager1 = (InputMethodManager) ViewLeaveDetailsActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager1.hideSoftInputFromWindow(viewTo.getWindowToken(), 0);
                }
                if (!Utility.isNotNull(datePicker_frm.getText().toString())) {
                    datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
                    datePicker_frm.requestFocus();
                    Toast.makeText(getApplicationContext(), "Please Enter From Date", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
                }
                Calendar anotherCalendar1 = Calendar.getInstance();
                anotherCalendar1.add(Calendar.MONTH, -1);
                anotherCalendar1.set(Calendar.DAY_OF_MONTH, 1);
                mYear = anotherCalendar1.get(Calendar.YEAR);
                mMonth = anotherCalendar1.get(Calendar.MONTH);
                mDay = anotherCalendar1.get(Calendar.DAY_OF_MONTH);

                // frmDt is re-derived from the From field text, parsed as "dd-MMM-yy", so the
                // comparison below uses what is shown in the field. If parsing fails, the stack
                // trace is printed and frmDt keeps its previous value.
                String startDate = datePicker_frm.getText().toString().trim();
                DateFormat df = new SimpleDateFormat("dd-MMM-yy");
                try {
                    Date date = df.parse(startDate);
                    Calendar fromCal = Calendar.getInstance();
                    fromCal.setTime(date);
                    frmDt = new Date(fromCal.get(Calendar.YEAR), fromCal.get(Calendar.MONTH), fromCal.get(Calendar.DAY_OF_MONTH));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                final DatePickerDialog dialog1 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        rtnDt = new Date(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy");
                        String formattedDate = dateFormat.format(rtnDt);
                        // A to-date equal to or after frmDt is accepted, and the days are
                        // recounted with the same half-day rule as the from-date path. An earlier
                        // date clears the To field, marks it red, and shows a toast.
                        if (Utility.isNotNull(datePicker_frm.getText().toString()) && frmDt != null) {
                            if (rtnDt.equals(frmDt) || rtnDt.after(frmDt)) {
                                datePicker_to.setText(formattedDate);
                                datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
                                try {
                                    double days = 0.0;
                                    days = Utility.daysBetweenDates(datePicker_frm.getText().toString(), datePicker_to.getText().toString());
                                    if (daysType.endsWith("HALF")) days = days - 0.5;
                                    et_days.setText(String.valueOf(days));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                datePicker_to.setText("");
                                datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
                                datePicker_to.requestFocus();
                                Toast.makeText(getApplicationContext(), "ToDate cannot be before than FromDate.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Select From Date First", Toast.LENGTH_SHORT).show();
                            datePicker_to.setText("");
                            datePicker_frm.requestFocus();

                        }
                    }
                }, mYear, mMonth, mDay);

                // As in the from-date dialog, dates before day 1 of the previous month cannot be
                // picked, and the dialog opens on today.
                dialog1.getDatePicker().setMinDate(anotherCalendar1.getTimeInMillis());
                final Calendar today = Calendar.getInstance();
                mYear = today.get(Calendar.YEAR);
                mMonth = today.get(Calendar.MONTH);
                mDay = today.get(Calendar.DAY_OF_MONTH);
                dialog1.getDatePicker().updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                dialog1.show();
                break;

        }
    }

    /**
     * This keeps one radio checked, sets daysType and daysTypeCheck, and recounts the days when
     * both dates are filled. If either date is empty, the days field is set to "1" whatever the
     * type.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        final View view = this.getCurrentFocus();
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Full day shows the count unchanged. Example: a result of 2.0 is shown as "2.0".
        if (checkedId == R.id.full_radio_btn) {
            fullRadioBtn.setChecked(true);
            firstRadioBtn.setChecked(false);
            secondRadioBtn.setChecked(false);
            daysType = "FULL DAY";
            daysTypeCheck = "FULL";

            Toast.makeText(getApplicationContext(), daysType, Toast.LENGTH_SHORT).show();
            try {
                if (Utility.isNotNull(datePicker_frm.getText().toString()) && Utility.isNotNull(datePicker_to.getText().toString())) {
                    double days = 0.0;
                    days = Utility.daysBetweenDates(datePicker_frm.getText().toString(), datePicker_to.getText().toString());

                    et_days.setText(String.valueOf(days));
                    System.out.println("days type :"+String.valueOf(days));

                } else {
                    et_days.setText("1");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (checkedId == R.id.first_radio_btn) {
            fullRadioBtn.setChecked(false);
            firstRadioBtn.setChecked(true);
            secondRadioBtn.setChecked(false);
            daysType = "1ST HALF";
            daysTypeCheck = "1ST";

            Toast.makeText(getApplicationContext(), daysType, Toast.LENGTH_SHORT).show();
            try {
                if (Utility.isNotNull(datePicker_frm.getText().toString()) && Utility.isNotNull(datePicker_to.getText().toString())) {
                    double days = 0.0;
                    days = Utility.daysBetweenDates(datePicker_frm.getText().toString(), datePicker_to.getText().toString());
                    // Either half-day option takes 0.5 off the count. Example: a result of 1.0
                    // becomes "0.5".
                    days= days - 0.5;
                    et_days.setText(String.valueOf(days));
                    System.out.println("days type :"+String.valueOf(days));
                } else {
                    et_days.setText("1");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (checkedId == R.id.scond_radio_btn) {
            fullRadioBtn.setChecked(false);
            firstRadioBtn.setChecked(false);
            secondRadioBtn.setChecked(true);
            daysType = "2ND HALF";
            daysTypeCheck = "2ND";

            Toast.makeText(getApplicationContext(), daysType, Toast.LENGTH_SHORT).show();
            try {
                if (Utility.isNotNull(datePicker_frm.getText().toString()) && Utility.isNotNull(datePicker_to.getText().toString())) {
                    double days = 0.0;
                    days = Utility.daysBetweenDates(datePicker_frm.getText().toString(), datePicker_to.getText().toString());
                    days =days - 0.5;
                    et_days.setText(String.valueOf(days));
                    System.out.println("days type :"+String.valueOf(days));
                } else {
                    et_days.setText("1");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This sends an asynchronous GET and, on success, appends each element's "lvecode" to the
     * static list. The method returns that same list object, so entries appear in it only after
     * the response arrives, and repeated calls keep appending.
     */
    public List<String> getLeaveCodeListFromServer() {
        RequestParams params = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();
        // All calls in this class use a 20000 ms timeout.
        client.setTimeout(20000);
        client.get(AppConfig.URL_GET_LVE_CODE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray arr = new JSONArray(response);
                    for(int i=0; i<arr.length(); i++){
                        JSONObject jsonObject = arr.getJSONObject(i);
                        String codeName = jsonObject.getString("lvecode");
                        mLveCodeList.add(codeName);
                    }
                } catch (JSONException e) {
                    System.out.println("Exception is :"+e.getMessage());
                }
            }
            @Override
            public void onFailure(int statusCode, Throwable throwable, String s) {
                serverError(statusCode, throwable, s);
            }
        });
        return mLveCodeList;
    }


    /**
     * This shows a two-button dialog and routes OK by the id of the button that opened it. Save
     * validates and then checks balance and overlap. Confirm unlocks the inputs, then validates
     * and confirms. Cancel sends the cancellation directly. The dialog cannot be dismissed by back
     * or by an outside tap, so a button must be used.
     */
    public void showAlert(String msg, final int id) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);
        final TextView dialog_editext = (TextView) dialog.findViewById(R.id.dialog_editext);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        dialog_editext.setText(msg);

        dialog.setCancelable(false);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (id == R.id.save_btn) {
                    checkForNullViews(R.id.save_btn);
                } else if (id == R.id.confirm_btn) {
                    setViewsEnabled();
                    checkForNullViews(R.id.confirm_btn);
                } else if (id == R.id.cancel_btn) {
                    cancelUserRequest();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * This is a one-button notice whose OK always returns to the history screen and finishes this
     * activity. Every message routed through it therefore ends the screen, including "Leave
     * already exists." and the HOD-status notices.
     */
    public void showAlertMsg(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);
        final TextView dialog_editext = (TextView) dialog
                .findViewById(R.id.dialog_editext);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        dialog_editext.setText(msg);

        tv_cancel.setVisibility(View.GONE);
        dialog.setCancelable(false);
        tv_ok.setText("OK");
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                callReqHistoryActivity();
            }
        });


        dialog.show();
    }

    /**
     * This is used by onBackPressed. OK goes to the history screen, and Cancel only closes the
     * dialog and stays here.
     */
    public void showAlertBack(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);
        final TextView dialog_editext = (TextView) dialog
                .findViewById(R.id.dialog_editext);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        dialog_editext.setText(msg);
        dialog.setCancelable(false);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callReqHistoryActivity();
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * This starts LeavesMainActivity and finishes this activity, so pressing back there does not
     * return to this request.
     */
    public void callReqHistoryActivity() {
        Intent i = new Intent(ViewLeaveDetailsActivity.this, LeavesMainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Fields are checked in order: code, from-date, to-date, days, reason, day type. Only the
     * first failure is reported and highlighted, and the other fields are reset to the normal
     * background; in the day-type case only the radio group's background is changed. The server
     * path runs only when everything passes.
     */
    public void checkForNullViews(int btn) {
        if (!Utility.isNotNull(lvCodeSpn)) {
            Toast.makeText(getApplicationContext(), "Enter leave code", Toast.LENGTH_SHORT).show();
            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
            lvSpinner.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
            daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_days.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_lveReason.setBackgroundResource(R.drawable.bg_rounded_edittext);
        } else if (!Utility.isNotNull(datePicker_frm.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Enter From Date", Toast.LENGTH_SHORT).show();
            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
            lvSpinner.setBackgroundResource(R.drawable.bg_rounded_edittext);
            daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_days.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_lveReason.setBackgroundResource(R.drawable.bg_rounded_edittext);
        } else if (!Utility.isNotNull(datePicker_to.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Enter To Date", Toast.LENGTH_SHORT).show();
            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
            lvSpinner.setBackgroundResource(R.drawable.bg_rounded_edittext);
            daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_days.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_lveReason.setBackgroundResource(R.drawable.bg_rounded_edittext);
        }else if (!Utility.isNotNull(et_days.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Enter days", Toast.LENGTH_SHORT).show();
            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
            lvSpinner.setBackgroundResource(R.drawable.bg_rounded_edittext);
            daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_days.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
            et_lveReason.setBackgroundResource(R.drawable.bg_rounded_edittext);
        } else if (!Utility.isNotNull(et_lveReason.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Enter Leave reason", Toast.LENGTH_SHORT).show();
            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
            lvSpinner.setBackgroundResource(R.drawable.bg_rounded_edittext);
            daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_days.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_lveReason.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
        }else if (!Utility.isNotNull(daysTypeCheck)) {
            Toast.makeText(getApplicationContext(), "Select Days Type", Toast.LENGTH_SHORT).show();
            daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
        } else {
            if (btn == R.id.save_btn) {
                // Only CL and PL go through the balance check first. Every other code goes
                // straight to the overlap check. Both calls pass "N", which leads to an update
                // rather than a confirm.
                if (!lvCodeSpn.trim().equals("CL") && !lvCodeSpn.trim().equals("PL")) {
                    getEditLveStatusFromServer("N");
                } else {
                    getLeaveBalanceFromServer("N");
                }
            } else if (btn == R.id.confirm_btn){
                confirmUserRequest();
            }
            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
            lvSpinner.setBackgroundResource(R.drawable.bg_rounded_edittext);
            daysTypeGroup.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_days.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_lveReason.setBackgroundResource(R.drawable.bg_rounded_edittext);
        }
    }

    //CL,PL
    public void getLeaveBalanceFromServer(final String confm) {
        // The balance check compares the shown day count with the server balance for lvCodeSpn. If
        // the balance is enough, it goes on to the overlap check with the same confm flag. The
        // requester id comes from the local user record, not from the Intent extra.
        days = et_days.getText().toString().trim();

        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();
        logName = user.get("name");
        String userEmpID = user.get("empid");
        usertitleStr = logName + " ( " + userEmpID + ")";
        final String requestorid = user.get("requestor");
        if(requestorid==null){
            Toast.makeText(getApplicationContext(), "No list available!", Toast.LENGTH_LONG).show();
            finish();
        }
        RequestParams params = new RequestParams ();
        System.out.println("requestor :"+requestorid);
        System.out.println("lveCode :"+lvCodeSpn);
        // If the requester id or the leave code is empty, a toast is shown and that parameter is
        // left out; the request is still sent.
        if (Utility.isNotNull(requestorid)) {
            params.put("requestor", requestorid);
        }else {
            Toast.makeText(getApplicationContext(), "History is empty(user not available)!", Toast.LENGTH_LONG).show();
        }

        if (Utility.isNotNull(lvCodeSpn)) {
            params.put("lvecode", lvCodeSpn);
        }else {
            Toast.makeText(getApplicationContext(), "leave code is empty!", Toast.LENGTH_LONG).show();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.get(AppConfig.URL_GET_LEAVES_BALANCE_BY_CODE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray arr = new JSONArray(response);
                    for(int i=0; i<arr.length(); i++){
                        JSONObject obj = arr.getJSONObject(i);
                        // Each element of the response array is checked on its own, so every
                        // element with enough balance starts a separate overlap check. Example:
                        // baldays "2.0" against days "2.5" fails and shows "CL balance is 2.0
                        // only." for a CL request.
                        lveBalDays = obj.optString("baldays");
                        System.out.println("lveBalDays :"+lveBalDays);
                        System.out.println("days :"+days);

                        // A missing or empty baldays or days value is reported as a zero balance,
                        // without any comparison.
                        if(Utility.isNotNull(lveBalDays) && Utility.isNotNull(days)){
                            if(Double.parseDouble(lveBalDays) >= Double.parseDouble(days)){
                                getEditLveStatusFromServer(confm);
                            }else {
                                Toast.makeText(getApplicationContext(), lvCodeSpn.trim() + " balance is " + lveBalDays.trim() + " only.", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(getApplicationContext(), lvCodeSpn.trim() + " balance is 0 days", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    System.out.println("Exception is :"+e.getMessage());
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Throwable throwable, String s) {
                serverError(statusCode, throwable, s);
            }
        });
    }

    /**
     * The overlap check sends the requester id and the two date texts. On success, a "count" above
     * zero means another leave already covers these dates. Otherwise confm decides the next step:
     * "N" updates the request and "Y" confirms it.
     */
    public void getEditLveStatusFromServer(final String confm) {
        frmDate = datePicker_frm.getText().toString().trim();
        toDate = datePicker_to.getText().toString().trim();
        db = new SQLiteHandler(getApplicationContext());


        HashMap<String, String> user = db.getUserDetails();
        logName = user.get("name");
        String userEmpID = user.get("empid");
        usertitleStr = logName + " ( " + userEmpID + ")";
        final String requestorid = user.get("requestor");
        if(requestorid==null){
            Toast.makeText(getApplicationContext(), "No list available!", Toast.LENGTH_LONG).show();
            finish();
        }
        RequestParams params = new RequestParams ();
        // All three values are needed before any parameter is added. If one is empty, a toast is
        // shown and the GET goes out with no parameters.
        if (Utility.isNotNull(requestorid) && Utility.isNotNull(frmDate) && Utility.isNotNull(toDate) ) {
            params.put ("requestor", requestorid);
            params.put ("reqdatefrm", frmDate);
            params.put("reqDateTo", toDate);
        }else {
            Toast.makeText(getApplicationContext(), "History is empty(user not available)!", Toast.LENGTH_LONG).show();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.get(AppConfig.URL_GET_LVE_EDIT_STATUS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray arr = new JSONArray(response);
                    for(int i=0; i<arr.length(); i++){
                        JSONObject obj = arr.getJSONObject(i);
                        // optInt returns 0 when "count" is absent, so a response without it is
                        // treated as no overlap.
                        int countDate = obj.optInt("count");
                        if (countDate > 0) {
                            showAlertMsg("Leave already exists.");
                        }else {
                            if (confm.equals("N")) {
                                updateUserRequest();
                            }else if(confm.equals("Y")){
                                confirmUserRequest();
                            }
                        }
                    }

                } catch (JSONException e) {
                    System.out.println("Exception is :"+e.getMessage());
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(int statusCode, Throwable throwable, String s) {
                serverError(statusCode, throwable, s);
            }
        });
    }

    /**
     * This reads the current view values and sends the full edited request with conf "N", so a
     * saved request stays unconfirmed. tranid, requestor and chguser come from the Intent, not
     * from the views.
     */
    public void updateUserRequest() {
        frmDate = datePicker_frm.getText().toString().trim();
        toDate = datePicker_to.getText().toString().trim();
        days = et_days.getText().toString().trim();
        lveReason = et_lveReason.getText().toString().trim();

        RequestParams pram = new RequestParams();
        // Every edited field must be non-empty. Otherwise a toast is shown and nothing is sent.
        if (Utility.isNotNull(frmDate) && Utility.isNotNull(toDate) && Utility.isNotNull(days) && Utility.isNotNull(daysType)
                && Utility.isNotNull(lvCodeSpn) && Utility.isNotNull(lveReason)) {
            pram.put("tranid", tran_id);
            pram.put("requestor", requestor);
            pram.put("reqdatefrm", frmDate);
            pram.put("reqDateTo", toDate);
            pram.put("lvecode", lvCodeSpn);
            pram.put("daystype", daysType);
            pram.put("days", days);
            pram.put("remarks", lveReason );
            pram.put("conf", "N");
            pram.put("chguser", chg_user);
            invokeUpdateWS(pram);
        } else {
            Toast.makeText(getApplicationContext(), "Please check for empty field, don't leave blank!", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * The server must answer with a JSON object. When "status" is true, a toast and the returning
     * notice are shown. When it is false, the server's "error_msg" is toasted and the user stays
     * on this screen.
     */
    public void invokeUpdateWS(RequestParams params){
        // Show Progress Dialog
        prgDialog.show();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.get(AppConfig.URL_EDIT_LEAVE_REQUEST, params ,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.getBoolean("status")){

                        Toast.makeText(getApplicationContext(), "Leave request updated!", Toast.LENGTH_LONG).show();
                        showAlertMsg("Leave request updated.");
                    }else{
                        Toast.makeText(getApplicationContext(), obj.getString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is hidden after both the success and the parse-error paths, since the
                // catch block above does not return.
                prgDialog.hide();
            }
            @Override
            public void onFailure(int statusCode, Throwable throwable, String s) {
                prgDialog.hide();
                serverError(statusCode, throwable, s);
            }
        });
    }

    /**
     * This unlocks the dates, leave code, day type and reason. The days field stays disabled,
     * because its value comes only from the date and day-type handlers.
     */
    public void setViewsEnabled() {
        datePicker_frm.setClickable(true);
        datePicker_frm.setEnabled(true);
        datePicker_to.setClickable(true);
        datePicker_to.setEnabled(true);
        lvSpinner.setClickable(true);
        lvSpinner.setEnabled(true);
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

    /**
     * The confirm request needs only tranid, conf "Y" and chguser. The edited fields are not sent,
     * so unsaved edits are not part of the confirmation.
     */
    public void confirmUserRequest(){
        confm = "Y";
        RequestParams pram = new RequestParams();
        System.out.println("Tran id :"+tran_id);
        System.out.println("chg_user :"+chg_user);

        if (Utility.isNotNull(confm) && Utility.isNotNull(tran_id) && Utility.isNotNull(chg_user)) {
            pram.put("tranid", tran_id);
            pram.put("conf", confm);
            pram.put("chguser", chg_user);
            invokeConfirmWS(pram);
        }
        else {
            Toast.makeText(getApplicationContext(), "Not confirmed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On a true "status", this builds the SMS and mail recipient lists, composes both messages
     * from the current fields, sends them, and shows the returning notice. A false status shows a
     * toast and keeps the user here.
     */
    public void invokeConfirmWS(RequestParams params){
        // Show Progress Dialog
        prgDialog.show();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.get(AppConfig.URL_USER_LEAVE_CONFIRM_REQUEST, params ,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean status =obj.getBoolean("status");

                    if(status){
                        Toast.makeText(getApplicationContext(), "Leave request confirmed!", Toast.LENGTH_LONG).show();
                        confm = "Y";

                        // This expects at least three entries, in the order mobile, office mail,
                        // personal mail.
                        userlist=getUserMobileEmail();
                        String usermobile = userlist.get(0);
                        String userEmailOfc = userlist.get(1);
                        String userEmailPer = userlist.get(2);

                        System.out.println("usermobile inside confirm  :"+usermobile);
                        System.out.println("userEmailOfc inside confirm :"+userEmailOfc);
                        System.out.println("userEmailPer inside confirm  :"+userEmailPer);
                        System.out.println("email_intr inside confirm :"+email_intr);
                        System.out.println("email_extr inside confirm :"+email_extr);


                        // A value counts as a recipient only when it is non-empty and not "X", the
                        // marker for no value. Example: user mobile "m1" and HOD mobile "m2" give
                        // "m1,m2".
                        if (Utility.isNotNull(usermobile) && !usermobile.trim().equalsIgnoreCase("X")){
                            mobileNo = usermobile;
                            System.out.println("mobileNo inside confirm  :"+mobileNo);
                        }
                        if (Utility.isNotNull(hodmobile_indent) && !hodmobile_indent.trim().equalsIgnoreCase("X")){
                            mobileNo = mobileNo +","+hodmobile_indent;
                            System.out.println("mobileNo inside add  :"+mobileNo);
                        }

                        // Office addresses go into email_intr, which is the list passed to the
                        // mail sender. Personal addresses are collected separately into
                        // email_extr.
                        if(Utility.isNotNull(userEmailOfc) && !userEmailOfc.trim().equalsIgnoreCase("X")){
                            email_intr = userEmailOfc;
                            System.out.println("email_intr inside confirm :"+email_intr);
                        }
                        if(Utility.isNotNull(hodemailoff_indent) && !hodemailoff_indent.trim().equalsIgnoreCase("X")){
                            email_intr = email_intr +","+hodemailoff_indent;
                            System.out.println("email_intr inside add  :"+email_intr);

                        }
                        if(Utility.isNotNull(userEmailPer) && !userEmailPer.trim().equalsIgnoreCase("X")){
                            email_extr = userEmailPer;
                            System.out.println("email_extr inside confirm :"+email_extr);
                        }
                        if(Utility.isNotNull(hodemailper_indent) && !hodemailper_indent.trim().equalsIgnoreCase("X")){
                            email_extr = email_extr +","+hodemailper_indent;
                            System.out.println("email_extr inside add  :"+email_extr);

                        }

                        // Both messages are built from the fields as last refreshed by the save
                        // path or loaded from the Intent, and the mail body is HTML.
                        final String emailMsg = "<html><body>Dear<b>&nbsp; "+userNameTxt.trim()+",</b><br>" + "<br>Your Leave Request &nbsp; "+
                                "<br>From Date:&nbsp; "+frmDate.trim()+"&nbsp; To:&nbsp; "+toDate.trim()+"&nbsp; Leave code: &nbsp;"+lvCodeSpn.trim()+"&nbsp; For: &nbsp;"+
                                daysType.trim()+"&nbsp; <br>Days:&nbsp; "+days.trim()+"&nbsp;&nbsp;&nbsp;&nbsp;"+"  Reason:&nbsp; "+lveReason.trim()+
                                "<br>is&nbsp; <b>Confirmed</b>&nbsp; and send for approval.</body></html>";

                        final String smsMsg = "Dear "+userSmsNameTxt.trim() +" " + "Your Leave Request From Date: "+frmDate.trim()+" To: "+toDate.trim()+" Leave code: "+lvCodeSpn.trim()+" For: "+
                                daysType.trim()+" Days: "+days.trim()+" Reason: "+lveReason.trim()+" is Confirmed and send for approval."+" Contoso";

                        System.out.println("SMS Text"+smsMsg);
                        System.out.println("email Text"+emailMsg);

                        // The mail is sent on a new thread so it does not block the UI thread. Any
                        // exception is only printed. The SMS is sent from the callback thread
                        // right after.
                        new Thread(new Runnable(){
                            @Override
                            public void run(){
                                try {
                                    sendMailInternalleave(email_intr, emailMsg);
                                } catch (Exception ex){
                                    System.out.println("SendMail"+ex.getMessage());
                                }
                            }
                        }).start();
                        sendSms(smsMsg, mobileNo);

                        showAlertMsg("Leave request confirmed.");

                    }else{
                        Toast.makeText(getApplicationContext(), "Error updating confirm status!", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                prgDialog.hide();
            }
            @Override
            public void onFailure(int statusCode, Throwable throwable, String s) {
                prgDialog.hide();
                serverError(statusCode, throwable, s);
            }
        });
    }

    /**
     * This sends tranid, the status "X" and chguser. Unlike the confirm request, the flag goes
     * under the key "status".
     */
    public void cancelUserRequest(){
        confm = "X";
        RequestParams pram = new RequestParams();
        System.out.println("Tran_id :"+tran_id+" , chg_user :"+chg_user+" ,confm :"+confm);

        if (Utility.isNotNull(confm) && Utility.isNotNull(tran_id) && Utility.isNotNull(chg_user)) {
            pram.put("tranid", tran_id);
            pram.put("status", confm);
            pram.put("chguser", chg_user);
            invokeCancelWS(pram);
        }
        else {
            Toast.makeText(getApplicationContext(), "Not cancelled", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On success, this collects recipients with the same non-empty and not-"X" rules as the
     * confirm path, then shows the returning notice.
     */
    public void invokeCancelWS(RequestParams params){
        // Show Progress Dialog
        prgDialog.show();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.get(AppConfig.URL_USER_LEAVE_CANCEL_REQUEST, params ,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean status =obj.getBoolean("status");

                    if(status){
                        Toast.makeText(getApplicationContext(), "Leave request cancelled!", Toast.LENGTH_LONG).show();
                        confm = "X";
                        userlist=getUserMobileEmail();
                        String usermobile = userlist.get(0);
                        String userEmailOfc = userlist.get(1);
                        String userEmailPer = userlist.get(2);

                        System.out.println("usermobile inside cancel  :"+usermobile);
                        System.out.println("userEmailOfc inside cancel :"+userEmailOfc);
                        System.out.println("userEmailPer inside cancel  :"+userEmailPer);

                        if (Utility.isNotNull(usermobile) && !usermobile.trim().equalsIgnoreCase("X")){
                            mobileNo = usermobile;
                            System.out.println("mobileNo inside cancel  :"+mobileNo);
                        }
                        if (Utility.isNotNull(hodmobile_indent) && !hodmobile_indent.trim().equalsIgnoreCase("X")){
                            mobileNo = mobileNo +","+hodmobile_indent;
                            System.out.println("mobileNo inside cancel  :"+mobileNo);
                        }

                        if(Utility.isNotNull(userEmailOfc) && !userEmailOfc.trim().equalsIgnoreCase("X")){
                            email_intr = userEmailOfc;
                            System.out.println("email_intr inside cancel :"+email_intr);
                        }
                        if(Utility.isNotNull(hodemailoff_indent) && !hodemailoff_indent.trim().equalsIgnoreCase("X")){
                            email_intr = email_intr +","+hodemailoff_indent;
                            System.out.println("email_intr inside cancel  :"+email_intr);

                        }
                        if(Utility.isNotNull(userEmailPer) && !userEmailPer.trim().equalsIgnoreCase("X")){
                            email_extr = userEmailPer;
                            System.out.println("email_extr inside cancel :"+email_extr);
                        }
                        if(Utility.isNotNull(hodemailper_indent) && !hodemailper_indent.trim().equalsIgnoreCase("X")){
                            email_extr = email_extr +","+hodemailper_indent;
                            System.out.println("email_extr inside cancel  :"+email_extr);

                        }

                        // The cancellation mail and SMS texts are composed here from the current
                        // fields; the notice below is what the user sees.
                        final String emailMsg = "<html><body>Dear<b>&nbsp; "+userNameTxt.trim()+",</b><br>"+
                                "<br>Your Leave Request &nbsp; "+"<br>From Date:&nbsp; "+frmDate.trim()+"&nbsp; To:&nbsp; "+
                                toDate.trim()+"&nbsp; Leave code: &nbsp;"+lvCodeSpn.trim()+"&nbsp; For: &nbsp;"+
                                daysType.trim()+"&nbsp;<br>Days:&nbsp; "+days.trim()+"&nbsp;&nbsp;&nbsp;&nbsp;"+"  Reason:&nbsp; "+
                                lveReason.trim()+"<br>is&nbsp; <b>Cancelled</b></body></html>";
                        final String smsMsg = "Dear "+ userSmsNameTxt.trim()+" " + "Your Leave Request From Date: "+frmDate.trim()+" To: "+toDate.trim()+
                                " Leave code: "+lvCodeSpn.trim()+" For: "+
                                daysType.trim()+" Days: "+days.trim()+" Reason: "+lveReason.trim()+" is Cancelled. Contoso";

                        showAlertMsg("Leave request cancelled.");

                    }else{
                        Toast.makeText(getApplicationContext(), "Error updating cancel status!", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                prgDialog.hide();
            }
            @Override
            public void onFailure(int statusCode, Throwable throwable, String s) {
                prgDialog.hide();
                serverError(statusCode, throwable, s);
            }
        });
    }

    /**
     * Back does not leave the screen directly; it asks first through showAlertBack.
     */
    @Override
    public void onBackPressed() {

        showAlertBack("Do you want to move back?");
    }

    /**
     * Dismissing a dialog whose activity is gone avoids leaking its window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismiss the progress dialog when the activity is destroyed
        prgDialog.dismiss();
    }
}
