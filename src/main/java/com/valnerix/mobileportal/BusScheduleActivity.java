/*
 * Shows a bus timetable in a swipe-to-refresh list, filtered by a station chosen from a spinner,
 * with the signed-in user's name and id in the header. On start the activity requests the station
 * codes for the spinner and, once the layout runs, a schedule for the default station. Each
 * schedule reply is parsed into six parallel lists that the activity owns and the nested adapter
 * reads by index. A pull to refresh reloads the current station, and each later spinner pick
 * reloads with the new one. Every request goes through its own AsyncHttpClient, and its callbacks
 * hide the progress dialog and stop the refresh indicator.
 */
package com.valnerix.mobileportal;

import android.app.ProgressDialog;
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

import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusScheduleActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private BusAdapter mAdapter;
    private RecyclerView recyclerView;
    private SQLiteHandler db;
    private TextView userTitleTxt, tv_frm_stn_time, tv_to_stn_time;
    ProgressDialog prgDialog;
    /**
     * The six lists stay the same length because each schedule row adds exactly one entry to every
     * list, blank where a field is missing, so index i in all six describes the same trip.
     */
    List<String> busIdList = new ArrayList<String>();
    List<String> tripnoList = new ArrayList<String>();
    List<String> frmStnList = new ArrayList<String>();
    List<String> frmtimeList = new ArrayList<String>();
    List<String> toStnList = new ArrayList<String>();
    List<String> totimeList = new ArrayList<String>();
    /**
     * Filled in place by the station reply and handed to the spinner's ArrayAdapter; it is never
     * cleared, so each call of getBusStationListFromServer appends to it.
     */
    public List<String> stanList = new ArrayList<String>();
    private String usertitleStr = "";
    /**
     * Starts as "ALL", which is the search text of the first load, and then holds the last spinner
     * pick so that a pull to refresh reloads that station.
     */
    String station = "ALL";
    /**
     * Counts onItemSelected calls, so the first selection the spinner makes by itself can be told
     * apart from later user picks.
     */
    int check = 0;

    Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_schedule);
        //Set action bar
        String title = getResources().getString(R.string.title_bus_schedule);
        setCustomActionBar(title);
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        // Set Cancelable as True
        prgDialog.setCancelable(true);

        userTitleTxt = (TextView) findViewById(R.id.nameTitle);
        tv_frm_stn_time = (TextView) findViewById(R.id.txt_list_title_frmstn_time);
        tv_to_stn_time = (TextView) findViewById(R.id.txt_list_title_to_stn_time);
        tv_frm_stn_time.setText("From Station\nTime");
        tv_to_stn_time.setText("To Station\nTime");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list_bus);

        getUserInfo();

        spinner = (Spinner) findViewById(R.id.popup_fiterBtn);

        // The method returns the field itself before its reply arrives, so this assignment leaves
        // stanList as the same list, which fills in when the reply comes.
        stanList = getBusStationListFromServer();

        spinner.setOnItemSelectedListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // The adapter is given the activity's own list objects, not copies, so later clear and add
        // calls on them appear in the list after notifyDataSetChanged; assigning new lists to
        // these fields would leave the adapter reading the old ones.
        mAdapter = new BusAdapter(busIdList, tripnoList, frmStnList, frmtimeList, toStnList, totimeList);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting puts the first load on the layout's message queue, so it runs after onCreate
        // returns and the refresh indicator can be switched on before the request starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                clearArrayList();
                getBusScheduleByStation(station);
            }
        });
        // Hooks the backButton that the base activity provides.
        back();
    }

    @Override
    public void onRefresh() {
        clearArrayList();
        // Clears the rows at once so the list empties while the new request runs.
        getBusScheduleByStation(station);
    }

    private void back() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        station = parent.getItemAtPosition(position).toString();
        // The first call comes from the spinner's initial selection; only react to later ones
        check++;
        // The spinner's automatic first selection makes check 1 and is skipped; a user pick then
        // makes it 2 or more and loads that station.
        if (check > 1) {
            System.out.println("Value of STATION text1:" + station);
            if (Utility.isNotNull(station)) {
                clearArrayList();
                getBusScheduleByStation(station);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void getUserInfo() {
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();
        String name = user.get("name");
        String empId = user.get("empid");

        // With name "A" and empid "7" this gives "A ( 7)"; if a key is absent HashMap.get returns
        // null and the text reads "null".
        usertitleStr = name + " ( " + empId + ")";

        userTitleTxt.setText(usertitleStr.trim());
    }

    public void clearArrayList() {
        busIdList.clear();
        tripnoList.clear();
        frmStnList.clear();
        frmtimeList.clear();
        toStnList.clear();
        totimeList.clear();
        // The adapter shares these lists, so it must be told of the change or it would bind
        // positions that no longer exist.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The reply clears the lists before it adds its rows, so the list shows the latest reply only.
     */
    public void getBusScheduleByStation(String station) {
        RequestParams requestParams = new RequestParams();
        if (Utility.isNotNull(station)) {
            requestParams.put("searchtxt", station);
        } else {
            // The request is still sent after this toast, just without a searchtxt parameter.
            Toast.makeText(getApplicationContext(), "History is empty(user not available)!", Toast.LENGTH_LONG).show();
        }
        // Show Progress Dialog
        prgDialog.show();

        // Make AsyncHttpClient object
        AsyncHttpClient myClient = new AsyncHttpClient();
        //Make request timeout
        myClient.setTimeout(20000); // 1000 i.e 1 second
        // Make HTTP Get Request
        myClient.get(AppConfig.URL_BUS_SCHEDULE_REQUEST, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    // JSON Array
                    JSONArray jsonArr = new JSONArray(response);
                    // The caller cleared the lists already, but a refresh and a spinner pick can
                    // both be in flight, so the reply clears again before adding its rows.
                    clearArrayList();

                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObj = jsonArr.getJSONObject(i);

                        String busno = jsonObj.optString("busno");
                        String tripno = jsonObj.optString("tripno");
                        String frmstn = jsonObj.optString("frmstn");
                        String frmtime = jsonObj.optString("frmtime");
                        String tostn = jsonObj.optString("tostn");
                        String totime = jsonObj.optString("totime");

                        // Any empty or missing field becomes an empty string, so a row lacking one
                        // value does not shift the other lists out of line.
                        if (Utility.isNotNull(busno))
                            busIdList.add(busno.trim());
                        else busIdList.add("");
                        if (Utility.isNotNull(tripno))
                            tripnoList.add(tripno.trim());
                        else tripnoList.add("");
                        if (Utility.isNotNull(frmstn))
                            frmStnList.add(frmstn.trim());
                        else frmStnList.add("");
                        if (Utility.isNotNull(frmtime))
                            frmtimeList.add(frmtime.trim());
                        else frmtimeList.add("");
                        if (Utility.isNotNull(tostn))
                            toStnList.add(tostn.trim());
                        else toStnList.add("");
                        if (Utility.isNotNull(totime))
                            totimeList.add(totime.trim());
                        else totimeList.add("");
                    }

                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.toast_msg_invalid_response) + e.getMessage(), Toast.LENGTH_LONG)
                            .show();
                    System.out.println("Exception is :" + e.getMessage());
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Runs after both the success and the parse error path, so the dialog never stays
                // up after a reply.
                prgDialog.hide();
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // Hide Progress Dialog
                prgDialog.hide();
                // Reporting the status and error is left to serverError from the base activity.
                serverError(statusCode, error, content);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public List<String> getBusStationListFromServer() {
        RequestParams requestParams = new RequestParams();
        // Make AsyncHttpClient object
        AsyncHttpClient myClient = new AsyncHttpClient();
        //Make request timeout
        myClient.setTimeout(20000); // 1000 i.e 1 second
        // Make HTTP Get Request
        myClient.get(AppConfig.GET_BUS_STATION_LIST, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    // JSON Array
                    JSONArray jsonArr = new JSONArray(response);

                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObj = jsonArr.getJSONObject(i);
                        // getString throws if a row has no stancode, which ends the loop; codes
                        // already read stay and the spinner is still built from them below.
                        String stancode = jsonObj.getString("stancode");
                        stanList.add(stancode);
                    }
                } catch (JSONException e) {

                    System.out.println("Exception is :" + e.getMessage());
                }
                // Built after the try block, so the spinner gets an adapter even when parsing
                // failed, possibly with an empty list.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.site_spinner_item, stanList);
                adapter.setDropDownViewResource(R.layout.spinner_item);
                spinner.setAdapter(adapter);
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                serverError(statusCode, error, content);
            }
        });
        return stanList;
    }

    /**
     * Reads positions in the six shared lists; it keeps no copies and relies on the activity to
     * call notifyDataSetChanged after every change.
     */
    public class BusAdapter extends RecyclerView.Adapter<BusAdapter.MyViewHolder> {

        List<String> busIdList = null;
        List<String> tripnoList = null;
        List<String> frmStnList = null;
        List<String> frmtimeList = null;
        List<String> toStnList = null;
        List<String> totimeList = null;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout row_value_layout;
            public TextView busTxt, tripTxt, frmstntimeTxt, tostntimeTxt;

            public MyViewHolder(View view) {
                super(view);
                busTxt = (TextView) view.findViewById(R.id.txt_list_val_bus);
                frmstntimeTxt = (TextView) view.findViewById(R.id.txt_list_val_frmstn_time);
                tostntimeTxt = (TextView) view.findViewById(R.id.txt_list_val_to_stn_time);

                row_value_layout = (LinearLayout) view.findViewById(R.id.layout_bus);
            }
        }

        public BusAdapter(List<String> busIdList, List<String> tripnoList, List<String> frmStnList,
                          List<String> frmtimeList, List<String> toStnList, List<String> totimeList) {
            this.busIdList = busIdList;
            this.tripnoList = tripnoList;
            this.frmStnList = frmStnList;
            this.frmtimeList = frmtimeList;
            this.toStnList = toStnList;
            this.totimeList = totimeList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_bus_schedule, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Positions run from 0 to busIdList.size() - 1, and the other lists have the same
            // length, so the checks here only guard against empty lists and null entries.
            if (!busIdList.isEmpty()) {
                if (busIdList.get(position) != null) {
                    holder.busTxt.setText(busIdList.get(position));
                }
            }
            if (!frmStnList.isEmpty() && !frmtimeList.isEmpty()) {
                if (frmStnList.get(position) != null && frmtimeList.get(position) != null) {
                    // Joins station and time with two spaces, e.g. "X" and "10:00" give "X
                    // 10:00".
                    String frmstntimeStr = frmStnList.get(position) + "  " + frmtimeList.get(position);
                    holder.frmstntimeTxt.setText(frmstntimeStr);
                }
            }
            if (!toStnList.isEmpty() && !totimeList.isEmpty()) {
                if (toStnList.get(position) != null && totimeList.get(position) != null) {
                    String tostntimeStr = toStnList.get(position) + "  " + totimeList.get(position);
                    holder.tostntimeTxt.setText(tostntimeStr);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows busIdList alone, which is why the other lists must always hold
            // the same number of entries.
            return busIdList.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismiss the progress bar when application is closed
        prgDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Pressing back closes the activity, the same as the back button set up in back().
        finish();
    }
}
