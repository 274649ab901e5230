/*
 * Shows the signed-in user's leave requests and leave balances, and offers links to the HOD and HR
 * screens when the server says the user holds either role. The user's requestor id is read from
 * the local SQLite store and sent to three server endpoints, each returning a JSON array. The
 * history reply fills sixteen parallel string lists and the balance reply fills six more; both
 * sets are shared by reference with two RecyclerView adapters that draw them after
 * notifyDataSetChanged. The month spinner and pull-to-refresh both clear the history and fetch it
 * again for the chosen month code. Tapping a row sends that row's values to the details screen and
 * closes this one.
 */
package com.valnerix.mobileportal.leaves;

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
 * Serves as the listener for both the pull-to-refresh gesture and the month spinner, so both paths
 * reload the history through getleaveDetailsByMonth with the month code held in text1.
 */
public class LeavesMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener{


    /**
     * Created and given its message in onCreate; this class only dismisses it, from the back
     * button and from onDestroy.
     */
    ProgressDialog prgDialog;

    /**
     * Replaced by a new SQLiteHandler in each method that reads the stored user, so it points at
     * the handler made by the last such call.
     */
    private SQLiteHandler db;

    /**
     * Draws the history lists; it holds the very same list objects as the activity, so it sees
     * every clear and add once it is notified.
     */
    private ReqHistoryAdapter mAdapter;

    /**
     * Draws the balance lists; like mAdapter it holds the activity's own list objects.
     */
    private LeaveBalAdapter leaveBalAdapter;

    /**
     * Its refreshing indicator is turned on for the first load and turned off by every reply or
     * failure of the history request.
     */
    private SwipeRefreshLayout swipeRefreshLayout;


    FloatingActionButton fab;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewLeaveBal;

    // for spinner
    Spinner spinner;


    //lists holding the leave request history
    List<String> tranIdList=new ArrayList<>();

    /**
     * These lists are parallel: index i of every list describes the same leave request. They are
     * cleared together in clearLists and grow together, one value each per record, so the adapter
     * can count rows by tranIdList alone.
     */
    List<String> requestrList=new ArrayList<>();
    List<String> applDateList=new ArrayList<>();
    List<String> reqDatefrmList=new ArrayList<>();
    List<String> reqDateToList=new ArrayList<>();
    List<String> daysList=new ArrayList<>();
    List<String> daysTypeList=new ArrayList<>();
    List<String> lvecodeList=new ArrayList<>();
    List<String> remarksList=new ArrayList<>();
    List<String> confList=new ArrayList<>();
    List<String> hodList=new ArrayList<>();
    List<String> hodflagList=new ArrayList<>();
    List<String> hrflagList=new ArrayList<>();
    List<String> chgdateList=new ArrayList<>();
    List<String> chguserList=new ArrayList<>();
    List<String> chgtermList=new ArrayList<>();

    /**
     * Parallel balance lists, one entry per leave type in the reply; the balance adapter counts
     * rows by leavecodeList.
     */
    List<String> empcodeList=new ArrayList<>();
    List<String> leavecodeList=new ArrayList<>();
    List<String> effdateList=new ArrayList<>();
    List<String> availdaysList=new ArrayList<>();
    List<String> consdaysList=new ArrayList<>();
    List<String> baldaysList=new ArrayList<>();


    /**
     * Set by getUserInfo; the fetch methods read their own local requestor from the store instead
     * of this field.
     */
    String requestor;
    /**
     * Overwritten with the stored user's name by each method that reads the store.
     */
    String logName;


    //querry data
    String empcode="";
    /**
     * These contact fields, with empcode above, are overwritten for every history record, so after
     * a load they hold the values of the last record in the reply; they are passed to the details
     * screen whichever row is tapped.
     */
    String empname="";
    String mobileno="";
    String email_per="";
    String email_off="";
    String hodcode="";
    String hodmobile="";
    String hodemailper="";
    String hodemailoff="";




    // check conf status
    private String confCancel="";

    /**
     * Title line showing the user as "name ( empid)"; it must be found before getUserInfo writes
     * to it.
     */
    private TextView userTitleTxt;

    /**
     * Container of the HOD and HR links; the HOD/HR reply decides whether it is visible.
     */
    private LinearLayout hodhrLayout;


    /**
     * Rebuilt as "name ( empid)" by each method that reads the stored user.
     */
    private String usertitleStr="";



    private TextView hodSection;
    private TextView hrSection;





    /**
     * Month code sent as searchtxt: "00" asks for every month, "01" to "12" for one month. Keeping
     * it as a field lets pull-to-refresh reload the month last chosen in the spinner.
     */
    String text1 ="00";
    /**
     * Counts onItemSelected calls; only the second and later calls reload, so the first load is
     * left to onCreate.
     */
    int check = 0;

    /**
     * Hold "Y" or "N" as read from the last record of the HOD/HR reply.
     */
    String isHod = "N";
    String isHr = "N";


    /**
     * Builds the screen and starts three requests: leave balance, history for all months, and the
     * HOD/HR check. Their replies are handled later on the main thread, after onCreate has
     * returned, which is why the adapters can be created after the requests are sent. Each request
     * method calls finish when no requestor is stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leaves_main);
        // For Action Bar custom title
        setCustomActionBar(getResources().getString(R.string.title_leaves_history));

        // Progress Dialog Object

        prgDialog = new ProgressDialog(this);

        // Set Progress Dialog Text
        prgDialog.setMessage(this.getResources().getString(R.string.prg_loading));

        // Set Cancelable
        prgDialog.setCancelable(true);



        userTitleTxt = (TextView) findViewById(R.id.nameTitle);

        //show user on the TextView as ** User Name (ID) **
        getUserInfo();

        // These views must be found before getHODHRLoginCheck runs, because its reply changes
        // their visibility.
        hodhrLayout = (LinearLayout) findViewById(R.id.layout_hodhr);

        hodSection = (TextView)findViewById(R.id.txt_hod_section);
        hrSection = (TextView) findViewById(R.id.txt_hr_section);



        //to create months name drop down list for filtering
        spinner = (Spinner) findViewById(R.id.popup_fiterBtn);
        // The spinner reports a first selection by itself once it has an adapter; the check
        // counter in onItemSelected ignores that call.
        spinner.setOnItemSelectedListener(this);

        // The index of each entry is the month number used in onItemSelected: "All" at index 0
        // becomes "00" and MARCH at index 3 becomes "03". The order here must stay in step with
        // that switch.
        List<String> catList = new ArrayList<>();
        catList.add("All");
        catList.add("JANUARY");
        catList.add("FEBRUARY");
        catList.add("MARCH");
        catList.add("APRIL");
        catList.add("MAY");
        catList.add("JUNE");
        catList.add("JULY");
        catList.add("AUGUST");
        catList.add("SEPTEMBER");
        catList.add("OCTOBER");
        catList.add("NOVEMBER");
        catList.add("DECEMBER");


        // create adapter.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.site_spinner_item, catList);

        // Drop-down layout style
        dataAdapter
                .setDropDownViewResource(R.layout.spinner_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);







        //Leaves Balance List to diplay in recyclerview
        recyclerViewLeaveBal = (RecyclerView) findViewById(R.id.recyclerview_lve_bal);

        // Emptied before the request because the balance reply only appends to these lists.
        clearLeaveLists();

        //fetch the leave balance
        getLeaveBalanceFromServer();

        // Built after the request was sent; the reply cannot be handled until onCreate returns, so
        // the adapter exists by the time the reply notifies it.
        leaveBalAdapter = new LeaveBalAdapter(empcodeList,leavecodeList,effdateList,availdaysList,consdaysList,baldaysList);

        RecyclerView.LayoutManager leaveBalMnger = new LinearLayoutManager(getApplicationContext());
        recyclerViewLeaveBal.setLayoutManager(leaveBalMnger);
        recyclerViewLeaveBal.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerViewLeaveBal.setItemAnimator(new DefaultItemAnimator());
        recyclerViewLeaveBal.setAdapter(leaveBalAdapter);

        // The lists are still empty here; the rows appear when the reply calls
        // notifyDataSetChanged.
        leaveBalAdapter.notifyDataSetChanged();








        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Opens the request form and finishes this screen, so it is built again, with
                // fresh requests, when it is started next.
                Intent intent = new Intent(LeavesMainActivity.this,LeavesFormActivity.class);
                startActivity(intent);
                finish();

            }
        });




        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list_history);

        // Passes the activity's own list objects; the adapter keeps these references and reads
        // them on every bind.
        mAdapter = new ReqHistoryAdapter(tranIdList, requestrList, applDateList, reqDatefrmList, reqDateToList, daysList,
                daysTypeList, lvecodeList, remarksList, confList, hodList, hodflagList, hrflagList, chgdateList, chguserList,
                chgtermList);




        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();



        // Pull-to-refresh calls onRefresh, which reloads the month in text1.
        swipeRefreshLayout.setOnRefreshListener(this);





        // Posted so it runs once the layout is attached; the indicator is switched on for the
        // first load, which uses text1 "00", so every month is fetched.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {

                        swipeRefreshLayout.setRefreshing(true);
                        // Clears the history before loading so rows from earlier loads are not
                        // shown meanwhile.
                        clearLists();

                        getleaveDetailsByMonth(text1);//refreshes list

                    }
                }
        );



        // A tap and a long press both open the details of the request at that adapter position.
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


        //check for HOD or HR Login
        getHODHRLoginCheck();

        //call HOD window
        hodSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The HOD screen replaces this one, since this activity is finished.
                Intent intent = new Intent(LeavesMainActivity.this, HodMainActivity.class);
                startActivity(intent);
                finish();



            }

        });

        //call HR window
        hrSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The HR screen replaces this one in the same way.
                Intent intent = new Intent(LeavesMainActivity.this, HrMainActivity.class);
                startActivity(intent);
                finish();

            }
        });


        // Wires the back button inherited from BaseActivity.
        back();





    }

    /**
     * Reloads using the month code last chosen, so a refresh keeps the spinner's filter.
     */
    @Override
    public void onRefresh() {
        // swipe refresh is performed, fetch the updated list from server
        clearLists();
        getleaveDetailsByMonth(text1);
    }

    /**
     * Empties every history list together so the parallel lists stay the same length, and tells
     * the adapter.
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
        // Notifying right away keeps the adapter's row count, taken from tranIdList, in step with
        // the emptied lists before any further bind.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Unlike clearLists it does not notify; onCreate calls it before the balance adapter exists.
     */
    public void clearLeaveLists(){

        empcodeList.clear();
        leavecodeList.clear();
        effdateList.clear();
        availdaysList.clear();
        consdaysList.clear();
        baldaysList.clear();
    }


    /**
     * The back button dismisses the progress dialog and then closes this screen.
     */
    private void back() {
        backButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                // Hide Progress Dialog
                if (prgDialog.isShowing() || prgDialog!=null)
                    prgDialog.dismiss();

                finish();

            }
        });
    }

    /**
     * Maps the chosen spinner position to a two-digit month code and reloads the history for it.
     * Choosing DECEMBER (position 12) sets text1 to "12"; choosing "All" (position 0) sets "00".
     */
    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position , long id) {

        // On selecting a spinner item
        String item = adapter.getItemAtPosition(position).toString();
        // Incremented on every call, including the one the spinner makes by itself when it is set
        // up.
        check = check+1;
        if(check>1)//It checks the value of check variable and if it is more than 1, i.e. when you select the spinner for the first time OnItemClick event is called without user actually clicking the item.
        {
            // The thirteen positions map one to one onto "00" to "12"; default leaves text1
            // unchanged.
            switch(position){
                case 0:
                    text1 = "00";
                    break;
                case 1:
                    text1="01";
                    break;
                case 2:
                    text1="02";
                    break;
                case 3:
                    text1="03";
                    break;
                case 4:
                    text1="04";
                    break;
                case 5:
                    text1="05";
                    break;
                case 6:
                    text1="06";
                    break;
                case 7:
                    text1="07";
                    break;
                case 8:
                    text1="08";
                    break;
                case 9:
                    text1="09";
                    break;
                case 10:
                    text1="10";
                    break;
                case 11:
                    text1="11";
                    break;
                case 12:
                    text1="12";
                    break;

                default:
                    break;
            }

            System.out.println("Value of mthcode text1:"+text1);

            if(Utility.isNotNull(text1)) {

                // Clears the lists first, so the rows of the month left are not shown meanwhile.
                clearLists();
                //call method to fetch list from server with passed text
                getleaveDetailsByMonth(text1);

            }

        }





    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * pos is an adapter position, and it indexes every history list, which stay the same length.
     * The row's values go to the details screen under short keys, along with the user contact
     * fields, and this screen is finished.
     */
    public void callNewViewRequestDetailsActivity(final int pos){

        // Records the status value of the tapped request.
        confCancel =confList.get(pos);

        Intent intent = new Intent(LeavesMainActivity.this, ViewLeaveDetailsActivity.class);
        intent.putExtra("TAG","view");
        intent.putExtra("tranid",tranIdList.get(pos));
        intent.putExtra("reqstr",requestrList.get(pos));
        intent.putExtra("appldate",applDateList.get(pos));
        intent.putExtra("reqdtfr",reqDatefrmList.get(pos));
        intent.putExtra("reqdtto",reqDateToList.get(pos));
        intent.putExtra("days",daysList.get(pos));
        intent.putExtra("daystype",daysTypeList.get(pos));
        intent.putExtra("lvecode",lvecodeList.get(pos));
        intent.putExtra("remarks",remarksList.get(pos));
        intent.putExtra("conf",confList.get(pos));
        intent.putExtra("hod",hodList.get(pos));
        intent.putExtra("hodflag",hodflagList.get(pos));
        intent.putExtra("hrflag",hrflagList.get(pos));
        intent.putExtra("chgdate",chgdateList.get(pos));
        intent.putExtra("chguser",chguserList.get(pos));
        intent.putExtra("chgterm",chgtermList.get(pos));


        // These contact values come from the last record of the reply, so they are the same for
        // every row.
        intent.putExtra("empcode",empcode);
        intent.putExtra("empname",empname);
        intent.putExtra("mobileno",mobileno);
        intent.putExtra("email_per",email_per);
        intent.putExtra("email_off",email_off);
        intent.putExtra("hodcode",hodcode);
        intent.putExtra("hodmobile",hodmobile);
        intent.putExtra("hodemailper",hodemailper);
        intent.putExtra("hodemailoff",hodemailoff);



        startActivity(intent);
        // Finishing removes this screen, so the details screen must start it again for the list to
        // show.
        finish();


    }



    /**
     * Draws each history row straight from the parallel lists, picks its colours from the status
     * flags, and counts its rows by tranIdList.
     */
    public class ReqHistoryAdapter extends RecyclerView.Adapter<ReqHistoryAdapter.MyViewHolder> {


        private Context context;

        private List<ReqHistoryData> reqHistoryList;

        /**
         * These fields shadow the activity's lists of the same names; the constructor sets them to
         * the very same objects, so they never hold separate data.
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
        List<String> hodList=null;
        List<String> hodflagList;
        List<String> hrflagList;
        List<String> chgdateList;
        List<String> chguserList=null;
        List<String> chgtermList;


        /**
         * Keeps the references it is given; later clear and add calls on the activity's lists are
         * seen here once notifyDataSetChanged runs.
         */
        public ReqHistoryAdapter(List<String> tranid, List<String> requestr, List<String> appldate, List<String> reqDatefrm,
                                 List<String> reqDateTo, List<String> days, List<String> daystype, List<String> lvecode,
                                 List<String> remarks, List<String> conf, List<String> hod, List<String> hodflag, List<String> hrflag,
                                 List<String> chgdate, List<String> chguser, List<String> chgterm){


            this.tranIdList=tranid;
            this.requestrList=requestr;
            this.applDateList=appldate;
            this.reqDatefrmList=reqDatefrm;
            this.reqDateToList=reqDateTo;
            this.daysList=days;
            this.daysTypeList=daystype;
            this.lvecodeList=lvecode;
            this.remarksList=remarks;
            this.confList =conf;
            this.hodList=hod;
            this.hodflagList=hodflag;
            this.hrflagList=hrflag;
            this.chgdateList=chgdate;
            this.chguserList=chguser;
            this.chgtermList=chgterm;


        }





        /**
         * Looks up the seven text views and the row layout once per inflated row, so binding only
         * sets text and colours.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {


            public TextView lveTxt,daysTxt,frmdtTxt,todtTxt,statTxt,hodstatTxt,hrstatTxt;

            public LinearLayout row_value_layout;

            public MyViewHolder(View view) {
                super(view);


                lveTxt = (TextView) view.findViewById(R.id.txt_list_lve);
                daysTxt = (TextView) view.findViewById(R.id.txt_list_days);
                frmdtTxt = (TextView) view.findViewById(R.id.txt_list_frmdt);
                todtTxt = (TextView) view.findViewById(R.id.txt_list_todt);
                statTxt = (TextView) view.findViewById(R.id.txt_list_stat);
                hodstatTxt = (TextView) view.findViewById(R.id.txt_list_hod);
                hrstatTxt = (TextView) view.findViewById(R.id.txt_list_hr);


                row_value_layout = (LinearLayout) view.findViewById(R.id.layout_history);


            }
        }


        /**
         * Inflates the row without attaching it, since RecyclerView attaches the view itself.
         */
        @Override
        public ReqHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_leave_main_activity, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * Colours the row by status: conf "Y" gives a green row with white text, conf "N" a white
         * row with blue text. The checks for "X" in conf, hodflag or hrflag run afterwards, so any
         * of them turns the row purple with white text; conf "Y" with hrflag "X" ends purple.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // conf status value change colour
            if(!confList.isEmpty()) {

                if (confList.get(position)!=null) {

                    if (confList.get(position).equals("Y")) {
                        holder.statTxt.setText("Y");
                        holder.row_value_layout.setBackgroundResource(R.color.newgreen);
                        holder.lveTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.daysTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.frmdtTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.todtTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.statTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.hodstatTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.hrstatTxt.setTextColor(getResources().getColor(R.color.white));
                    }

                }

                if (confList.get(position) != null) {
                    if (confList.get(position).equals("N")) {
                        holder.statTxt.setText("N");
                        holder.row_value_layout.setBackgroundResource(R.color.white);
                        holder.lveTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                        holder.daysTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                        holder.frmdtTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                        holder.todtTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                        holder.statTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                        holder.hodstatTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                        holder.hrstatTxt.setTextColor(getResources().getColor(R.color.primary_blue));
                    }
                }

                //conf=X,HOD=X or HR=X for cancelled Requests
                if (confList.get(position) != null) {
                    if (confList.get(position).equals("X")) {
                        holder.row_value_layout.setBackgroundResource(R.color.purple);
                        holder.lveTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.daysTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.frmdtTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.todtTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.statTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.hodstatTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.hrstatTxt.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                if (hodflagList.get(position) != null) {
                    if (hodflagList.get(position).equals("X")) {
                        holder.row_value_layout.setBackgroundResource(R.color.purple);
                        holder.lveTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.daysTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.frmdtTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.todtTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.statTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.hodstatTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.hrstatTxt.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                if (hrflagList.get(position) != null) {
                    if (hrflagList.get(position).equals("X")) {
                        holder.row_value_layout.setBackgroundResource(R.color.purple);
                        holder.lveTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.daysTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.frmdtTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.todtTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.statTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.hodstatTxt.setTextColor(getResources().getColor(R.color.white));
                        holder.hrstatTxt.setTextColor(getResources().getColor(R.color.white));
                    }
                }

            }

            // Each field is set only if its list has entries; while rows exist all the lists share
            // one length.
            if(!lvecodeList.isEmpty()){
                holder.lveTxt.setText(lvecodeList.get(position));
            }

            if(!daysList.isEmpty()){
                holder.daysTxt.setText(daysList.get(position));
            }

            // The stored value is parseDate output such as "05-Mar-21", so the first six
            // characters, "05-Mar", show day and month without the year. A null date, left by a
            // date that did not parse, is skipped.
            if(!reqDatefrmList.isEmpty()){

                if(reqDatefrmList.get(position)!=null) {
                    holder.frmdtTxt.setText(reqDatefrmList.get(position).substring(0, 6));
                }

            }

            if(!reqDateToList.isEmpty()){

                if(reqDateToList.get(position)!=null) {
                    holder.todtTxt.setText(reqDateToList.get(position).substring(0, 6));
                }
            }


            // Sets the status text to the raw conf value for every row, including values other
            // than "Y" and "N".
            if(!confList.isEmpty()){

                holder.statTxt.setText(confList.get(position));
            }

            if(!hodflagList.isEmpty()){

                holder.hodstatTxt.setText(hodflagList.get(position));
            }

            if(!hrflagList.isEmpty()){

                holder.hrstatTxt.setText(hrflagList.get(position));
            }

            // The toast shows only when every one of these lists is empty.
            if(daysList.isEmpty()&&reqDatefrmList.isEmpty()&&reqDateToList.isEmpty()&&confList.isEmpty()&&hodflagList.isEmpty()
                    &&hrflagList.isEmpty()){
                Toast.makeText(getApplicationContext(), "List is empty", Toast.LENGTH_SHORT).show();

            }


        }

        /**
         * Row count comes from tranIdList; every history reply adds one entry to each list per
         * record, so all indexes up to this count exist.
         */
        @Override
        public int getItemCount() {


            return tranIdList.size();
        }




    }




//show user name and id in the title
public void getUserInfo(){



    // Reads the stored user row; a key that is missing gives null, which the concatenation below
    // prints as "null". A name "N" with empid "7" gives the title "N ( 7)".
    db = new SQLiteHandler(getApplicationContext());
    HashMap<String, String> user=db.getUserDetails();

    String name=user.get("name");
    String empid=user.get("empid");
    // Sets the requestor field; the fetch methods read their own copy from the store.
    requestor=user.get("requestor");

    usertitleStr = name+" ( "+empid+")";


    // trim removes only leading and trailing spaces, such as those of a blank name.
    userTitleTxt.setText(usertitleStr.trim());
}


//fetch leave history for the given month ("00" for all)
public void getleaveDetailsByMonth(String mthcode){


    // Reads the stored user, sends its requestor id and the month code to the history endpoint,
    // and, on a reply, rebuilds the parallel history lists from the JSON array.
    db = new SQLiteHandler(getApplicationContext());


    HashMap<String, String> user=db.getUserDetails();

    logName=user.get("name");
    String empid=user.get("empid");
    usertitleStr = logName+" ( "+empid+")";

    String requestor=user.get("requestor");
    String trandate = user.get("trandate");
    String chguser = user.get("chguser");


    // With no stored requestor the screen shows a message and closes, and no request is sent.
    if(requestor ==null)
    {

        Toast.makeText(getApplicationContext(),
                "No list available!", Toast.LENGTH_LONG)
                .show();
        finish();
        return;

    }

    // The query carries requestor and searchtxt, for example searchtxt "03" for March or "00" for
    // every month.
    RequestParams params = new RequestParams();
    if(Utility.isNotNull(requestor)){


        params.put("requestor", requestor);
        params.put("searchtxt", mthcode);


    } else{
        Toast.makeText(getApplicationContext(), "History is empty(user not available)!", Toast.LENGTH_LONG).show();
    }
    AsyncHttpClient client = new AsyncHttpClient();
    // Timeout is 20000 milliseconds, that is 20 seconds.
    client.setTimeout(20000);
    // The handlers run on the main thread, so they can change the lists and views directly.
    client.get(AppConfig.URL_GET_LEAVES_HISTORY_BY_MONTH, params, new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String response) {
            try {
                // The response must be a JSON array with one object per request. Any parse error
                // drops the rest of the response and is reported as a server error.
                JSONArray records=new JSONArray(response);
                // Cleared just before the rows are added, so two overlapping requests show one
                // reply, not both.
                clearLists();

                // Each record appends exactly one value to each of the sixteen lists, which keeps
                // them parallel.
                for(int i=0;i<records.length();i++){
                    //adds into list

                    JSONObject record=records.getJSONObject(i);
                    // optString gives an empty string for a missing key, so absent fields reach
                    // the lists as "".
                    String tranId=record.optString("tranid");
                    String requestor=record.optString("requestor");
                    String appldate=record.optString("appl_date");
                    String reqDatefrm=record.optString("reqDateFrm");
                    String reqDateTo=record.optString("reqDateTo");
                    String days=record.optString("days");
                    String daysType=record.optString("days_type");
                    String lveCode=record.optString("lvecode");
                    String remarks=record.optString("remarks");
                    String conf=record.optString("conf");
                    String hod=record.optString("hod");
                    String hodflag=record.optString("hodflag");
                    String hrflag=record.optString("hrflag");
                    String chgdate=record.optString("chgDate");
                    String chguser=record.optString("chgUser");
                    String chgterm=record.optString("chgTerm");


                    // Overwritten for each record, so the last record's contact values are the
                    // ones kept.
                    empcode=record.optString("empcode");
                    empname=record.optString("empname");
                    mobileno=record.optString("mobileno");
                    email_per=record.optString("email_per");
                    email_off=record.optString("email_off");
                    hodcode=record.optString("hodcode");
                    hodmobile=record.optString("hodmobile");
                    hodemailper=record.optString("hodemailper");
                    hodemailoff=record.optString("hodemailoff");





                    // Only the first ten characters, "yyyy-MM-dd", are used, so any time part is
                    // dropped. parseDate returns null when the text does not parse, as for the
                    // empty change date of an unchanged request.
                    String reqDatefrmParsed = parseDate(Utility.datePart(reqDatefrm));
                    String reqDateToParsed = parseDate(Utility.datePart(reqDateTo));
                    String appDateParsed = parseDate(Utility.datePart(appldate));
                    String chgDateParsed = parseDate(Utility.datePart(chgdate));




                    tranIdList.add(tranId);
                    // Only the requestor value is trimmed; the other values are stored as
                    // received.
                    requestrList.add(requestor.trim());
                    applDateList.add(appDateParsed);
                    reqDatefrmList.add(reqDatefrmParsed);
                    reqDateToList.add(reqDateToParsed);
                    daysList.add(days);
                    daysTypeList.add(daysType);
                    lvecodeList.add(lveCode);
                    remarksList.add(remarks);
                    confList.add(conf);
                    hodList.add(hod);
                    hodflagList.add(hodflag);
                    hrflagList.add(hrflag);
                    chgdateList.add(chgDateParsed);
                    chguserList.add(chguser);
                    chgtermList.add(chgterm);


                }

                // Notify first so the new rows are drawn, then stop the pull-to-refresh indicator.
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout .setRefreshing(false);



            }catch(JSONException e){
                System.out.println("Exception is :"+e.getMessage());
                e.printStackTrace();
                mAdapter.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_invalid_response) + e.getMessage(), Toast.LENGTH_LONG).show();
                swipeRefreshLayout .setRefreshing(false);
            }
        }

        // serverError comes from BaseActivity; the lists were already cleared before the request,
        // so the history stays empty.
        @Override
        public void onFailure(int statusCode, Throwable error, String content) {

            serverError(statusCode, error, content);
            swipeRefreshLayout .setRefreshing(false);

        }
    });
}




    //fetch the leave balance
    public void getLeaveBalanceFromServer(){


        // Reads the stored user in the same way as the history fetch and sends only the requestor
        // id to the balance endpoint.
        db = new SQLiteHandler(getApplicationContext());


        HashMap<String, String> user=db.getUserDetails();

        logName=user.get("name");
        String empid=user.get("empid");
        usertitleStr = logName+" ( "+empid+")";

        String requestor=user.get("requestor");
        String trandate = user.get("trandate");
        String chguser = user.get("chguser");


        // With no stored requestor the screen shows a message and closes, and no request is sent.
        if(requestor ==null)
        {

            Toast.makeText(getApplicationContext(),
                    "No list available!", Toast.LENGTH_LONG)
                    .show();
            finish();
            return;

        }

        RequestParams params = new RequestParams();
        if(Utility.isNotNull(requestor)){


            params.put("requestor", requestor);


        } else{
            Toast.makeText(getApplicationContext(), "History is empty(user not available)!", Toast.LENGTH_LONG).show();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        // Uses the same 20-second timeout; the handlers run on the main thread.
        client.get(AppConfig.URL_GET_LEAVES_BALANCE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Nothing is cleared here: the rows are appended to the lists that onCreate
                    // emptied through clearLeaveLists before the request.
                    JSONArray records=new JSONArray(response);

                    for(int i=0;i<records.length();i++){
                        //adds into list

                        JSONObject record=records.getJSONObject(i);
                        String empCode=record.optString("empcode");
                        String lveCode=record.optString("lvecode");
                        String effdate=record.optString("effdate");
                        String availdays=record.optString("availdays");
                        String consdays=record.optString("consdays");
                        String baldays=record.optString("baldays");

                        // An effdate of "2019-04-01" becomes "01-Apr-19"; a missing one, null.
                        String effdateParsed = parseDate(Utility.datePart(effdate));


                        empcodeList.add(empCode);
                        // The leave code is trimmed before it is stored.
                        leavecodeList.add(lveCode.trim());
                        effdateList.add(effdateParsed);
                        availdaysList.add(availdays);
                        consdaysList.add(consdays);
                        baldaysList.add(baldays);




                    }

                    // Draws the rows appended above.
                    leaveBalAdapter.notifyDataSetChanged();



                }catch(JSONException e){
                    System.out.println("Exception is :"+e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {

                // Reported through BaseActivity's serverError; the balance list stays as it was.
                serverError(statusCode, error, content);

            }
        });
    }


    //check whether the user is HOD or HR
    public void getHODHRLoginCheck(){


        // Asks the server whether the stored requestor is a HOD or HR user and shows or hides the
        // links to those screens from the reply.
        db = new SQLiteHandler(getApplicationContext());


        HashMap<String, String> user=db.getUserDetails();

        logName=user.get("name");
        String empid=user.get("empid");
        usertitleStr = logName+" ( "+empid+")";

        String requestor=user.get("requestor");


        // With no stored requestor the screen shows a message and closes, and no request is sent.
        if(requestor ==null)
        {

            Toast.makeText(getApplicationContext(),
                    "No list available!", Toast.LENGTH_LONG)
                    .show();
            finish();
            return;

        }

        RequestParams params = new RequestParams();
        if(Utility.isNotNull(requestor)){


            params.put("requestor", requestor);


        } else{
            Toast.makeText(getApplicationContext(), "History is empty(user not available)!", Toast.LENGTH_LONG).show();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.get(AppConfig.URL_GET_HODHR_LOGIN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray records=new JSONArray(response);

                    // Every record updates the flags and the views in turn, so with several
                    // records the last one to set a view decides it.
                    for(int i=0;i<records.length();i++){

                        JSONObject record=records.getJSONObject(i);
                        isHod=record.optString("isHod"); // Y or N
                        isHr=record.optString("isHr");


                        // "Y" shows the container and the HOD link.
                        if(isHod.trim().equals("Y")){

                            hodhrLayout.setVisibility(View.VISIBLE);
                            hodSection.setVisibility(View.VISIBLE);
                        }

                        // An HR user also gets the HOD link, as well as the HR link.
                        if(isHr.trim().equals("Y")){

                            hodhrLayout.setVisibility(View.VISIBLE);
                            hodSection.setVisibility(View.VISIBLE);
                            hrSection.setVisibility(View.VISIBLE);
                        }

                        // Only when both flags are "N" are the links hidden; any other value, such
                        // as "" for a missing key, leaves the views as they were.
                        if(isHod.trim().equals("N") && isHr.trim().equals("N")){

                            hodhrLayout.setVisibility(View.GONE);
                            hodSection.setVisibility(View.GONE);
                            hrSection.setVisibility(View.GONE);
                        }




                    }



                }catch(JSONException e){
                    System.out.println("Exception is :"+e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {

                // Reported through BaseActivity's serverError; the links are left unchanged.
                serverError(statusCode, error, content);

            }
        });
    }



    /**
     * Turns "yyyy-MM-dd" text into "dd-MMM-yy": "2021-12-31" becomes "31-Dec-21". The month name
     * follows the device's default locale. The input format is lenient by default, so "2021-13-05"
     * rolls over to "05-Jan-22" instead of failing. Text that does not parse is printed as a stack
     * trace, and the method returns null.
     */
    public String parseDate(String inputDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy");
        String date = null;
        try {
            date = dateFormat.format(sdf.parse(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }



    /**
     * Draws one row per leave type from the balance lists; the row count comes from leavecodeList.
     */
    public class LeaveBalAdapter extends RecyclerView.Adapter<LeaveBalAdapter.MyViewHolder>{

        private Context context;

      /**
       * These fields shadow the activity's balance lists; the constructor sets them to the same
       * objects.
       */
      List<String> empcodeList=null;
        List<String> leavecodeList;
        List<String> effdateList;
        List<String> availdaysList;
        List<String> consdaysList;
        List<String> baldaysList;

        /**
         * Keeps the references it is given, so rows appended by the balance reply are seen after
         * notifyDataSetChanged.
         */
        public LeaveBalAdapter(List<String> empcode, List<String> leavecode, List<String> effdate, List<String> availdays,
                                 List<String> consdays, List<String> baldays){

           this.empcodeList =empcode;
            this.leavecodeList=leavecode;
            this.effdateList=effdate;
            this.availdaysList=availdays;
            this.consdaysList=consdays;
            this.baldaysList=baldays;
        }


        /**
         * Holds the four text views of a balance row; the empcode and effdate lists are not drawn.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {


            public TextView lveTxt,openTxt,balTxt,consTxt;

            public LinearLayout row_value_layout;

            public MyViewHolder(View view) {
                super(view);
                lveTxt = (TextView) view.findViewById(R.id.txt_lvecode);
                openTxt = (TextView) view.findViewById(R.id.txt_lve_opening);
                balTxt = (TextView) view.findViewById(R.id.txt_lve_balance);
                consTxt = (TextView) view.findViewById(R.id.txt_lve_cons);

                row_value_layout = (LinearLayout) view.findViewById(R.id.layout_history);


            }
        }


        /**
         * Inflates a balance row without attaching it, since RecyclerView attaches it.
         */
        @Override
        public LeaveBalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_leave_balance, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * Shows availdays in the opening column, baldays in the balance column and consdays in the
         * consumed column.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            if(!leavecodeList.isEmpty()){
                holder.lveTxt.setText(leavecodeList.get(position));
            }

            if(!availdaysList.isEmpty()){
                holder.openTxt.setText(availdaysList.get(position));
            }

            if(!baldaysList.isEmpty()){
                holder.balTxt.setText(baldaysList.get(position));
            }

            if(!consdaysList.isEmpty()){
                holder.consTxt.setText(consdaysList.get(position));
            }

            // The toast shows only when all four lists are empty.
            if(leavecodeList.isEmpty()&&availdaysList.isEmpty()&&baldaysList.isEmpty()&&consdaysList.isEmpty()){
                Toast.makeText(getApplicationContext(), "List is empty", Toast.LENGTH_SHORT).show();

            }


        }

        /**
         * Row count comes from leavecodeList; every balance reply appends one entry to each list
         * per record, so all indexes below it exist in the other lists.
         */
        @Override
        public int getItemCount() {


            return leavecodeList.size();
        }




    }











    /**
     * Dismisses the progress dialog when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        prgDialog.dismiss();



    }



}
