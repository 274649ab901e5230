/*
 * Shows the helpline screen from a fixed layout, with no code behind it.
 */
package com.valnerix.mobileportal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ValnerixHelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valnerix_help);
    }
}
