/*
 * Shows one leave request, passed in through Intent extras, as a read-only form and lets an HR
 * user approve or reject it. onCreate binds the views, copies the extras into fields, loads the
 * logged-in user from SQLiteHandler, fills the form, and sets which buttons show from the hrflag
 * extra. Confirm and cancel each open a yes/no dialog whose OK sends a GET with the transaction id
 * to a configured URL. When the JSON reply has a true status, the handler builds recipient lists
 * from fields that onCreate and getIntentData filled, sends a mail on a worker thread and an SMS,
 * then shows a dialog whose OK returns to HrMainActivity. Every way out, including the back key,
 * ends in callReqHistoryActivity, which finishes this screen.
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
 * Holds the request's details in string fields set once by getIntentData. Both network flows and
 * the notification text read those fields later, so they must be filled before any button is
 * pressed.
 */
public class HrLveDetailsActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Action buttons drawn as TextViews. Their visibility is set by getIntentData from hrflag, and
     * their clicks are routed through this class's onClick.
     */
    private TextView backBtn, confirmBtn, cancelBtn;
    private EditText datePicker_frm, datePicker_to, et_empcode, et_empname, et_days, et_lveReason, et_deptcode, et_deptname;
    /**
     * tag selects view mode when it equals "view". hrflag chooses which of the three buttons stay
     * visible.
     */
    private String tag = "", hrflag;
    private Intent i;
    /**
     * usertitleStr and userNameTxt are two formats of the login name and id built in getUserInfo.
     * chgLoginUser is the stored chguser value that both requests send to the server.
     */
    private String usertitleStr = "", userNameTxt = "", chgLoginUser = "";
    String logName;
    private TextView userTitleTxt;
    private SQLiteHandler db;
    /**
     * Request details copied from the extras. They start as "" so setDataToViews can trim them
     * when the tag is not "view" and getIntentData leaves them unset.
     */
    private String frmDate = "", toDate = "", lveReason = "", lveCode = "", daysType = "", days = "", tran_id =
            "", conf = "", chg_user = "";
    private AutoCompleteTextView lvecodeAutoTextView, daytypeAutoTextView;
    private String hod, chg_date = "", chg_term = "";
    private String empcode = "", empname = "", appldate, empmobile = "", requestor = "";
    /**
     * Comma-separated recipient lists. They are reset from mobileEmailList and then extended with
     * the employee's and HOD's addresses on each successful approve or reject.
     */
    public String email_intr = "", email_extr = "";
    private static List<String> mLveCodeList = new ArrayList<String>();
    private static List<String> mdayTypeList = new ArrayList<String>();
    ProgressDialog prgDialog;
    /**
     * Comma-separated SMS numbers, rebuilt the same way as the email lists before sendSms is
     * called.
     */
    public String mobileNo = "";
    /**
     * Index 0 is read as the internal email list, 1 as the external one and 2 as the mobile
     * numbers.
     */
    public List<String> mobileEmailList = new ArrayList<String>();
    List<String> userlist = new ArrayList<String>();
    private LveCodeAdapter lveCodeAdapter;
    private ArrayAdapter<String> dayTypeAdapter;

    /**
     * Contact details of the employee's HOD from the extras. For each of these, and for the
     * employee's own contact fields, a null value or "X" (any case, after trimming) means the
     * address is not added to the recipients. confm holds the decision code sent to the server.
     */
    private String empemailper = "", empemailoff = "", hodcode = "", hodmobile =
            "", hodemailoff = "", hodflag, confm = "";
    private String hodemailper = "", deptcode = "", deptname = "";
    private String city = "";
    private int mYear = 0, mMonth = 0, mDay = 0;
    long longdays = 1L;
    private Date frmDt = new Date();
    private Date rtnDt = new Date();

    /**
     * Runs the setup in a fixed order. initViews must come first, because getIntentData changes
     * the buttons' visibility and getUserInfo writes into userTitleTxt, and both would hit null
     * views otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_lve_details);
        setCustomActionBar(getResources().getString(R.string.title_view_leave_req));
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        prgDialog.setCancelable(true);

        // setDataToViews runs after getIntentData because it shows the fields that getIntentData
        // fills.
        initViews();
        getIntentData();
        getUserInfo();
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        setDataToViews();
        getSMSURLFromServer();

        // The three base recipient values come from an inherited helper. They are copied here only
        // when the list is non-empty, and are copied again after each successful server reply.
        mobileEmailList = getMobileEmailDetailsForLeave();
        if (mobileEmailList.size() > 0)
        {
            email_intr = mobileEmailList.get(0).trim();
            email_extr = mobileEmailList.get(1).trim();
            mobileNo = mobileEmailList.get(2).trim();
        }
        // Binds the inherited backButton so that it leaves the same way as back_btn.
        back();

    }

    /**
     * Reads the extras only when the tag is "view". Any other tag leaves every field at "", so the
     * form shows blank values and the buttons keep their layout visibility.
     */
    public void getIntentData()
    {
        i = getIntent();

        if (i != null)
        {
            tag = i.getStringExtra("TAG");
            hrflag = i.getStringExtra("hrflag");
            // In view mode every input is made both non-clickable and disabled, so the request can
            // only be read, never edited, before it is approved or rejected.
            if (tag.equals("view"))
            {
                // "Y" hides confirm and leaves reject and back. "N" shows all three. "X" hides
                // reject and leaves confirm and back. Any other value leaves the visibility from
                // the layout.
                if (hrflag.equals("Y"))
                {
                    confirmBtn.setVisibility(View.GONE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    backBtn.setVisibility(View.VISIBLE);
                }
                else if (hrflag.equals("N"))
                {
                    confirmBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    backBtn.setVisibility(View.VISIBLE);
                }
                else if (hrflag.equals("X"))
                {
                    confirmBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.GONE);
                    backBtn.setVisibility(View.VISIBLE);
                }
                // Both setClickable(false) and setEnabled(false) are applied to each field. The
                // date fields and the auto-complete fields therefore react neither to focus nor to
                // taps.
                et_empcode.setClickable(false);
                et_empcode.setEnabled(false);
                et_empname.setClickable(false);
                et_empname.setEnabled(false);

                et_deptcode.setClickable(false);
                et_deptcode.setEnabled(false);
                et_deptname.setClickable(false);
                et_deptname.setEnabled(false);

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
                // The extra keys here must match the names the sending screen uses. A missing key
                // returns null, which setDataToViews later calls trim on.
                tran_id = i.getStringExtra("tranid");
                requestor = i.getStringExtra("reqstr");
                appldate = i.getStringExtra("appldate");
                frmDate = i.getStringExtra("reqdtfr");
                toDate = i.getStringExtra("reqdtto");
                days = i.getStringExtra("days");
                daysType = i.getStringExtra("daystype");
                lveCode = i.getStringExtra("lvecode");
                lveReason = i.getStringExtra("remarks");
                conf = i.getStringExtra("conf");
                hod = i.getStringExtra("hod");
                hodflag = i.getStringExtra("hodflag");
                hrflag = i.getStringExtra("hrflag");
                chg_date = i.getStringExtra("chgdate");
                chg_user = i.getStringExtra("chguser");
                chg_term = i.getStringExtra("chgterm");

                // The employee code is taken from the same "reqstr" extra as requestor, so the two
                // always hold the same value.
                empcode = i.getStringExtra("reqstr");
                empname = i.getStringExtra("empname");

                empmobile = i.getStringExtra("empmobile");
                empemailper = i.getStringExtra("empemailper");
                empemailoff = i.getStringExtra("empemailoff");

                hodcode = i.getStringExtra("hodcode");
                hodmobile = i.getStringExtra("hodmobile");
                hodemailper = i.getStringExtra("hodemailper");
                hodemailoff = i.getStringExtra("hodemailoff");

                deptcode = i.getStringExtra("deptcode");
                deptname = i.getStringExtra("deptname");

            }
        }

    }

    /**
     * Reads the stored login row. For example, name "NAME" and empid "E7" give the title "NAME (
     * E7)" and userNameTxt "NAME(E7)".
     */
    public void getUserInfo()
    {
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();

        logName = user.get("name");
        String empid = user.get("empid");
        usertitleStr = logName + " ( " + empid + ")";
        userTitleTxt.setText(usertitleStr.trim());
        userNameTxt = logName.trim() + "(" + empid.trim() + ")";

        // chgLoginUser is what both approve and reject send as the "chguser" parameter, so the
        // change is recorded against the logged-in user and not against the request's last
        // changer.
        chgLoginUser = user.get("chguser");

    }

    /**
     * Copies the fields into the disabled views. The text still passes through the filters set in
     * initViews, so it is shown in upper case and cut to their lengths.
     */
    public void setDataToViews()
    {
        et_empcode.setText(empcode.trim());
        et_empname.setText(empname.trim());
        datePicker_frm.setText(frmDate.trim());
        datePicker_to.setText(toDate.trim());
        lvecodeAutoTextView.setText(lveCode.trim());
        System.out.println("lveCode value is :" + lveCode);
        daytypeAutoTextView.setText(daysType.trim());
        et_days.setText(days.trim());
        et_lveReason.setText(lveReason.trim());

        et_deptcode.setText(deptcode.trim());
        et_deptname.setText(deptname.trim());
    }

    /**
     * The listener finishes this screen through callReqHistoryActivity instead of a plain finish,
     * so HrMainActivity is started again.
     */
    private void back()
    {
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callReqHistoryActivity();
            }
        });
    }

    /**
     * Looks up every view by id. It must run before any other method touches a view field.
     */
    public void initViews()
    {
        userTitleTxt = (TextView) findViewById(R.id.nameTitle);

        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        backBtn = (TextView) findViewById(R.id.back_btn);

        et_empcode = (EditText) findViewById(R.id.tv_empcode);
        et_empname = (EditText) findViewById(R.id.tv_empname);

        et_deptcode = (EditText) findViewById(R.id.tv_deptcode);
        et_deptname = (EditText) findViewById(R.id.tv_deptname);

        datePicker_frm = (EditText) findViewById(R.id.frm_datePicker);

        datePicker_to = (EditText) findViewById(R.id.to_datePicker);

        lvecodeAutoTextView = (AutoCompleteTextView) findViewById(R.id.tv_et_lvecode_spinner);
        daytypeAutoTextView = (AutoCompleteTextView) findViewById(R.id.tv_et_daytype_spinner);

        et_days = (EditText) findViewById(R.id.tv_days);

        et_lveReason = (EditText) findViewById(R.id.tv_reason_of_leave);

        // The reason is limited to 99 characters, the leave code to 4 and the day type to 10, the
        // longest a request can hold, as the text set by setDataToViews passes these filters too.
        // All three are forced to upper case.
        et_lveReason.setFilters(new InputFilter[]
                { new InputFilter.AllCaps(), new InputFilter.LengthFilter(99) });

        lvecodeAutoTextView.setFilters(new InputFilter[]
                { new InputFilter.AllCaps(), new InputFilter.LengthFilter(4) });
        daytypeAutoTextView.setFilters(new InputFilter[]
                { new InputFilter.AllCaps(), new InputFilter.LengthFilter(10) });

    }

    /**
     * Back leaves at once. Confirm and reject only open a confirmation dialog, and the request is
     * sent from that dialog's OK.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        case R.id.back_btn:
            callReqHistoryActivity();
            break;

        case R.id.confirm_btn:
            showAlert("Do you want to approve leave request?", R.id.confirm_btn);
            break;

        case R.id.cancel_btn:
            showAlert("Do you want to reject leave request?", R.id.cancel_btn);
            break;
        }
    }

    /**
     * Shows a two-button yes/no dialog. The req_id passed in decides on OK whether the approve or
     * the reject request is sent.
     */
    public void showAlert(String msg, final int req_id)
    {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);

        TextView et = (TextView) dialog.findViewById(R.id.dialog_editext);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        et.setText(msg);
        // The dialog is not cancelable, so outside taps and the back key do nothing and only the
        // two buttons close it.
        dialog.setCancelable(false);
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // Any id other than the two buttons only closes the dialog.
                if (req_id == R.id.confirm_btn)
                {
                    approveUserRequest();
                }
                else if (req_id == R.id.cancel_btn)
                {
                    rejectUserRequest();
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Shows the result dialog with a single OK button. That button always returns to
     * HrMainActivity, so the screen is left once the server has accepted the decision.
     */
    public void showAlertMsg(String msg)
    {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);

        TextView et = (TextView) dialog.findViewById(R.id.dialog_editext);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        et.setText(msg);
        // The cancel button is hidden so that OK is the only way to close the dialog.
        cancel.setVisibility(View.GONE);
        dialog.setCancelable(false);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                callReqHistoryActivity();

            }
        });
        dialog.show();

    }

    /**
     * Shows a yes/no dialog for the back key. OK leaves through callReqHistoryActivity, while
     * cancel only closes the dialog and stays on this screen.
     */
    public void showAlertBack(String msg)
    {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);

        TextView et = (TextView) dialog.findViewById(R.id.dialog_editext);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        et.setText(msg);
        dialog.setCancelable(false);
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callReqHistoryActivity();

                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Starts HrMainActivity and finishes this activity, so this request screen is not left on the
     * back stack.
     */
    public void callReqHistoryActivity()
    {
        startActivity(new Intent(HrLveDetailsActivity.this, HrMainActivity.class));
        finish();
    }

    /**
     * Sets the approve code "Y" and sends the request. The guard checks the request's chg_user
     * from the extras, but the value actually sent as chguser is chgLoginUser.
     */
    public void approveUserRequest()
    {

        confm = "Y";

        RequestParams params = new RequestParams();

        // confm was set just above, so the outcome depends only on tran_id and chg_user being
        // non-null. If either fails the check, a toast is shown and nothing is sent.
        if (Utility.isNotNull(confm) && Utility.isNotNull(tran_id) && Utility.isNotNull(chg_user))
        {
            params.put("tranid", tran_id);
            params.put("conf", confm);
            params.put("chguser", chgLoginUser);

            invokeApproveWS(params);
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Not approved", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Shows the progress dialog and sends params as a GET query to the approve URL. The reply is
     * then handled in onSuccess or onFailure.
     */
    public void invokeApproveWS(RequestParams params)
    {
        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 20000 milliseconds, so a stalled server fails after 20 seconds into
        // onFailure.
        client.setTimeout(20000);
        client.get(AppConfig.URL_HR_LEAVE_APPR_REQUEST, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(String response)
            {

                try
                {

                    JSONObject obj = new JSONObject(response);

                    // Only a true "status" counts as success. If the key is missing or not a
                    // boolean, a JSONException is thrown and reported as an invalid response.
                    if (obj.getBoolean("status") == true)
                    {
                        Toast.makeText(getApplicationContext(), "Leave request approved!", Toast.LENGTH_LONG).show();
                        confm = "Y";
                        // The recipient lists are reset from mobileEmailList before anything is
                        // appended. Without this, a second success on this screen would add the
                        // same HOD and employee addresses again.
                        if (mobileEmailList.size() > 0)
                        {
                            email_intr = mobileEmailList.get(0).trim();
                            email_extr = mobileEmailList.get(1).trim();
                            mobileNo = mobileEmailList.get(2).trim();
                        }

                        // The user's mobile and office and personal emails are read at indices 0,
                        // 1 and 2 and only printed. A list with fewer than three entries throws
                        // here.
                        userlist = getUserMobileEmail();

                        final String usermobile = userlist.get(0);
                        final String userEmailOfc = userlist.get(1);
                        final String userEmailPer = userlist.get(2);

                        System.out.println("usermobile inside hr approve  :" + usermobile);
                        System.out.println("userEmailOfc inside hr approve :" + userEmailOfc);
                        System.out.println("userEmailPer inside hr approve :" + userEmailPer);
                        System.out.println("email_intr inside hr approve:" + email_intr);
                        System.out.println("email_extr inside hr approve:" + email_extr);

                        // Each contact is appended after a comma unless it is null or "X". For
                        // example, mobileNo "A" with hodmobile "B" and empmobile "x" gives "A,B".
                        // The internal list takes office addresses and the external list takes
                        // personal ones, always HOD first and employee second.
                        if (Utility.isNotNull(hodmobile)
                                && !hodmobile.trim().equalsIgnoreCase("X"))
                        {
                            mobileNo = mobileNo + "," + hodmobile;
                            System.out.println("mobileNo inside hr approve :" + mobileNo);

                        }

                        if (Utility.isNotNull(empmobile)
                                && !empmobile.trim().equalsIgnoreCase("X"))
                        {
                            mobileNo = mobileNo + "," + empmobile;
                            System.out.println("mobileNo inside  hr approve  :" + mobileNo);
                        }

                        /********* internal email *********/

                        if (Utility.isNotNull(hodemailoff)
                                && !hodemailoff.trim().equalsIgnoreCase("X"))
                        {
                            email_intr = email_intr + "," + hodemailoff;
                            System.out.println("email_intr inside  hr approve :" + email_intr);
                        }

                        if (Utility.isNotNull(empemailoff)
                                && !empemailoff.trim().equalsIgnoreCase("X"))
                        {
                            email_intr = email_intr + "," + empemailoff;
                            System.out.println("email_intr inside  hr approve:" + email_intr);
                        }

                        /********* external email *********/

                        if (Utility.isNotNull(hodemailper)
                                && !hodemailper.trim().equalsIgnoreCase("X"))
                        {
                            email_extr = email_extr + "," + hodemailper;
                            System.out.println("email_intr inside hr approve :" + email_extr);
                        }

                        if (Utility.isNotNull(empemailper)
                                && !empemailper.trim().equalsIgnoreCase("X"))
                        {
                            email_extr = email_extr + "," + empemailper;
                            System.out.println("email_intr inside  hr approve:" + email_extr);
                        }

                        // Builds an HTML body from the request fields, with &nbsp; used for
                        // spacing. The strings are placed into the markup as they are, without
                        // escaping.
                        final String emailMsg =
                                "<html><body>Dear<b>&nbsp; " + empname.trim()
                                        + " (" + empcode.trim() + ")," + "</b><br><br>Your Leave Request &nbsp; "
                                        + "<br>From Date:&nbsp; " + frmDate.trim() + "&nbsp; To:&nbsp; "
                                        + toDate.trim() + "&nbsp; Leave code: &nbsp;" + lveCode.trim()
                                        + "&nbsp; For: &nbsp;" + daysType.trim() + "&nbsp; <br>Days:&nbsp; "
                                        + days.trim() + "&nbsp;&nbsp;&nbsp;&nbsp;  Reason:&nbsp; "
                                        + lveReason.trim() + "<br>is&nbsp; <b>Approved</b>&nbsp; by HR."
                                        + "</body></html>";

                        // The SMS text has the same fields as the email in plain text, without the
                        // employee code.
                        final String smsMsg =
                                "Dear " + empname.trim() + " Your Leave Request From Date: "
                                        + frmDate.trim() + " To: " + toDate.trim() + " Leave code: "
                                        + lveCode.trim() + " For: " + daysType.trim() + " Days: "
                                        + days.trim() + " Reason: "
                                        + lveReason.trim() + " is Approved by HR. Northwind";

                        Thread thread = new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {

                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                        // The mail is sent on its own thread, so the response callback does not
                        // wait for it. Only email_intr is passed, and a failure is printed, not
                        // shown to the user.
                        Thread mailThread = new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {

                                    sendMailInternalleave(email_intr, emailMsg);
                                }
                                catch (Exception e)
                                {

                                    System.out.println("SendMail" + e.getMessage());
                                }
                            }
                        });
                        mailThread.start();

                        // sendSms runs on the callback's thread right after the mail thread
                        // starts, with the fully built mobileNo.
                        sendSms(smsMsg, mobileNo);
                        // The result dialog's OK leaves the screen, so the request cannot be
                        // approved twice from here.
                        showAlertMsg("Leave approved");
                    }
                    else
                    {
                        // A reply that parses but has status false leaves the screen open, so the
                        // user can retry.
                        Toast.makeText(getApplicationContext(), "Error updating approve status!", Toast.LENGTH_LONG)
                                .show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_invalid_response) + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // The progress dialog is hidden after every path through onSuccess, including the
                // JSONException case.
                prgDialog.hide();
            }

            // Network errors and non-success HTTP codes go to the inherited serverError. The
            // progress dialog is hidden first, so the screen does not stay blocked.
            @Override
            public void onFailure(int statusCode, Throwable error, String content)
            {
                prgDialog.hide();
                serverError(statusCode, error, content);

            }
        });

    }

    /**
     * Same guard as approveUserRequest, with the reject code "X" and the toast "Not rejected" when
     * it fails.
     */
    public void rejectUserRequest()
    {

        confm = "X";

        RequestParams params = new RequestParams();

        System.out.println("Tran_id :" + tran_id + " , chg_user :" + chg_user + " ,confm :" + confm);

        if (Utility.isNotNull(confm) && Utility.isNotNull(tran_id) && Utility.isNotNull(chg_user))
        {
            params.put("tranid", tran_id);
            // The decision is sent under the key "status" here, while approve uses "conf". Each
            // key must match what its own endpoint reads.
            params.put("status", confm);
            params.put("chguser", chgLoginUser);

            invokeRejectWS(params);
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Not rejected", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Follows invokeApproveWS step for step against the reject URL. Only the toast, dialog and
     * message wording differ.
     */
    public void invokeRejectWS(RequestParams params)
    {
        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.get(AppConfig.URL_HR_LEAVE_REJECT_REQUEST, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(String response)
            {

                try
                {

                    JSONObject obj = new JSONObject(response);

                    // As in approve, a missing or non-boolean "status" throws a JSONException,
                    // which the catch below reports as an invalid response.
                    if (obj.getBoolean("status") == true)
                    {
                        Toast.makeText(getApplicationContext(), "Leave rejected!", Toast.LENGTH_LONG).show();
                        confm = "X";
                        // The recipient lists are reset before appending, for the same reason as
                        // in approve.
                        if (mobileEmailList.size() > 0)
                        {
                            email_intr = mobileEmailList.get(0).trim();
                            email_extr = mobileEmailList.get(1).trim();
                            mobileNo = mobileEmailList.get(2).trim();
                        }

                        // Read at indices 0 to 2 and only printed. A list with fewer than three
                        // entries throws here.
                        userlist = getUserMobileEmail();

                        final String usermobile = userlist.get(0);
                        final String userEmailOfc = userlist.get(1);
                        final String userEmailPer = userlist.get(2);

                        System.out.println("usermobile inside hr reject  :" + usermobile);
                        System.out.println("userEmailOfc inside hr reject :" + userEmailOfc);
                        System.out.println("userEmailPer inside hr reject  :" + userEmailPer);

                        // Same append rule as approve: a contact that is null or "X" (any case,
                        // after trimming) is skipped, and the HOD comes before the employee.
                        if (Utility.isNotNull(hodmobile)
                                && !hodmobile.trim().equalsIgnoreCase("X"))
                        {
                            mobileNo = mobileNo + "," + hodmobile;
                            System.out.println("mobileNo inside hr reject :" + mobileNo);

                        }

                        if (Utility.isNotNull(empmobile)
                                && !empmobile.trim().equalsIgnoreCase("X"))
                        {
                            mobileNo = mobileNo + "," + empmobile;
                            System.out.println("mobileNo inside  hr reject  :" + mobileNo);
                        }

                        /********* internal email *********/

                        if (Utility.isNotNull(hodemailoff)
                                && !hodemailoff.trim().equalsIgnoreCase("X"))
                        {
                            email_intr = email_intr + "," + hodemailoff;
                            System.out.println("email_intr inside  hr reject :" + email_intr);
                        }

                        if (Utility.isNotNull(empemailoff)
                                && !empemailoff.trim().equalsIgnoreCase("X"))
                        {
                            email_intr = email_intr + "," + empemailoff;
                            System.out.println("email_intr inside  hr reject:" + email_intr);
                        }

                        /********* external email *********/

                        if (Utility.isNotNull(hodemailper)
                                && !hodemailper.trim().equalsIgnoreCase("X"))
                        {
                            email_extr = email_extr + "," + hodemailper;
                            System.out.println("email_intr inside hr reject :" + email_extr);
                        }

                        if (Utility.isNotNull(empemailper)
                                && !empemailper.trim().equalsIgnoreCase("X"))
                        {
                            email_extr = email_extr + "," + empemailper;
                            System.out.println("email_intr inside  hr reject:" + email_extr);
                        }

                        // The same template as the approve email, with Rejected in place of
                        // Approved.
                        final String emailMsg =
                                "<html><body>Dear<b>&nbsp; " + empname.trim()
                                        + " (" + empcode.trim() + ")," + "</b><br><br>Your Leave Request &nbsp; "
                                        + "<br>From Date:&nbsp; " + frmDate.trim() + "&nbsp; To:&nbsp; "
                                        + toDate.trim() + "&nbsp; Leave code: &nbsp;" + lveCode.trim()
                                        + "&nbsp; For: &nbsp;" + daysType.trim() + "&nbsp; <br>Days:&nbsp; "
                                        + days.trim() + "&nbsp;&nbsp;&nbsp;&nbsp;  Reason:&nbsp; "
                                        + lveReason.trim() + "<br>is&nbsp; <b>Rejected</b>&nbsp; by HR."
                                        + "</body></html>";

                        final String smsMsg =
                                "Dear " + empname.trim() + " Your Leave Request From Date: "
                                        + frmDate.trim() + " To: " + toDate.trim() + " Leave code: "
                                        + lveCode.trim() + " For: " + daysType.trim() + " Days: "
                                        + days.trim() + " Reason: "
                                        + lveReason.trim() + " is Rejected by HR. Northwind";

                        Thread thread = new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {

                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                        // The internal list is mailed on a worker thread, and a failure only
                        // reaches the console.
                        Thread mailThread = new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {

                                    sendMailInternalleave(email_intr, emailMsg);
                                }
                                catch (Exception e)
                                {

                                    System.out.println("SendMail" + e.getMessage());
                                }
                            }
                        });
                        mailThread.start();

                        sendSms(smsMsg, mobileNo);
                        // Its OK returns to HrMainActivity and finishes this screen.
                        showAlertMsg("Leave rejected");
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Error updating reject status!", Toast.LENGTH_LONG)
                                .show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_invalid_response) + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                prgDialog.hide();
            }

            // Hides the progress dialog, then hands the status code and body to serverError.
            @Override
            public void onFailure(int statusCode, Throwable error, String content)
            {
                prgDialog.hide();
                serverError(statusCode, error, content);

            }
        });

    }

    /**
     * The back key asks for confirmation instead of closing the activity at once, and leaving goes
     * through callReqHistoryActivity.
     */
    @Override
    public void onBackPressed()
    {

        showAlertBack("Do you want to move back?");
    }

    /**
     * The progress dialog is dismissed here, not just hidden as in the callbacks, so it is not
     * left attached to the window of the destroyed activity.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        prgDialog.dismiss();
    }

}
