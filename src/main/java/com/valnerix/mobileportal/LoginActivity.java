/*
 * Runs sign-in. In onCreate, a user whose session is already logged in goes straight to the
 * dashboard; otherwise the code and password fields are set up and the device identifier is
 * recorded. loginUser posts the typed code, the password and that identifier to
 * AppConfig.URL_LOGIN through invokeWS. When the JSON response has a true status, the returned
 * user details are stored with SQLiteHandler.addUser, the session is marked logged in and the
 * dashboard opens, unless the server demands a device match that fails. Each onCreate also starts
 * SettingNotificationService.
 */
package com.valnerix.mobileportal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.Service.SettingNotificationService;
import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.valnerix.mobileportal.helper.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Local store that receives one addUser call after each accepted login.
     */
    private SQLiteHandler db;
    /**
     * Login flag, read in onCreate and written by the response handler.
     */
    private SessionManager session;

    /**
     * macId is the identifier read from this device in onCreate; macAddress and the other fields
     * are filled from the server response and passed to addUser.
     */
    String macAddress,macId,emailOfc,emailPer,mobile, name, empid, siteCode, loginDate, tranDate,macReq;
    String chgUser, requestor, code;
    EditText codeET,pwdET;
    TextView errorMsg;
    ProgressDialog prgDialog;
    CheckBox mCbShowPwd;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // color the statusBar on LOLLIPOP(API21) and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        // Created before the session check, so prgDialog is never null, but its message is set
        // only on the not-logged-in path.
        prgDialog = new ProgressDialog(this);
        // Session manager
        session = new SessionManager(getApplicationContext());
        db = new SQLiteHandler(getApplicationContext());

        // Check if user is already logged in or not
        if (session.isLoggedIn()) {
            // User is already logged in. Take him to main activity
            navigatetoMainActivity();
        }
        else{

            getAppVersionInfo();
            compareAppVersion();

            // Set only when not already logged in; sent as the macid parameter and compared with
            // the server's macId when macReq is "Y".
            macId = getMacAddressOfDevice();
            System.out.println("Mac Id :"+macId);

            prgDialog.setMessage(getResources().getString(R.string.prg_loading));
            prgDialog.setCancelable(true);
            errorMsg = (TextView) findViewById(R.id.login_error);
            codeET = (EditText) findViewById(R.id.code);
            mCbShowPwd = (CheckBox) findViewById(R.id.cbShowPwd);

            // AllCaps on both fields upper-cases typed letters, so the code and password are sent
            // upper-case.
            codeET.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            pwdET = (EditText) findViewById(R.id.password);
            pwdET.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            // Checked shows the password as plain text, unchecked masks it again.
            mCbShowPwd.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
                {
                    if(!isChecked)
                    {
                        pwdET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    else
                    {
                        pwdET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                }
            });
        }
        // Runs on both paths, because finish() in navigatetoMainActivity does not end this method;
        // the extras ask for hour 10, minute 0.
        Intent settingNtfyIntent = new Intent(getApplicationContext(), SettingNotificationService.class);
        settingNtfyIntent.putExtra("HOUR", 10);
        settingNtfyIntent.putExtra("MINUTE", 00);
        getApplicationContext().startService(settingNtfyIntent);
    }

    /**
     * Sends a request only when both fields pass Utility.isNotNull; otherwise it shows a toast,
     * and nothing is posted and no progress dialog appears.
     */
    public void loginUser(View view){
        code = codeET.getText().toString();
        String password = pwdET.getText().toString();
        RequestParams params = new RequestParams();
        if(Utility.isNotNull(code) && Utility.isNotNull(password)){
            params.put("code",code);
            params.put("password",password);
            params.put("macid",macId);
            invokeWS(params);
        }else{
            Toast.makeText(getApplicationContext(), "Please enter ERP login name and ERP password, don't leave any field blank", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * finish() removes the login screen from the back stack, so Back from the dashboard does not
     * return here.
     */
    public void navigatetoMainActivity(){
        Intent in = new Intent(getApplicationContext(), DashBoardActivity.class);
        startActivity(in);
        finish();
    }

    /**
     * Shows the progress dialog and posts asynchronously with a 10000 ms (10 second) timeout; one
     * of the two handler methods below later dismisses the dialog.
     */
    public void invokeWS(RequestParams params){
        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        client.post(AppConfig.URL_LOGIN, params ,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    System.out.println("JSONObject is :"+obj);

                    // Keys read with getString must be present, or a JSONException is thrown and
                    // the catch block shows the invalid-response toast; optString keys may be
                    // missing without throwing.
                    if (obj.getBoolean("status")) {
                        chgUser = obj.getString("chguser");
                        requestor = obj.getString("requestor");
                        name = obj.getString("name");
                        empid = obj.getString("empid");
                        tranDate = obj.getString("trandate");
                        siteCode = obj.getString("sitecode");
                        emailOfc = obj.optString("emailOfc");
                        emailPer = obj.optString("emailPer");
                        mobile = obj.optString("mobile");
                        macAddress = obj.optString("macId");
                        macReq = obj.optString("macReq");

                        System.out.println("MAC ADDRESS from Server:"+macAddress);

                        // the device must match the registered MAC when the server requires it
                        if(macReq.equals("Y")) {
                            // The comparison ignores letter case, so identifiers that differ only
                            // in upper or lower case still match.
                            if (macId.equalsIgnoreCase(macAddress)) {

                                Toast.makeText(getApplicationContext(), "You are registered user.Thanks!", Toast.LENGTH_LONG).show();

                                // update user session , now the user is loggedin
                                session.setLogin(true);
                                // current date
                                loginDate = getCurrentDateTime();
                                System.out.println("Trandate is:" + tranDate);
                                // The same addUser call appears in the else branch below, so a
                                // change to its arguments must be made in both places.
                                db.addUser(name, empid, chgUser, requestor, siteCode, loginDate, tranDate, emailOfc, emailPer, mobile, macAddress);
                                addUserLog("Login and Dashboard Used");
                                navigatetoMainActivity();
                            } else {
                                Toast.makeText(getApplicationContext(), "This device is not registered with user, please register first...!", Toast.LENGTH_LONG).show();
                                // On a mismatch nothing is stored and the login screen closes
                                // rather than staying open for another try.
                                session.setLogin(false);
                                finish();
                            }
                        }
                        else{
                            session.setLogin(true);
                            // current date
                            loginDate = getCurrentDateTime();
                            System.out.println("Trandate is:" + tranDate);
                            db.addUser(name, empid, chgUser, requestor, siteCode, loginDate, tranDate, emailOfc, emailPer, mobile, macAddress);
                            addUserLog("Login and Dashboard Used");
                            navigatetoMainActivity();
                        }
                    }
                    else {
                        // Error in login
                        errorMsg.setText(obj.getString("error_msg"));
                        Toast.makeText(getApplicationContext(), obj.getString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Reached by malformed JSON or a missing required key; the user is not logged
                    // in, and the dialog is still dismissed below.
                    Toast.makeText(getApplicationContext(),
                            "Server response invalid for login!", Toast.LENGTH_LONG)
                            .show();
                    e.printStackTrace();

                }
                // Hiding the progress Dialog
                if (null != prgDialog) {
                    // Placed after the try/catch so it runs on every success path, including a
                    // rejected login and a parse error.
                    prgDialog.dismiss();
                }
            }

            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                // Hiding the progress Dialog
                if (null != prgDialog) {
                    prgDialog.dismiss();
                }

                // Both fields turn to the alert colour and background on any failure, and nothing
                // in this class sets them back.
                codeET.setTextColor(getResources().getColor(R.color.alert));
                pwdET.setTextColor(getResources().getColor(R.color.alert));
                codeET.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
                pwdET.setBackgroundResource(R.drawable.bg_rounded_edittext_alert);
                // display error message as per its response code.
                serverError(statusCode, error, content);
            }
        });

    }

    private final List<String> macIdList = new ArrayList<>();


}
