/*
 * Shows the signed-in user's car requests as a pull-to-refresh list, fetched from the server, and
 * opens the full details of a tapped row. The activity keeps one list per request field, and the
 * adapter holds the same list objects, so index i of every list describes the same request.
 * getUserRequestFromServer reads the user from SQLite and sends a GET with the requestor. Its
 * reply is parsed into those lists and the adapter is then notified. A refresh, from the swipe
 * gesture or the first post in onCreate, always empties the lists before fetching again. Tapping a
 * row or the button starts another activity and closes this one.
 */
package com.valnerix.mobileportal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the swipe gesture calls onRefresh on this activity.
 */
public class NewRequestHistoryOverview extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    ProgressDialog prgDialog;
    private TextView userTitleTxt;
    private SQLiteHandler db;
    String logName;
    FloatingActionButton fab;
    private ReqHistoryAdapter mAdapter;
    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Parallel columns: each successful parse appends one value to every list, so all stay the
     * same length and one position addresses one request. Adding or removing a list means changing
     * the parse loop, clearLists and the details intent together.
     */
    List<String> tranIdList = new ArrayList<>();
    List<String> confList = new ArrayList<>();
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
    List<String> chgdateList = new ArrayList<>();
    List<String> chguserList = new ArrayList<>();
    List<String> chgtermList = new ArrayList<>();
    /**
     * Set to the tapped row's conf value just before the details screen opens.
     */
    private String confCancel = "";

    private String usertitleStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_req_history);

        setCustomActionBar(getResources().getString(R.string.title_car_history));
        // initiate prgDialog obj
        prgDialog = new ProgressDialog(this);
        // Set prgDialog message
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        //set Cancelable true for prgDialog
        prgDialog.setCancelable(true);

        //name title with id
        userTitleTxt = (TextView) findViewById(R.id.nameTitle);
        // Runs after the title view has been found, because it writes the user label into it.
        getUserInfo();

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The form is started and this activity finishes, so leaving the form does not return to
        // this list.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newReqIntent = new Intent(NewRequestHistoryOverview.this, RequisitionFormActivity.class);
                startActivity(newReqIntent);
                finish();
            }
        });
        //set recycler view in main view
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list_history);

        // The adapter keeps these exact list objects, not copies, so later adds and clears show up
        // on the next notify. driverNoList is not passed; only the details intent reads it.
        mAdapter = new ReqHistoryAdapter(tranIdList,confList,requestrList,cityList,reqDatefrmList,reqDateToList,atTimeList,offperList,noperList,sitecodeList,carNoList,driverNameList,returnTimeList,perNameList,wrkList,wrk2List,wrk3List,trandateList,chgdateList,chguserList,chgtermList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // With this listener set, a swipe calls onRefresh, which clears the lists and fetches
        // again.
        swipeRefreshLayout.setOnRefreshListener(this);


//used for showing refresh page
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs once the layout is attached. Setting refreshing from code does
                // not call onRefresh, so the fetch is started here by hand.
                swipeRefreshLayout.setRefreshing(true);
                //used for refresh the items of recycler view
                clearLists();
                getUserRequestFromServer();
            }
        });

        //recycler items click to show full details
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Click and long click do the same thing: open the details for that position.
                callNewViewRequestDetailsActivity(position);
            }

            @Override
            public void onLongClick(View view, int position) {
                callNewViewRequestDetailsActivity(position);
            }
        }));

        // Wires the back button from the base activity to dismiss the dialog and close this
        // screen.
        back();
    }
    /**
     * Called by the swipe gesture. It repeats the first load: clear, then fetch.
     */
    @Override
    public void onRefresh() {
        clearLists();
        getUserRequestFromServer();
    }

    /**
     * Empties every list that the adapter shares, so a refresh replaces the rows instead of
     * appending to them, and tells the adapter. It runs before each new fetch and as its reply
     * comes in.
     */
    public void clearLists(){
        tranIdList.clear();
        confList.clear();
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
        // Notifying right after clearing lets the list show as empty while the new request is out.
        mAdapter.notifyDataSetChanged();
    }
    //Method to backtrack your previous layout
    private void back(){
        // backButton is not declared here; it comes from BaseActivity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss the progress bar when application is closed if layout is go back
                if ((prgDialog.isShowing())||(prgDialog != null)) {
                    prgDialog.dismiss();
                }
                finish();
            }
        });
    }

    //show full details
    public void callNewViewRequestDetailsActivity(int position) {
        // position comes from the RecyclerView, so it indexes the same row in every parallel list.
        confCancel = confList.get(position);
        //call request details activity
        Intent eachCarReqListIntent = new Intent(this, NewViewRequestDetailsActivity.class);
        // Each key is paired with the value at the same position. The "TAG" value "view" is passed
        // along with the request's fields.
        eachCarReqListIntent.putExtra("TAG", "view");
        eachCarReqListIntent.putExtra("tranid", tranIdList.get(position));
        eachCarReqListIntent.putExtra("conf", confList.get(position));
        eachCarReqListIntent.putExtra("reqstr", requestrList.get(position));
        eachCarReqListIntent.putExtra("city", cityList.get(position));
        eachCarReqListIntent.putExtra("reqdtfr", reqDatefrmList.get(position));
        eachCarReqListIntent.putExtra("reqdtto", reqDateToList.get(position));
        eachCarReqListIntent.putExtra("reqtime", atTimeList.get(position));
        eachCarReqListIntent.putExtra("flagpo", offperList.get(position));
        eachCarReqListIntent.putExtra("per", noperList.get(position));
        eachCarReqListIntent.putExtra("site", sitecodeList.get(position));
        //car details
        if(carNoList.isEmpty()){
            eachCarReqListIntent.putExtra("car", " ");
        }else{
            eachCarReqListIntent.putExtra("car", carNoList.get(position));
        }
        if(driverNameList.isEmpty()){
            eachCarReqListIntent.putExtra("driver", " ");
        }else{
            eachCarReqListIntent.putExtra("driver", driverNameList.get(position));
        }
        if(driverNoList.isEmpty()){
            eachCarReqListIntent.putExtra("driverNo", " ");
        }else{
            eachCarReqListIntent.putExtra("driverNo", driverNoList.get(position));
        }
        eachCarReqListIntent.putExtra("returnTime", returnTimeList.get(position));
        eachCarReqListIntent.putExtra("perName", perNameList.get(position));
        eachCarReqListIntent.putExtra("wrk", wrkList.get(position));
        eachCarReqListIntent.putExtra("wrk2", wrk2List.get(position));
        eachCarReqListIntent.putExtra("wrk3", wrk3List.get(position));
        eachCarReqListIntent.putExtra("trandate", trandateList.get(position));
        eachCarReqListIntent.putExtra("chgdate", chgdateList.get(position));
        eachCarReqListIntent.putExtra("chaguser", chguserList.get(position));
        eachCarReqListIntent.putExtra("chgterm", chgtermList.get(position));
        startActivity(eachCarReqListIntent);
        // This activity closes after the details start, so this list does not stay open under
        // them.
        finish();
    }

    //Fetch the SQLite DB and get user name and send to header
    public void getUserInfo() {
        // A new handler is made on each call, using the application context.
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();
        String name = user.get("name");
        String id = user.get("empid");

        // Gives "<name> ( <id>)". A missing key makes the text "null", because string
        // concatenation turns null into "null".
        usertitleStr = name + " ( " + id + ")";
        userTitleTxt.setText(usertitleStr.trim());
    }
    //Alert method to show message
    public void showAlertMsg(String msg) {
        final Dialog dialog = new Dialog(this);
        // A transparent window background lets only the custom layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);

        TextView alertMsg = (TextView) dialog.findViewById(R.id.dialog_editext);
        TextView popup_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView popup_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        alertMsg.setText(msg);
        // Hiding the cancel view leaves a single OK action.
        popup_cancel.setVisibility(View.GONE);
        // With this off, back or an outside touch cannot close the dialog; only OK dismisses it.
        dialog.setCancelable(false);
        popup_ok.setText("OK");

        popup_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    //get the car request list,set to recycler view and get details
    public void getUserRequestFromServer() {
        // Read the logged-in user's details from SQLite
        db = new SQLiteHandler(getApplicationContext());
        // The user row is read again on every fetch, so a changed requestor is picked up on
        // refresh.
        HashMap<String, String> userDetail = db.getUserDetails();

        logName = userDetail.get("name");
        String userid = userDetail.get("empid");
        // This updates the stored label but not the title view; only getUserInfo sets the view's
        // text.
        usertitleStr = logName + " ( " + userid + ")";
        String requestr = userDetail.get("requestor");
        String trandate = userDetail.get("trandate");
        String chguser = userDetail.get("chguser");

        // finish() only queues the activity to close, so the method returns without a request.
        if (requestr == null){
            Toast.makeText(getApplicationContext(), "No List Available!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Instantiate Http Request Param Object
        RequestParams params = new RequestParams();
        // When requestr is not null
        if (Utility.isNotNull(requestr)) {
            // Put Http parameter requestr
            params.put("requestor", requestr);
        } else {
            // The request below is still sent, just without the requestor parameter.
            Toast.makeText(getApplicationContext(), "History is empty(user not available)!", Toast.LENGTH_LONG).show();
        }
        // Make Http call for the user's request history
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds: 20 * 1000 = 20000, so 20 seconds.
        client.setTimeout(20 * 1000);
        // For a GET, the params are sent as a query string.
        client.get(AppConfig.URL_VIEW_USER_HISTORY_REQUEST, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                // The whole reply must be a JSON array. Anything else throws JSONException and is
                // handled in the catch.
                try {
                    // JSON Array
                    JSONArray arrayOfList = new JSONArray(response);
                    // A refresh started while an earlier one was still out replaces its rows
                    clearLists();
                    // Loop Array length and get values
                    for (int loop = 0; loop < arrayOfList.length(); loop++) {
                        // getJSONObject throws if an element is not an object. optString returns
                        // "" for a missing key instead of throwing.
                        JSONObject eachListObj = arrayOfList.getJSONObject(loop);
                        // Read each field of the request
                        String tranId = eachListObj.optString("tranId");
                        String conf = eachListObj.optString("conf");
                        String requestor = eachListObj.optString("requestor");
                        String city = eachListObj.optString("city");
                        String reqDateFrm = eachListObj.optString("reqDateFrm");
                        String atTime = eachListObj.optString("atTime");
                        String reqDateTo = eachListObj.optString("reqDateTo");
                        String offPer = eachListObj.optString("off_per");
                        String noOfPer = eachListObj.optString("no_of_per");
                        String siteCode = eachListObj.optString("siteCode");
                        String returnTime = eachListObj.optString("returnTime");
                        String perName = eachListObj.optString("perName");
                        String wrk = eachListObj.optString("wrk");
                        String wrk2 = eachListObj.optString("wrk2");
                        String wrk3 = eachListObj.optString("wrk3");
                        String tranDate = eachListObj.optString("tranDate");
                        String chgDate = eachListObj.optString("chgDate");
                        String chgUser = eachListObj.optString("chgUser");
                        String chgTerm = eachListObj.optString("chgTerm");
                        String carNo = eachListObj.optString("carNo");
                        String driverName = eachListObj.optString("driverName");
                        String driverMobile = eachListObj.optString("driverMobile");

                        //parse the date format; an empty date, such as an unchanged request's change date, gives null
                        String parseReqDateFrm = parseDate(Utility.datePart(reqDateFrm));
                        // Each date field is cut down to its date part and reformatted. A value
                        // that fails to parse stores null in its list.
                        String parseReqDateTo = parseDate(Utility.datePart(reqDateTo));
                        String parseTranDate = parseDate(Utility.datePart(tranDate));
                        String parseChgDate = parseDate(Utility.datePart(chgDate));
                        //set values to array list
                        tranIdList.add(tranId);
                        // The conf value picks the row's status text and colors in
                        // onBindViewHolder.
                        confList.add(conf);
                        // requestor and city are trimmed, so padded server values do not show
                        // their spaces. The other fields are stored as received.
                        requestrList.add(requestor.trim());
                        cityList.add(city.trim());
                        reqDatefrmList.add(parseReqDateFrm);
                        atTimeList.add(atTime);
                        reqDateToList.add(parseReqDateTo);
                        offperList.add(offPer);
                        noperList.add(noOfPer);
                        sitecodeList.add(siteCode);
                        returnTimeList.add(returnTime);
                        perNameList.add(perName);
                        wrkList.add(wrk);
                        wrk2List.add(wrk2);
                        wrk3List.add(wrk3);
                        trandateList.add(parseTranDate);
                        chgdateList.add(parseChgDate);
                        chguserList.add(chgUser);
                        chgtermList.add(chgTerm);
                        // These three lists are filled here like the rest, but the details intent
                        // only reads them when they are non-empty.
                        carNoList.add(carNo);
                        driverNameList.add(driverName);
                        driverNoList.add(driverMobile);

                    }

                    // This runs only after every object has parsed. The log entry is skipped when
                    // a JSONException is thrown.
                    addUserLog("Car Request List Viewed");
                    //update data from this adapter to recycler view
                    mAdapter.notifyDataSetChanged();
                    // The spinner is stopped on success, on a parse error and on failure, so it
                    // never stays on after a reply.
                    swipeRefreshLayout.setRefreshing(false);
                    // An empty array still runs the steps above; the toast is the only extra
                    // result.
                    if (arrayOfList.length() == 0) {
                        Toast.makeText(getApplicationContext(), "List is Empty", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // An exception thrown mid-loop leaves the rows already added in the lists, and
                    // the notify below shows those rows.
                    Toast.makeText(getApplicationContext(), "Server Response invalid for car request list!" + e.getMessage(), Toast.LENGTH_LONG).show();
                    System.out.println("Exception is :" + e.getMessage());
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // The status, error and body go to serverError from the base activity.
                serverError(statusCode, error, content);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    //method to parse date format (yyyy-MM-dd)
    public String parseDate(String dateStr) {
        // Example: a four-digit year, two-digit month and two-digit day with dashes become
        // two-digit day, three-letter month name and two-digit year. The month name follows the
        // device's default locale.
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MMM-yy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        String newparseDateStr = null;
        try {
            // parse reads from the start of the string and ignores any characters after a full
            // match. An empty string throws ParseException.
            Date date = inputFormat.parse(dateStr);
            newparseDateStr = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null is returned when parsing fails, and callers store that null as is.
        return newparseDateStr;
    }

    //destroy the progress dialog
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity.
        prgDialog.dismiss();
    }

    /**
     * An inner, non-static class, so getResources and getApplicationContext resolve to the
     * enclosing activity. It reads the activity's shared lists directly.
     */
    public class ReqHistoryAdapter extends RecyclerView.Adapter<ReqHistoryAdapter.MyViewHolder> {

        private Context context;
        private List<ReqHistoryData> reqHistoryList;
        /**
         * These null defaults are always replaced by the constructor.
         */
        List<String> confList = null;
        List<String> carNoList = null;
        List<String> driverNameList = null;

        List<String> tranIdList;
        List<String> requestrList;
        List<String> cityList;
        List<String> reqDatefrmList;
        List<String> reqDateToList;
        List<String> atTimeList;
        List<String> offperList;
        List<String> noperList;
        List<String> sitecodeList;
        List<String> returnTimeList;
        List<String> perNameList;
        List<String> wrkList;
        List<String> wrk2List;
        List<String> wrk3List;
        List<String> tranDateList;
        List<String> chgdateList;
        List<String> chguserList;
        List<String> chgtermList;

        /**
         * Holds the three text views shown per row and the row layout whose background is
         * recolored.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView statusTxt,cityTxt,reqDatefrTxt;
            public LinearLayout row_value_layout;
            public MyViewHolder(View view) {
                super(view);
                statusTxt = (TextView) view.findViewById(R.id.txt_list_status);
                cityTxt = (TextView) view.findViewById(R.id.txt_list_city);
                reqDatefrTxt = (TextView) view.findViewById(R.id.txt_list_Req_dt_fr);
                //fot the color change to each row
                row_value_layout = (LinearLayout) view.findViewById(R.id.layout_history);
            }
        }

        /**
         * The arguments are stored by reference. Their order must match the call in onCreate,
         * where reqDateToList comes before atTimeList.
         */
        public ReqHistoryAdapter(List<String> tranIdList, List<String> confList, List<String> requestrList, List<String> cityList, List<String> reqDatefrmList, List<String> reqDateToList, List<String> atTimeList, List<String> offperList, List<String> noperList, List<String> sitecodeList,List<String> carNoList,List<String> driverNameList, List<String> returnTimeList, List<String> perNameList, List<String> wrkList, List<String> wrk2List, List<String> wrk3List, List<String> tranDateList, List<String> chgdateList, List<String> chguserList, List<String> chgtermList) {
            this.tranIdList = tranIdList;
            this.confList = confList;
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
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_list_row_req_history_overview, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {


            if (!confList.isEmpty()) {

                // Y, N and X each set a background and a text color. Any other value matches no
                // branch, so the holder's status text and colors are left unchanged.
                if (confList.get(position) != null && confList.get(position).equals("Y")) {
                    holder.statusTxt.setText("Y");
                    //change the color of each row
                    holder.row_value_layout.setBackgroundResource(R.color.btn_logut_bg);
                    holder.statusTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.cityTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.reqDatefrTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                } else if (confList.get(position) != null && confList.get(position).equals("N")) {
                    holder.statusTxt.setText("N");
                    //change the color of each row
                    holder.row_value_layout.setBackgroundResource(R.color.bg_login);
                    holder.statusTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.cityTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.reqDatefrTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                } else if (confList.get(position) != null && confList.get(position).equals("X")) {
                    holder.statusTxt.setText("X");
                    //change the color of each row
                    holder.row_value_layout.setBackgroundResource(R.color.purple);
                    holder.statusTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.cityTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.reqDatefrTxt.setTextColor(getResources().getColor(R.color.white));
                }
            }
            // City and date are only set when the list has items. A null date leaves the text view
            // as it was.
            if (!cityList.isEmpty()) {
                holder.cityTxt.setText(cityList.get(position));
            }
            if (!reqDatefrmList.isEmpty() && reqDatefrmList.get(position) != null) {
                holder.reqDatefrTxt.setText(reqDatefrmList.get(position));
            }

//condition to check api of car request is empty or not ,because we need to set empty recycler view
            if(confList.isEmpty() && cityList.isEmpty() && reqDatefrmList.isEmpty()){
                Toast.makeText(getApplicationContext(), "List is Empty", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public int getItemCount() {
            // The row count comes from cityList alone, and every other list is read at the same
            // positions.
            return cityList.size();
        }

    }

}
