/*
 * Offers two production report choices; tapping one starts the matching report activity and
 * finishes this one, so going back skips the chooser.
 */
package com.valnerix.mobileportal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnerix.mobileportal.production.ProductionRepActivity;
import com.valnerix.mobileportal.production.ProductionRepTFOActivity;

public class ProdPlanDialogActivity extends Activity {

    TextView prodRF,prodTFO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prodplan);

        prodRF = (TextView)findViewById(R.id.prod_rf);
        prodTFO = (TextView)findViewById(R.id.prod_tfo);

        prodRF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ProductionRepActivity for the RF choice.
                Intent intent = new Intent(ProdPlanDialogActivity.this, ProductionRepActivity.class);
                startActivity(intent);
                finish();
            }
        });
        prodTFO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ProductionRepTFOActivity for the TFO choice.
                Intent intent = new Intent(ProdPlanDialogActivity.this, ProductionRepTFOActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
