/*
 * Shows the signed-in user a swipe-to-refresh list of events from a server and lets them register
 * for one. The requestor id is read from the local SQLite user record and sent with a GET request.
 * The returned JSON array is split into six parallel lists, and the adapter reads those same list
 * objects. Tapping a row's description, date, fees or image starts a status check. A positive
 * count shows an "Already registered" alert; otherwise a dialog asks for the number of persons and
 * sends the registration. On success the code builds HTML mail and SMS texts for the recipient
 * lists and sends them. The lists are cleared and refilled in place, never replaced, because the
 * adapter keeps its own references to them.
 */
package com.valnerix.mobileportal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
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

public class EventsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private final String confCancel = "";
    ProgressDialog prgDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ReqHistoryAdapter mAdapter;
    /**
     * Holds "name ( empid)". getUserInfo and each request method rebuild it, and it is used in the
     * already-registered alert and the mail greeting.
     */
    private String usertitleStr = "";
    /**
     * Name only, without the employee id; it is the greeting in the SMS text.
     */
    private String userSmsNameTxt = "";
    private final String userNameTxt = "";
    private SQLiteHandler db;
    private TextView userTitleTxt;
    String logName;

    /**
     * Index i in each of these six lists describes the same event. The server callback appends one
     * entry to every list per event, so their sizes stay equal and the adapter can use
     * eventIdList's size as the row count.
     */
    List<String> eventIdList = new ArrayList<String>();
    List<String> eventDescrList = new ArrayList<String>();
    List<String> eventDateList = new ArrayList<String>();
    List<String> eventSDateList = new ArrayList<String>();
    List<String> eventEDateList = new ArrayList<String>();
    List<String> eventFeesList = new ArrayList<String>();
    /**
     * Replaced after a successful registration by getUserMobileEmail(). Positions 0, 1 and 2 are
     * read as the user's mobile, office email and personal email.
     */
    List<String> userlist = new ArrayList<String>();
    /**
     * Base notification recipients, read by position: 0 internal mail, 1 external mail, 2 mobile
     * numbers.
     */
    public List<String> mobileEmailList = new ArrayList<String>();
    public String email_intr = "";
    public String email_extr = "";
    public String mobileNo = "";
    FloatingActionButton fab;
    /**
     * Person count from the last Register dialog. It is a field because it is assigned inside the
     * dialog's click listener.
     */
    public int no_pers = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);
        setCustomActionBar(getResources().getString(R.string.title_events_list));
        // The same progress dialog is hidden after a registration response, and dismissed by the
        // back button and in onDestroy.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        prgDialog.setCancelable(true);
        userTitleTxt = (TextView) findViewById(R.id.nameTitle);
        // Must run after userTitleTxt is looked up, because getUserInfo writes the title into it.
        getUserInfo();
        getSMSURLFromServer();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list_history);
        // The adapter receives the activity's own list instances, so later clear/add calls on the
        // fields show up after notifyDataSetChanged.
        mAdapter = new ReqHistoryAdapter(eventIdList,eventDescrList,eventDateList,eventSDateList,eventEDateList,eventFeesList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting defers the first load until the layout is attached, so the refresh spinner can
        // show. The first load uses the same clear-then-fetch path as a swipe.
        swipeRefreshLayout.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                swipeRefreshLayout.setRefreshing(true);
                                                clearLists();
                                                getUserRequestFromServer();
                                            }
                                        }
        );

        // Whole-row taps and long presses both go to callNewViewRequestDetailsActivity.
        // Registration is reached through the per-view listeners set in onBindViewHolder.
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

        // The list is cleared and then replaced by the fetched recipients. Reading indexes 0 to 2
        // needs at least three entries once the list is non-empty. Each value is trimmed, so " A "
        // becomes "A".
        mobileEmailList.clear();
        mobileEmailList = getMobileEmailDetailsForEvents();
        if(mobileEmailList.size()>0)
        {
            email_intr = mobileEmailList.get(0).trim();
            email_extr = mobileEmailList.get(1).trim();
            mobileNo = mobileEmailList.get(2).trim();
        }
        // Wires the back button to dismiss the progress dialog and close the activity.
        back();
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already started the spinner. The lists are emptied and refetched,
        // and the request callbacks stop the spinner.
        clearLists();
        getUserRequestFromServer();
    }

    /**
     * Empties all six lists together and notifies the adapter at once. Otherwise the RecyclerView
     * could keep rows whose positions no longer exist while the new request is in flight.
     */
    public void clearLists() {
        eventIdList.clear();
        eventDescrList.clear();
        eventDateList.clear();
        eventSDateList.clear();
        eventEDateList.clear();
        eventFeesList.clear();
        mAdapter.notifyDataSetChanged();
    }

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
     * Builds the header title from the local user record. For example, name N and empid 7 give "N
     * ( 7)", which is trimmed and shown.
     */
    public void getUserInfo() {
        // SQLite database handler
        db = new SQLiteHandler(getApplicationContext());
        // Fetching user details from sqlite
        HashMap<String, String> local_user = db.getUserDetails();
        // This local logName shadows the field, so the field keeps whatever the request methods
        // last stored.
        String logName = local_user.get("name");
        String eId = local_user.get("empid");
        usertitleStr = logName + " ( " + eId + ")";
        userTitleTxt.setText(usertitleStr.trim());
        userSmsNameTxt = logName;
    }

    /**
     * Renders one row per event by index into the six shared lists. Row count comes from
     * eventIdList alone.
     */
    public class ReqHistoryAdapter extends RecyclerView.Adapter<ReqHistoryAdapter.MyViewHolder> {
        private List<ReqHistoryData> reqHistoryList;
        private Context context;
        List<String> eventIdList;
        List<String> eventDescrList;
        List<String> eventDateList;
        List<String> eventSDateList;
        List<String> eventEDateList;
        List<String> eventFeesList;

        /**
         * Caches the row's three text views, register image and container, found once per inflated
         * row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView eventDescrTxt, eventDateTxt, eventfeesTxt;
            public ImageView regImg;
            public LinearLayout row_value_layout;

            public MyViewHolder(View view) {
                super(view);
                eventDescrTxt = (TextView) view.findViewById(R.id.txt_list_eventdescr);
                eventDateTxt = (TextView) view.findViewById(R.id.txt_list_eventdate);
                eventfeesTxt = (TextView) view.findViewById(R.id.txt_list_eventfees);
                regImg = (ImageView) view.findViewById(R.id.img_list_event_register);
                row_value_layout = (LinearLayout) view.findViewById(R.id.layout_events);
            }
        }


        public ReqHistoryAdapter(List<String> eventIdList, List<String> eventDescrList, List<String> eventDateList, List<String> eventSDateList,
                                 List<String> eventEDateList, List<String> eventFeesList) {
            this.eventIdList = eventIdList;
            this.eventDescrList = eventDescrList;
            this.eventDateList = eventDateList;
            this.eventSDateList = eventSDateList;
            this.eventEDateList = eventEDateList;
            this.eventFeesList = eventFeesList;
        }

        /**
         * attachToRoot is false because the RecyclerView adds the row view itself. The parent is
         * still passed so the row's layout params are resolved.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_list_row_events_overview, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // The lists are filled together, so a non-empty list means this position is within
            // range.
            if (!eventDescrList.isEmpty()) {
                holder.eventDescrTxt.setText(eventDescrList.get(position));
            }
            // The server date is expected as yyyy-MM-dd and is shown as dd-MMM-yy through
            // parseDate.
            if (!eventDateList.isEmpty() && eventDateList.get(position) != null) {
                holder.eventDateTxt.setText(parseDate(eventDateList.get(position)));
            }
            if (!eventFeesList.isEmpty()) {
                holder.eventfeesTxt.setText(eventFeesList.get(position));
            }


            if (eventFeesList.isEmpty() && eventDescrList.isEmpty() && eventDateList.isEmpty()) {
                Toast.makeText(getApplicationContext(), "List is Empty", Toast.LENGTH_SHORT).show();
            }

            // All four click targets start the same status check. getAdapterPosition is read at
            // click time rather than using the bound position, so the values match the row's
            // current place in the lists.
            holder.regImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getEventRegStatusFromServer(eventIdList.get(holder.getAdapterPosition()), eventDescrList.get(holder.getAdapterPosition()), eventDateList.get(holder.getAdapterPosition()), eventFeesList.get(holder.getAdapterPosition()));
                }
            });

            holder.eventDescrTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getEventRegStatusFromServer(eventIdList.get(holder.getAdapterPosition()), eventDescrList.get(holder.getAdapterPosition()), eventDateList.get(holder.getAdapterPosition()), eventFeesList.get(holder.getAdapterPosition()));
                }
            });


            holder.eventDateTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getEventRegStatusFromServer(eventIdList.get(holder.getAdapterPosition()), eventDescrList.get(holder.getAdapterPosition()), eventDateList.get(holder.getAdapterPosition()), eventFeesList.get(holder.getAdapterPosition()));
                }
            });

            holder.eventfeesTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getEventRegStatusFromServer(eventIdList.get(holder.getAdapterPosition()), eventDescrList.get(holder.getAdapterPosition()), eventDateList.get(holder.getAdapterPosition()), eventFeesList.get(holder.getAdapterPosition()));
                }
            });
        }


        @Override
        public int getItemCount() {
            // The row count follows eventIdList. The other five lists must be at least this long
            // for onBindViewHolder and the click handlers to index them.
            return eventIdList.size();
        }
    }

    public void callNewViewRequestDetailsActivity(int position) {
    }

    /**
     * Shows a modal message with a single OK button. The transparent window background lets the
     * custom layout's own shape show. Cancel is hidden and the dialog is not cancelable, so only
     * OK closes it.
     */
    public void showAlertMsg(String message) {
        final Dialog dialog = new Dialog(EventsActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // A window feature must be requested before setContentView adds content, so this call has
        // to stay above it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);
        final TextView alertTxt = (TextView) dialog.findViewById(R.id.dialog_editext);
        TextView okTxt = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView cancelTxt = (TextView) dialog.findViewById(R.id.tv_cancel);
        alertTxt.setText(message);
        cancelTxt.setVisibility(View.GONE);
        dialog.setCancelable(false);
        okTxt.setText("OK");
        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // when OK button is clicked, close the dialog
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Asks how many persons to register. Register turns the entry into a count and starts the
     * registration request; Cancel just closes the dialog.
     */
    public void showAlertMsgforPersons(final String event_id, final String event_descr, final String event_date, final String event_fees) {
        final Dialog dialog = new Dialog(EventsActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_add_edit_alert);
        TextView titleTxt = (TextView) dialog.findViewById(R.id.dialog_titletxt);
        final EditText et_no = (EditText) dialog.findViewById(R.id.ed_no_of_per);
        TextView okTxt = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView cancelTxt = (TextView) dialog.findViewById(R.id.tv_cancel);
        cancelTxt.setVisibility(View.VISIBLE);
        dialog.setCancelable(false);
        okTxt.setText("Register");
        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // when OK button is clicked, close the dialog
                dialog.dismiss();

                // an empty entry counts as one person
                String noText = et_no.getText().toString().trim();
                // An empty field counts as one person. Text that is not a number shows a toast and
                // returns before any request is sent. An entry of 0 is also turned into 1, so "3"
                // sends "3" and "0" sends "1".
                if (noText.isEmpty()) {
                    no_pers = 1;
                } else {
                    try {
                        no_pers = Integer.parseInt(noText);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(), "Please enter a valid number of persons", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                if (no_pers == 0) {
                    no_pers = 1;
                }
                System.out.println("no PERSONS INSIDE ALERT :" + no_pers);
                String no_per = String.valueOf(no_pers);
                System.out.println("EVENT PERSONS INSIDE ALERT :" + no_per);
                getEventRegistrationFromServer(event_id, event_descr, event_date, event_fees, no_per);
            }

        });


        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rereads the local user record and asks the server for the event list of that requestor. It
     * appends each returned event to the six lists and refreshes the adapter.
     */
    public void getUserRequestFromServer() {
        db = new SQLiteHandler(getApplicationContext());
        // Fetching user details from sqlite
        HashMap<String, String> local_user = db.getUserDetails();
        logName = local_user.get("name");
        String eId = local_user.get("empid");
        usertitleStr = logName + " ( " + eId + ")";
        userSmsNameTxt = logName;
        String requestor = local_user.get("requestor");
        String trandate = local_user.get("trandate");
        String chguser = local_user.get("chguser");
        // With no requestor the activity closes. The return stops any request from being built
        // after finish().
        if (requestor == null) {
            Toast.makeText(getApplicationContext(), "No List Available!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        RequestParams params = new RequestParams();

        if (Utility.isNotNull(requestor)) {
            params.put("requestor", requestor);
        } else {
            Toast.makeText(getApplicationContext(), "History is empty(user not available)!", Toast.LENGTH_LONG).show();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // 20000 ms gives each list request a 20-second timeout.
        client.setTimeout(20000);
        client.get(AppConfig.URL_VIEW_EVENT_HISTORY_REQUEST, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(final String response) {
                try {
                    // The body must be a JSON array of objects. optString yields "" for a missing
                    // key, so every object still adds one entry to each list and the lists stay
                    // aligned.
                    JSONArray ja = new JSONArray(response);
                    for (int i = 0; i < ja.length(); i++) {

                        JSONObject jsonObject = ja.getJSONObject(i);

                        String eventId = jsonObject.optString("eventId");
                        String eventDescr = jsonObject.optString("eventDescr");
                        String eventDate = jsonObject.optString("eventDate");
                        String eventSDate = jsonObject.optString("eventSDate");
                        String eventEDate = jsonObject.optString("eventEDate");
                        String eventFees = jsonObject.optString("eventFees");
                        eventIdList.add(eventId);
                        eventDescrList.add(eventDescr);
                        eventDateList.add(eventDate);
                        eventSDateList.add(eventSDate);
                        eventEDateList.add(eventEDate);
                        eventFeesList.add(eventFees);
                    }
                    // Records the view in the user log, then shows the new rows and stops the
                    // spinner.
                    addUserLog("Events List Viewed");
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Server Response invalid for events list!" + e.getMessage(), Toast.LENGTH_LONG).show();
                    System.out.println("Exception is :" + e.getMessage());
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                // serverError handles the status and content. The spinner is stopped so the list
                // does not stay in a loading state.
                serverError(statusCode, error, content);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Checks whether this requestor is already registered for the event. Each element of the
     * returned array opens its own dialog: a count above zero gives the already-registered alert,
     * and zero gives the persons dialog. An array of two objects therefore opens two dialogs.
     */
    public void getEventRegStatusFromServer(final String event_id, final String event_descr, final String event_date, final String event_fees) {
        db = new SQLiteHandler(getApplicationContext());
        // Fetching user details from sqlite
        HashMap<String, String> local_user = db.getUserDetails();
        logName = local_user.get("name");
        String eId = local_user.get("empid");
        usertitleStr = logName + " ( " + eId + ")";
        userSmsNameTxt = logName;
        final String requestor = local_user.get("requestor");
        String trandate = local_user.get("trandate");
        String chguser = local_user.get("chguser");
        if (requestor == null) {
            Toast.makeText(getApplicationContext(), "No List Available!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        final String evnt_id = String.valueOf(event_id);
        RequestParams params = new RequestParams();

        if (Utility.isNotNull(requestor) && Utility.isNotNull(evnt_id)) {
            params.put("requestor", requestor);
            params.put("event_id", evnt_id);

        } else {
            Toast.makeText(getApplicationContext(), "History is empty(user not available)!", Toast.LENGTH_LONG).show();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.get(AppConfig.URL_CHECK_EVENT_REGISTER_STATUS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray ja = new JSONArray(response);
                    for (int i = 0; i < ja.length(); i++) {

                        JSONObject jsonObject = ja.getJSONObject(i);
                        // optInt returns 0 when "count" is missing or not numeric, so such a reply
                        // is treated as not registered.
                        int reg_count = jsonObject.optInt("count");


                        if (reg_count > 0) {
                            showAlertMsg(usertitleStr + " " + "Already registered");
                        } else {
                            showAlertMsgforPersons(event_id, event_descr, event_date, event_fees);
                        }

                    }
                    // The lists are unchanged here; the notify and spinner stop only reset the
                    // list state after the check.
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Server Response invalid for events status!" + e.getMessage(), Toast.LENGTH_LONG).show();
                    System.out.println("Exception is :" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                serverError(statusCode, error, content);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends the registration with the total fee and person count. On a positive reply it builds
     * mail and SMS texts and sends them to the base recipients plus the user's own contacts.
     */
    public void getEventRegistrationFromServer(final String event_id, final String event_descr, final String event_date, final String event_fees, final String event_perso) {
        db = new SQLiteHandler(getApplicationContext());
        // Fetching user details from sqlite
        HashMap<String, String> local_user = db.getUserDetails();
        logName = local_user.get("name");
        String eId = local_user.get("empid");
        usertitleStr = logName + " ( " + eId + ")";
        userSmsNameTxt = logName;
        final String requestor = local_user.get("requestor");
        String trandate = local_user.get("trandate");
        final String sitecode = local_user.get("sitecode");
        if (requestor == null) {
            Toast.makeText(getApplicationContext(), "No List Available!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        final String evnt_id = String.valueOf(event_id);
        // The total fee is the per-person fee times the persons, for example "250" and "3" give
        // "750". Both strings must be plain integers for parseInt.
        final String eventFees = String.valueOf(Integer.parseInt(event_fees) * Integer.parseInt(event_perso));
        RequestParams params = new RequestParams();

        // Every parameter must pass Utility.isNotNull. If any fails, a toast is shown and nothing
        // is sent.
        if (Utility.isNotNull(requestor) && Utility.isNotNull(evnt_id) && Utility.isNotNull(eventFees) && Utility.isNotNull(sitecode) && Utility.isNotNull(event_perso)) {
            params.put("requestor", requestor);
            params.put("event_id", evnt_id);
            params.put("event_fees", eventFees);
            params.put("sitecode", sitecode);
            // "R" marks a registration. The server's echoed regflag must equal "R" for the success
            // alert to appear.
            params.put("regflag", "R");
            params.put("no_of_pers", event_perso);

        } else {
            Toast.makeText(getApplicationContext(), "History is empty(user not available)!", Toast.LENGTH_LONG).show();
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.get(AppConfig.URL_CHECK_EVENT_REGISTER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // getBoolean throws JSONException when "status" is missing, which leads to the
                    // catch below. A false status shows the server's error_msg instead.
                    boolean status = jsonObj.getBoolean("status");
                    if (status) {
                        // Each echoed field is read with getString. A missing one throws before
                        // any alert, mail or SMS is produced.
                        String respRequestor = jsonObj.getString("requestor");
                        String msg_event_id = jsonObj.getString("event_id");
                        String msg_event_fees = jsonObj.getString("event_fees");
                        String msg_sitecode = jsonObj.getString("sitecode");
                        String msg_regflag = jsonObj.getString("regflag");
                        String msg_no_of_pers = jsonObj.getString("no_of_pers");
                        System.out.println("Data response inside event register req are :" + respRequestor + ":" + msg_event_id + ":" + msg_regflag + ":" + msg_no_of_pers);
                        if (msg_regflag.equals("R")) {
                            showAlertMsg("Event Registration Successful. \nPersons :" + msg_no_of_pers + ",\n Fees : Rs. " + msg_event_fees);
                        }

                        // Resets the recipient strings from the base list before the user's
                        // contacts are appended. This keeps repeated registrations from adding the
                        // same contacts onto earlier results.
                        if (mobileEmailList.size() > 0) {
                            email_intr = mobileEmailList.get(0).trim();
                            email_extr = mobileEmailList.get(1).trim();
                            mobileNo = mobileEmailList.get(2).trim();
                        }

                        // The returned list must hold at least three entries for the three reads
                        // below.
                        userlist = getUserMobileEmail();

                        String usermobile = userlist.get(0);
                        String userEmailOfc = userlist.get(1);
                        String userEmailPer = userlist.get(2);
                        System.out.println("usermobile inside event register  :" + usermobile);
                        System.out.println("userEmailOfc inside event register :" + userEmailOfc);
                        System.out.println("userEmailPer inside event register  :" + userEmailPer);
                        // Each contact is appended after a comma, for example base "A" and mobile
                        // "B" give "A,B". Contacts that fail isNotNull are left out.
                        if (Utility.isNotNull(usermobile)) {
                            mobileNo = mobileNo + "," + usermobile;
                            System.out.println("mobileNo inside event register :" + mobileNo);
                        }
                        if (Utility.isNotNull(userEmailOfc)) {
                            email_intr = email_intr + "," + userEmailOfc;
                            System.out.println("email_intr inside event register :" + email_intr);
                        }
                        if (Utility.isNotNull(userEmailPer)) {
                            email_extr = email_extr + "," + userEmailPer;
                            System.out.println("email_intr inside event register :" + email_extr);
                        }

                        // HTML mail body shared by both mails. It uses the full title, the
                        // formatted event date, the person count and the computed total fee rather
                        // than the per-person fee. It is final because the mail threads capture
                        // it.
                        final String msgHeader = "<html><body>Dear<b>&nbsp; " + usertitleStr.trim() + ",</b><br><br>Your Registration for Event :&nbsp; " + event_descr.trim() + "<br><br>On Date:&nbsp; " + parseDate(event_date.trim()) + "&nbsp; <br><br>Event Persons:&nbsp; " + event_perso.trim() + "<br><br>Event Fees :Rs.&nbsp; " + eventFees.trim() + "&nbsp;&nbsp;&nbsp;&nbsp; is confirmed.";

                        // Plain-text SMS version. It greets by name only and carries the same
                        // date, person and fee details.
                        final String smsmsgHeader = "Dear " + userSmsNameTxt.trim() + " Your Registration for Event: " + event_descr.trim() + " On Date: " + parseDate(event_date.trim()) + " Event Persons: " + event_perso.trim() + " Event Fees: Rs. " + eventFees.trim() + " is confirmed. Brightloom";
                        // Each mail send runs on its own new thread, so the response callback
                        // returns without waiting. The two threads have no set order, and their
                        // exceptions are only printed.
                        new Thread(new Runnable() {
                            public void run() {
                                try {

                                    int mailResp = sendMailExternalEvent(email_extr, msgHeader);
                                    System.out.println("Return send mail external response is :" + mailResp);
                                } catch (Exception e) {
                                    System.out.println("SendExternalMail" + e.getMessage());
                                }
                            }
                        }).start();

                        new Thread(new Runnable() {
                            public void run() {
                                try {

                                    int mailResp = sendMailInternalEvent(email_intr, msgHeader);
                                    System.out.println("Return send mail internal response is :" + mailResp);
                                } catch (Exception e) {
                                    System.out.println("SendInternalMail" + e.getMessage());
                                }
                            }
                        }).start();
                        // The SMS is sent on the callback's thread, after both mail threads have
                        // been started.
                        sendSms(smsmsgHeader, mobileNo);


                    } else {
                        Toast.makeText(getApplicationContext(),
                                jsonObj.getString("error_msg"),
                                Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    // JSON error
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.toast_msg_invalid_response) + e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                // Reached after every outcome of onSuccess: success, a false status, or a JSON
                // error.
                prgDialog.hide();

            }


            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                serverError(statusCode, error, content);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Converts yyyy-MM-dd to dd-MMM-yy, with the month abbreviation in the device's default
     * locale. Text that does not parse returns null. New formatter objects are made on each call,
     * so no SimpleDateFormat is shared between calls.
     */
    public String parseDate(String inputDate) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yy");
        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(inputDate);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Dismissing the progress dialog here keeps its window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        prgDialog.dismiss();
    }
}
