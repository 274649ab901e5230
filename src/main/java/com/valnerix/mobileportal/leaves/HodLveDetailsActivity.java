/*
 * Shows one leave request handed over through the launching Intent as read-only fields and lets
 * the head of department approve or reject it. onCreate binds the views, copies the Intent extras
 * into fields, reads the logged-in user from the local SQLite store and then fills the views, and
 * the hodflag extra decides which buttons are visible. Confirm and cancel open a yes/no dialog,
 * and its yes button sends an HTTP GET with the transaction id. When the JSON reply carries a true
 * "status", recipient lists are built, email goes out on a background thread, an SMS is sent, and
 * a dialog leads back to HodMainActivity. initViews must run before getIntentData and getUserInfo,
 * and getIntentData before setDataToViews, because each later step reads what the earlier one set.
 */
package com.valnerix.mobileportal.leaves;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the confirm, cancel and back buttons; it is registered on all three in
 * onCreate and routes by view id.
 */
public class HodLveDetailsActivity extends BaseActivity implements View.OnClickListener{

    private TextView userTitleTxt,confirmBtn,cancelBtn,backBtn;
    private EditText datePicker_frm,datePicker_to,et_empcode,et_empname,et_days,et_lveReason;
    private AutoCompleteTextView lvecodeAutoTextView,daytypeAutoTextView;
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private String frmDate = "";
    private String toDate = "";
    private String city = "";
    private String lveReason = "";
    private String lveCode = "";
    private String daysType = "";
    private String days= "";
    private String appldate;
    private String tran_id= "";
    private String requestor = "";
    private String chg_date = "";
    private String chg_user = "";
    private String chgLoginUser= "";
    private String chg_term= "";
    private String empcode= "";
    private String empname= "";
    private String empmobile= "";
    private String empemailper= "";
    private String empemailoff= "";
    private String hodcode= "";
    private String hodmobile= "";
    private String hodemailper= "";
    private String hodemailoff= "";
    private String deptcode= "";
    private String deptname= "";
    /**
     * Holds "Y" while an approval is in progress and "X" while a rejection is; it is set before
     * the request is built and again when the reply succeeds.
     */
    private String confm = "";
    private String hod;
    private String hodflag;
    private String hrflag;

    long longdays = 1;
    private Date frmDt = new Date();
    private Date rtnDt = new Date();
    private String tag = "";
    private String conf = "";
    private SQLiteHandler db;
    private Intent i = null;
    private String usertitleStr = "";
    private String userNameTxt = "";
    List<String> userlist = new ArrayList<>();
    /**
     * Filled once in onCreate; entries 0, 1 and 2 seed the internal email list, the external email
     * list and the mobile list.
     */
    public List<String> mobileEmailList=new ArrayList<>();
    /**
     * These three fields gather comma-separated recipients; each successful reply first restores
     * them from mobileEmailList, when it has entries, and then appends the approver's and the
     * employee's contacts.
     */
    public String email_intr="";
    public String email_extr="";
    public String mobileNo="";
    String logName;
    private LveCodeAdapter lveCodeAdapter = null;
    private ArrayAdapter<String> dayTypeAdapter = null;
    private static List<String> mLveCodeList = new ArrayList<String>();
    private static List<String> mdayTypeList = new ArrayList<String>();
    /**
     * Shown while a web call is pending and hidden in both the success and the failure callback;
     * onDestroy dismisses it.
     */
    ProgressDialog prgDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hod_lve_details);
        setCustomActionBar(getResources().getString(R.string.title_view_leave_req));
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        // Being cancelable, the spinner can be closed with the back key, but no cancel listener is
        // set, so the HTTP request goes on and its callback still runs.
        prgDialog.setCancelable(true);

        // Views are bound first because getIntentData changes button visibility and disables
        // fields, and getUserInfo writes the title text.
        initViews();
        getIntentData();
        getUserInfo();
        // Called on the inherited base class before any approve or reject call can be made from
        // this screen.
        getSMSURLFromServer();
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // Runs after getIntentData so the fields it trims hold the Intent values, or their ""
        // defaults when TAG is not "view".
        setDataToViews();
        // The three entries are trimmed here and read again in each success callback, so
        // recipients start from the same values every time.
        mobileEmailList=getMobileEmailDetailsForLeave();
        if (mobileEmailList.size() >0){
            email_intr= mobileEmailList.get(0).trim();
            email_extr= mobileEmailList.get(1).trim();
            mobileNo= mobileEmailList.get(2).trim();
        }

        // Hooks the inherited backButton to the same navigation as the on-screen back button, with
        // no confirmation step.
        back();


    }

    /**
     * Does its work only when the "TAG" extra is "view"; for any other tag the fields keep their
     * initial values and the buttons keep the visibility set in the layout.
     */
    public void getIntentData(){
        i = getIntent();
        if (i != null) {
            tag = i.getStringExtra("TAG");
            hodflag =i.getStringExtra("hodflag");
            if (tag.equals("view")) {

                // hodflag "Y" leaves only back, "N" shows confirm, cancel and back, and "X" shows
                // confirm and back; any other value leaves the layout's visibility unchanged.
                if (hodflag.equals("Y")){
                    confirmBtn.setVisibility(View.GONE);
                    cancelBtn.setVisibility(View.GONE);
                    backBtn.setVisibility(View.VISIBLE);
                }else if (hodflag.equals("N")){
                    confirmBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    backBtn.setVisibility(View.VISIBLE);
                }else if (hodflag.equals("X")){
                    confirmBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.GONE);
                    backBtn.setVisibility(View.VISIBLE);
                   }

                // Each field is made both non-clickable and disabled, so the request details can
                // be read but not edited on this screen.
                et_empcode.setClickable(false);
                et_empcode.setEnabled(false);

                et_empname.setClickable(false);
                et_empname.setEnabled(false);

                datePicker_frm.setClickable(false);
                datePicker_frm.setEnabled(false);

                datePicker_to.setClickable(false);
                datePicker_to.setEnabled(false);

                lvecodeAutoTextView.setClickable(false);
                lvecodeAutoTextView.setEnabled(false);

                daytypeAutoTextView.setClickable(false);
                daytypeAutoTextView.setEnabled(false);

                et_days.setClickable(false);
                et_days.setEnabled(false);

                et_lveReason.setClickable(false);
                et_lveReason.setEnabled(false);

                // These extras fill the fields later read by setDataToViews and by the email and
                // SMS text built after a successful reply.
                tran_id = i.getStringExtra("tranid");
                requestor =i.getStringExtra("reqstr");
                appldate =i.getStringExtra("appldate");
                frmDate =i.getStringExtra("reqdtfr");
                toDate =i.getStringExtra("reqdtto");
                days =i.getStringExtra("days");
                daysType =i.getStringExtra("daystype");
                lveCode =i.getStringExtra("lvecode");
                lveReason =i.getStringExtra("remarks");
                conf =i.getStringExtra("conf");
                hod =i.getStringExtra("hod");
                hodflag =i.getStringExtra("hodflag");
                hrflag =i.getStringExtra("hrflag");
                chg_date =i.getStringExtra("chgdate");
                chg_user =i.getStringExtra("chguser");
                chg_term =i.getStringExtra("chgterm");
                // empcode takes the same "reqstr" extra as requestor; it is shown in the code
                // field and in the email greeting.
                empcode = i.getStringExtra("reqstr");
                empname = i.getStringExtra("empname");
                empmobile = i.getStringExtra("empmobile");
                empemailper = i.getStringExtra("empemailper");
                empemailoff = i.getStringExtra("empemailoff");
                hodcode =i.getStringExtra("hodcode");
                hodmobile =i.getStringExtra("hodmobile");
                hodemailper =i.getStringExtra("hodemailper");
                hodemailoff =i.getStringExtra("hodemailoff");
                deptcode =i.getStringExtra("deptcode");
                deptname =i.getStringExtra("deptname");
            }
        }
    }

    /**
     * Reads the stored user map and uses its "name", "empid" and "chguser" keys; chgLoginUser is
     * the value sent as the chguser parameter in both web calls.
     */
    public void getUserInfo(){
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();
        logName= user.get("name");
        String empId = user.get("empid");
        // With name "NAME" and empid "101" the title becomes "NAME ( 101)" and userNameTxt becomes
        // "NAME(101)".
        usertitleStr =logName+" ( "+empId+")";
        userTitleTxt.setText(usertitleStr.trim());
        userNameTxt=logName.trim()+"("+empId.trim()+")";
        chgLoginUser= user.get("chguser");
    }

    /**
     * Every field is trimmed before display; the fields read here are the ones that start as "",
     * so they hold at least that when the Intent branch did not run.
     */
    public void setDataToViews(){
        et_empcode.setText(empcode.trim());
        et_empname.setText(empname.trim());
        datePicker_frm.setText(frmDate.trim());
        datePicker_to.setText(toDate.trim());
        lvecodeAutoTextView.setText(lveCode.trim());
        System.out.println("lveCode value is :"+lveCode);
        daytypeAutoTextView.setText(daysType.trim());
        et_days.setText(days.trim());
        et_lveReason.setText(lveReason.trim());
    }

    private void back ()
    {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                callReqHistoryActivity();
            }
        });

    }

    public void initViews(){
        userTitleTxt = (TextView) findViewById(R.id.nameTitle);
        confirmBtn=(TextView) findViewById(R.id.confirm_btn);
        cancelBtn=(TextView) findViewById(R.id.cancel_btn);
        backBtn=(TextView) findViewById(R.id.back_btn);
        et_empcode=(EditText) findViewById(R.id.tv_empcode);
        et_empname=(EditText) findViewById(R.id.tv_empname);
        datePicker_frm = (EditText) findViewById(R.id.frm_datePicker);
        datePicker_to= (EditText) findViewById(R.id.to_datePicker);
        lvecodeAutoTextView=(AutoCompleteTextView) findViewById(R.id.tv_et_lvecode_spinner);
        daytypeAutoTextView=(AutoCompleteTextView) findViewById(R.id.tv_et_daytype_spinner);

        et_days=(EditText) findViewById(R.id.tv_days);
        et_lveReason=(EditText) findViewById(R.id.tv_reason_of_leave);

        // All caps with length caps of 99, 4 and 10 characters, the longest reason, leave code and
        // day type a request can hold; they also apply to the text set by setDataToViews.
        et_lveReason.setFilters(new InputFilter[]{new InputFilter.AllCaps(),new InputFilter.LengthFilter(99)});
        lvecodeAutoTextView.setFilters(new InputFilter[]{new InputFilter.AllCaps(),new InputFilter.LengthFilter(4)});
        daytypeAutoTextView.setFilters(new InputFilter[]{new InputFilter.AllCaps(),new InputFilter.LengthFilter(10)});

    }

    /**
     * Approve and reject both ask for confirmation and pass their own button id so the dialog
     * knows which action to run; back navigates at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_btn:
                String approveMsg ="Do you want to approve leave request?";
                showAlert(approveMsg,R.id.confirm_btn);
                break;

            case R.id.cancel_btn:
                String rejectMsg ="Do you want to reject leave request?";
                showAlert(rejectMsg,R.id.cancel_btn);
                break;

            case R.id.back_btn:
                callReqHistoryActivity();
                break;
        }
    }

    /**
     * Builds a custom yes/no dialog; the id argument picks approveUserRequest or rejectUserRequest
     * when yes is tapped.
     */
    public void showAlert( String message, final int id) {
        final Dialog dialog = new Dialog(this);
        // requestWindowFeature is called before setContentView because Android requires window
        // features to be requested before content is added.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);
        TextView textMsg = (TextView) dialog.findViewById(R.id.dialog_editext);
        TextView yesBtn = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView noBtn = (TextView) dialog.findViewById(R.id.tv_cancel);

        textMsg.setText(message);

        // if button is clicked, close the custom dialog
        dialog.setCancelable(false);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so the progress dialog shown
                // by the web call is not stacked under it.
                dialog.dismiss();
                if (id==R.id.confirm_btn){
                    approveUserRequest();
                } else if (id==R.id.cancel_btn){
                    rejectUserRequest();
                }
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Single-button result dialog used after a successful approval or rejection; the no button is
     * hidden and OK always leaves for HodMainActivity.
     */
    public void showAlertMsg(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);
        TextView textMsg = (TextView) dialog.findViewById(R.id.dialog_editext);
        TextView yesBtn = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView noBtn = (TextView) dialog.findViewById(R.id.tv_cancel);

        textMsg.setText(message);
        noBtn.setVisibility(View.GONE);
        dialog.setCancelable(false);
        yesBtn.setText("OK");
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callReqHistoryActivity();
            }
        });
        dialog.show();
    }

    /**
     * Confirmation shown by onBackPressed; yes leaves for HodMainActivity and no keeps the user on
     * this screen.
     */
    public void showAlertBack( String message) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);
        TextView textMsg = (TextView) dialog.findViewById(R.id.dialog_editext);
        TextView yesBtn = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView noBtn = (TextView) dialog.findViewById(R.id.tv_cancel);

        textMsg.setText(message);
        // if button is clicked, close the custom dialog
        dialog.setCancelable(false);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callReqHistoryActivity();
                dialog.dismiss();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * finish() removes this screen from the back stack, so back from HodMainActivity does not
     * reopen the request just handled.
     */
    public void callReqHistoryActivity() {
        Intent i = new Intent(this, HodMainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * confm is set just before the check, so the outcome rests on tran_id and chg_user from the
     * Intent; the flag goes to the server under the "conf" key.
     */
    public void approveUserRequest(){

        confm ="Y";
        RequestParams params = new RequestParams();
        if (Utility.isNotNull(confm) && Utility.isNotNull(tran_id) && Utility.isNotNull(chg_user)) {
            params.put("tranid", tran_id);
            params.put("conf", confm);
            params.put("chguser",chgLoginUser);
            invokeApproveWS(params);
        } else {
            Toast.makeText(getApplicationContext(), "Not approved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the approval as a GET to URL_HOD_LEAVE_APPR_REQUEST; all follow-up work happens in the
     * callbacks.
     */
    public void invokeApproveWS(RequestParams params) {
        // Show Progress Dialog
               prgDialog.show();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        // 20000 ms gives the server 20 seconds before onFailure is called.
        client.setTimeout(20000);
        // Http get Request
        client.get(AppConfig.URL_HOD_LEAVE_APPR_REQUEST,params ,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                // When Http response code is '200'
                try {
                    // Extract JSON object from response
                    JSONObject obj = new JSONObject(response);
                    // When the JSON response has status boolean value assigned with true
                    if(obj.getBoolean("status")){
                        // Only a reply whose "status" field is boolean true counts as success; a
                        // missing field raises JSONException, which the catch block below handles.
                        Toast.makeText(getApplicationContext(), "Leave request approved!", Toast.LENGTH_LONG).show();
                        confm ="Y";
                        // Restoring the three lists first means the appends below start from the
                        // stored values rather than from earlier runs.
                        if (mobileEmailList.size() >0){
                            email_intr= mobileEmailList.get(0).trim();
                            email_extr= mobileEmailList.get(1).trim();
                            mobileNo= mobileEmailList.get(2).trim();
                            }
                        // getUserMobileEmail must return at least three entries: mobile, office
                        // email, personal email.
                        userlist=getUserMobileEmail();
                        String usermobile = userlist.get(0);
                        String userEmailOfc = userlist.get(1);
                        String userEmailPer = userlist.get(2);
                        System.out.println("usermobile inside hod approve  :"+usermobile);
                        System.out.println("userEmailOfc inside hod approve :"+userEmailOfc);
                        System.out.println("userEmailPer inside hod approve :"+userEmailPer);
                        System.out.println("email_intr inside hod approve:"+email_intr);
                        System.out.println("email_extr inside hod approve:"+email_extr);
                        // A contact is appended only if it passes isNotNull and is not "X" in any
                        // case after trimming; with mobileNo "9000", usermobile "9111" and
                        // empmobile "x", the result is "9000,9111".
                        if (Utility.isNotNull(usermobile) && !usermobile.trim().equalsIgnoreCase("X")) {
                            mobileNo =mobileNo+","+usermobile;
                            System.out.println("mobileNo inside hod approve :" +mobileNo);
                        }
                        if (Utility.isNotNull(empmobile) && !empmobile.trim().equalsIgnoreCase("X")) {
                            mobileNo =mobileNo+","+empmobile;
                            System.out.println("mobileNo inside  hod approve  :" +mobileNo);
                        }
                        // Office addresses, the approver's then the employee's, go to the internal
                        // list, and personal addresses go to the external list below.
                        if (Utility.isNotNull(userEmailOfc) && !userEmailOfc.trim().equalsIgnoreCase("X")) {
                            email_intr =email_intr+","+userEmailOfc;
                            System.out.println("email_intr inside  hod approve :" +email_intr);
                        }
                        if (Utility.isNotNull(empemailoff) && !empemailoff.trim().equalsIgnoreCase("X")) {
                            email_intr =email_intr+","+empemailoff;
                            System.out.println("email_intr inside  hod approve:" +email_intr);
                        }
                        if (Utility.isNotNull(userEmailPer) && !userEmailPer.trim().equalsIgnoreCase("X")) {
                            email_extr =email_extr+","+userEmailPer;
                            System.out.println("email_intr inside hod approve :" +email_extr);
                        }
                        if (Utility.isNotNull(empemailper) && !empemailper.trim().equalsIgnoreCase("X")) {
                            email_extr =email_extr+","+empemailper;
                            System.out.println("email_intr inside  hod approve:" +email_extr);
                        }

                        // The HTML body is built from the trimmed request fields and is the text
                        // passed to sendMailInternalleave with email_intr as the recipient list.
                        final String emailMsg = "<html><body>Dear<b>&nbsp; "+empname.trim()+" ("+empcode.trim()+"),</b><br><br>" +
                                "Your Leave Request &nbsp; <br>From Date:&nbsp; "+frmDate.trim()+"&nbsp; To:&nbsp; "+toDate.trim()
                                +"&nbsp; Leave code: &nbsp;"+lveCode.trim()+"&nbsp; For: &nbsp;"+daysType.trim()+ "&nbsp; <br>Days:&nbsp; "+days.trim()+"&nbsp;&nbsp;&nbsp;&nbsp; " +
                                " Reason:&nbsp; "+lveReason.trim()+"<br>is&nbsp; <b>Approved</b>&nbsp; by HOD.</body></html>";

                       // Plain-text version of the same notice, sent to every number gathered in
                       // mobileNo.
                       String smsMsg="Dear "+empname.trim()+" Your Leave Request From Date: "+frmDate.trim()+" To: "+toDate.trim() +
                                " Leave code: "+lveCode.trim()+" For: "+daysType.trim()+" Days: "+days.trim() +
                                " Reason: "+lveReason.trim()+" is Approved by HOD. " +
                                "Acme";
                        Thread emailThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                            }});
                        emailThread.start();

                        // The mail is sent on its own thread, and any exception is only printed,
                        // so a mail failure does not stop the SMS or the result dialog.
                        Thread SendMail = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    sendMailInternalleave(email_intr,emailMsg);
                                } catch (Exception e) {
                                    System.out.println("SendMail"+e.getMessage());
                                }
                            }
                        });
                        SendMail.start();

                        // Runs on the callback's thread, right after the mail thread is started
                        // and without waiting for it.
                        sendSms(smsMsg,mobileNo);
                        // The OK button of this dialog leaves for HodMainActivity, which ends the
                        // approval flow.
                        showAlertMsg("Leave approved");
                    } else{
                        // The server answered but reported failure; the user stays on this screen
                        // and may try again.
                        Toast.makeText(getApplicationContext(), "Error updating approve status!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or has no boolean "status", ends up here,
                    // and the parser's message is appended to the toast text.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_invalid_response) + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Reached after both branches and after a JSONException, so the spinner is hidden
                // whenever the try block completes or a JSON error is caught.
                prgDialog.hide();
            }


            // When the request fails
            @Override
            public void onFailure(int statusCode, Throwable throwable, String error) {
                // Hide Progress Dialog
                prgDialog.hide();
                // Handling of the HTTP status code and error text is left to the inherited
                // serverError.
                serverError(statusCode, throwable, error);
            }
        });
    }

    /**
     * Mirrors approveUserRequest, but the "X" flag travels under the "status" key and the request
     * goes to the reject endpoint.
     */
    public void rejectUserRequest(){

        confm ="X";
        RequestParams params = new RequestParams();
        System.out.println("Tran_id :"+tran_id +" , chg_user :"+chg_user +" ,confm :"+confm);
        if (Utility.isNotNull(confm) && Utility.isNotNull(tran_id) && Utility.isNotNull(chg_user)) {
            params.put("tranid", tran_id);
            params.put("status", confm);
            params.put("chguser",chgLoginUser);
            invokeRejectWS(params);
        } else {
            Toast.makeText(getApplicationContext(), "Not rejected", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as invokeApproveWS with the reject URL and "Rejected" wording; changes to one flow
     * usually need the same change in the other.
     */
    public void invokeRejectWS(RequestParams params) {
        // Show Progress Dialog
            prgDialog.show();

        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        // 20000 ms gives the server 20 seconds, the same limit as the approval call.
        client.setTimeout(20000);
        // Http get Request
        client.get(AppConfig.URL_HOD_LEAVE_REJECT_REQUEST,params ,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                // When Http response code is '200'
                try {
                    // Extract JSON object from response
                    JSONObject obj = new JSONObject(response);
                    // When the JSON response has status boolean value assigned with true
                    if(obj.getBoolean("status")){
                        Toast.makeText(getApplicationContext(), "Leave request rejected!", Toast.LENGTH_LONG).show();
                        confm ="X";

                    // The recipient lists are restored from mobileEmailList before appending, just
                    // as in the approval callback.
                    if (mobileEmailList.size() >0){
                        email_intr= mobileEmailList.get(0).trim();
                        email_extr= mobileEmailList.get(1).trim();
                        mobileNo= mobileEmailList.get(2).trim();
                    }
                    // Index 0 is read as the mobile, 1 as the office email and 2 as the personal
                    // email, so the list needs at least three entries.
                    userlist=getUserMobileEmail();
                        String usermobile = userlist.get(0);
                        String userEmailOfc = userlist.get(1);
                        String userEmailPer = userlist.get(2);
                        System.out.println("usermobile inside hod reject  :"+usermobile);
                        System.out.println("userEmailOfc inside hod reject :"+userEmailOfc);
                        System.out.println("userEmailPer inside hod reject  :"+userEmailPer);
                        // The same filter as in approval applies: blank values and "X" markers are
                        // left out of the comma lists.
                        if (Utility.isNotNull(usermobile) && !usermobile.trim().equalsIgnoreCase("X")) {
                            mobileNo =mobileNo+","+usermobile;
                            System.out.println("mobileNo inside hod reject :" +mobileNo);
                    }
                        if (Utility.isNotNull(empmobile) && !empmobile.trim().equalsIgnoreCase("X")) {
                            mobileNo =mobileNo+","+empmobile;
                            System.out.println("mobileNo inside  hod reject  :" +mobileNo);
                        }
                        if (Utility.isNotNull(userEmailOfc) && !userEmailOfc.trim().equalsIgnoreCase("X")) {
                            email_intr =email_intr+","+userEmailOfc;
                            System.out.println("email_intr inside  hod reject :" +email_intr);
                        }
                        if (Utility.isNotNull(empemailoff) && !empemailoff.trim().equalsIgnoreCase("X")) {
                            email_intr =email_intr+","+empemailoff;
                            System.out.println("email_intr inside  hod reject:" +email_intr);
                        }
                        if (Utility.isNotNull(userEmailPer) && !userEmailPer.trim().equalsIgnoreCase("X")) {
                            email_extr =email_extr+","+userEmailPer;
                            System.out.println("email_intr inside hod reject :" +email_extr);
                        }
                        if (Utility.isNotNull(empemailper) && !empemailper.trim().equalsIgnoreCase("X")) {
                            email_extr =email_extr+","+empemailper;
                            System.out.println("email_intr inside  hod reject:" +email_extr);


                        }

                        // Only the word "Rejected" differs from the approval email, so both
                        // templates must be kept in step when the wording changes.
                        final String emailMsg = "<html><body>Dear<b>&nbsp; "+empname.trim()+" ("+empcode.trim()+"),</b><br><br>" +
                                "Your Leave Request &nbsp; <br>From Date:&nbsp; "+frmDate.trim()+"&nbsp; To:&nbsp; "+toDate.trim()
                                +"&nbsp; Leave code: &nbsp;"+lveCode.trim()+"&nbsp; For: &nbsp;"+daysType.trim()+ "&nbsp; <br>Days:&nbsp; "+days.trim()+"&nbsp;&nbsp;&nbsp;&nbsp; " +
                                " Reason:&nbsp; "+lveReason.trim()+"<br>is&nbsp; <b>Rejected</b>&nbsp; by HOD.</body></html>";

                        String smsMsg="Dear "+empname.trim()+" Your Leave Request From Date: "+frmDate.trim()+" To: "+toDate.trim() +
                                " Leave code: "+lveCode.trim()+" For: "+daysType.trim()+" Days: "+days.trim() +
                                " Reason: "+lveReason.trim()+" is Rejected by HOD. " +
                                "Acme";
                        Thread emailThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                            }});
                        emailThread.start();

                        // Mail goes out on a background thread and failures are only printed, so
                        // the SMS and the result dialog still follow.
                        Thread SendMail = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    sendMailInternalleave(email_intr,emailMsg);
                                } catch (Exception e) {
                                    System.out.println("SendMail"+e.getMessage());
                                }
                            }
                        });
                        SendMail.start();

                        // The SMS goes to every number gathered in mobileNo, including the
                        // approver's and the employee's when present.
                        sendSms(smsMsg,mobileNo);
                        showAlertMsg("Leave rejected");
                    } else{
                        // A false "status" leaves the request unchanged on screen and the user can
                        // retry.
                        Toast.makeText(getApplicationContext(), "Error updating reject status!", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_invalid_response) + e.getMessage(), Toast.LENGTH_LONG).show();
                }
               // Hides the spinner after the success path, the false-status path and a caught
               // JSONException alike.
               prgDialog.hide();
            }


            // When the request fails
            @Override
            public void onFailure(int statusCode, Throwable throwable, String error) {
                // Hide Progress Dialog
                    prgDialog.hide();
                // As in the approval flow, the status code and error are passed to the inherited
                // serverError.
                serverError(statusCode, throwable, error);
            }
        });

    }



    /**
     * Replaces the default back behaviour, which would simply pop this screen, with a confirmation
     * that then opens HodMainActivity.
     */
    @Override
    public void onBackPressed() {
        String backMsg ="Do you want to move back?";
        showAlertBack(backMsg);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress dialog's window from outliving the activity, which
        // Android reports as a leaked window.
        super.onDestroy();
        // Dismiss the progress dialog when the activity is destroyed
        prgDialog.dismiss();
    }
}
