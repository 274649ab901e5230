/*
 * Shows a read-only detail page for one directory entry passed in through intent extras. The
 * header shows the logged-in user's name and id, read from the local SQLite store. onCreate must
 * run initViews before getIntentData and setDataToViews, because both touch the views. It then
 * re-enables only the mobile field so a tap can open the dialer. The OK button, the toolbar back
 * button and the system back key all just finish the activity.
 */
package com.valnerix.mobileportal.Telephone;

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

public class TeleDirUserDetails extends BaseActivity {

    private Intent i = null;
    private SQLiteHandler db;
    /**
     * Header text in the form "name ( empid)", built in getUserInfo.
     */
    private String usertitleStr = "";
    private TextView userTitleTxt;
    private TextView okBtn, name, empCode, site, dept, design, mobile, interal, emailLocal, emailExternal, uan, hodcode, hodname;
    /**
     * The empty defaults let setDataToViews call trim safely. Any extra that getIntentData reads
     * must be present, though, because a missing one replaces its default with null.
     */
    private String nameTxt = "", empCodeTxt = "", siteTxt = "", deptTxt = "", designTxt = "", mobileTxt = "", internalTxt = "", emailLocalTxt = "",
            emailExternalTxt = "", uanTxt = "", hodcodeTxt = "", hodnameTxt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emp_details);

        setCustomActionBar(getResources().getString(R.string.title_emp_details));
        // Must run first, since the next calls dereference the view fields.
        initViews();


        getIntentData();

        // SqLite database handler
        getUserInfo();

        setDataToViews();

        back();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTelePhoneDirOverviewClass();
            }
        });


        // getIntentData disabled every field, including this one. Re-enabling here leaves mobile
        // as the only field that responds to taps.
        mobile.setClickable(true);
        mobile.setEnabled(true);

        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uriPer = "tel:" + mobileTxt.trim();

                // Dials only when the trimmed number is exactly 10 characters. For example, "98765
                // 43210" was already stripped to "9876543210" and passes, while "+919876543210"
                // has 13 characters and shows the toast. ACTION_DIAL opens the dialer prefilled
                // and places no call.
                if ((Utility.isNotNull(mobileTxt.trim()))&&(mobileTxt.trim().length()==10))
                {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uriPer));

                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.toast_msg_no_valid_no),Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void getIntentData() {
        i = getIntent();
        if (i != null) {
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


            nameTxt = i.getStringExtra("empname");
            empCodeTxt = i.getStringExtra("empcode");
            siteTxt = i.getStringExtra("empsite");
            deptTxt = i.getStringExtra("deptdescr");
            designTxt = i.getStringExtra("design");
            // Spaces are stripped here so formatted numbers can pass the 10-character check at tap
            // time.
            mobileTxt = removeSpace(i.getStringExtra("mobile"));
            internalTxt = i.getStringExtra("internal");
            emailLocalTxt = i.getStringExtra("emailofc");
            emailExternalTxt = i.getStringExtra("emailper");

            hodcodeTxt = i.getStringExtra("hodcode");
            hodnameTxt = i.getStringExtra("hodname");

            // No extra is read for this field, so it is always shown blank.
            uanTxt = "";


        }
    }

    /**
     * Removes only the space character, not tabs or dashes. A null argument throws
     * NullPointerException.
     */
    String removeSpace(String strToChange) {
        return strToChange.replace(" ", "");
    }

    /**
     * Only request code 1 is handled. A grant opens the dialer with the stored number, without the
     * 10-character check used on tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String uriPer = "tel:" + mobileTxt.trim();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_call_per_grant), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uriPer));
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_call_per_denied), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void getUserInfo() {
        db = new SQLiteHandler(getApplicationContext());
        // Fetching user details from SQLite
        HashMap<String, String> user = db.getUserDetails();
        // HashMap.get returns null for an absent key, and concatenation would then print "null" in
        // the header.
        String name = user.get("name");
        String empId = user.get("empid");

        // Example: name "A" and empid "E01" produce "A ( E01)".
        usertitleStr = name + " ( " + empId + ")";

        userTitleTxt.setText(usertitleStr.trim());
    }

    /**
     * Must follow getIntentData, which fills the text fields these views show.
     */
    public void setDataToViews() {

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

    private void back() {
        // backButton is a field inherited from BaseActivity and set up by setCustomActionBar.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callTelePhoneDirOverviewClass();
            }
        });

    }

    public void initViews() {
        userTitleTxt = (TextView) findViewById(R.id.nameTitle);
        okBtn = (TextView) findViewById(R.id.ok_btn);
        name = (TextView) findViewById(R.id.name);
        empCode = (TextView) findViewById(R.id.empcode);
        site = (TextView) findViewById(R.id.site);
        dept = (TextView) findViewById(R.id.dept);
        design = (TextView) findViewById(R.id.design);
        mobile = (TextView) findViewById(R.id.mobile);
        interal = (TextView) findViewById(R.id.internal);
        emailLocal = (TextView) findViewById(R.id.emaillocal);
        emailExternal = (TextView) findViewById(R.id.emailexternal);
        uan = (TextView) findViewById(R.id.uan);
        hodcode = (TextView) findViewById(R.id.hodcode);
        hodname = (TextView) findViewById(R.id.hodname);

    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the OK and toolbar buttons.
        callTelePhoneDirOverviewClass();
    }

    public void callTelePhoneDirOverviewClass() {
        // Starts no new screen; finishing returns to whichever activity launched this one.
        this.finish();
    }
}
