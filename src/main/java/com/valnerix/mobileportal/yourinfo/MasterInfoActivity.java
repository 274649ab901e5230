/*
 * Displays one employee's directory details, passed in as Intent string extras, as read-only
 * fields, with the signed-in user's name and id in the header. onCreate calls initViews,
 * getUserInfo, getIntentData and setDataToViews in that order: the views must exist before any
 * text is set, and the extras must be copied into the string fields before setDataToViews trims
 * and shows them. Only the mobile field is made tappable again afterwards, and a tap opens the
 * phone dialer for a 10-digit number. The OK button, action-bar back and system back all just
 * finish.
 */
package com.valnerix.mobileportal.yourinfo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.BaseActivity;
import com.valnerix.mobileportal.R;
import com.valnerix.mobileportal.Utility;
import com.valnerix.mobileportal.helper.SQLiteHandler;

import java.util.HashMap;

public class MasterInfoActivity extends BaseActivity {
    private TextView userTitleTxt;
    private TextView okBtn;
    private SQLiteHandler db;

    private Intent i = null;

    private String usertitleStr = "";
    /**
     * Each value string pairs with the TextView after it; the strings start empty, getIntentData
     * overwrites them, and setDataToViews shows them trimmed.
     */
    private String nameTxt = ""; private TextView name;
    private String empCodeTxt = ""; private TextView empCode;
    private String siteTxt = ""; private TextView site;
    private String deptTxt = ""; private TextView dept;
    private String designTxt = ""; private TextView design;
    private String mobileTxt = ""; private TextView mobile;
    private String internalTxt = ""; private TextView interal;
    private String emailLocalTxt = ""; private TextView emailLocal;
    private String emailExternalTxt = ""; private TextView emailExternal;
    private String uanTxt = ""; private TextView uan;
    private String hodcodeTxt = ""; private TextView hodcode;
    private String hodnameTxt = ""; private TextView hodname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_info);
        setCustomActionBar(getResources().getString(R.string.title_master_info));
        initViews();
        getUserInfo();
        getIntentData();
        setDataToViews();
        back();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTelePhoneDirOverviewClass();
            }
        });

        // for call purpose
        mobile.setClickable(true);
        mobile.setEnabled(true);
        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = "tel:" + mobileTxt.trim();
                // The number is checked after trimming, and removeSpace has already stripped inner
                // spaces: an extra of "12345 67890" becomes "1234567890", length 10, so the dialer
                // opens with "tel:1234567890", while a 9- or 11-digit value only shows a toast.
                if ((Utility.isNotNull(mobileTxt.trim())) && (mobileTxt.trim().length() == 10)) { // 10digits valid mobile number
                    Intent callUserTeleDialer = new Intent(Intent.ACTION_DIAL); // Telephone Dialer
                    callUserTeleDialer.setData(Uri.parse(number));
                    startActivity(callUserTeleDialer);
                } else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_no_valid_no), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void getIntentData(){
        i = getIntent();
        // All twelve detail fields are disabled so they are display-only.
        if(i != null) {
            name.setClickable(false);
            name.setEnabled(false);
            empCode.setClickable(false);
            empCode.setEnabled(false);
            site.setClickable(false);
            site.setEnabled(false);
            dept.setClickable(false);
            dept.setEnabled(false);
            design.setClickable(false);
            design.setEnabled(false);
            mobile.setClickable(false);
            mobile.setEnabled(false);
            interal.setClickable(false);
            interal.setEnabled(false);
            emailLocal.setClickable(false);
            emailLocal.setEnabled(false);
            emailExternal.setClickable(false);
            emailExternal.setEnabled(false);
            uan.setClickable(false);
            uan.setEnabled(false);
            hodcode.setClickable(false);
            hodcode.setEnabled(false);
            hodname.setClickable(false);
            hodname.setEnabled(false);

            // getStringExtra returns null for a missing key, and setDataToViews calls trim on
            // every field, so the launching Intent must supply each of these extras.
            nameTxt = i.getStringExtra("empname");
            empCodeTxt = i.getStringExtra("empcode");
            siteTxt = i.getStringExtra("empsite");
            deptTxt = i.getStringExtra("deptdescr");
            designTxt = i.getStringExtra("design");
            // removeSpace calls replace on its argument, so a missing "mobile" extra fails here
            // rather than later.
            mobileTxt = removeSpace(i.getStringExtra("mobile"));
            internalTxt = i.getStringExtra("internal");
            emailLocalTxt = i.getStringExtra("emailofc");
            emailExternalTxt = i.getStringExtra("emailper");
            hodcodeTxt = i.getStringExtra("hodcode");
            hodnameTxt = i.getStringExtra("hodname");
            // The UAN field is always shown blank; no extra is read for it.
            uanTxt = "";
        }
    }

    /**
     * Removes space characters only, not tabs or other whitespace.
     */
    String removeSpace(String s) {
        return s.replace(" ", "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 reopens the dialer with mobileTxt as it stands, without the 10-digit
        // check used by the click handler; other codes fall through the switch with no action.
        switch (requestCode) {
            case 1:
                // requestCode 1 is for call
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String number = "tel:" + mobileTxt.trim();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_call_per_grant), Toast.LENGTH_SHORT).show();
                    Intent callUserTeleDialer = new Intent(Intent.ACTION_DIAL); // Telephone Dialer
                    callUserTeleDialer.setData(Uri.parse(number));
                    startActivity(callUserTeleDialer);
                }else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_call_per_denied), Toast.LENGTH_SHORT).show();
                }
        }
    }

    public void getUserInfo(){
        db = new SQLiteHandler(getApplicationContext());
        // Fetching user details from SQLite
        HashMap<String, String> user = db.getUserDetails();
        String name = user.get("name");
        String empid = user.get("empid");
        usertitleStr = name+" ( "+empid+")";
        userTitleTxt.setText(usertitleStr.trim());
    }

    /**
     * Each value is trimmed before display, so leading or trailing spaces from the extras do not
     * show.
     */
    public void setDataToViews(){
        name.setText(nameTxt.trim());
        empCode.setText(empCodeTxt.trim());
        site.setText(siteTxt.trim());
        dept.setText(deptTxt.trim());
        design.setText(designTxt.trim());
        mobile.setText(mobileTxt.trim());
        interal.setText(internalTxt.trim());
        emailLocal.setText(emailLocalTxt.trim());
        emailExternal.setText(emailExternalTxt.trim());
        uan.setText(uanTxt.trim());
        hodcode.setText(hodcodeTxt.trim());
        hodname.setText(hodnameTxt.trim());
    }

    /**
     * The action-bar back button takes the same exit path as OK and the system back key.
     */
    private void back() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTelePhoneDirOverviewClass();
            }
        });
    }

    public void initViews(){
        userTitleTxt = (TextView) findViewById(R.id.nameTitle);
        okBtn = (TextView) findViewById(R.id.ok_btn);

        name = (TextView)findViewById(R.id.name);
        empCode = (TextView)findViewById(R.id.empcode);
        site = (TextView)findViewById(R.id.site);
        dept = (TextView)findViewById(R.id.dept);
        design = (TextView)findViewById(R.id.design);
        mobile = (TextView)findViewById(R.id.mobile);
        interal = (TextView)findViewById(R.id.internal);
        emailLocal = (TextView)findViewById(R.id.emaillocal);
        emailExternal = (TextView)findViewById(R.id.emailexternal);
        uan = (TextView)findViewById(R.id.uan);
        hodcode = (TextView)findViewById(R.id.hodcode);
        hodname = (TextView)findViewById(R.id.hodname);
    }

    @Override
    public void onBackPressed() {
        callTelePhoneDirOverviewClass();
    }

    /**
     * Only finishes, so control returns to the previous activity on the stack.
     */
    public void callTelePhoneDirOverviewClass(){
        finish();
    }
}
