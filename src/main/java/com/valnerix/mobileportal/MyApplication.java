/*
 * Starts PermissionsManager once when the process is created and keeps a transaction id and a
 * status flag in memory for other components to read and set.
 */
package com.valnerix.mobileportal;

import android.app.Application;

import net.ralphpina.permissionsmanager.PermissionsManager;

public class MyApplication extends Application {

    private String tran_id;
    private boolean status;

    @Override
    public void onCreate(){
        super.onCreate();

        PermissionsManager.init(this);
    }

    public String getTranId(){
        return tran_id;
    }

    public void setTranId(String id){
        this.tran_id = id ;
    }

    public  boolean getappStatus(){
        return status;
    }
    public void setappStatus(boolean status){
        this.status = status ;
    }

}
