/*
 * Shows a scrollable list of leave records for the requestor stored in the local SQLite user
 * table, fetched from a web service and filtered by a month picked in a spinner. Each record is
 * spread across 26 parallel string lists. The activity and its inner adapter share those same list
 * objects, so the adapter sees every fill without copying. Each load clears the lists first, then
 * calls getleaveDetailsByMonth. The success callback fills one entry per list for each JSON
 * record, converts dates to dd-MMM-yy and notifies the adapter. Tapping a row sends every field at
 * that index to HrLveDetailsActivity and closes this screen.
 */
package com.valnerix.mobileportal.leaves;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.BaseActivity;
import com.valnerix.mobileportal.DividerItemDecoration;
import com.valnerix.mobileportal.R;
import com.valnerix.mobileportal.RecyclerTouchListener;
import com.valnerix.mobileportal.Utility;
import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.valnerix.mobileportal.model.ReqHistoryData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own swipe-to-refresh listener and its own spinner selection listener, so
 * both gestures end in the same clear-then-load sequence.
 */
public class HrMainActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemSelectedListener {

    /**
     * Built in onCreate and dismissed on back press and in onDestroy; nothing shown here calls
     * show() on it.
     */
    ProgressDialog prgDialog;
    private TextView userTitleTxt;

    /**
     * The 26 lists are parallel: index i in every list describes the same record, in the order the
     * server array returned them. Every add and clear must touch all 26, or positions stop lining
     * up.
     */
    List<String> tranIdList = new ArrayList<>();
    List<String> requestrList = new ArrayList<>();
    List<String> applDateList = new ArrayList<>();
    List<String> reqDatefrmList = new ArrayList<>();
    List<String> reqDateToList = new ArrayList<>();
    List<String> daysList = new ArrayList<>();
    List<String> daysTypeList = new ArrayList<>();
    List<String> lvecodeList = new ArrayList<>();
    List<String> remarksList = new ArrayList<>();
    List<String> confList = new ArrayList<>();
    List<String> hodList = new ArrayList<>();
    List<String> hodflagList = new ArrayList<>();
    List<String> hrflagList = new ArrayList<>();
    List<String> chgdateList = new ArrayList<>();
    List<String> chguserList = new ArrayList<>();
    List<String> chgtermList = new ArrayList<>();
    List<String> empnameList = new ArrayList<>();
    List<String> empmobileList = new ArrayList<>();
    List<String> empemailperList = new ArrayList<>();
    List<String> empemailoffList = new ArrayList<>();
    List<String> hodcodeList = new ArrayList<>();
    List<String> hodmobileList = new ArrayList<>();
    List<String> hodemailperList = new ArrayList<>();
    List<String> hodemailoffList = new ArrayList<>();
    List<String> deptcodeList = new ArrayList<>();
    List<String> deptnameList = new ArrayList<>();

    private RecyclerView recyclerView;
    /**
     * Holds references to the same list objects declared above, so changes to them show up after
     * notifyDataSetChanged without passing data again.
     */
    private ReqHistoryAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Written with the conf value of the tapped row.
     */
    private String confCancel="";
    private String usertitleStr="";
    private SQLiteHandler db;
    /**
     * Filled by getUserInfo; getleaveDetailsByMonth reads its own local copy from the database
     * instead of this field.
     */
    String requestor;
    String logName;
    Spinner spinner;
    /**
     * Month code sent as searchtxt: "00" for the All entry, "01" to "12" for the months, so the
     * first load asks for all months.
     */
    String text1 = "00";
    /**
     * Counts spinner selection callbacks so the first one, which fires when the spinner is first
     * laid out, does not start a second load on top of the one in onCreate.
     */
    int check = 0;
    private Intent i=null;
    private String hodusercode="";


    //Initialize variables
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_main);
        setCustomActionBar(getResources().getString(R.string.title_hr_main_history));

        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        // Lets the user dismiss the dialog with the back key.
        prgDialog.setCancelable(true);

        //Initialize user title
        userTitleTxt= (TextView)findViewById(R.id.nameTitle);
        // Must run after userTitleTxt is found, because getUserInfo writes the title into that
        // view.
        getUserInfo();

        spinner = (Spinner) findViewById(R.id.popup_fiterBtn);
        // The listener is attached before the adapter. Setting the adapter later leads to an
        // initial callback for position 0, which the check counter swallows.
        spinner.setOnItemSelectedListener(this);
        List<String> categories = new ArrayList<>();
        // Spinner position equals month number: position 0 is All, position 3 is MARCH, and
        // onItemSelected turns the position into the two-digit code.
        categories.add("All");
        categories.add("JANUARY");
        categories.add("FEBRUARY");
        categories.add("MARCH");
        categories.add("APRIL");
        categories.add("MAY");
        categories.add("JUNE");
        categories.add("JULY");
        categories.add("AUGUST");
        categories.add("SEPTEMBER");
        categories.add("OCTOBER");
        categories.add("NOVEMBER");
        categories.add("DECEMBER");

        // site_spinner_item styles the closed spinner; spinner_item styles each row of the open
        // drop-down.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(HrMainActivity.this,
                R.layout.site_spinner_item, categories);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(dataAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list_history);
        // All 26 lists go in, in the constructor's parameter order. Passing two of them swapped
        // would show the wrong field with no error.
        mAdapter = new ReqHistoryAdapter(tranIdList,requestrList,applDateList,reqDatefrmList,reqDateToList,daysList,
                daysTypeList,lvecodeList,remarksList,confList,hodList,hodflagList,hrflagList,chgdateList,chguserList,chgtermList,empnameList,
                empmobileList,empemailperList,empemailoffList,hodcodeList,hodmobileList,hodemailperList,hodemailoffList,deptcodeList,deptnameList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting defers the first load until the layout is attached, so setRefreshing(true) can
        // show the indicator. The load itself runs on the UI thread, and the HTTP call inside it
        // is asynchronous.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                // The lists are cleared before each request, so old rows are not shown while
                // it loads.
                clearLists();
                getleaveDetailsByMonth(text1);
            }
        });

        // Short and long presses do the same thing: open the details screen for that row position.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                callNewViewRequestDetailsActivity(position);
            }

            @Override
            public void onLongClick(View view, int position) {
                callNewViewRequestDetailsActivity(position);
            }
        }));

        //on back button pressed
        back();
    }

    /**
     * Pull-to-refresh reloads with the month currently held in text1, so a chosen filter stays
     * applied.
     */
    @Override
    public void onRefresh() {
        clearLists();
        getleaveDetailsByMonth(text1);

    }

    /**
     * Empties all 26 parallel lists together, keeping their lengths equal, and tells the adapter.
     * If one list is left out, positions stop lining up and get() calls fail.
     */
    public void clearLists(){
        tranIdList.clear();
        requestrList.clear();
        applDateList.clear();
        reqDatefrmList.clear();
        reqDateToList.clear();
        daysList.clear();
        daysTypeList.clear();
        lvecodeList.clear();
        remarksList.clear();
        confList.clear();
        hodList.clear();
        hodflagList.clear();
        hrflagList.clear();
        chgdateList.clear();
        chguserList.clear();
        chgtermList.clear();
        empnameList .clear();
        empmobileList .clear();
        empemailperList .clear();
        empemailoffList .clear();
        hodcodeList .clear();
        hodmobileList .clear();
        hodemailperList .clear();
        hodemailoffList .clear();
        deptcodeList .clear();
        deptnameList .clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * backButton is attached here rather than in onCreate's body so the dialog is dismissed before
     * the activity finishes.
     */
    private void back(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(prgDialog.isShowing() || prgDialog != null){
                    prgDialog.dismiss();
                }
                // Closes this screen only. A request already sent still calls back later into this
                // finished activity's lists.
                finish();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
        // The first callback raises check to 1 and does nothing; from the second on, check > 1
        // holds and the selection reloads.
        check++;
        if (check > 1 ) {
            // Maps position to a zero-padded month code, e.g. position 9 (SEPTEMBER) gives "09"
            // and position 0 (All) gives "00".
            switch (position) {
                case 0: {
                    text1 = "00";
                    break;
                }
                case 1: {
                    text1 = "01";
                    break;
                }
                case 2: {
                    text1 = "02";
                    break;
                }
                case 3: {
                    text1 = "03";
                    break;
                }
                case 4: {
                    text1 = "04";
                    break;
                }
                case 5: {
                    text1 = "05";
                    break;
                }
                case 6: {
                    text1 = "06";
                    break;
                }
                case 7: {
                    text1 = "07";
                    break;
                }
                case 8: {
                    text1 = "08";
                    break;
                }
                case 9: {
                    text1 = "09";
                    break;
                }
                case 10: {
                    text1 = "10";
                    break;
                }
                case 11: {
                    text1 = "11";
                    break;
                }
                case 12: {
                    text1 = "12";
                    break;
                }
                // An unexpected position leaves text1 unchanged, so the reload below repeats the
                // previous month.
                default: {
                    break;
                }
            }
            System.out.println("Value of mthcode text1:"+text1);
            if(Utility.isNotNull(text1)) {
                // Clearing before the request empties the list on screen while the new month
                // loads.
                clearLists();
                getleaveDetailsByMonth(text1);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * position must be a valid index in every parallel list; it comes from the row the user
     * touched, so it matches only while the lists still hold the rows last bound.
     */
    public void callNewViewRequestDetailsActivity(int position) {

        confCancel = confList.get(position);
        Intent intent =new Intent(HrMainActivity.this, HrLveDetailsActivity.class);
        // The details screen receives "view" under the key TAG.
        intent.putExtra("TAG", "view");

        // Each extra key is paired with the list for the same field at the same index. A date
        // extra may be null when its source date did not parse.
        intent.putExtra("tranid",tranIdList.get(position));
        intent.putExtra("reqstr",requestrList.get(position));
        intent.putExtra("appldate",applDateList.get(position));
        intent.putExtra("reqdtfr",reqDatefrmList.get(position));
        intent.putExtra("reqdtto",reqDateToList.get(position));
        intent.putExtra("days",daysList.get(position));
        intent.putExtra("daystype",daysTypeList.get(position));
        intent.putExtra("lvecode",lvecodeList.get(position));
        intent.putExtra("remarks",remarksList.get(position));
        intent.putExtra("conf",confList.get(position));
        intent.putExtra("hod",hodList.get(position));
        intent.putExtra("hodflag",hodflagList.get(position));
        intent.putExtra("hrflag",hrflagList.get(position));
        intent.putExtra("chgdate",chgdateList.get(position));
        intent.putExtra("chguser",chguserList.get(position));
        intent.putExtra("chgterm",chgtermList.get(position));
        intent.putExtra("empname",empnameList.get(position));
        intent.putExtra("empmobile",empmobileList.get(position));
        intent.putExtra("empemailper",empemailperList.get(position));
        intent.putExtra("empemailoff",empemailoffList.get(position));
        intent.putExtra("hodcode",hodcodeList.get(position));
        intent.putExtra("hodmobile",hodmobileList.get(position));
        intent.putExtra("hodemailper",hodemailperList.get(position));
        intent.putExtra("hodemailoff",hodemailoffList.get(position));
        intent.putExtra("deptcode",deptcodeList.get(position));
        intent.putExtra("deptname",deptnameList.get(position));

        startActivity(intent);
        // Finishing after startActivity removes this screen from the back stack, so pressing back
        // in the details screen does not return to this list.
        finish();
    }

    /**
     * Reads the logged-in user from SQLite and writes the title "name ( empid)" into userTitleTxt
     * and usertitleStr; it also fills the requestor field.
     */
    public void getUserInfo() {
        //Get user from Sqlite
        db = new SQLiteHandler(getApplicationContext());
        // The returned map is expected to hold the keys name, empid and requestor.
        HashMap<String, String> user = db.getUserDetails();
        String name = user.get("name");
        String empid = user.get("empid");
        requestor = user.get("requestor");
        // For name "N" and empid "7" the title becomes "N ( 7)". A missing name gives the text
        // "null" in front, because string concatenation prints null.
        name = name + " ( " + empid + ")";
        this.usertitleStr =name;
        userTitleTxt.setText(name.trim());
    }

    /**
     * Loads leave records for the stored requestor, filtered by a month code from "00" to "12".
     * The reply replaces the rows in the parallel lists and the adapter is refreshed.
     */
    public void getleaveDetailsByMonth(String searchTxt){

        //Get user from Sqlite
        db = new SQLiteHandler(getApplicationContext());
        // The user is read again on every load, so a change in the stored user shows up at the
        // next refresh without restarting the screen.
        HashMap<String, String> user = db.getUserDetails();
        logName = user.get("name");
        String empId = user.get("empid");
        // Only the string field is refreshed here; the title TextView keeps what getUserInfo set.
        this.usertitleStr = logName + " ( " + empId + ")";
        // A local requestor shadows the field. The request uses this fresh value, not the one from
        // onCreate.
        String requestor = user.get("requestor");
        String trandate = user.get("trandate");
        String chguser = user.get("chguser");

        // With no stored requestor the screen closes; finish() does not return, so the method
        // returns without a request.
        if(requestor == null ){
            Toast.makeText(getApplicationContext(), "No list available!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Both values go out as query parameters of the GET below.
        RequestParams params = new RequestParams();

        // When the requestor fails Utility.isNotNull, the toast shows but execution continues, and
        // the GET is sent with no parameters.
        if(Utility.isNotNull(requestor)){
            params.put("requestor", requestor);
            params.put("searchtxt", searchTxt);
        }else {
            Toast.makeText(getApplicationContext(), "History is empty(user not available)!", Toast.LENGTH_LONG).show();
        }

        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        // AsyncHttpClient takes the timeout in milliseconds, so 20000 is 20 seconds for connect
        // and response.
        client.setTimeout(20000);
        // The handler is created on the UI thread, so loopj posts onSuccess and onFailure back to
        // it, and they may touch the lists and views directly.
        client.get(AppConfig.URL_GET_LVE_HR_BY_MONTH, params, new AsyncHttpResponseHandler() {

            // When the response returned by REST has Http response code '200'
            @Override
            public void onSuccess(String response) {

                // The reply must be a top-level JSON array. A JSON object or plain text throws
                // JSONException before any clearing or adding.
                try {
                    // JSON Array
                    JSONArray myArray = new JSONArray(response);
                    // Cleared just before the rows are added, so two overlapping requests show
                    // one reply, not both.
                    clearLists();

                    // An empty array leaves all lists empty after the clear, so the list on screen
                    // becomes blank without a toast from this method.
                    for (int i = 0; i < myArray.length(); i++) {
                        JSONObject obj = myArray.getJSONObject(i);

                        // optString returns an empty string for a missing key, not null. A missing
                        // date then stays empty through datePart below, and parses to null.
                        String tranid =obj.optString("tranid");
                        String reqstr =obj.optString("requestor");
                        String aplldte =obj.optString("appl_date");
                        String reqdtfr =obj.optString("reqDateFrm");
                        String reqdtto =obj.optString("reqDateTo");
                        String days =obj.optString("days");
                        String daystype =obj.optString("days_type");
                        String lvecode =obj.optString("lvecode");
                        String remark =obj.optString("remarks");
                        String conf =obj.optString("conf");
                        String hod =obj.optString("hod");
                        String hodflag =obj.optString("hodflag");
                        String hrflag =obj.optString("hrflag");
                        String chgdate =obj.optString("chgDate");
                        String chguser =obj.optString("chgUser");
                        String chgterm =obj.optString("chgTerm");
                        String empname =obj.optString("empname");
                        String empmobile =obj.optString("empmobile");
                        String empemailper =obj.optString("empemailper");
                        String empemailoff =obj.optString("empemailoff");
                        String hodcode =obj.optString("hod_code");
                        String hodmobile =obj.optString("hod_mobile");
                        String hodemailper =obj.optString("hodemailper");
                        String hodemailoff =obj.optString("hodemailoff");
                        String deptcode =obj.optString("deptcode");
                        String deptname =obj.optString("deptname");

                        // Each date field starts with its yyyy-MM-dd part; a shorter one, such as
                        // the empty change date of an unchanged request, is kept as it is.
                        reqdtfr = Utility.datePart(reqdtfr);//take date part
                        // parseDate returns null when the date part does not parse, so this
                        // list entry can hold null, and onBindViewHolder checks for null before
                        // taking a substring.
                        reqdtfr = parseDate(reqdtfr);//parse date format
                        reqdtto = Utility.datePart(reqdtto);//take date part
                        reqdtto = parseDate(reqdtto);//parse date format
                        aplldte = Utility.datePart(aplldte);//take date part
                        aplldte = parseDate(aplldte);//parse date format
                        chgdate = Utility.datePart(chgdate);//take date part
                        chgdate = parseDate(chgdate);//parse date format

                        // All 26 adds run for every record, one per list, keeping the lists the
                        // same length. Only the requestor is trimmed before storing.
                        tranIdList.add(tranid);
                        requestrList.add(reqstr.trim());
                        applDateList.add(aplldte);
                        reqDatefrmList.add(reqdtfr);
                        reqDateToList.add(reqdtto);
                        daysList.add(days);
                        daysTypeList.add(daystype);
                        lvecodeList.add(lvecode);
                        remarksList.add(remark);
                        confList.add(conf);
                        hodList.add(hod);
                        hodflagList.add(hodflag);
                        hrflagList.add(hrflag);
                        chgdateList.add(chgdate);
                        chguserList.add(chguser);
                        chgtermList.add(chgterm);
                        empnameList.add(empname);
                        empmobileList.add(empmobile);
                        empemailperList.add(empemailper);
                        empemailoffList.add(empemailoff);
                        hodcodeList.add(hodcode);
                        hodmobileList.add(hodmobile);
                        hodemailperList.add(hodemailper);
                        hodemailoffList.add(hodemailoff);
                        deptcodeList.add(deptcode);
                        deptnameList.add(deptname);

                    }

                    // This runs only if the whole array was processed; the catch below shows
                    // the rows added before a bad record.
                    mAdapter.notifyDataSetChanged();
                    // Stop animation
                    swipeRefreshLayout.setRefreshing(false);

                }catch (JSONException e) {
                    // When a later record throws, the lists keep the records added before it. They
                    // are still equal in length because each record's adds all run after its
                    // parsing.
                    System.out.println("Exception is :"+e.getMessage());
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_invalid_response) + e.getMessage(), Toast.LENGTH_LONG).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            // When the response returned by REST has HTTP response other than 200
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // The lists were cleared before the request was sent, so after a failed call the
                // screen stays empty until the next refresh.
                serverError(statusCode,error,content);
                // Stop animation
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    //DataAdapter
    public class ReqHistoryAdapter extends RecyclerView.Adapter<ReqHistoryAdapter.MyViewHolder> {

        private Context context;
        private List<ReqHistoryData> reqHistoryList;

        /**
         * Assigned in the constructor, so the null here never reaches onBindViewHolder.
         */
        List<String> confList=null;

        List<String> tranIdList;
        List<String> requestrList;
        List<String> applDateList;
        List<String> reqDatefrmList;
        List<String> reqDateToList;
        List<String> daysList;
        List<String> daysTypeList;
        List<String> lvecodeList;
        List<String> remarksList;
        List<String> hodList;
        List<String> hodflagList;
        List<String> hrflagList;
        List<String> chgdateList;
        List<String> chguserList;
        List<String> chgtermList;
        List<String> empnameList;
        List<String> empmobileList;
        List<String> empemailperList;
        List<String> empemailoffList;
        List<String> hodcodeList;
        List<String> hodmobileList;
        List<String> hodemailperList;
        List<String> hodemailoffList;
        List<String> deptcodeList;
        List<String> deptnameList;


        /**
         * The constructor keeps the caller's list references, not copies, so clearing or adding in
         * the activity changes what this adapter binds.
         */
        public ReqHistoryAdapter(List<String> tranIdList, List<String> requestrList, List<String> applDateList, List<String> reqDatefrmList, List<String> reqDateToList,
                                 List<String> daysList, List<String> daysTypeList, List<String> lvecodeList, List<String> remarksList, List<String> confList,
                                 List<String> hodList, List<String> hodflagList, List<String> hrflagList, List<String> chgdateList, List<String> chguserList, List<String> chgtermList,
                                 List<String> empnameList, List<String> empmobileList, List<String> empemailperList, List<String> empemailoffList,
                                 List<String> hodcodeList, List<String> hodmobileList, List<String> hodemailperList, List<String> hodemailoffList,
                                 List<String> deptcodeList, List<String> deptnameList) {

                this.tranIdList=tranIdList;
                this.requestrList=requestrList;
                this.applDateList=applDateList;
                this.reqDatefrmList=reqDatefrmList;
                this.reqDateToList=reqDateToList;
                this.daysList=daysList;
                this.daysTypeList=daysTypeList;
                this.lvecodeList=lvecodeList;
                this.remarksList=remarksList;
                this.confList=confList;
                this.hodList=hodList;
                this.hodflagList=hodflagList;
                this.hrflagList=hrflagList;
                this.chgdateList=chgdateList;
                this.chguserList=chguserList;
                this.chgtermList=chgtermList;
                this.empnameList=empnameList;
                this.empmobileList=empmobileList;
                this.empemailperList=empemailperList;
                this.empemailoffList=empemailoffList;
                this.hodcodeList=hodcodeList;
                this.hodmobileList=hodmobileList;
                this.hodemailperList=hodemailperList;
                this.hodemailoffList=hodemailoffList;
                this.deptcodeList =deptcodeList;
                this.deptnameList =deptnameList;

        }

        /**
         * Caches the five text views and the row layout of row_hod_main_activity, so binding does
         * not call findViewById again for each row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView empTxt,lveTxt,frmdtTxt,todtTxt,statTxt;
            public LinearLayout row_value_layout;

            public MyViewHolder(View view) {
                super(view);
                empTxt = (TextView) view.findViewById(R.id.txt_list_emp);
                lveTxt = (TextView) view.findViewById(R.id.txt_list_lve);
                frmdtTxt = (TextView) view.findViewById(R.id.txt_list_frmdt);
                todtTxt = (TextView) view.findViewById(R.id.txt_list_todt);
                statTxt = (TextView) view.findViewById(R.id.txt_list_stat);
                row_value_layout = (LinearLayout) view.findViewById(R.id.layout_history);
            }
        }

        /**
         * attachToRoot is false because RecyclerView adds the row view itself; parent is passed so
         * the row's layout params are resolved.
         */
        @Override
        public ReqHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_hod_main_activity, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ReqHistoryAdapter.MyViewHolder holder, final int position) {
            // The row colour follows the hrflag value: Y gives a green row with white text, N a
            // white row with blue text, X a purple row with white text. Any other value leaves the
            // colours this recycled holder had from an earlier bind.
            if( !hrflagList.isEmpty() ){
                if(hrflagList.get(position)!= null && hrflagList.get(position).equals("Y")) {
                    holder.statTxt.setText("Y");
                    holder.row_value_layout.setBackgroundResource(R.color.newgreen);
                    holder.empTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.lveTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.frmdtTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.todtTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.statTxt.setTextColor(getResources().getColor(R.color.white));
                }else if(hrflagList.get(position)!= null && hrflagList.get(position).equals("N")) {
                    holder.statTxt.setText("N");
                    holder.row_value_layout.setBackgroundResource(R.color.white);
                    holder.empTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.lveTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.frmdtTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.todtTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.statTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                }else if(hrflagList.get(position)!= null && hrflagList.get(position).equals("X")) {
                    holder.statTxt.setText("X");
                    holder.row_value_layout.setBackgroundResource(R.color.purple);
                    holder.empTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.lveTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.frmdtTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.todtTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.statTxt.setTextColor(getResources().getColor(R.color.white));
                }
            }
            // The inner check repeats the outer one, so the text is set whenever the lists hold
            // any rows.
            if( !lvecodeList.isEmpty() ){
                if( !lvecodeList.isEmpty() ){
                    // Leave code and day count are joined with a dash, e.g. lvecode "AB" with days
                    // "2" shows "AB-2".
                    holder.lveTxt.setText(lvecodeList.get(position).trim() + "-" + daysList.get(position).trim());
                }
            }
            if( !requestrList.isEmpty() ){
                if( !empnameList.isEmpty() ){
                    // The requestor code goes on the first line and the employee name on the
                    // second.
                    holder.empTxt.setText(requestrList.get(position).trim() + "\n" + empnameList.get(position).trim());
                }
            }
            if( !reqDatefrmList.isEmpty() ){
                if( reqDatefrmList.get(position)!= null){
                    // Stored dates are in dd-MMM-yy, so substring(0,6) keeps the day, the dash and
                    // the month abbreviation. This needs a locale whose short month names are
                    // three characters, or the string may be cut differently or be too short. A
                    // null date leaves the view's old text from recycling.
                    holder.frmdtTxt.setText(reqDatefrmList.get(position).substring(0,6));
                }
            }
            if( !reqDateToList.isEmpty() ){
                if( reqDateToList.get(position)!= null){
                    holder.todtTxt.setText(reqDateToList.get(position).substring(0,6));
                }
            }
            if( !hrflagList.isEmpty() ){
                // This overwrites the label set in the colour branches above and also shows flags
                // other than Y, N and X as they are.
                holder.statTxt.setText(hrflagList.get(position));
            }
            if(lvecodeList.isEmpty() && daysList.isEmpty() && reqDatefrmList.isEmpty() && reqDateToList.isEmpty() && requestrList.isEmpty() &&
                    empnameList.isEmpty() && hrflagList.isEmpty()) {
                Toast.makeText(getApplicationContext(),"List is empty",Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The row count comes from tranIdList alone, which is why every other list must be at
         * least as long.
         */
        @Override
        public int getItemCount() {
            return tranIdList.size();
        }

    }

    //Date formatter
    public String parseDate(String date){

        // Converts the yyyy-MM-dd output of Utility.datePart into dd-MMM-yy. New formatter objects
        // on each call avoid sharing SimpleDateFormat, which keeps parse state between calls.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yy");
        Date parsed = null;
        String outputText = null;
        try {
            // The parser is lenient by default, so an out-of-range value such as month 13 rolls
            // over into the next year instead of failing.
            parsed = inputFormat.parse(date);
            outputText = outputFormat.format(parsed);
        } catch (ParseException e) {
            // An empty or malformed input ends here with null, and callers store that null in the
            // date lists.
            outputText = null;
            e.printStackTrace();
        }
        return outputText;

    }

    /**
     * Dismissing here keeps the dialog from outliving the activity's window when the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        prgDialog.dismiss();
    }
}
