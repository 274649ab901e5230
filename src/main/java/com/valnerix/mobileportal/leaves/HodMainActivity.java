/*
 * Fetches the signed-in user's leave request records from a server endpoint, filtered by a
 * two-digit month code, and shows them in a swipe-to-refresh RecyclerView. Each record's fields
 * are stored in one of 26 parallel string lists owned by the activity; the inner adapter holds
 * references to those same list objects, so index n in every list describes the same record and
 * all lists must grow and shrink together. Picking a month in the spinner sets the month code,
 * clears the lists and starts a new request, and a swipe refresh repeats the request with the
 * current code. Tapping a row sends every field at that index to HodLveDetailsActivity and closes
 * this screen.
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own refresh and spinner listener, which is why onCreate passes this to both
 * setters.
 */
public class HodMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener {

    /**
     * Dismissed by the back button handler and in onDestroy.
     */
    ProgressDialog prgDialog;
    Spinner spinner;
    private SQLiteHandler db;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;
    private ReqHistoryAdapter mAdapter;
    String requestor;

    /**
     * Parallel lists, one entry per record, filled in the same order in onSuccess and emptied
     * together in clearLists; the adapter's row count is tranIdList's size, so every other list
     * must be at least that long or binding and row clicks will index past the end.
     */
    List<String> tranIdList = new ArrayList<String>();
    List<String> requestrList = new ArrayList<String>();
    List<String> applDateList = new ArrayList<String>();
    List<String> reqDatefrmList = new ArrayList<String>();
    List<String> reqDateToList = new ArrayList<String>();
    List<String> daysList = new ArrayList<String>();
    List<String> daysTypeList = new ArrayList<String>();
    List<String> lvecodeList = new ArrayList<String>();
    List<String> remarksList = new ArrayList<String>();
    List<String> confList = new ArrayList<String>();
    List<String> hodList = new ArrayList<String>();
    List<String> hodflagList = new ArrayList<String>();
    List<String> hrflagList = new ArrayList<String>();
    List<String> chgdateList = new ArrayList<String>();
    List<String> chguserList = new ArrayList<String>();
    List<String> chgtermList = new ArrayList<String>();
    List<String> empnameList = new ArrayList<String>();
    List<String> empmobileList = new ArrayList<String>();
    List<String> empemailperList = new ArrayList<String>();
    List<String> empemailoffList = new ArrayList<String>();
    List<String> hodcodeList = new ArrayList<String>();
    List<String> hodmobileList = new ArrayList<String>();
    List<String> hodemailperList = new ArrayList<String>();
    List<String> hodemailoffList = new ArrayList<String>();
    List<String> deptcodeList = new ArrayList<String>();
    List<String> deptnameList = new ArrayList<String>();


    /**
     * Set from the stored user row each time getleaveDetailsByMonth runs.
     */
    String logName;

    private String confCancel = "";
    private String usertitleStr = "";

    /**
     * Current month code sent as searchtxt: "00" for All, or "01" to "12"; it starts at "00", so
     * the first load fetches every month.
     */
    String text1 = "00";
    /**
     * Counts onItemSelected calls so the first one can be ignored.
     */
    int check = 0;
    private Intent i = null;

    private TextView userTitleTxt;
    private String hodusercode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hod_main);

        // The title and user label are set before the list is built so the header shows while data
        // loads.
        String titleBar = getResources().getString(R.string.title_hod_main_history);
        setCustomActionBar(titleBar);

        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        prgDialog.setCancelable(true);

        userTitleTxt = (TextView) findViewById(R.id.nameTitle);
        getUserInfo();


        // Spinner positions line up with month numbers: position 0 is All and position k is month
        // k, which onItemSelected relies on when it turns the position into a code.
        spinner = (Spinner) findViewById(R.id.popup_fiterBtn);
        spinner.setOnItemSelectedListener(this);

        List<String> categories = new ArrayList<String>();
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


        // The closed spinner uses site_spinner_item and the open drop-down uses spinner_item.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.site_spinner_item, categories);

        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(dataAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list_history);

        // The adapter gets the activity's own list objects rather than copies, so adding to or
        // clearing them here changes what the adapter shows once notifyDataSetChanged is called.
        mAdapter = new ReqHistoryAdapter(tranIdList, requestrList, applDateList, reqDatefrmList, reqDateToList, daysList, daysTypeList, lvecodeList, remarksList, confList, hodList, hodflagList, hrflagList, chgdateList, chguserList, chgtermList, empnameList, empmobileList, empemailperList, empemailoffList, hodcodeList, hodmobileList, hodemailperList, hodemailoffList, deptcodeList, deptnameList);

        // A vertical linear layout with divider lines gives a simple one-column list.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();


        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting defers the first load until the layout is attached, so setRefreshing(true) shows
        // the spinner indicator; it fetches with text1 still "00".
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        swipeRefreshLayout.setRefreshing(true);
                                        clearLists();
                                        getleaveDetailsByMonth(text1);
                                    }
                                }
        );


        // Both a tap and a long press open the details screen for the touched position.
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


        // Hooks the back button inherited from BaseActivity.
        back();

    }

    /**
     * Reloads using whatever month the spinner last set, so a refresh keeps the current filter.
     */
    @Override
    public void onRefresh() {
        clearLists();
        getleaveDetailsByMonth(text1);

    }

    /**
     * Empties all parallel lists together so they keep the same length, and tells the adapter.
     */
    public void clearLists() {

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
        empnameList.clear();
        empmobileList.clear();
        empemailperList.clear();
        empemailoffList.clear();
        hodcodeList.clear();
        hodmobileList.clear();
        hodemailperList.clear();
        hodemailoffList.clear();
        deptcodeList.clear();
        deptnameList.clear();
        // Without this notify the RecyclerView could still hold item positions for rows that no
        // longer exist.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Attaches the click handler that closes the activity from the custom action bar's back
     * button.
     */
    private void back() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prgDialog.isShowing() || prgDialog != null) {
                    prgDialog.dismiss();

                }
                finish();
            }
        });
    }


    /**
     * Turns the chosen spinner position into a two-digit month code and reloads; with check
     * starting at 0, the first call raises it to 1 and does nothing, and each later call reloads.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        String item = adapterView.getItemAtPosition(i).toString();
        // skip the selection fired when the spinner is first set up
        check++;
        if (check > 1) {
            // Example: choosing MARCH at position 3 sets text1 to "03"; choosing All at position 0
            // sets "00".
            switch (i) {

                case 0:
                    text1 = "00";
                    break;
                case 1:
                    text1 = "01";
                    break;
                case 2:
                    text1 = "02";
                    break;
                case 3:
                    text1 = "03";
                    break;
                case 4:
                    text1 = "04";
                    break;
                case 5:
                    text1 = "05";
                    break;
                case 6:
                    text1 = "06";
                    break;
                case 7:
                    text1 = "07";
                    break;
                case 8:
                    text1 = "08";
                    break;
                case 9:
                    text1 = "09";
                    break;
                case 10:
                    text1 = "10";
                    break;
                case 11:
                    text1 = "11";
                    break;
                case 12:
                    text1 = "12";
                    break;

            }

            // Prints the chosen code to standard output for debugging.
            System.out.println("Value of mthcode text1:" + text1);

            if (Utility.isNotNull(text1)) {
                // Clear before fetching, so the rows of the month left are not shown meanwhile.
                clearLists();
                getleaveDetailsByMonth(text1);
            }

        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Binds one row per record, reading each field by position from the shared parallel lists.
     */
    public class ReqHistoryAdapter extends RecyclerView.Adapter<ReqHistoryAdapter.MyViewHolder> {

        private List<ReqHistoryData> reqHistoryList;
        private Context context;

        /**
         * These fields share names with the activity's lists and hide them inside the adapter, but
         * the constructor points them at the same objects.
         */
        List<String> confList = null;
        List<String> tranIdList, requestrList, applDateList, reqDatefrmList, reqDateToList, daysList, daysTypeList, lvecodeList, remarksList;
        List<String> hodList,hodflagList, hrflagList, chgdateList, chguserList, chgtermList;
        List<String> empnameList, empmobileList, empemailperList, empemailoffList;
        List<String> hodcodeList, hodmobileList, hodemailperList, hodemailoffList;
        List<String> deptcodeList, deptnameList;


        /**
         * Stores references only; the lists are filled and cleared later by the activity.
         */
        public ReqHistoryAdapter(List<String> tranIdList, List<String> requestorList, List<String> applDate, List<String> reqDatefrmList,
                                 List<String> reqDateToList, List<String> daysList, List<String> daysTypeList, List<String> lvecodeList,
                                 List<String> remarksList, List<String> confList, List<String> hodList, List<String> hodflagList, List<String> hrflagList,
                                 List<String> chgdateList, List<String> chguserList, List<String> chgtermList, List<String> empnameList, List<String> empmobileList,
                                 List<String> empemailperList, List<String> empemailoffList, List<String> hodcodeList, List<String> hodmobileList,
                                 List<String> hodemailperList, List<String> hodemailoffList, List<String> deptcodeList, List<String> deptnameList) {

            this.tranIdList = tranIdList;
            this.requestrList = requestorList;
            this.applDateList = applDate;
            this.reqDatefrmList = reqDatefrmList;
            this.reqDateToList = reqDateToList;
            this.daysList = daysList;
            this.daysTypeList = daysTypeList;
            this.lvecodeList = lvecodeList;
            this.remarksList = remarksList;
            this.confList = confList;
            this.hodList = hodList;
            this.hodflagList = hodflagList;
            this.hrflagList = hrflagList;
            this.chgdateList = chgdateList;
            this.chguserList = chguserList;
            this.chgtermList = chgtermList;
            this.empnameList = empnameList;
            this.empmobileList = empmobileList;
            this.empemailperList = empemailperList;
            this.empemailoffList = empemailoffList;
            this.hodcodeList = hodcodeList;
            this.hodmobileList = hodmobileList;
            this.hodemailperList = hodemailperList;
            this.hodemailoffList = hodemailoffList;
            this.deptcodeList = deptcodeList;
            this.deptnameList = deptnameList;
        }

        /**
         * Each row is inflated from row_hod_main_activity without attaching to the parent, as
         * RecyclerView requires.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_hod_main_activity, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * Styles the row by its hodflag, then fills the employee, leave, date and status texts
         * from the lists at the same position.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {


            // "Y" gives a green row with white text, "N" a white row with blue text, and "X" a
            // purple row with white text; any other flag value leaves the colours as they were set
            // on the reused holder.
            if (!hodflagList.isEmpty()) {
                if (hodflagList.get(position) != null && hodflagList.get(position).equals("Y")) {

                    holder.statTxt.setText("Y");
                    holder.row_value_layout.setBackgroundResource(R.color.newgreen);

                    holder.empTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.lveTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.frmdtTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.todtTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.statTxt.setTextColor(getResources().getColor(R.color.white));
                } else if (hodflagList.get(position) != null && hodflagList.get(position).equals("N")) {

                    holder.statTxt.setText("N");
                    holder.row_value_layout.setBackgroundResource(R.color.white);

                    holder.empTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.lveTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.frmdtTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.todtTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.statTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                }   else if (hodflagList.get(position) != null && hodflagList.get(position).equals("X")) {

                    holder.statTxt.setText("X");
                    holder.row_value_layout.setBackgroundResource(R.color.purple);
                    holder.empTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.lveTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.frmdtTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.todtTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.statTxt.setTextColor(getResources().getColor(R.color.white));
                }

            }

            if (!lvecodeList.isEmpty() && !lvecodeList.isEmpty()) {
                // Joins the leave code and day count with a dash, for example code "AB" and days
                // "2" give "AB-2".
                String codes = lvecodeList.get(position).trim() + "-" + daysList.get(position).trim();

                holder.lveTxt.setText(codes);

            }

            if (!requestrList.isEmpty() && !empnameList.isEmpty()) {
                // Shows the requestor on the first line and the employee name under it.
                String empdetails = requestrList.get(position).trim() + "\n" + empnameList.get(position).trim();

                holder.empTxt.setText(empdetails);


            }


            if (!reqDatefrmList.isEmpty()) {
                // The null check matters because parseDate returns null when a date fails to
                // parse.
                if (reqDatefrmList.get(position) != null) {

                    // Dates are stored as dd-MMM-yy, so the first six characters keep only the
                    // day, dash and three-letter month and drop the year.
                    holder.frmdtTxt.setText(reqDatefrmList.get(position).substring(0, 6));

                }
            }

            if (!reqDateToList.isEmpty()) {
                if (reqDateToList.get(position) != null) {

                    String todt = reqDateToList.get(position).substring(0, 6);

                    holder.todtTxt.setText(todt);

                }
            }


            if (!hodflagList.isEmpty()) {

                // Puts the raw flag text into the status field for every value, including ones the
                // colour branches above do not match.
                holder.statTxt.setText(hodflagList.get(position));


            }

            if (lvecodeList.isEmpty() && daysList.isEmpty() && reqDatefrmList.isEmpty() && reqDateToList.isEmpty() &&
                    requestrList.isEmpty() && empnameList.isEmpty() && hodflagList.isEmpty()) {
                Toast.makeText(getApplicationContext(), "List is empty", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * The row count comes from tranIdList alone, so the other lists are assumed to match its
         * length.
         */
        @Override
        public int getItemCount() {

            return tranIdList.size();
        }


        /**
         * Caches the row's text views and background layout so binding does not look them up
         * again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView  empTxt,lveTxt, frmdtTxt, todtTxt, statTxt;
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


    }


    /**
     * Sends every field of the chosen record to the details screen as string extras, with "TAG"
     * set to "view", then finishes this activity, so coming back starts a fresh load.
     */
    public void callNewViewRequestDetailsActivity(int position) {

        confCancel = confList.get(position);

        // The extra keys here are what the details screen must read; renaming one on either side
        // breaks that field.
        Intent i = new Intent(HodMainActivity.this, HodLveDetailsActivity.class);
        i.putExtra("TAG", "view");
        i.putExtra("tranid", tranIdList.get(position));
        i.putExtra("reqstr", requestrList.get(position));
        i.putExtra("appldate", applDateList.get(position));
        i.putExtra("reqdtfr", reqDatefrmList.get(position));
        i.putExtra("reqdtto", reqDateToList.get(position));
        i.putExtra("days", daysList.get(position));
        i.putExtra("daystype", daysTypeList.get(position));
        i.putExtra("lvecode", lvecodeList.get(position));
        i.putExtra("remarks", remarksList.get(position));
        i.putExtra("conf", confList.get(position));
        i.putExtra("hod", hodList.get(position));
        i.putExtra("hodflag", hodflagList.get(position));
        i.putExtra("hrflag", hrflagList.get(position));
        i.putExtra("chgdate", chgdateList.get(position));
        i.putExtra("chguser", chguserList.get(position));
        i.putExtra("chgterm", chgtermList.get(position));
        i.putExtra("empname", empnameList.get(position));
        i.putExtra("empmobile", empmobileList.get(position));
        i.putExtra("empemailper", empemailperList.get(position));
        i.putExtra("empemailoff", empemailoffList.get(position));
        i.putExtra("hodcode", hodcodeList.get(position));
        i.putExtra("hodmobile", hodmobileList.get(position));
        i.putExtra("hodemailper", hodemailperList.get(position));
        i.putExtra("hodemailoff", hodemailoffList.get(position));
        i.putExtra("deptcode", deptcodeList.get(position));
        i.putExtra("deptname", deptnameList.get(position));

        startActivity(i);
        // Finishing removes this screen from the back stack after the details screen starts.
        finish();
    }


    /**
     * Reads the stored user row and shows it as the header label; it also sets the requestor
     * field.
     */
    public void getUserInfo() {
        String titleStr;
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();

        String logName = user.get("name");
        String empId = user.get("empid");
        requestor = user.get("requestor");

        // Builds the label as name, space, parenthesis, space, id and closing parenthesis.
        titleStr = logName + " ( " + empId + ")";

        usertitleStr = titleStr;
        titleStr = titleStr.trim();

        userTitleTxt.setText(titleStr);
    }


    /**
     * Requests the user's leave records for the given month code and, on reply, refills the
     * parallel lists and stops the refresh indicator.
     */
    public void getleaveDetailsByMonth(final String searchText) {
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();

        logName = user.get("name");
        String empId = user.get("empid");

        usertitleStr = logName + " ( " + empId + ")";

        // A local requestor hides the field set in getUserInfo; the request uses this fresh value
        // from the database.
        String requestor = user.get("requestor");
        String trandate = user.get("trandate");
        String chguser = user.get("chguser");

        // When no user row exists, finish() only schedules the activity to close, so the method
        // returns without a request.
        if (requestor == null) {
            Toast.makeText(getApplicationContext(), "No list available!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }


        // The query carries two parameters: requestor and searchtxt, the month code.
        RequestParams params = new RequestParams();

        if (Utility.isNotNull(requestor)) {
            params.put("requestor", requestor);
            params.put("searchtxt", searchText);
        } else {
            Toast.makeText(getApplicationContext(), "History is empty(user not available)!", Toast.LENGTH_LONG).show();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout is 20000 milliseconds, twenty seconds.
        client.setTimeout(20000);
        // The reply is expected to be a JSON array with one object per leave record; the handler
        // runs its callbacks on the thread that started the request, here the main thread, so
        // touching views in them is allowed.
        client.get(AppConfig.URL_GET_LVE_HOD_BY_MONTH, params, new AsyncHttpResponseHandler() {

            @Override

            public void onSuccess(String response) {


                try {
                    // A body that is not a JSON array throws JSONException and ends in the catch
                    // below, leaving the lists as they were after the earlier clear.
                    JSONArray detailsobj = new JSONArray(response);

                    // The lists are cleared just before the records are added, so when two
                    // requests overlap the list shows one reply, not both.
                    clearLists();
                    // Each pass appends exactly one value to every list, which keeps them the same
                    // length.
                    for (int i = 0; i < detailsobj.length(); i++) {

                        JSONObject objlve = detailsobj.getJSONObject(i);

                        // optString gives "" for a missing key, so no list ever gets null from the
                        // raw fields; only the four parsed dates can be null.
                        String tranId = objlve.optString("tranid");
                        String requestor = objlve.optString("requestor");
                        String applDate = objlve.optString("appl_date");
                        String reqDatefrm = objlve.optString("reqDateFrm");
                        String reqDateto = objlve.optString("reqDateTo");
                        String days = objlve.optString("days");
                        String daysType = objlve.optString("days_type");
                        String lvecode = objlve.optString("lvecode");
                        String remarks = objlve.optString("remarks");
                        String conf = objlve.optString("conf");
                        String hod = objlve.optString("hod");
                        String hodflag = objlve.optString("hodflag");
                        String hrflag = objlve.optString("hrflag");
                        String chgdate = objlve.optString("chgDate");
                        String chguser = objlve.optString("chgUser");
                        String chgterm = objlve.optString("chgTerm");
                        String empname = objlve.optString("empname");
                        String empmobile = objlve.optString("empmobile");
                        String empemailper = objlve.optString("empemailper");
                        String empemailoff = objlve.optString("empemailoff");
                        String hodcode = objlve.optString("hod_code");
                        String hodmobile = objlve.optString("hod_mobile");
                        String hodemailper = objlve.optString("hodemailper");
                        String hodemailoff = objlve.optString("hodemailoff");
                        String deptcode = objlve.optString("deptcode");
                        String deptname = objlve.optString("deptname");


                        // Keeps only the first 10 characters, the yyyy-MM-dd part, which is what
                        // parseDate expects. optString returns "" for a missing key, and a
                        // shorter value, such as the empty change date of an unchanged request,
                        // is kept as it is.
                        String fdate = Utility.datePart(reqDatefrm);
                        String tdate = Utility.datePart(reqDateto);
                        String adt = Utility.datePart(applDate);
                        String chgdat = Utility.datePart(chgdate);

                        // All four dates are turned from yyyy-MM-dd into dd-MMM-yy before storing;
                        // a change date that is empty fails to parse and is stored as null.
                        String formatFrmDate = parseDate(fdate);
                        String formatTodate = parseDate(tdate);
                        String formatApplDate = parseDate(adt);
                        String formatChgdate = parseDate(chgdat);


                        tranIdList.add(tranId);
                        // The requestor is trimmed before storing, unlike the other raw fields.
                        requestrList.add(requestor.trim());
                        applDateList.add(formatApplDate);
                        reqDatefrmList.add(formatFrmDate);
                        reqDateToList.add(formatTodate);
                        daysList.add(days);
                        daysTypeList.add(daysType);
                        lvecodeList.add(lvecode);
                        remarksList.add(remarks);
                        confList.add(conf);
                        hodList.add(hod);
                        hodflagList.add(hodflag);
                        hrflagList.add(hrflag);
                        chgdateList.add(formatChgdate);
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

                    // One notify after the loop redraws all rows at once, then the refresh
                    // indicator is turned off.
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);

                } catch (JSONException e) {
                    System.out.println("Exception is :" + e.getMessage());

                    e.printStackTrace();
                    // Notifying here redraws the list as it was after clearLists, and the toast
                    // appends the parser's message to the invalid-response text.
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_invalid_response) + e.getMessage(), Toast.LENGTH_LONG).show();
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            // Hands the status code, error and body to serverError and stops the refresh indicator
            // so the user can retry.
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {

                serverError(statusCode, error, content);
                swipeRefreshLayout.setRefreshing(false);

            }

        });
    }


    /**
     * Reformats a yyyy-MM-dd string as dd-MMM-yy, with the month name in the device's default
     * locale, or returns null if the text cannot be parsed.
     */
    public String parseDate(final String date) {

        // New formatter objects are made on each call; SimpleDateFormat keeps internal state, so
        // sharing one across threads would need locking.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yy");

        String formatted;
        try {
            // parse reads from the start of the text and ignores anything after a full date, so
            // trailing characters do not cause failure.
            formatted = outputFormat.format(inputFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            // Callers treat null as no date: the adapter skips null start and end dates.
            formatted = null;
        }


        return formatted;
    }


    /**
     * Dismissing the dialog here keeps it from outliving the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        prgDialog.dismiss();

    }

}
