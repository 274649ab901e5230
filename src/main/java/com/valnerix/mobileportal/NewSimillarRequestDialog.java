/*
 * Shows the earlier requests that match one date and city, which arrive as the "frmDate" and
 * "city" extras of the launching intent. onCreate starts an HTTP GET with those values and then
 * builds a RecyclerView whose ReqHistoryAdapter holds the very list objects the activity owns. The
 * response handler parses a JSON array and appends one entry per object to each of those parallel
 * lists, so index i in every list describes the same request, and then notifies the adapter. The
 * handler reads recyclerView and mAdapter, which onCreate assigns right after starting the
 * request. onStop clears the lists only when the screen is finishing.
 */
package com.valnerix.mobileportal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.model.ReqHistoryData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSimillarRequestDialog extends BaseActivity {

    /**
     * Created anew by each fetch, hidden by both response callbacks and dismissed in onDestroy.
     */
    ProgressDialog prgDialog;
    private TextView okBtn, userTitleTxt, nolistTxt;

    private EmptyRecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;

    static List<ReqHistoryData> reqHistoryList = new ArrayList<ReqHistoryData>();
    /**
     * View type that onCreateViewHolder checks to inflate the "no list" layout instead of a
     * request row.
     */
    private final static int EMPTY_VIEW = 10;

    /**
     * Each of these lists is handed by reference to the adapter, so appending here and calling
     * notifyDataSetChanged is how rows appear on screen.
     */
    List<String> tranIdList = new ArrayList<String>();
    List<String> confList = new ArrayList<String>();
    List<String> requestrList = new ArrayList<String>();
    List<String> cityList = new ArrayList<String>();
    List<String> reqDatefrmList = new ArrayList<String>();
    List<String> atTimeList = new ArrayList<String>();
    List<String> reqDateToList = new ArrayList<String>();
    List<String> offperList = new ArrayList<String>();
    List<String> noperList = new ArrayList<String>();
    List<String> sitecodeList = new ArrayList<String>();

    List<String> carNoList = new ArrayList<String>();
    List<String> driverNameList = new ArrayList<String>();
    List<String> returnTimeList = new ArrayList<String>();
    List<String> perNameList = new ArrayList<String>();

    List<String> wrkList = new ArrayList<String>();
    List<String> wrk2List = new ArrayList<String>();
    List<String> wrk3List = new ArrayList<String>();

    private String usertitleStr= "", frmDateTxt= "", cityTxt= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.req_simillar_history);

        okBtn = (TextView)findViewById(R.id.btn_bottom);
        userTitleTxt = (TextView)findViewById(R.id.nameTitle);
        nolistTxt = (TextView)findViewById(R.id.txt_nolist);

        Intent intent = getIntent();

        // getStringExtra returns null for a missing extra, and that null is passed straight on as
        // a query parameter.
        frmDateTxt = intent.getStringExtra("frmDate");
        cityTxt = intent.getStringExtra("city");
        getSimillarReqFromServer(frmDateTxt, cityTxt);

        recyclerView = (EmptyRecyclerView) findViewById(R.id.recyclerview_list_history);
        // The adapter keeps these same list instances, so it sees every later add and clear
        // without being rebuilt.
        mAdapter = new ReqHistoryAdapter(tranIdList, confList, requestrList, cityList, reqDatefrmList, reqDateToList, atTimeList, offperList,
                                          noperList, sitecodeList, carNoList, driverNameList, returnTimeList, perNameList, wrkList,wrk2List,wrk3List);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Sets the title from reqDate, shows a progress dialog and sends city and reqDate as query
     * parameters; rows are added only later, in onSuccess.
     */
    public void getSimillarReqFromServer(String reqDate, String city){

        String title= "Simillar Request On Date: "+reqDate;
        usertitleStr = title;
        userTitleTxt.setText(usertitleStr.trim());

        RequestParams params = new RequestParams();
        params.put("city", city);
        params.put("reqDate", reqDate);

        prgDialog = new ProgressDialog(NewSimillarRequestDialog.this);
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        // Back can close the dialog while the request keeps running, and the callbacks still fire
        // afterwards.
        prgDialog.setCancelable(true);
        if (!prgDialog.isShowing()) {
            prgDialog.show();
        }
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds, so 20000 waits up to 20 seconds.
        client.setTimeout(20000);
        client.get(AppConfig.URL_GET_SIMILLAR_REQUEST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {

                    // The body must be a JSON array; any other body throws JSONException and goes
                    // to the catch below.
                    JSONArray responseArray = new JSONArray(response);
                    for (int index = 0; index < responseArray.length(); index++) {
                        // A non-object element throws here, so objects already parsed stay in the
                        // lists but the adapter is not notified of them.
                        JSONObject reqHistoryObj = responseArray.getJSONObject(index);
                        String tranIdStr = reqHistoryObj.optString("tranId");
                        String confStr = reqHistoryObj.optString("conf");
                        String requestrStr = reqHistoryObj.optString("requestor");
                        String cityTxt = reqHistoryObj.optString("city");
                        String reqDatefrmTxt  = reqHistoryObj.optString("reqDateFrm");

                        Log.d("reqdt from is :",reqDatefrmTxt);
                        String atTimeTxt  = reqHistoryObj.optString("atTime");
                        String reqDateToTxt  = reqHistoryObj.optString("reqDateTo");
                        String offperTxt  = reqHistoryObj.optString("off_per");
                        String noperTxt  = reqHistoryObj.optString("no_of_per");
                        String sitecodeTxt  = reqHistoryObj.optString("siteCode");
                        String returnTimeTxt  = reqHistoryObj.optString("returnTime");
                        String perNameTxt  = reqHistoryObj.optString("perName");
                        String wrkTxt  = reqHistoryObj.optString("wrk");
                        String wrk2Txt  = reqHistoryObj.optString("wrk2");
                        String wrk3Txt  = reqHistoryObj.optString("wrk3");

                        // datePart keeps the leading "yyyy-MM-dd" part, e.g. "2020-03-05
                        // 00:00:00" gives "2020-03-05" and then "05-Mar-20". A value shorter than
                        // 10 characters, including the empty string optString returns for a
                        // missing key, parses to null.
                        String reqDateFrm = parseDate(Utility.datePart(reqDatefrmTxt));
                        String reqDateTo = parseDate(Utility.datePart(reqDateToTxt));
                        // Every list below gets one add per object, which keeps index i aligned
                        // across the lists the adapter reads.
                        tranIdList.add(tranIdStr);
                        confList.add(confStr);
                        // Only requestor and city are trimmed; optString gives "" for a missing
                        // key, so trim never sees null.
                        requestrList.add(requestrStr.trim());
                        cityList.add(cityTxt.trim());
                        reqDatefrmList.add(reqDateFrm);
                        atTimeList.add(atTimeTxt);
                        reqDateToList.add(reqDateTo);

                        offperList.add(offperTxt);
                        noperList.add(noperTxt);
                        sitecodeList.add(sitecodeTxt);
                        returnTimeList.add(returnTimeTxt);
                        perNameList.add(perNameTxt);
                        wrkList.add(wrkTxt);
                        wrk2List.add(wrk2Txt);
                        wrk3List.add(wrk3Txt);
                    }
                    // Set before notifying so that a response with zero objects shows nolistTxt
                    // instead of a blank list.
                    recyclerView.setEmptyView(nolistTxt);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error - Server's JSON response might be invalid!" + e.getMessage(), Toast.LENGTH_LONG).show();
                    System.out.println("Exception is :" + e.getMessage());
                    e.printStackTrace();

                }
                // Placed after the try/catch, so the dialog hides whether or not parsing
                // succeeded.
                prgDialog.hide();
            }

            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                // Hide Progress Dialog
                prgDialog.hide();
                // Passes the HTTP status, the error and the response body to serverError.
                serverError(statusCode, error, content);
            }
        });
    }

    /**
     * Reformats a "yyyy-MM-dd" string as "dd-MMM-yy" and returns null when it cannot be parsed.
     */
    public String parseDate(String inputDate) {
        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yy");
        String reformattedStr = null;
        try {
            // Neither format sets a locale, so the month abbreviation follows the device's default
            // locale.
            reformattedStr = myFormat.format(fromUser.parse(inputDate));
            Log.i("Date","Converted Date :"+ reformattedStr);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays null after a ParseException, and the row then leaves its date cell unset.
        return reformattedStr;
    }
    /**
     * Clears every parallel list, and tells the adapter, when the screen stops for good. A screen
     * only sent to the background keeps its rows, as nothing fetches them again on its return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isFinishing()) {
            return;
        }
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
        carNoList.clear();
        driverNameList.clear();
        returnTimeList.clear();
        perNameList.clear();
        wrkList.clear();
        wrk2List .clear();
        wrk3List .clear();
        // Runs after the lists are emptied so that the adapter's count of 0 matches what it shows.
        mAdapter.notifyDataSetChanged();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // prgDialog is always set by the time this runs, because onCreate calls
        // getSimillarReqFromServer; dismissing it removes its window along with the activity.
        prgDialog.dismiss();
    }

    /********************
     *
     * Adapter
     */

    public class ReqHistoryAdapter extends RecyclerView.Adapter<ReqHistoryAdapter.MyViewHolder> {

        /**
         * These fields shadow the activity's lists of the same names but point at the same
         * objects, not at copies.
         */
        List<String> tranIdList;
        List<String>  confList=null;
        List<String> requestrList;
        List<String>  cityList;
        List<String>  reqDatefrmList;
        List<String> reqDateToList;
        List<String> atTimeList;
        List<String> offperList;
        List<String> noperList;
        List<String> sitecodeList;

        List<String> carNoList=null;
        List<String> driverNameList=null;
        List<String> returnTimeList;
        List<String> perNameList;
        List<String> wrkList;
        List<String> wrk2List;
        List<String> wrk3List;


        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView statusTxt, cityTxt, reqDatefrTxt, requestorTxt;
            public LinearLayout row_value_layout;

            /**
             * One holder class serves both layouts; it looks up the four row text views and the
             * row background layout.
             */
            public MyViewHolder(View view) {
                super(view);
                statusTxt = (TextView) view.findViewById(R.id.txt_list_status);
                cityTxt = (TextView) view.findViewById(R.id.txt_list_city);
                reqDatefrTxt = (TextView) view.findViewById(R.id.txt_list_Req_dt_fr);
                requestorTxt = (TextView) view.findViewById(R.id.txt_list_requestr);
                row_value_layout = (LinearLayout) view.findViewById(R.id.layout_history);
            }
        }

        public ReqHistoryAdapter( List<String> tranIdList,
                              List<String>   confList,
                              List<String>   requestrList,
                              List<String>  cityList,
                              List<String>   reqDatefrmList,
                              List<String>  reqDateToList,
                              List<String>  atTimeList,
                              List<String>  offperList,
                                  List<String>  noperList,
                                  List<String>  sitecodeList,

                                  List<String>  carNoList,
                                  List<String>  driverNameList,
                                  List<String>  returnTimeList,
                                  List<String>  perNameList,

                                     List<String>  wrkList,
                                     List<String>  wrk2List,
                                     List<String>  wrk3List) {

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
            this.wrkList=wrkList;
            this.wrk2List=wrk2List;
            this.wrk3List=wrk3List;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            // viewType comes from getItemViewType, which gives EMPTY_VIEW only while cityList is
            // empty.
            if (viewType == EMPTY_VIEW) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.no_list, parent, false);
                return new MyViewHolder(itemView);
            }
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_list_simillar_req_val, parent, false);

            return new MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder( MyViewHolder holder, int position) {

            // A conf of "Y", "N" or "X" sets the status letter, the row background and the text
            // colours; any other value sets nothing here.
            if (!confList.isEmpty()) {
                if((confList.get(position) != null) && confList.get(position).equals("Y") ){
                    holder.statusTxt.setText("Y");
                    holder.row_value_layout.setBackgroundResource(R.color.btn_logut_bg);
                    holder.statusTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.cityTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.reqDatefrTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.requestorTxt.setTextColor(getResources().getColor(R.color.primary_blue));

                }else if((confList.get(position) != null) && confList.get(position).equals("N") ){
                    holder.statusTxt.setText("N");
                    holder.row_value_layout.setBackgroundResource(R.color.bg_login);
                    holder.statusTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.cityTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.reqDatefrTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    holder.requestorTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                }else if((confList.get(position) != null) && confList.get(position).equals("X") ){
                    holder.statusTxt.setText("X");
                    holder.row_value_layout.setBackgroundResource(R.color.purple);
                    holder.statusTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.cityTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.reqDatefrTxt.setTextColor(getResources().getColor(R.color.white));
                    holder.requestorTxt.setTextColor(getResources().getColor(R.color.white));
                }
            }
            // Rows are created only while cityList has entries, so position is within range for
            // every list filled together with it.
            if (!cityList.isEmpty()) {
                holder.cityTxt.setText(cityList.get(position));
            }
            if (!reqDatefrmList.isEmpty()) {
                // A null entry means parseDate failed, and the date cell is then left as it is.
                if (reqDatefrmList.get(position) != null) {
                    holder.reqDatefrTxt.setText(reqDatefrmList.get(position).trim());
                }
            }
            if (!requestrList.isEmpty()) {
                if (reqDatefrmList.get(position) != null) {
                    // The requestor cell shows the perName value of the same row.
                    holder.requestorTxt.setText(perNameList.get(position).trim());
                }
            }
        }



        @Override
        public int getItemCount() {
            // cityList gets one entry per parsed object, so its size equals the number of requests
            // received.
            return cityList.size();
        }
        @Override
        public int getItemViewType(int position) {
            // With no rows, show the "no list" text instead
            if(cityList.size() == 0){
                recyclerView.setEmptyView(nolistTxt);
                return EMPTY_VIEW;
            }else{
                return super.getItemViewType(position);
            }
        }

    }
}
