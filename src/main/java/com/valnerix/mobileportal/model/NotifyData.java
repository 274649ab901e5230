package com.valnerix.mobileportal.model;

/**
 * A row of the birthday list: the employee's name, designation and department, and site.
 */
public class NotifyData {

    /**
     * A plain holder: each field is null until its setter is called.
     */
    private String empName;
    /**
     * Designation and department are held together as one text.
     */
    private String empDesign;
    private String empSite;

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpDesign() {
        return empDesign;
    }

    public void setEmpDesign(String empDesign) {
        this.empDesign = empDesign;
    }

    public String getEmpSite() {
        return empSite;
    }

    public void setEmpSite(String empSite) {
        this.empSite = empSite;
    }
}
