/*
 * Shows the car request approval history for one chosen day. It fetches a JSON array for that date
 * and spreads each record's fields across parallel string lists. An inner RecyclerView adapter
 * draws its rows from those same list objects. onCreate sets the date field to today and starts
 * the first load, and a pull-to-refresh or a date picked in the dialog clears the lists and loads
 * again. Position i in every list belongs to the i-th object of the last response, and tapping a
 * row copies that position's values into extras for CarApproveDetailActivity before this screen
 * closes.
 */
package com.valnerix.mobileportal;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.valnerix.mobileportal.model.ReqHistoryData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener, so onRefresh reloads. It is also its own click listener, so
 * onClick opens the date picker for the date field.
 */
public class CarApproveMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener  {

    private Intent i = null;
    private TextView userTitleTxt;
    private EditText datePicker_frm;
    private ReqHistoryAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SQLiteHandler db;
    FloatingActionButton fab;
    String requestor;
    String logName;
    Spinner spinner;


    /**
     * These are parallel column lists. After a load, each holds one entry per returned record in
     * response order, so they must be cleared and filled together to keep equal lengths. The
     * adapter is handed these same objects, while driverNoList is read only when building the
     * detail intent.
     */
    List<String> tranIdList = new ArrayList<>();
    List<String> apprStatusList = new ArrayList<>();
    List<String> requestrList = new ArrayList<>();
    List<String> cityList = new ArrayList<>();
    List<String> reqDatefrmList = new ArrayList<>();
    List<String> atTimeList = new ArrayList<>();
    List<String> reqDateToList = new ArrayList<>();
    List<String> offperList = new ArrayList<>();
    List<String> noperList = new ArrayList<>();
    List<String> sitecodeList = new ArrayList<>();
    List<String> carNoList = new ArrayList<>();
    List<String> driverNameList = new ArrayList<>();
    List<String> driverNoList = new ArrayList<>();
    List<String> returnTimeList = new ArrayList<>();
    List<String> perNameList = new ArrayList<>();
    List<String> wrkList = new ArrayList<>();
    List<String> wrk2List = new ArrayList<>();
    List<String> wrk3List = new ArrayList<>();
    List<String> trandateList = new ArrayList<>();
    List<String> chgdateList= new ArrayList<>();
    List<String> chguserList= new ArrayList<>();
    List<String> chgtermList= new ArrayList<>();
    List<String> approveByCodeList= new ArrayList<>();
    List<String> approveByNameList= new ArrayList<>();

    List<String> requstorcodeList= new ArrayList<>();
    List<String> requstornameList= new ArrayList<>();
    List<String> requstormobileList= new ArrayList<>();
    List<String> requstoremailpersList = new ArrayList<>();
    List<String> requstoremailoffList  = new ArrayList<>();

    private String confCancel = "";

    /**
     * Title text in the form "name ( empid)", built from the locally stored user.
     */
    private String usertitleStr = "";
    String text1 ="00";
    int check = 0;

    ProgressDialog prgDialog;

    //date and time
    private String hodusercode = "";
    /**
     * Date text in dd-MMM-yy form, sent as the frmDate query parameter. It is read back from the
     * date field after each change, so the field and this value agree.
     */
    private String frmDate = "";
    private Date frmDt = new Date();
    /**
     * Filled from the current date each time the picker opens and used as the dialog's initial
     * selection. mMonth is zero-based, as Calendar returns it.
     */
    private int mYear = 0, mMonth = 0, mDay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_approve_main);

        setCustomActionBar(getResources().getString(R.string.title_car_apprv_history));

        // Created once here and cancelable. back() and onDestroy dismiss it.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        prgDialog.setCancelable(true);
        userTitleTxt = (TextView) findViewById(R.id.nameTitle);
        datePicker_frm = (EditText) findViewById(R.id.frm_datePicker);

        // Must run after nameTitle is looked up, because it writes the title into userTitleTxt.
        getUserInfo();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list_history);

        // The adapter receives references to the activity's lists. Later clear and add calls on
        // these fields change what it shows once notifyDataSetChanged is called.
        mAdapter = new ReqHistoryAdapter(tranIdList, apprStatusList, requestrList, cityList, reqDatefrmList, reqDateToList, atTimeList, offperList, noperList, sitecodeList, carNoList, driverNameList, returnTimeList, perNameList, wrkList, wrk2List, wrk3List, trandateList, chgdateList, chguserList, chgtermList, approveByCodeList, approveByNameList, requstorcodeList, requstornameList, requstormobileList, requstoremailpersList, requstoremailoffList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();

        // Starts on today's date, so the first load asks for today's records. MMM follows the
        // device's default locale; in an English locale, month index 2 prints as "Mar" and yy
        // keeps the last two digits of the year.
        SimpleDateFormat sdfdate = new SimpleDateFormat("dd-MMM-yy");
        Date date = new Date();
        String strDate = sdfdate.format(date);
        datePicker_frm.setText(strDate);
        frmDate = datePicker_frm.getText().toString().trim();

        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the first load until the layout is attached, so setRefreshing(true) can
        // show the spinner. The lists are emptied before the request so old rows are not shown
        // next to the new ones.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                clearLists();
                getUserRequestFromServer();
            }
        });

        // Both a tap and a long press open the detail screen for the touched row.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                callNewViewRequestDetailsActivity(position);
            }

            @Override
            public void onLongClick(View view, int position) {
                callNewViewRequestDetailsActivity(position);
            }
        }));

        datePicker_frm.setOnClickListener(this);

        // The event is still passed to the field's own handler, so the field gets its click, which
        // reaches onClick and opens the picker. The keyboard is hidden on every touch, and
        // returning true marks the touch as consumed.
        datePicker_frm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm!= null){
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });

        // Hides the keyboard if the field already holds focus when the screen opens.
        if (datePicker_frm.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(datePicker_frm.getWindowToken(), 0);
        }
        // Attaches the back button handler once the rest of the screen is built.
        back();
    }

    @Override
    public void onClick(View view) {
        // Only the date field is registered with this listener, so clicks from any other id do
        // nothing here.
        if (view.getId() == R.id.frm_datePicker) {
            // Hides the keyboard of whichever view has focus before the dialog appears over it.
            View focusView = getCurrentFocus();
            if (focusView != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            frmDt = new Date((year),(monthOfYear),(dayOfMonth));

                            // The picked day is shown in the same dd-MMM-yy form as the initial
                            // value and copied into frmDate. A reload is then posted in the same
                            // way as the first load, so the new date takes effect immediately.
                            SimpleDateFormat sdfdate = new SimpleDateFormat("dd-MMM-yy");
                            String strDate = sdfdate.format(frmDt);
                            datePicker_frm.setText(strDate);
                            frmDate = datePicker_frm.getText().toString().trim();

                            swipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(true);
                                    clearLists();
                                    getUserRequestFromServer();
                                }
                            });

                        }
                    }, mYear, mMonth, mDay);
            // The earliest selectable day is seven days before now; opening the picker on day 10
            // of a month allows day 3 onward. No maximum is set, so later days can be chosen.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -7);
            dpd.getDatePicker().setMinDate(cal.getTimeInMillis());
            dpd.show();
        }
    }

    @Override
    public void onRefresh() {
        // Empties the visible list at once and then requests fresh data. The spinner is stopped in
        // whichever response callback runs.
        clearLists();

        getUserRequestFromServer();
    }

    /**
     * Clears all columns together so their lengths stay equal, then notifies the adapter. Without
     * the notify, the adapter could try to bind positions that no longer exist.
     */
    public void clearLists() {

        tranIdList.clear();
        apprStatusList.clear();
        requestrList.clear();
        cityList.clear();
        reqDatefrmList.clear();
        atTimeList.clear();
        reqDateToList.clear();
        offperList.clear();
        noperList.clear();
        sitecodeList.clear();

        returnTimeList.clear();
        perNameList.clear();

        wrkList.clear();
        wrk2List.clear();
        wrk3List.clear();

        trandateList.clear();
        chgdateList.clear();
        chguserList.clear();
        chgtermList.clear();

        carNoList.clear();
        driverNameList.clear();
        driverNoList.clear();

        approveByCodeList.clear();
        approveByNameList.clear();

        requstorcodeList.clear();
        requstornameList.clear();
        requstormobileList.clear();
        requstoremailpersList.clear();
        requstoremailoffList.clear();
        mAdapter.notifyDataSetChanged();

    }

    private void back(){
        // Dismisses the progress dialog before finishing, so it is not left attached to a closing
        // window.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prgDialog.isShowing() || prgDialog != null){
                    prgDialog.dismiss();
                }
                finish();
            }
        });
    }

    /**
     * Copies every column at position into string extras keyed by short names for
     * CarApproveDetailActivity. position must be below the row count, or get throws
     * IndexOutOfBoundsException.
     */
    public void callNewViewRequestDetailsActivity(int position) {

        confCancel = apprStatusList.get(position);
        // Start specific activity

        Intent reqViewIntent = new Intent(CarApproveMainActivity.this, CarApproveDetailActivity.class);

        reqViewIntent.putExtra("TAG", "view");

        reqViewIntent.putExtra("tranid", tranIdList.get(position));
        reqViewIntent.putExtra("conf", apprStatusList.get(position));
        reqViewIntent.putExtra("reqstr", requestrList.get(position));
        reqViewIntent.putExtra("city", cityList.get(position));
        reqViewIntent.putExtra("reqdtfr", reqDatefrmList.get(position));
        reqViewIntent.putExtra("reqdtto", reqDateToList.get(position));
        reqViewIntent.putExtra("reqtime", atTimeList.get(position));
        reqViewIntent.putExtra("flagpo", offperList.get(position));
        reqViewIntent.putExtra("per", noperList.get(position));
        reqViewIntent.putExtra("site", sitecodeList.get(position));

        // The single-space value is used only when the whole column is empty. Because onSuccess
        // adds an entry for every record, a row with no car number or driver passes optString's
        // empty string instead.
        if (carNoList.isEmpty()){
            reqViewIntent.putExtra("car", " ");
        } else{
            reqViewIntent.putExtra("car", carNoList.get(position));
        }
        if (driverNameList.isEmpty()){
            reqViewIntent.putExtra("driver"," ");
        } else{
            reqViewIntent.putExtra("driver", driverNameList.get(position));
        }

        if (driverNoList.isEmpty()){
            reqViewIntent.putExtra("driverNo", " ");
        } else{
            reqViewIntent.putExtra("driverNo", driverNoList.get(position));
        }

        reqViewIntent.putExtra("returnTime", returnTimeList.get(position));
        reqViewIntent.putExtra("perName", perNameList.get(position));
        reqViewIntent.putExtra("wrk", wrkList.get(position));
        reqViewIntent.putExtra("wrk2", wrk2List.get(position));
        reqViewIntent.putExtra("wrk3", wrk3List.get(position));
        reqViewIntent.putExtra("trandate", trandateList.get(position));
        reqViewIntent.putExtra("chgdate", chgdateList.get(position));
        reqViewIntent.putExtra("chaguser", chguserList.get(position));
        reqViewIntent.putExtra("chgterm", chgtermList.get(position));

        reqViewIntent.putExtra("approvebyCode", approveByCodeList.get(position));
        reqViewIntent.putExtra("approvebyName", approveByNameList.get(position));

        reqViewIntent.putExtra("requestorcode", requstorcodeList.get(position));
        reqViewIntent.putExtra("requestorname", requstornameList.get(position));
        reqViewIntent.putExtra("requestormobile", requstormobileList.get(position));
        reqViewIntent.putExtra("requestoremailpers", requstoremailpersList.get(position));
        reqViewIntent.putExtra("requestoremailoff", requstoremailoffList.get(position));

        //Start details activity
        startActivity(reqViewIntent);
        // Finishing removes this list from the back stack, so it is not kept underneath the detail
        // screen.
        finish();
    }

    /**
     * Reads name and empid from the SQLite user record; for name X and empid 42 the title becomes
     * "X ( 42)". A key absent from the map appears as the text "null", because concatenation
     * prints null that way.
     */
    public void getUserInfo(){
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String,String> user = db.getUserDetails();
        String name = user.get("name");
        String empID = user.get("empid");

        usertitleStr = name +" ( "+ empID + ")";
        userTitleTxt.setText( usertitleStr.trim());
    }

    /**
     * Rereads the stored user, then sends a GET with frmDate to the history URL. The client gives
     * up after 20000 ms, that is 20 seconds. On success the parsed records replace the contents of
     * every column list, and on failure the lists keep whatever they held.
     */
    public void getUserRequestFromServer(){

        db = new SQLiteHandler(getApplicationContext());
        HashMap<String,String> user = db.getUserDetails();
        logName = user.get("name");
        String logUser = user.get("empid");

        usertitleStr = logName +" ( "+ logUser + ")";

        RequestParams params = new RequestParams();

        if (Utility.isNotNull(frmDate)){
            params.put("frmDate", frmDate);
        } else {
            Toast.makeText(getApplicationContext(), "History is empty(user not available)!", Toast.LENGTH_LONG).show();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.get(AppConfig.URL_VIEW_CAR_APPROVE_HISTORY_REQUEST, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String response){
                try{

                    // Parsing happens before clearLists, so a response that is not a JSON array
                    // throws here and leaves the rows already in the lists untouched.
                    JSONArray jsonArray = new JSONArray(response);

                    // A reload started while an earlier one was still out replaces its rows.
                    clearLists();
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject responseObj = jsonArray.getJSONObject(i);

                        // optString returns an empty string for a missing key, so absent fields
                        // become "" instead of failing the whole load.
                        String  tranId          = responseObj.optString("tranId");
                        String  apprStatus      = responseObj.optString("apprStatus");
                        String  reqstr          = responseObj.optString("requestor");
                        String  city            = responseObj.optString("city");
                        String  reqdatefrm      = responseObj.optString("reqDateFrm");
                        String  atTime          = responseObj.optString("atTime");
                        String  reqdateto       = responseObj.optString("reqDateTo");
                        String  off_per         = responseObj.optString("off_per");
                        String  no_per          = responseObj.optString("no_of_per");
                        String  site_Code       = responseObj.optString("siteCode");
                        String  return_Time     = responseObj.optString("returnTime");
                        String  perName         = responseObj.optString("perName");
                        String  wrk             = responseObj.optString("wrk");
                        String  wrk2            = responseObj.optString("wrk2");
                        String  wrk3            = responseObj.optString("wrk3");
                        String  tranDate        = responseObj.optString("tranDate");
                        String  chgDate         = responseObj.optString("chgDate");
                        String  chgUser         = responseObj.optString("chgUser");
                        String  chgTerm         = responseObj.optString("chgTerm");
                        String carNo            = responseObj.optString("carNo");
                        String driverName       = responseObj.optString("driverName");
                        String driverMobile     = responseObj.optString("driverMobile");

                        // datePart drops any time part, e.g. "2020-03-05 00:00:00" becomes
                        // "2020-03-05" and parseDate turns that into "05-Mar-20". A shorter value,
                        // such as the empty change date of an unchanged request, parses to null.
                        String reqfrsubStr      = Utility.datePart(reqdatefrm);
                        String reqdatefrStr     = parseDate(reqfrsubStr);

                        String reqtostrtemp     = Utility.datePart(reqdateto);
                        String reqdatetoStr     = parseDate(reqtostrtemp);

                        String transtrtemp     = Utility.datePart(tranDate);
                        String tranDateStr     = parseDate(transtrtemp);

                        String chgdtstrtemp     = Utility.datePart(chgDate);
                        String chgdtStr     = parseDate(chgdtstrtemp);

                        String approvebyCode        = responseObj.optString("approvedByCode");
                        String approvebyName        = responseObj.optString("approvedByName");

                        String requestorCode        = responseObj.optString("requestorcode");
                        String requestorName        = responseObj.optString("requestorname");
                        String requestorMobile      = responseObj.optString("requestormobileno");
                        String requestoremailpers   = responseObj.optString("requestoremail_per");
                        String requestoremailoff    = responseObj.optString("requestoremail_off");


                        tranIdList.add(tranId);
                        apprStatusList.add(apprStatus);
                        // Only requestor and city are trimmed. The four date columns hold
                        // dd-MMM-yy text or null, and every other value is stored exactly as
                        // received.
                        requestrList.add(reqstr.trim());
                        cityList.add(city.trim());
                        reqDatefrmList.add(reqdatefrStr);
                        atTimeList.add(atTime);
                        reqDateToList.add(reqdatetoStr);
                        offperList.add(off_per);
                        noperList.add(no_per);
                        sitecodeList.add(site_Code);
                        returnTimeList.add(return_Time);
                        perNameList.add(perName);
                        wrkList.add(wrk);
                        wrk2List.add(wrk2);
                        wrk3List.add(wrk3);
                        trandateList.add(tranDateStr);

                        chgdateList.add(chgdtStr);
                        chguserList.add(chgUser);
                        chgtermList.add(chgTerm);

                        carNoList.add(carNo);
                        driverNameList.add(driverName);
                        driverNoList.add(driverMobile);

                        approveByCodeList.add(approvebyCode);
                        approveByNameList.add(approvebyName);

                        requstorcodeList.add(requestorCode);
                        requstornameList.add(requestorName);
                        requstormobileList.add(requestorMobile);
                        requstoremailpersList.add(requestoremailpers);
                        requstoremailoffList.add(requestoremailoff);

                    }

                    // A single notify after the loop redraws all rows, and stopping the spinner
                    // ends the pull-to-refresh state.
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);

                } catch (JSONException e){
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(int statusCode, Throwable error, String content){
                // Error reporting is handed to serverError with the status code, the error and the
                // body. The spinner is stopped afterwards in every case.
                serverError(statusCode, error, content);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Reformats a yyyy-MM-dd date as dd-MMM-yy and returns null when the text does not parse.
     * Callers store that null in the list, and onBindViewHolder then skips the date line for that
     * row.
     */
    public String parseDate(String date) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yy");

        String outputText;
        try {
            outputText = outputFormat.format(inputFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            outputText = null;
        }
        return outputText;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the progress dialog together with the activity, so its window is not kept past
        // destruction.
        prgDialog.dismiss();
    }


    /**
     * Binds one row per index of the shared lists. It only reads them, so everything it shows
     * comes from the activity's last load.
     */
    public class ReqHistoryAdapter extends RecyclerView.Adapter<ReqHistoryAdapter.MyViewHolder> {
        /**
         * These fields hide the activity's fields of the same names. The constructor fills them
         * with the very same list objects, so reads here see the activity's updates.
         */
        List<String> tranIdList = null;
        List<String> apprStatusList = null;
        List<String> requestrList = null;
        List<String> cityList = null;
        List<String> reqDatefrmList = null;
        List<String> reqDateToList = null;
        List<String> atTimeList = null;
        List<String> offperList = null;
        List<String> noperList = null;
        List<String> sitecodeList = null;
        List<String> carNoList = null;
        List<String> driverNameList = null;
        List<String> returnTimeList = null;
        List<String> perNameList = null;
        List<String> wrkList = null;
        List<String> wrk2List = null;
        List<String> wrk3List = null;
        List<String> tranDateList = null;
        List<String> chgdateList  = null;
        List<String> chguserList = null;
        List<String> chgtermList = null;
        List<String> approvebyCodeList = null;
        List<String> approvebyNameList = null;
        List<String> requestorcodeList = null;
        List<String> requestornameList = null;
        List<String> requestormobileList = null;
        List<String> requestoremailpersList = null;
        List<String> requestoremailoffList = null;

        private List<ReqHistoryData> reqHistoryList;
        private Context context;

        public  ReqHistoryAdapter(
                                    List<String> tranIdList,
                                    List<String> apprStatusList,
                                    List<String> requestrList,
                                    List<String> cityList,
                                    List<String> reqDatefrmList,
                                    List<String> reqDateToList,
                                    List<String> atTimeList,
                                    List<String> offperList,
                                    List<String> noperList,
                                    List<String> sitecodeList,
                                    List<String> carNoList,
                                    List<String> driverNameList,
                                    List<String> returnTimeList,
                                    List<String> perNameList,
                                    List<String> wrkList,
                                    List<String> wrk2List,
                                    List<String> wrk3List,
                                    List<String> tranDateList,
                                    List<String> chgdateList,
                                    List<String> chguserList,
                                    List<String> chgtermList,
                                    List<String> approvebyCodeList,
                                    List<String> approvebyNameList,
                                    List<String> requestorcodeList,
                                    List<String> requestornameList,
                                    List<String> requestormobileList,
                                    List<String> requestoremailpersList,
                                    List<String> requestoremailoffList
                                  ){
            this.tranIdList = tranIdList;
            this.apprStatusList = apprStatusList;
            this.requestrList = requestrList;
            this.cityList = cityList;
            this.reqDatefrmList = reqDatefrmList;
            this.reqDateToList = reqDateToList;
            this.atTimeList = atTimeList;
            this.offperList = offperList;
            this.noperList = noperList;
            this.sitecodeList = sitecodeList;
            this.carNoList = carNoList;
            this.driverNameList = driverNameList;
            this.returnTimeList = returnTimeList;
            this.perNameList = perNameList;
            this.wrkList = wrkList;
            this.wrk2List = wrk2List;
            this.wrk3List = wrk3List;
            this.tranDateList = tranDateList;
            this.chgdateList = chgdateList;
            this.chguserList = chguserList;
            this.chgtermList = chgtermList;
            this.approvebyCodeList = approvebyCodeList;
            this.approvebyNameList = approvebyNameList;
            this.requestorcodeList = requestorcodeList;
            this.requestornameList = requestornameList;
            this.requestormobileList = requestormobileList;
            this.requestoremailpersList = requestoremailpersList;
            this.requestoremailoffList = requestoremailoffList;
        }

        /**
         * Looks up the row's views once per holder, so binding only has to set text and colors.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView empTxt,cityTxt, statusTxt,reqDatefrTxt,approvebyTxt;
            public LinearLayout row_value_layout;

            public MyViewHolder(View view) {
                super(view);

                //Assign the resources
                statusTxt = (TextView) view.findViewById(R.id.txt_status);
                empTxt = (TextView) view.findViewById(R.id.txt_list_emp);
                cityTxt = (TextView) view.findViewById(R.id.txt_list_city);
                reqDatefrTxt = (TextView) view.findViewById(R.id.txt_list_reqdt);
                approvebyTxt = (TextView) view.findViewById(R.id.txt_list_title_appr_by);
                row_value_layout = (LinearLayout) view.findViewById(R.id.layout_history);
            }

        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // parent supplies the layout params for the row, and false leaves attaching the view
            // to RecyclerView itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_car_approve_list_history_overview, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // To change the background color based on the apprStatus
            if(!apprStatusList.isEmpty()){
                if(apprStatusList.get(position) != null && (apprStatusList.get(position).equals("A"))){
                    holder.statusTxt.setText("Approved");
                    holder.row_value_layout.setBackgroundResource(R.color.largeCircleColor);
                    holder.statusTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.empTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.cityTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.reqDatefrTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.approvebyTxt.setTextColor(getResources().getColor(R.color.white));
                }else if(apprStatusList.get(position) != null && (apprStatusList.get(position).equals("U") || apprStatusList.get(position).equals("N"))){
                    holder.statusTxt.setText("Unapproved");
                    holder.row_value_layout.setBackgroundResource(R.color.white);
                    holder.statusTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.empTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.cityTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.reqDatefrTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.approvebyTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                }else if(apprStatusList.get(position) != null && (apprStatusList.get(position).equals("X"))){
                    holder.statusTxt.setText("Rejected");
                    holder.row_value_layout.setBackgroundResource(R.color.purple);
                    holder.statusTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.empTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.cityTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.reqDatefrTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.approvebyTxt.setTextColor(getResources().getColor(R.color.white));
                }
            }


            if (!requestornameList.isEmpty()){
                holder.empTxt.setText(requestornameList.get(position));
            }
            if (!cityList.isEmpty()){
                holder.cityTxt.setText(cityList.get(position));
            }

            // The date cell puts the formatted date and the time on two lines. It is skipped when
            // parseDate returned null for this row.
            if (!reqDatefrmList.isEmpty()){
                if (reqDatefrmList.get(position) != null) {
                    holder.reqDatefrTxt.setText(reqDatefrmList.get(position) + "\n" + atTimeList.get(position));
                }
            }
            if (!approvebyNameList.isEmpty()){
                holder.approvebyTxt.setText(approvebyNameList.get(position));
            }
            if(apprStatusList.isEmpty() && cityList.isEmpty() && requestornameList.isEmpty() && reqDatefrmList.isEmpty() && atTimeList.isEmpty() && approvebyNameList.isEmpty()){
                Toast.makeText(getApplicationContext(), "List is Empty", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows cityList alone. This holds because every load adds exactly one
            // entry to each list per record.
            return cityList.size();
        }
    }
}
