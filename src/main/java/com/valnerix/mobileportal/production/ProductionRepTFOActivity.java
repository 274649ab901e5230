package com.valnerix.mobileportal.production;

/**
 * Shows the TFO production report.
 */
public class ProductionRepTFOActivity extends ProductionRepActivity {

    @Override
    protected String report() {
        // Gives both the title "TFO Production Report" and the file TFO.pdf.
        return "TFO";
    }
}
