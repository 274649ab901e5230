/*
 * Gates access to payslips behind a check of the last four characters of the user's Adhar card. In
 * onCreate, getUserInfo reads the employee code from the local SQLite store. The verify button
 * checks the entered text and passes the code and the text to verifyAdharDetailsfromServer, which
 * sends an asynchronous GET and, when the reply carries a count of 1, opens PayslipsMainActivity
 * and finishes. A progress dialog is shown while the request runs and is dismissed on success, on
 * failure and in onDestroy. Touches outside the input field close the soft keyboard.
 */
package com.valnerix.mobileportal.yourinfo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.BaseActivity;
import com.valnerix.mobileportal.R;
import com.valnerix.mobileportal.Utility;
import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class PayslipAccessActivity extends BaseActivity {
    private TextView cancelBtn;
    private TextView verifyBtn;
    private SQLiteHandler db;
    ProgressDialog prgDialog;
    private TextView userTitleTxt;
    private EditText et_adhar;

    /**
     * empcode is filled by getUserInfo and is sent as the requestor with every verification;
     * adharTxt holds the last entered text.
     */
    private String usertitleStr = "", adharTxt = "", empcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payslip_access);
        setCustomActionBar(getResources().getString(R.string.title_payslip_access));

        verifyBtn = (TextView) findViewById(R.id.tv_verify);
        cancelBtn = (TextView)findViewById(R.id.tv_cancel);
        et_adhar = (EditText)findViewById(R.id.et_adhar);
        userTitleTxt = (TextView) findViewById(R.id.nameTitle);
        // Progressbar Initialization
        prgDialog = new ProgressDialog(this);
        // Set Progressbar Message
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        // This dialog exists from the start so back and onDestroy can hide or dismiss it even if
        // no request was sent; each verification replaces it with a new one.
        prgDialog.setCancelable(true);

        // for user info
        getUserInfo();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_adhar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is only copied into adharTxt once adharTxt already holds a value,
                // which happens after the first verify click; verify re-reads the field itself, so
                // this listener does not change what is sent.
                if(Utility.isNotNull(adharTxt)){
                    adharTxt = et_adhar.getText().toString().trim().toUpperCase();
                }
            }
        });

        verifyBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // input adhar
                adharTxt = et_adhar.getText().toString().trim().toUpperCase();
                if (Utility.isNotNull(adharTxt)) {
                   if(adharTxt.length() == 4){
                       verifyAdharDetailsfromServer(empcode, adharTxt);
                   }else{
                       et_adhar.setError("Please enter 4 characters ");
                   }
                } else {
                    et_adhar.setError(getResources().getString(R.string.hint_adhar));
                }
            }
        });

        back();
    }

    private void back() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is hidden before finishing so it is not left on screen.
                if(prgDialog.isShowing() || prgDialog != null){
                    prgDialog.hide();
                }
                finish();
            }
        });
    }

    public void getUserInfo(){
        db = new SQLiteHandler(getApplicationContext());
        // Fetching user details from SQLite
        HashMap<String, String> user = db.getUserDetails();
        String name = user.get("name");
        empcode = user.get("empid");
        usertitleStr = name+" ( "+empcode+")";
        userTitleTxt.setText(usertitleStr.trim());
    }

    /**
     * The event is dispatched first so the tapped view still receives it; afterwards, on a
     * finger-up while an EditText has focus, the keyboard closes if the touch lies outside
     * et_adhar.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = super.dispatchTouchEvent( ev );
        View view = getCurrentFocus();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if ( view instanceof EditText ) {
            view = getCurrentFocus();
            if((ev.getAction() == MotionEvent.ACTION_UP)) {
                Rect outRect = getLocationOnScreen(et_adhar);
                // For example, if et_adhar sits at (40, 300) and is 600 by 120, its rect spans
                // (40, 300) to (640, 420), so a tap at (100, 500) hides the keyboard and one at
                // (100, 350) leaves it open.
                if (!outRect.contains(x, y))
                {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
        return ret;
    }

    /**
     * Builds the view's bounds in screen coordinates from its top-left screen position plus its
     * current width and height.
     */
    protected Rect getLocationOnScreen(EditText editText){
        Rect mRect = new Rect();
        int[] location = new int[2];
        editText.getLocationOnScreen(location);
        mRect.left = location[0];
        mRect.top = location[1];
        mRect.right = location[0] + editText.getWidth();
        mRect.bottom = location[1] + editText.getHeight();
        return mRect;
    }

    public void verifyAdharDetailsfromServer(String empcode, String adharTxt){
        // Verify adhar details starts
        RequestParams params = new RequestParams();

        // If either value is empty, a toast is shown and the method returns before any dialog
        // appears.
        if (Utility.isNotNull(empcode) && Utility.isNotNull(adharTxt)) {
            params.put("requestor", empcode);
            params.put("adharTxt", adharTxt);
        } else {
            Toast.makeText(getApplicationContext(), "Data is empty (user not available)!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Progressbar Initialization
        prgDialog = new ProgressDialog(this);
        // Set Progressbar Message
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        prgDialog.setCancelable(true);
        if (!prgDialog.isShowing()){
            prgDialog.show();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so this is 20 seconds.
        client.setTimeout(20000);
        client.get(AppConfig.URL_VERIFY_ADHAR_REQUEST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {

                try {
                    // JSON Array
                    JSONArray obj = new JSONArray(response);
                    // The reply is a JSON array, and each element is checked in turn. optInt gives
                    // 0 when "count" is absent, so only an explicit 1 opens payslips. An empty
                    // array only dismisses the dialog.
                    for(int i=0; i<obj.length();i++) {
                        int count = obj.getJSONObject(i).optInt("count");
                        if (count == 1) {
                            // Navigating to PayslipsMainActivity
                            Intent intent = new Intent(PayslipAccessActivity.this, PayslipsMainActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            showAlertMsg("Last 4 Characters of Adhar Card are wrong!!!");
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON array, or whose elements are not objects, ends
                    // here with the parse error text appended to the toast.
                    Toast.makeText(getApplicationContext(), "Server Response invalid for Adhar verification!"+e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // Dismiss Progress Dialog
                prgDialog.dismiss();
            }

            // When error occurred
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // Dismiss Progress Dialog
                prgDialog.dismiss();
                // serverError comes from BaseActivity and receives the HTTP status, the error and
                // any response body.
                serverError(statusCode, error, content);
            }
        });

    }

    /**
     * Shows a one-button alert built from the show_edit_alert layout; with the cancel button
     * hidden and cancelable off, only OK closes it.
     */
    public void showAlertMsg(String alert){
        // Custom Alert Dialog
        final Dialog cstmAlrtDlg;
        cstmAlrtDlg = new Dialog(PayslipAccessActivity.this);
        cstmAlrtDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must come before setContentView, as Android requires for window
        // features.
        cstmAlrtDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cstmAlrtDlg.setContentView(R.layout.show_edit_alert);

        TextView txtMsg = (TextView) cstmAlrtDlg.findViewById(R.id.dialog_editext);
        ImageView alertImg = (ImageView) cstmAlrtDlg.findViewById(R.id.alert);
        TextView yes = (TextView) cstmAlrtDlg.findViewById(R.id.tv_ok);
        TextView no = (TextView) cstmAlrtDlg.findViewById(R.id.tv_cancel);

        alertImg.setImageResource(R.drawable.alert);
        txtMsg.setText(alert);

        no.setVisibility(View.GONE);
        cstmAlrtDlg.setCancelable(false);
        yes.setText("OK");
        // click event listener set
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cstmAlrtDlg.dismiss();
            }
        });

        cstmAlrtDlg.show();
        // Custom Dialog ends
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses whichever progress dialog was created last so it does not outlive the
        // activity.
        prgDialog.dismiss();
    }

}
