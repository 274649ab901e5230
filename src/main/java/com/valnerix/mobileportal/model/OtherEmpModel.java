package com.valnerix.mobileportal.model;

/**
 * The employee a leave is applied for, one per app.
 */
public class OtherEmpModel {

    private static OtherEmpModel instance;

    /**
     * Created on the first call and then shared for as long as the process lives.
     */
    public static OtherEmpModel getInstance() {
        if (instance == null) {
            instance = new OtherEmpModel();
        }
        return instance;
    }
}
