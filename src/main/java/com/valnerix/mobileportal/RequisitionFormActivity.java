/*
 * Collects a car requisition (travel dates, departure and return times, city, official or personal
 * purpose, head count, traveller name and up to three work reasons), validates it and sends it to
 * a web service. onCreate wires the views, loads the signed-in user from the local SQLite store
 * and starts an asynchronous fetch of the city list. Picker dialogs and text fields hold the form
 * state until a save reads it. Save and save-and-confirm both run checkNullViewAndShowAlert, then
 * showAlert, then addUserRequest, which builds the request parameters for invokeAddWS. A reply
 * confirmed by the server triggers e-mail and SMS notices, and successful saves, discard and back
 * all lead to callReqHistoryActivity.
 */
package com.valnerix.mobileportal;

import android.annotation.SuppressLint;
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
 * The activity is its own click listener for the buttons and picker fields and its own
 * checked-change listener for the purpose radio group, so onClick and onCheckedChanged both
 * dispatch on view IDs.
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class RequisitionFormActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    private TextView userTitleTxt;
    private  TextView saveBtn;
    private TextView discardBtn;
    private  TextView saveconfirmBtn;
    private TextView simillarTxt;
    // The date and time fields are EditTexts filled only by picker dialogs, and their text is what
    // validation and submission read back.
    private EditText datePicker_frm;
    private EditText datePicker_to;
    private EditText timePickerAtTime;
    private  EditText timePickerRetunTime;
    private AutoCompleteTextView cityAutoTextView;
    private EditText et_perName;
    private EditText et_perNo;
    private  EditText et_wrkReason1;
    private EditText et_wrkReason2;
    private EditText et_wrkReason3;

    // The purpose group has two buttons, whose selection onCheckedChanged turns into the
    // off_or_per code.
    private  RadioGroup ofcperGroup;
    private  RadioButton ofcRadioBtn;
    private RadioButton perRadioBtn;

    // The current date or time is captured just before each picker opens and passed to the dialog
    // as its starting value.
    private int mYear = 0, mMonth = 0, mDay = 0, mHour = 0, mMinute = 0;

    // Snapshot of the form, copied from the views in addUserRequest (and, for frmDate and city, in
    // checkSimillarRequest and the city item click); the e-mail and SMS texts in invokeAddWS read
    // these copies rather than the views. off_or_per is set only by onCheckedChanged, to O or P.
    private  String frmDate = "",toDate="",atTime="",returnTime="",city="",off_or_per="",no_of_per="",name_of_per="",reason_work1="",reason_work2="",reason_work3="";

    // Built once in onCreate over the list returned by getCityListFromServer.
    private CityAdapter cityAdapter =null;

    // Shown by invokeAddWS, hidden in both of its callbacks and dismissed in onDestroy.
    ProgressDialog prgDialog;
    String logName;
    // Assigned in getUserInfo; addUserRequest, initViews and the name-field click open their own
    // local SQLiteHandler instead.
    private SQLiteHandler db;

//    Data respose used for addding newly added data

    private  String tran_id="",tran_date="",flag_appr="",requestor="",chg_date="",chg_user="",chg_term ="",siteCode="",confm="";
    private  final String carNo="";
    private  final String driver="";
    // Grows by eleven form values before each send and by nine response values after each accepted
    // reply; nothing in this class clears it, so repeated saves keep appending.
    private final ArrayList<String> addedDataList= new  ArrayList<String>();

    // Two-digit hour and minute strings that the time pickers build before joining them with a
    // colon.
    private String formattedHourAtTime="",formattedHourReturnTime="",formattedMinuteAtTime="",formattedMinuteReturnTime="";

//    checks the condition for departure and return date
    private  Date frmDt = new Date();
    // frmDt and rtnDt hold the last picked departure and return days, which the return picker
    // compares so the return day is never before departure. Both start as the moment the activity
    // object was created.
    private  Date rtnDt = new Date();
    // Filled by getUserInfo: a spaced title for the header, a compact name-plus-code for the
    // e-mail greeting and the bare name for the SMS.
    private String usertitleStr="",userNameTxt="",userSmsNameTxt="";

//    list of city
    private List<String> mCityList =  new ArrayList<String>();
    // Holds the word Official or Personal, set next to off_or_per and used in the notice texts.
    String offperMsg="";
    //    User Mobile and Email list Variable
    List<String> userlist =  new ArrayList<String>();
    //    Mobile and Email List Variable
    public  List<String>  mobileEmailList= new ArrayList<String>();
    // Notice recipients, taken from indexes 0, 1 and 2 of mobileEmailList; invokeAddWS appends the
    // user's own contacts to them with commas.
    public  String email_intr="",email_extr="",mobileNo="";

    // Order matters here: initViews must run before getUserInfo, which writes to userTitleTxt, and
    // before any listener is attached, because each field reference is null until findViewById has
    // run.
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_form);


        setCustomActionBar(getResources().getString(R.string.title_new_req));
        // The progress dialog is cancelable, so a user can dismiss it while a send is still
        // pending.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        prgDialog.setCancelable(true);


        initViews();
        getUserInfo();
        getSMSURLFromServer();

        simillarTxt.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        discardBtn.setOnClickListener(this);
        saveconfirmBtn.setOnClickListener(this);

        // The four picker fields get click listeners so onClick can open the matching date or time
        // dialog.
        datePicker_frm.setOnClickListener(this);
        datePicker_to.setOnClickListener(this);
        timePickerAtTime.setOnClickListener(this);
        timePickerRetunTime.setOnClickListener(this);
        ofcperGroup.setOnCheckedChangeListener(this);
        // A click on the name field lets onClick refill it with the stored user's name when it has
        // been emptied.
        et_perName.setOnClickListener(this);


        // Each of the four picker fields consumes its own touches: passing the event to
        // onTouchEvent still yields focus and the click that opens the picker, while returning
        // true skips the default handling that would raise the keyboard.
        datePicker_frm.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // let the EditText process the touch itself (focus, click)
                v.onTouchEvent(event);

                // hide virtual keyboard
                InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                //prevents focus from showing the keyboard
                return true;
            }
        });


        // Same touch handling as the from-date field.
        datePicker_to.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // let the EditText process the touch itself (focus, click)
                v.onTouchEvent(event);

                // hide virtual keyboard
                InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                //prevents focus from showing the keyboard
                return true;
            }
        });


        // Same touch handling as the from-date field.
        timePickerAtTime.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // let the EditText process the touch itself (focus, click)
                v.onTouchEvent(event);

                // hide virtual keyboard
                InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                //prevents focus from showing the keyboard
                return true;
            }
        });


        // Same touch handling as the from-date field.
        timePickerRetunTime.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // let the EditText process the touch itself (focus, click)
                v.onTouchEvent(event);

                // hide virtual keyboard
                InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                //prevents focus from showing the keyboard
                return true;
            }
        });

        // Restricts the head count to one character from 1 to 9: a lone 0 is cleared with a
        // prompt, and any longer text is cleared too, so typing 1 then 2 turns 12 into an empty
        // field.
        et_perNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if(Utility.isNotNull(et_perNo.getText().toString()))
                {
                    Integer.parseInt(et_perNo.getText().toString().trim());
                    if(et_perNo.getText().toString().trim().equals("0"))
                    {
                        et_perNo.setText("");
                        Toast toast;
                        toast = Toast.makeText(getApplicationContext(), "Enter number greater than 0", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    else if (et_perNo.getText().toString().length() > 1) {
                        Toast toast;
                        toast = Toast.makeText(getApplicationContext(), "Only 1 to 9 Allowed", Toast.LENGTH_SHORT);
                        toast.show();
                        et_perNo.setText("");
                    }
                }

            }
        });


        // The method returns the field list itself at once; the city names arrive later in the
        // HTTP callback and are appended to that same list object.
        mCityList =getCityListFromServer();

        cityAdapter = new CityAdapter(RequisitionFormActivity.this,R.layout.city_suggestion_list,mCityList);

        cityAutoTextView.setAdapter(cityAdapter);

//        auto complete closes keyboard on item click..
        cityAutoTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen suggestion in city; addUserRequest later re-reads the field
                // text, so an edit typed after the selection is what gets sent.
                city = (parent.getItemAtPosition(position).toString()).trim();
                // close keyboard....
                InputMethodManager imm =(InputMethodManager) cityAutoTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(cityAutoTextView.getWindowToken(), 0);
                }

                timePickerAtTime.requestFocus();


            }
        });

        // on the keyboard's Next action close the keyboard and move to the time field
        cityAutoTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                       // Only IME_ACTION_NEXT is handled; returning false
                                                       // for any other action leaves the editor's default
                                                       // behaviour in place.
                                                       @Override
                                                       public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                           boolean handled = false;
                                                           if (actionId == EditorInfo.IME_ACTION_NEXT) {
                                                               //  close keyboard.
                                                               InputMethodManager imm = (InputMethodManager) cityAutoTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                               if (imm != null)
                                                                   imm.hideSoftInputFromWindow(cityAutoTextView.getWindowToken(), 0);
                                                               timePickerAtTime.requestFocus();
                                                               handled = true;
                                                           }
                                                           return handled;
                                                       }
                                                   }
        );

        // If one of these fields already holds focus at startup, its keyboard is hidden here.
        if (datePicker_frm.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(datePicker_frm.getWindowToken(), 0);

        }

        if (datePicker_to.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(datePicker_to.getWindowToken(), 0);

        }

        if (timePickerRetunTime.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(timePickerRetunTime.getWindowToken(), 0);

        }

        // getMobileEmailDetails supplies the internal e-mail, external e-mail and mobile number at
        // indexes 0, 1 and 2; a non-empty list with fewer than three entries would make get throw.
        mobileEmailList = getMobileEmailDetails();
        if(mobileEmailList.size()>0)
        {
            email_intr = mobileEmailList.get(0).trim();
            email_extr= mobileEmailList.get(1).trim();
            mobileNo= mobileEmailList.get(2).trim();
        }
        // Must run after setCustomActionBar so that backButton gets its listener.
        back();
    }
    // Sends taps on backButton straight to the history screen, skipping the confirmation dialog
    // that the hardware back key gets in onBackPressed.
    private void back(){
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callReqHistoryActivity();
            }
        });
    }
    // Binds every view field by ID, pre-fills the traveller name and installs the input filters;
    // onCreate calls it before anything touches these fields.
    public void initViews() {
        userTitleTxt=(TextView)findViewById(R.id.nameTitle);
        simillarTxt = (TextView) findViewById(R.id.simillarBtn);
        saveBtn=(TextView)findViewById(R.id.save_btn);
        discardBtn=(TextView)findViewById(R.id.discard_btn);
        saveconfirmBtn=(TextView)findViewById(R.id.savenconfirm_btn);

        datePicker_frm = (EditText) findViewById(R.id.frm_datePicker);
        datePicker_to = (EditText) findViewById(R.id.to_datePicker);
        timePickerAtTime = (EditText) findViewById(R.id.at_timePicker);
        timePickerRetunTime = (EditText) findViewById(R.id.return_timePicker);
        cityAutoTextView=(AutoCompleteTextView)findViewById(R.id.tv_et_city_spinner);
        et_perName = (EditText) findViewById(R.id.tv_name_of_per);
        et_perNo = (EditText) findViewById(R.id.tv_no_of_per);

        et_wrkReason1 = (EditText) findViewById(R.id.tv_reason_of_wrk1);
        et_wrkReason2 = (EditText) findViewById(R.id.tv_reason_of_wrk2);
        et_wrkReason3 = (EditText) findViewById(R.id.tv_reason_of_wrk3);

        ofcperGroup=(RadioGroup)findViewById(R.id.ofc_per__type);
        ofcRadioBtn=(RadioButton)findViewById(R.id.ofc_radio_btn);
        perRadioBtn=(RadioButton)findViewById(R.id.per_radio_btn);

        // The name field is filled from the stored user only while it is empty; user.get("name")
        // must be non-null here, since trim is called on it.
        if(!Utility.isNotNull(et_perName.getText().toString()))
        {
            SQLiteHandler db = new SQLiteHandler(getApplicationContext());
            HashMap<String, String> user = db.getUserDetails();
            String name = (user.get("name"));
            et_perName.setText(name.trim());
        }
        // Text typed or pasted into the name and reason fields is upper-cased and capped at 60
        // characters; the city field is capped at 40.
        et_perName.setFilters(new InputFilter[] { new InputFilter.AllCaps(),new InputFilter.LengthFilter(60)});
        et_wrkReason1.setFilters(new InputFilter[] { new InputFilter.AllCaps(),new InputFilter.LengthFilter(60)});
        et_wrkReason2.setFilters(new InputFilter[] { new InputFilter.AllCaps(),new InputFilter.LengthFilter(60)});
        et_wrkReason3.setFilters(new InputFilter[] { new InputFilter.AllCaps(),new InputFilter.LengthFilter(60)});
        cityAutoTextView.setFilters(new InputFilter[] { new InputFilter.AllCaps() , new InputFilter.LengthFilter(40)});
    }

    // Reads the stored user once and builds three forms of the name: with name A and code 7 the
    // title becomes "A ( 7)", the e-mail greeting "A(7)" and the SMS just "A". Both name and empid
    // must be non-null, because both are trimmed.
    public void getUserInfo() {
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();
        logName = (user.get("name"));
        String empcode = user.get("empid");

        usertitleStr =logName+" ( "+empcode+")";
        userTitleTxt.setText(usertitleStr.trim());
        userNameTxt=logName.trim()+"("+empcode.trim()+")";
        userSmsNameTxt=logName.trim();
    }

    // Runs the checks in field order and stops at the first that fails, so each tap shows one
    // toast; the failing field gets the alert background and the others are reset, which clears
    // any earlier highlight. When every check passes, confirmFlag N or Y picks the confirmation
    // dialog, and any other flag opens none.
    public void checkNullViewAndShowAlert( String confirmFlag)
    {
        if (!Utility.isNotNull(datePicker_frm.getText().toString())) {

            Toast.makeText(getApplicationContext(),"Enter From Date",Toast.LENGTH_SHORT).show();
            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
            cityAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerAtTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerRetunTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);

        }
        else if (!Utility.isNotNull(datePicker_to.getText().toString())) {
            Toast.makeText(getApplicationContext(),"Enter To Date",Toast.LENGTH_SHORT).show();
            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
            cityAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerAtTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerRetunTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

            et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);

        }
        else if (!Utility.isNotNull(cityAutoTextView.getText().toString())) {
            Toast.makeText(getApplicationContext(),"Enter City",Toast.LENGTH_SHORT).show();

            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
            cityAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
            timePickerAtTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerRetunTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

            et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);
        }
        else if (!Utility.isNotNull(timePickerAtTime.getText().toString())) {
            Toast.makeText(getApplicationContext(),"Enter At Time",Toast.LENGTH_SHORT).show();
            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
            cityAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerAtTime.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
            timePickerRetunTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

            et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);
        }
        else if (!Utility.isNotNull(timePickerRetunTime.getText().toString())) {
            Toast.makeText(getApplicationContext(),"Enter Return Time",Toast.LENGTH_SHORT).show();
            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
            cityAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerAtTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerRetunTime.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
            et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

            et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);
        }
        else if (!Utility.isNotNull(off_or_per)) {
            Toast.makeText(getApplicationContext(),"Select official/peronal Reason",Toast.LENGTH_SHORT).show();
        }
        else if (!Utility.isNotNull(et_perNo.getText().toString())) {
            Toast.makeText(getApplicationContext(),"Enter person number",Toast.LENGTH_SHORT).show();
            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
            cityAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerAtTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerRetunTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);

            et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);

        }
        else if (!Utility.isNotNull(et_perName.getText().toString())) {
            Toast.makeText(getApplicationContext(),"Enter person name",Toast.LENGTH_SHORT).show();
            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
            cityAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerAtTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerRetunTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

            et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);

        }
        else if (!Utility.isNotNull(et_wrkReason1.getText().toString())
                && !Utility.isNotNull(et_wrkReason2.getText().toString())
                && !Utility.isNotNull(et_wrkReason3.getText().toString()) ) {
            // This check fails only when all three reasons are empty, so one filled reason is
            // enough; all three are highlighted together because any of them would satisfy it.
            Toast.makeText(getApplicationContext(),"Enter work reason 1/2/3",Toast.LENGTH_SHORT).show();
            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
            cityAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerAtTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerRetunTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

            et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
            et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
            et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
        }
        else {
            // The button ID passed to showAlert tells its OK handler whether to call
            // addUserRequest with N or Y.
            if (confirmFlag.equals("N")) {

                showAlert("Do you want to Save Request?",R.id.save_btn);


            } else if (confirmFlag.equals("Y")) {

                showAlert("Do you want to Save and Confirm Request?",R.id.savenconfirm_btn);
            }
            // A passing form clears every highlight left by earlier failed attempts.
            datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
            cityAutoTextView.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerAtTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            timePickerRetunTime.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_perNo.setBackgroundResource(R.drawable.bg_rounded_edittext);

            et_wrkReason1.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason2.setBackgroundResource(R.drawable.bg_rounded_edittext);
            et_wrkReason3.setBackgroundResource(R.drawable.bg_rounded_edittext);

        }


    }
//    Check Simillar Request
    public void checkSimillarRequest()
    {
        // Needs only the from date and city; both are copied into the snapshot fields and passed
        // to NewSimillarRequestDialog as the extras frmDate and city.
        frmDate=datePicker_frm.getText().toString().trim();
        city=cityAutoTextView.getText().toString().trim();
        if(Utility.isNotNull(frmDate) && Utility.isNotNull(city)) {
            Intent i = new Intent(RequisitionFormActivity.this, NewSimillarRequestDialog.class);
            i.putExtra("frmDate", frmDate);
            i.putExtra("city", city);
            startActivity(i);
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Enter FromDate and City ",Toast.LENGTH_SHORT).show();
        }
    }


    // Dispatches on the clicked view's ID; the picker fields also reach this through their touch
    // listeners, which forward the touch that becomes the click.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The keyboard of whichever view has focus is closed before the date dialog covers the
            // screen.
            case R.id.frm_datePicker:
                //hide keyboard
                View vfrom = this.getCurrentFocus();
                if (vfrom != null) {
                    InputMethodManager imm = (InputMethodManager)vfrom.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(vfrom.getWindowToken(), 0);

                }
                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                // The dialog opens on today's date.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Display Selected date in textbox

                                frmDt= new Date(year, monthOfYear, dayOfMonth);

                                // The pattern gives a two-digit day, an abbreviated month name and
                                // a two-digit year; this string, not the Date object, is what gets
                                // validated and submitted.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");
                                String frmDateStrFormat = sdf.format(frmDt);// format output

                                // Both branches set the from and to fields to the picked day, so
                                // choosing a departure always resets the return day to match it
                                // and moves focus there.
                                if(Utility.isNotNull(datePicker_to.getText().toString()))
                                {
                                    if(frmDt.equals(rtnDt) || frmDt.before(rtnDt)){
                                        datePicker_frm.setText(frmDateStrFormat);
                                        datePicker_to.setText(frmDateStrFormat);
                                        datePicker_to.requestFocus();

                                    }else {

                                        datePicker_to.setText(frmDateStrFormat);
                                        datePicker_frm.setText(frmDateStrFormat);
                                        datePicker_to.requestFocus();
                                    }

                                }
                                else {
                                    datePicker_frm.setText(frmDateStrFormat);
                                    datePicker_to.setText(frmDateStrFormat);
                                    datePicker_to.requestFocus();
                                }

                            }
                        }, mYear, mMonth, mDay);
                // The minimum is one second before now, so today stays selectable while earlier
                // days are greyed out.
                dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dpd.show();
                break;

            case R.id.to_datePicker:


                View vto = this.getCurrentFocus();
                if (vto != null) {
                    InputMethodManager imm = (InputMethodManager)vto.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(vto.getWindowToken(), 0);

                }

                // The return picker opens only after a departure date exists; otherwise the from
                // field is highlighted, focused and a prompt is shown.
                if(!Utility.isNotNull(datePicker_frm.getText().toString())){
                    datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
                    datePicker_frm.requestFocus();
                    Toast.makeText(getApplicationContext(), "Please Enter From Date", Toast.LENGTH_SHORT).show();

                }else
                {
                    datePicker_frm.setBackgroundResource(R.drawable.bg_rounded_edittext);
                    // Init Current Date
                    final Calendar c2 = Calendar.getInstance();
                    mYear = c2.get(Calendar.YEAR);
                    mMonth = c2.get(Calendar.MONTH);
                    mDay = c2.get(Calendar.DAY_OF_MONTH);
                    // date Picker Dialog
                    DatePickerDialog dpd1 = new DatePickerDialog(this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // Display Selected date in textbox
                                    rtnDt= new Date(year, monthOfYear, dayOfMonth);
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");
                                    String toDateStrFormat = sdf.format(rtnDt);// format output

                                    // The from field was non-empty when the dialog opened; this
                                    // repeats the check at the moment a day is chosen, as the
                                    // field may have changed meanwhile.
                                    if(Utility.isNotNull(datePicker_frm.getText().toString())) {

                                        // Rejects a return day that is neither equal to nor after
                                        // frmDt and clears the field: with departure on the 10th,
                                        // a return on the 9th is rejected while the 10th or later
                                        // is accepted and focus moves to the city.
                                        if (!rtnDt.equals(frmDt) && !rtnDt.after(frmDt) ) {
                                            datePicker_to.setText("");
                                            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
                                            datePicker_to.requestFocus();
                                            Toast.makeText(getApplicationContext(), "ToDate cannot be before than FromDate." , Toast.LENGTH_SHORT).show();

                                        } else {
                                            datePicker_to.setText(toDateStrFormat);
                                            datePicker_to.setBackgroundResource(R.drawable.bg_rounded_edittext);
                                            cityAutoTextView.requestFocus();
                                        }

                                        return;
                                    }
                                    else {
                                        Toast.makeText(getApplicationContext(), "Enter From Date First", Toast.LENGTH_SHORT).show();
                                        datePicker_frm.requestFocus();
                                        return;
                                    }
                                }
                            }, mYear, mMonth, mDay);
                    // Same lower bound as the departure picker, so neither day can be in the past.
                    dpd1.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    dpd1.show();
                }
                break;

            case R.id.at_timePicker:

                // Hide keyboard
                View v0 = this.getCurrentFocus();
                if (v0 != null) {
                    InputMethodManager imm = (InputMethodManager)v0.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v0.getWindowToken(), 0);

                }
                // Process to get Current Time
                final Calendar c0 = Calendar.getInstance();
                // The time dialog opens on the current hour and minute.
                mHour = c0.get(Calendar.HOUR_OF_DAY);
                mMinute = c0.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog(this,

                        new TimePickerDialog.OnTimeSetListener() {

                            @Override


                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                // Pads hour and minute to two digits from the 24-hour values the
                                // listener delivers, so 9 and 5 become "09:05" while 14 and 30
                                // stay "14:30", even though the dialog itself is shown in 12-hour
                                // mode, as the final false argument asks.
                                formattedHourAtTime=hourOfDay+"";
                                formattedMinuteAtTime=minute+"";
                                if (hourOfDay < 10) {
                                    formattedHourAtTime = "0" + hourOfDay;
                                }
                                if (minute < 10) {
                                    formattedMinuteAtTime = "0" + minute;
                                }

                                hourOfDay = view.getCurrentHour();
                                minute = view.getCurrentMinute();

                                String result = formattedHourAtTime + ":" + formattedMinuteAtTime;
                                timePickerAtTime.setText(result);

                                // Focus moves on to the return time, the next field in the form.
                                timePickerRetunTime.requestFocus();


                                if(mHour>=hourOfDay)
                                {
                                    if(mMinute>=minute)
                                    {
                                    }
                                }

                            }



                        }, mHour, mMinute , false);

                tpd.show();
                break;

            case R.id.return_timePicker:

                // Hide keyboard
                View v1 = this.getCurrentFocus();
                if (v1 != null) {
                    InputMethodManager imm = (InputMethodManager)v1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v1.getWindowToken(), 0);
                }

                // Process to get Current Time
                final Calendar c1 = Calendar.getInstance();
                // The return-time dialog also opens on the current time, not on the departure
                // time.
                mHour = c1.get(Calendar.HOUR_OF_DAY);
                mMinute = c1.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog tpd1 = new TimePickerDialog(this,

                        new TimePickerDialog.OnTimeSetListener() {

                            @Override

                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Uses the same two-digit padding as the departure time, e.g. 7
                                // and 0 become "07:00".
                                formattedHourReturnTime=hourOfDay+"";
                                formattedMinuteReturnTime=minute+"";
                                if (hourOfDay < 10) {
                                    formattedHourReturnTime = "0" + hourOfDay;
                                }
                                if (minute < 10) {
                                    formattedMinuteReturnTime = "0" + minute;
                                }
                                String result = formattedHourReturnTime + ":" + formattedMinuteReturnTime;
                                timePickerRetunTime.setText(result);
                                // Setting a return time also selects Official; when this changes
                                // the selection, the group's listener sets off_or_per to O and
                                // offperMsg to Official, so the purpose check passes unless the
                                // user switches to Personal.
                                ofcRadioBtn.setChecked(true);
                                perRadioBtn.setChecked(false);
                                et_perNo.requestFocus();
                                // Clears any alert highlight left by an earlier failed save.
                                timePickerRetunTime.setBackgroundResource(R.drawable.bg_rounded_edittext);

                            }
                        }, mHour, mMinute , false);
                tpd1.show();
                break;

            case R.id.save_btn:

                // N means save only; the server's reply decides which notice follows.
                checkNullViewAndShowAlert("N");
                break;

            case R.id.savenconfirm_btn:

                // Y asks the server to save and confirm, which leads to the e-mail and SMS
                // notices.
                checkNullViewAndShowAlert("Y");
                break;

            case R.id.discard_btn:
                // Discarding asks first; only OK leaves for the history screen and drops the
                // entered data.
                showAlert("Do you want to Discard?",R.id.discard_btn);
                break;

            case R.id.simillarBtn:
                checkSimillarRequest();
                break;

            case R.id.tv_name_of_per:

                // Tapping an empty name field refills it with the stored user's name, untrimmed
                // here unlike in initViews, and moves focus to the first reason.
                if(!Utility.isNotNull(et_perName.getText().toString()))
                {
                    SQLiteHandler db = new SQLiteHandler(getApplicationContext());
                    HashMap<String, String> user = db.getUserDetails();
                    String name = (user.get("name"));
                    et_perName.setText(name);
                    et_wrkReason1.requestFocus();
                }

                break;



            default:
                break;
        }
    }

    // Maps the chosen radio button to the code sent as flagpo, O or P, and the word used in the
    // notices; any other ID leaves both unchanged.
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hide keyboard
        View v2 = this.getCurrentFocus();
        // The keyboard is hidden so the selection is visible and the next field can be reached.
        if (v2 != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v2.getWindowToken(), 0);
        }

        switch (checkedId) {
            case R.id.ofc_radio_btn:
                ofcRadioBtn.setChecked(true);
                perRadioBtn.setChecked(false);
                off_or_per = "O";
                offperMsg="Official";
                break;

            case R.id.per_radio_btn:
                ofcRadioBtn.setChecked(false);
                perRadioBtn.setChecked(true);
                off_or_per = "P";
                offperMsg="Personal";
                break;
        }

    }



    // One-button notice shown after a successful save: the cancel button is hidden, back and
    // outside taps cannot dismiss it, and OK always leaves for the history screen.
    public void showAlertMsg(String msg)
    {
        final Dialog dialog = new Dialog(this);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // requestWindowFeature has to come before setContentView, because window features cannot
        // be requested once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);

        TextView textView= (TextView) dialog.findViewById(R.id.dialog_editext);
        final  TextView okBtn= (TextView) dialog.findViewById(R.id.tv_ok);
        final TextView cancelBtn=(TextView) dialog.findViewById(R.id.tv_cancel);

        textView.setText(msg);
        cancelBtn.setVisibility(View.GONE);
        dialog.setCancelable(false);
        okBtn.setText("OK");


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callReqHistoryActivity();
            }
        });
        dialog.show();
    }


    // Confirmation dialog shared by save, save-and-confirm and discard; btnId records which button
    // opened it, and only OK acts on it, calling addUserRequest with N for save_btn and Y for
    // savenconfirm_btn.
    public void showAlert(String msg, final int btnId){
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);

        TextView textView= (TextView) dialog.findViewById(R.id.dialog_editext);
        final  TextView okBtn= (TextView) dialog.findViewById(R.id.tv_ok);
        final TextView cancelBtn=(TextView) dialog.findViewById(R.id.tv_cancel);

        textView.setText(msg);
        dialog.setCancelable(false);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before acting, so it is gone before the progress dialog
                // or the history screen appears.
                dialog.dismiss();

                if (btnId == R.id.discard_btn) {

                    callReqHistoryActivity();

                } else if (btnId == R.id.savenconfirm_btn) {

                    addUserRequest("Y");


                } else if (btnId == R.id.save_btn) {

                    addUserRequest("N");
                }

            }
        });

        // Cancel only closes the dialog; the form keeps all entered values.
        cancelBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

// Confirmation dialog shown on back press

    public void showAlertBack(String msg){
        // Same dialog layout as showAlert, but OK always navigates away, dropping the form.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);

        TextView textView= (TextView) dialog.findViewById(R.id.dialog_editext);
        final  TextView okBtn= (TextView) dialog.findViewById(R.id.tv_ok);
        final TextView cancelBtn=(TextView) dialog.findViewById(R.id.tv_cancel);

        textView.setText(msg);
        dialog.setCancelable(false);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callReqHistoryActivity finishes this activity, and the dialog is then dismissed
                // so its window does not outlive it.
                callReqHistoryActivity();
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();



    }
    // Opens the history overview and finishes this form, so pressing back from the history does
    // not return to a half-filled request.
    public void callReqHistoryActivity(){
        Intent i = new Intent(RequisitionFormActivity.this,NewRequestHistoryOverview.class);
        startActivity(i);
        finish();
    }

    // Fires an asynchronous GET with no parameters and a 20-second timeout, then returns mCityList
    // immediately; the reply, a JSON array with one object per city holding its name under descr,
    // is appended to that same list later.
    public  List<String> getCityListFromServer() {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.get(AppConfig.URL_GET_CITY_LIST ,params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(String response) {

                try {
                        JSONArray data = new JSONArray(response);

                        // Each array element must be an object with a descr string, or
                        // getJSONObject or getString throws and ends the loop.
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject object = data.getJSONObject(i);

                            String city = object.getString("descr");

                             mCityList.add(city);
                        }

                }
                catch (JSONException e) {
                    // A parse error ends the loop; cities added before it stay in the list.
                    System.out.println("Exception is :" + e.getMessage());
                }


            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content)
            {

                // Non-success responses are passed on to serverError with the status, error and
                // body.
                serverError(statusCode,error,content);

            }

        });
        return  mCityList;
    }


    // Copies every view into the snapshot fields, reads requestor, chguser and sitecode from the
    // stored user and sends only when the required values are present. It repeats the checks of
    // checkNullViewAndShowAlert, except the purpose.
    public  void   addUserRequest( String confirmFlag)
    {
        frmDate=datePicker_frm.getText().toString().trim();
        toDate=datePicker_to.getText().toString().trim();
        atTime=timePickerAtTime.getText().toString().trim();
        returnTime=timePickerRetunTime.getText().toString().trim();
        no_of_per=et_perNo.getText().toString().trim();
        name_of_per=et_perName.getText().toString().trim();
        reason_work1=et_wrkReason1.getText().toString().trim();
        reason_work2=et_wrkReason2.getText().toString().trim();
        reason_work3=et_wrkReason3.getText().toString().trim();
        city=cityAutoTextView.getText().toString().trim();


        // A local handler shadows the db field; the user record must exist, since its values are
        // put straight into the parameters.
        SQLiteHandler db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();
        final String requestor = (user.get("requestor"));
        final String chguser = (user.get("chguser"));
        final String sitecode = (user.get("sitecode"));
        System.out.println("Sitecode inside new request form is :"+sitecode);
        RequestParams params = new RequestParams();
        // At least one of the three reasons must be filled; empty ones are still sent, as empty
        // strings.
        if(Utility.isNotNull(frmDate) && Utility.isNotNull(toDate) && Utility.isNotNull(atTime) && Utility.isNotNull(returnTime) && Utility.isNotNull(no_of_per) && Utility.isNotNull(name_of_per) && (Utility.isNotNull(reason_work1) ||  Utility.isNotNull(reason_work2)|| Utility.isNotNull(reason_work3)) && Utility.isNotNull(city)) {


                // The eleven form values are appended in this order before the request goes out,
                // whatever the server replies.
                addedDataList.add(frmDate);
                addedDataList.add(toDate);
                addedDataList.add(city);
                addedDataList.add(atTime);
                addedDataList.add(returnTime);
                addedDataList.add(off_or_per);
                addedDataList.add(no_of_per);
                addedDataList.add(name_of_per);
                addedDataList.add(reason_work1);
                addedDataList.add(reason_work2);
                addedDataList.add(reason_work3);
                // The keys mirror the form fields; conf carries the N or Y flag and flagpo the
                // purpose code O or P.
                params.put("requestor", requestor);
                params.put("chguser", chguser);
                params.put("sitecode", sitecode);
                params.put("conf", confirmFlag);
                params.put("reqdatefrm", frmDate);
                params.put("reqDateTo", toDate);
                params.put("city", city.trim());
                params.put("reqtime", atTime);
                params.put("reqbacktime", returnTime);
                params.put("flagpo", off_or_per);
                params.put("noofper", no_of_per);
                params.put("nameper", name_of_per);
                params.put("reasonwrk", reason_work1);
                params.put("reasonwrk2", reason_work2);
                params.put("reasonwrk3", reason_work3);
                // Sending is asynchronous; this method returns before any reply arrives.
                invokeAddWS(params);


        }
        else
        {
            final String msg = "Please Check for empty field, don't leave blank!";
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }

    }

    // Shows the progress dialog, sends params as a GET query to URL_ADD_REQUEST with a 20-second
    // timeout and handles the JSON reply in the callback; the dialog is hidden on success and on
    // failure.
    public   void invokeAddWS(RequestParams params){
        // Show Progress Dialog
        prgDialog.show();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();

        // Variable Timeout is used to change the default timeouts
        client.setTimeout(20000);
        client.get(AppConfig.URL_ADD_REQUEST, params ,new AsyncHttpResponseHandler() {
            // When the response returned by REST has Http response code '200'
            @Override
            public void onSuccess(String response) {
                try {

                    JSONObject obj = new JSONObject(response);


                    // When the JSON response has status boolean value assigned with true
                    if (obj.getBoolean("status")) {

                        // An accepted reply carries the stored record's fields; their nine values
                        // are appended after the form values, and the requestor field is
                        // overwritten with the server's copy.
                        tran_id= obj.getString("tranid");
                        tran_date= obj.getString("trandate");
                        flag_appr= obj.getString("flagappr");
                        requestor= obj.getString("requestor");
                        chg_date= obj.getString("chgdate");
                        chg_user= obj.getString("chguser");
                        chg_term= obj.getString("chgterm");
                        siteCode= obj.getString("sitecode");
                        confm= obj.getString("conf");

                        addedDataList.add(tran_id);
                        addedDataList.add(tran_date);
                        addedDataList.add(flag_appr);
                        addedDataList.add(requestor);
                        addedDataList.add(chg_date);
                        addedDataList.add(chg_user);
                        addedDataList.add(chg_term);
                        addedDataList.add(siteCode);
                        addedDataList.add(confm);


                        System.out.println("Data response inside add req are :"+confm+":"+tran_id);
                        // The server's conf echo, not the local flag, picks the follow-up: N shows
                        // the plain success notice, Y sends notices and then shows the confirmed
                        // notice, and any other value shows nothing.
                        if(confm.equals("N"))
                        {

                            showAlertMsg("Car Request Added Successfully");

                        }
                        else
                            if(confm.equals("Y"))
                            {
//            send to intr and extrernal email and sms
                                if(mobileEmailList.size()>0)
                                {
                                    // The recipients are re-read from mobileEmailList, so commas
                                    // appended after an earlier confirmed save are dropped and not
                                    // doubled.
                                    email_intr = mobileEmailList.get(0).trim();
                                    email_extr= mobileEmailList.get(1).trim();
                                    mobileNo= mobileEmailList.get(2).trim();
                                }

                                // getUserMobileEmail must return at least three entries, the
                                // user's mobile, office e-mail and personal e-mail in that order,
                                // or get throws.
                                userlist = getUserMobileEmail();

                                String usermobile = userlist.get(0);
                                String userEmailOfc = userlist.get(1);
                                String userEmailPer = userlist.get(2);
                                System.out.println("usermobile inside add  :"+usermobile);
                                System.out.println("userEmailOfc inside add :"+userEmailOfc);
                                System.out.println("userEmailPer inside add  :"+userEmailPer);

                                // Each non-empty user contact is appended with a comma: a base
                                // number X and a user mobile Y give "X,Y".
                                if(Utility.isNotNull(usermobile))
                                {
                                    mobileNo =mobileNo+","+usermobile;
                                    System.out.println("mobileNo inside add  :"+mobileNo);
                                }

                                if(Utility.isNotNull(userEmailOfc))
                                {
                                    email_intr =email_intr+","+userEmailOfc;
                                    System.out.println("email_intr inside add :"+email_intr);
                                }


                                if(Utility.isNotNull(userEmailPer))
                                {
                                    email_extr =email_extr+","+userEmailPer;
                                    System.out.println("email_intr inside add :"+email_extr);
                                }


                                // Both texts are built from the snapshot fields that
                                // addUserRequest filled and from offperMsg, so they describe
                                // exactly what was sent.
                                final  String emailMsg = "<html><body>Dear<b>&nbsp; "+userNameTxt.trim()+",</b><br><br>Your Car Requisition for City:&nbsp; "+city.trim()+"<br><br>On Dated:&nbsp; "+frmDate.trim()+"&nbsp; To:&nbsp; "+toDate.trim()+"&nbsp; At: &nbsp;"+atTime.trim()+"&nbsp; For: &nbsp;"+offperMsg.trim()+"&nbsp; Tour.<br><br>No. Of Persons:&nbsp; "+no_of_per.trim()+"&nbsp;&nbsp;&nbsp;&nbsp;  Name of Persons:&nbsp; "+name_of_per.trim()+"<br>is&nbsp; <b>Confirmed</b></body></html>";
                                final String sms_msg = "Dear "+userSmsNameTxt.trim()+" Your Car Requisition for City: "+city.trim()+" On Dated: "+frmDate.trim()+" To: "+toDate.trim()+" At: "+atTime.trim()+" For: "+offperMsg.trim()+" Tour. No. Of Persons: "+no_of_per.trim()+" Name of Persons: "+name_of_per.trim()+" is Confirmed. Examplecorp";

                                // The two e-mails go out on separate background threads, keeping
                                // the network calls off the callback's thread; their results are
                                // only printed, and a failure stops neither the SMS nor the
                                // notice.
                                new Thread(new Runnable(){
                                    @Override
                                    public void run() {
                                        try {
                                            int res = sendMailExternal(email_extr, emailMsg);
                                            System.out.println("Return send mail external response is :"+res);
                                        }
                                        catch (Exception e){
                                            System.out.println("SendExternalMail"+e.getMessage());
                                        }

                                    }
                                }).start();


                                new Thread(new Runnable(){
                                    @Override
                                    public void run() {
                                        try {
                                            int res = sendMailInternal(email_intr, emailMsg);
                                            System.out.println("Return send mail internal response is :"+res);
                                        }
                                        catch (Exception e){
                                            System.out.println("SendInternalMail"+e.getMessage());
                                        }

                                    }
                                }).start();

                                // sendSms is called on the callback's thread with the comma-joined
                                // number list.
                                sendSms(sms_msg,mobileNo);
                                // The notice's OK button leads to the history screen.
                                showAlertMsg("Car Request Added and Confirmed Successfully");

                            }

                    } else {
                        // A rejected reply shows its error_msg; if that key is missing, getString
                        // throws and the catch below reports an invalid response.
                        Toast.makeText(getApplicationContext(), obj
                                .getString("error_msg"), Toast.LENGTH_LONG)
                                .show();

                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key ends up here; values already appended to
                    // addedDataList before the failure stay there.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Server Response invalid for car request!", Toast.LENGTH_LONG).show();
                }
                // Hide Progress Dialog
                prgDialog.hide();
            }
            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                // Hide Progress Dialog
                prgDialog.hide();
                // serverError handles every non-success outcome, after the progress dialog is
                // hidden.
                serverError(statusCode,error,content);
            }
        });
    }



    // Replaces the default back behaviour with a confirmation; the activity leaves only when OK is
    // tapped.
    @Override
    public void onBackPressed()
    {
        showAlertBack("Do you Want To Move Back?");
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismissing here keeps the progress dialog's window from outliving the activity it
        // belongs to.
        prgDialog.dismiss();
    }
}
