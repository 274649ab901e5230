/*
 * Shows the HR section info screen. Both its OK button and the action-bar back button start
 * YourInfoActivity and then finish this one, so it does not stay on the back stack. onCreate must
 * call initViews before wiring the OK listener, because okBtn is only assigned there.
 */
package com.valnerix.mobileportal.yourinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnerix.mobileportal.BaseActivity;
import com.valnerix.mobileportal.R;
import com.valnerix.mobileportal.helper.SQLiteHandler;

public class HRSectionMainActivity extends BaseActivity {
    private TextView userTitleTxt;
    private TextView okBtn;
    private SQLiteHandler db;
    private Intent i = null;
    private String usertitleStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_section_main);
        setCustomActionBar(getResources().getString(R.string.title_hr_section_info));
        initViews();
        back();
        // Starting YourInfoActivity and then calling finish replaces this screen rather than
        // stacking it; the back button handler below does the same.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            HRSectionMainActivity.this.i = new Intent(HRSectionMainActivity.this, YourInfoActivity.class);
            HRSectionMainActivity.this.startActivity(HRSectionMainActivity.this.i);
            HRSectionMainActivity.this.finish();
            }
        });
    }

    private void back() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HRSectionMainActivity.this, YourInfoActivity.class);
                HRSectionMainActivity.this.startActivity(intent);
                HRSectionMainActivity.this.finish();
            }
        });
    }

    /**
     * Looks up the title and OK views from the layout set in onCreate, so it must run after
     * setContentView.
     */
    public void initViews(){
        userTitleTxt = (TextView) findViewById(R.id.nameTitle);
        okBtn = (TextView) findViewById(R.id.ok_btn);
    }
}
