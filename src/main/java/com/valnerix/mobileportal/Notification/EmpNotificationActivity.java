/*
 * Shows a screen listing employees returned by the notify-details service, next to a table of
 * deduction amounts for the current month, the two months before it, and a totals row. onCreate
 * fills the table with computed month labels and "0 Rs." placeholders, reads the logged-in user
 * from SQLite to get requestor, then starts two independent asynchronous GET requests. The
 * employee response fills eight parallel lists. prepareData joins those lists by index into
 * NotifyData rows, and the inner DataAdapter renders them. The deduction response overwrites the
 * table labels with server values, falling back to computed month names or zero. getUserInfo must
 * run before getDednInfoFromServer, because that method reads requestor when it builds its
 * parameters.
 */
package com.valnerix.mobileportal.Notification;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.BaseActivity;
import com.valnerix.mobileportal.R;
import com.valnerix.mobileportal.Utility;
import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.valnerix.mobileportal.model.NotifyData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmpNotificationActivity extends BaseActivity {
    /**
     * One dialog serves both requests. Each request calls show() and each of its callbacks calls
     * hide(), so the first response to finish hides the spinner even while the other request is
     * still pending.
     */
    ProgressDialog prgDialog;
    private TextView userTitleTxt;
    /**
     * Labels of the deduction table. The val* labels are filled from the unprefixed amounts and
     * monthname, the vall1* labels from the l1 fields, the vall2* labels from the l2 fields, and
     * toteventtxt, othdedntxt and totdedntxt from the tot* fields. Each amount is shown followed
     * by " Rs.".
     */
    private TextView toteventtxt,othdedntxt,totdedntxt,valmthtxt,valeventtxt,valothdedntxt,valtotdedntxt;
    private TextView vall1mthtxt,vall1eventtxt,vall1othdedntxt,vall1totdedntxt;
    private TextView vall2mthtxt,vall2eventtxt,vall2othdedntxt,vall2totdedntxt;
    private TextView birthDatetxt;
    private TextView title_dedns;
    private SQLiteHandler db;
    /**
     * Eight parallel lists, filled together from the employee response with one entry per JSON
     * object, so index i in every list refers to the same employee. prepareData relies on that
     * alignment.
     */
    List<String> empCodeList = new ArrayList<>();
    List<String> empNameList = new ArrayList<>();
    List<String> birthDateList = new ArrayList<>();
    List<String> empSiteList =new ArrayList<>();
    List<String> descrList =new ArrayList<>();
    List<String> deptCodeList =new ArrayList<>();
    List<String> deptDescrList =new ArrayList<>();
    List<String> designationList =new ArrayList<>();
    RecyclerView recyclerView = null;
    /**
     * Set in getUserInfo from the local user record and sent as the only query parameter of the
     * deduction request. It stays null until getUserInfo runs.
     */
    private String requestor=null;
    private String usertitleStr="";
    /**
     * Today's date formatted as "dd-MMM-yy". For example, 5 March 2024 gives "05-Mar-24" in an
     * English locale. It is shown in the birthday banner.
     */
    private String birthTxt="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setCustomActionBar("Emp Notification");
        // set progressbar message
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        // Cancelable, so the user can dismiss the spinner while a request is still running.
        prgDialog.setCancelable(true);
        //textview
        userTitleTxt = (TextView) findViewById(R.id.nameTitle);
        toteventtxt = (TextView) findViewById(R.id.tot_event);
        othdedntxt= (TextView) findViewById(R.id.tot_othdedn);
        totdedntxt = (TextView) findViewById(R.id.tot_totdedn);
        title_dedns=(TextView)findViewById(R.id.title_emp_totdedn);
        valmthtxt=(TextView)findViewById(R.id.val_mth);
        valeventtxt=(TextView)findViewById(R.id.val_event);
        valothdedntxt=(TextView)findViewById(R.id.val_othdedn);
        valtotdedntxt=(TextView)findViewById(R.id.val_totdedn);
        vall1mthtxt=(TextView)findViewById(R.id.val_l1mth);
        vall1eventtxt=(TextView)findViewById(R.id.val_l1event);
        vall1othdedntxt=(TextView)findViewById(R.id.val_l1othdedn);
        vall1totdedntxt=(TextView)findViewById(R.id.val_l1totdedn);
        vall2mthtxt=(TextView)findViewById(R.id.val_l2mth);
        vall2eventtxt=(TextView)findViewById(R.id.val_l2event);
        vall2othdedntxt=(TextView)findViewById(R.id.val_l2othdedn);
        vall2totdedntxt=(TextView)findViewById(R.id.val_l2totdedn);

        birthDatetxt=(TextView)findViewById(R.id.title_emp_bday);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yy");
        birthTxt= df.format(c.getTime());

        // Builds the current-month label from the short month name and year%100, so March 2024
        // gives "Mar-24". The year is not zero-padded, so 2005 would give "5". These labels are
        // placeholders until the deduction response supplies month names.
        Calendar c1 = Calendar.getInstance();   // this takes current date
        SimpleDateFormat sdfmth = new SimpleDateFormat("MMM");
        int year=c1.get(Calendar.YEAR);
        int lyear=year%100;
        String ltxt=sdfmth.format(c1.getTime())+"-"+lyear;
        valmthtxt.setText(ltxt);

        // Calendar.add rolls the year back too, so in January 2024 this gives "Dec-23".
        Calendar c11 = Calendar.getInstance();   // previous month
        c11.add(Calendar.MONTH, -1);
        SimpleDateFormat sdfmth11 = new SimpleDateFormat("MMM");
        int l1year=c11.get(Calendar.YEAR);
        int l1lyear=l1year%100;
        String l1txt=sdfmth11.format(c11.getTime())+"-"+l1lyear;
        vall1mthtxt.setText(l1txt);

        // Same as above but two months back, so February 2024 gives "Dec-23".
        Calendar c2 = Calendar.getInstance();   // two months back
        c2.add(Calendar.MONTH, -2);
        SimpleDateFormat sdfmth2 = new SimpleDateFormat("MMM");
        int l2year=c2.get(Calendar.YEAR);
        int l2lyear=l2year%100;
        String l2txt=sdfmth2.format(c2.getTime())+"-"+l2lyear;
        vall2mthtxt.setText(l2txt);

        String tetxt="BirthDay On - "+birthTxt;
        birthDatetxt.setText(tetxt);
        // Every amount starts at "0 Rs.", so the table reads sensibly if the deduction request
        // fails or returns an empty array.
        toteventtxt.setText("0" + " "+"Rs.");
        othdedntxt.setText("0"+" "+"Rs.");
        totdedntxt.setText("0"+" "+"Rs.");
        valeventtxt.setText("0" + " "+"Rs.");
        valothdedntxt.setText("0"+" "+"Rs.");
        valtotdedntxt.setText("0"+" "+"Rs.");
        vall1eventtxt.setText("0" + " "+"Rs.");
        vall1othdedntxt.setText("0"+" "+"Rs.");
        vall1totdedntxt.setText("0"+" "+"Rs.");
        vall2eventtxt.setText("0" + " "+"Rs.");
        vall2othdedntxt.setText("0"+" "+"Rs.");
        vall2totdedntxt.setText("0"+" "+"Rs.");

        // The same loaded animation instance is started on both views, so the banner and the
        // deductions title animate together.
        Animation startAnimation = AnimationUtils.loadAnimation(EmpNotificationActivity.this, R.anim.marquee);
        birthDatetxt.startAnimation(startAnimation);
        title_dedns.startAnimation(startAnimation);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        //get User Details
        getUserInfo();
        //Clear Previous Data in that arrayList from server
        empCodeList.clear();
        empNameList.clear();
        birthDateList.clear();
        empSiteList.clear();
        descrList.clear();
        deptCodeList.clear();
        deptDescrList.clear();
        designationList.clear();
        //Get data from server
        getEmpNotifyDetailsFromServer();
        // getUserInfo has already run, so requestor is set before this request reads it. Both
        // requests are in flight at once, and their responses may arrive in either order.
        getDednInfoFromServer();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // Wires the header back button so that it closes the screen.
        back();

    }

    // Fetches details from SQLite and displays it
    public void getUserInfo(){
        // SqLite database handler
        db = new SQLiteHandler(getApplicationContext());

        // Reads the stored user record. Name and empid feed the title, and requestor feeds the
        // deduction request.
        HashMap<String, String> user = db.getUserDetails();

        String name = user.get("name");
        String empid = user.get("empid");
         requestor = user.get("requestor");

        // For example, name "N" and empid "7" give "N ( 7)". A missing key comes back as null and
        // is concatenated as the text "null".
        usertitleStr=name+" ( "+empid+")";

        userTitleTxt.setText(usertitleStr.trim());
    }
    /**
     * backButton is not declared in this class, so it is inherited from BaseActivity. Clicking it
     * finishes the activity, the same as onBackPressed.
     */
    private void back(){
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();

        }
    });
}
    /**
     * Joins the parallel lists by index into one NotifyData per employee, keeping the response
     * order. An empty empCodeList yields an empty list. The loop is bounded by empCodeList's size
     * but reads the other lists at the same index, so they must be at least as long.
     */
    private ArrayList<NotifyData> prepareData(){

        ArrayList<NotifyData> notifydata = new ArrayList<>();
        System.out.println("EmpCodeList :"+empCodeList.size());
        for(int i = 0; i< empCodeList.size(); i++){
            NotifyData empdata = new NotifyData();
            empdata.setEmpName(empNameList.get(i));
            // Joins designation and department description with "-". For example, "Clerk" and
            // "Accounts" give "Clerk-Accounts", and two empty values still leave a lone "-".
            empdata.setEmpDesign(designationList.get(i) + "-" + deptDescrList.get(i));
            // The site line shows the DESCR field of the response.
            empdata.setEmpSite(descrList.get(i));
            notifydata.add(empdata);
        }
        return notifydata;
    }
    /**
     * Fetches deduction amounts for the requestor and writes them into the table labels. On
     * failure, the placeholders set in onCreate remain.
     */
    public void getDednInfoFromServer(){
        RequestParams params = new RequestParams();

        // Without a requestor, a toast is shown and the request is still sent, with no parameters.
        if(Utility.isNotNull(requestor)) {
            params.put("requestor", requestor);
        }else{
            Toast.makeText(getApplicationContext(), "History is empty(user not available)!", Toast.LENGTH_LONG).show();

        }

        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is given in milliseconds, so this is 20 seconds.
        client.setTimeout(20 * 1000);

        client.get(AppConfig.URL_GET_TOTAL_DEDN, params ,new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(String response) {
                try {
                    // JSON Array

                    JSONArray hObj = new JSONArray(response);

                    // Each object writes to the same labels, so with several objects the last
                    // one's values are what remain on screen. An empty array leaves the
                    // placeholders untouched.
                    for (int i = 0; i < hObj.length(); i++) {
                        JSONObject objerr = hObj.getJSONObject(i);
                        String eventAmt;
                        String othdednAmt;
                        String totAmt;
                        String l1eventAmt;
                        String l1othdednAmt;
                        String l1totAmt;
                        String l2eventAmt;
                        String l2othdednAmt;
                        String l2totAmt;
                        String toteventAmt;
                        String totothdednAmt;
                        String tottotalAmt;
                        String monthname;
                        String l1monthname;
                        String l2monthname;


                        objerr.optString("empcode");
                         monthname = objerr.optString("monthname");
                        l1monthname = objerr.optString("l1monthname");
                        l2monthname=objerr.optString("l2monthname");

                        // optString returns an empty string for a missing key, so absent fields
                        // reach the Utility.isNotNull checks as "" rather than null.
                        eventAmt = objerr.optString("eventAmt");
                        othdednAmt = objerr.optString("othdednAmt");
                        totAmt = objerr.optString("totAmt");

                        l1eventAmt = objerr.optString("l1eventAmt");
                        l1othdednAmt = objerr.optString("l1othdednAmt");
                         l1totAmt = objerr.optString("l1totAmt");

                        l2eventAmt = objerr.optString("l2eventAmt");
                        l2othdednAmt = objerr.optString("l2othdednAmt");
                        l2totAmt = objerr.optString("l2totAmt");

                        toteventAmt = objerr.optString("toteventAmt");
                        totothdednAmt = objerr.optString("totothdednAmt");
                        tottotalAmt = objerr.optString("tottotalAmt");

                        // A month name from the server takes priority. Otherwise the label is
                        // recomputed the same way as in onCreate.
                        if(Utility.isNotNull(monthname)) {

                            valmthtxt.setText(monthname.trim());
                        }else{
                            Calendar c1 = Calendar.getInstance();   // this takes current date
                            SimpleDateFormat sdfmth = new SimpleDateFormat("MMM");
                            int year=c1.get(Calendar.YEAR);
                            int lyear=year%100;
                            String ltxt=sdfmth.format(c1.getTime())+"-"+lyear;
                            valmthtxt.setText(ltxt);
                        }
                        // Each amount is trimmed and suffixed with " Rs.", so " 250 " becomes "250
                        // Rs.". A value rejected by Utility.isNotNull shows "0 Rs." instead.
                        if(Utility.isNotNull(eventAmt))
                        {
                            String etxt=eventAmt.trim()+" "+"Rs.";
                            valeventtxt.setText(etxt);
                        }else{
                            valeventtxt.setText("0"+" "+"Rs.");
                        }

                        if(Utility.isNotNull(othdednAmt))
                        {
                            String otxt = othdednAmt.trim()+" "+"Rs.";
                            valothdedntxt.setText(otxt);
                        }else{
                            valothdedntxt.setText("0"+" "+"Rs.");
                        }
                        if(Utility.isNotNull(totAmt))
                        {
                            String txt=totAmt.trim()+" "+"Rs.";
                            valtotdedntxt.setText(txt);
                        }else{
                            valtotdedntxt.setText("0"+" "+"Rs.");
                        }


                        // Same pattern for the month before. The fallback label matches the one
                        // computed in onCreate.
                        if(Utility.isNotNull(l1monthname)) {

                            vall1mthtxt.setText(l1monthname.trim());
                        }else{
                            Calendar c11 = Calendar.getInstance();   // previous month
                            c11.add(Calendar.MONTH, -1);
                            SimpleDateFormat sdfmth11 = new SimpleDateFormat("MMM");
                            int l1year=c11.get(Calendar.YEAR);
                            int l1lyear=l1year%100;
                            String l1txt=sdfmth11.format(c11.getTime())+"-"+l1lyear;
                            vall1mthtxt.setText(l1txt);

                        }

                        if(Utility.isNotNull(l1eventAmt))
                        {
                            String te=l1eventAmt.trim()+" "+"Rs.";
                            vall1eventtxt.setText(te);
                        }else{
                            vall1eventtxt.setText("0"+" "+"Rs.");
                        }

                        if(Utility.isNotNull(l1othdednAmt))
                        {
                            String tot=l1othdednAmt.trim()+" "+"Rs.";
                            vall1othdedntxt.setText(tot);
                        }else{
                            vall1othdedntxt.setText("0"+" "+"Rs.");
                        }
                        if(Utility.isNotNull(l1totAmt))
                        {
                            String tott=l1totAmt.trim()+" "+"Rs.";
                            vall1totdedntxt.setText(tott);
                        }else{
                            vall1totdedntxt.setText("0"+" "+"Rs.");
                        }

                        // Same pattern for two months back.
                        if(Utility.isNotNull(l2monthname)) {

                            vall2mthtxt.setText(l2monthname.trim());
                        }else{
                            Calendar c2 = Calendar.getInstance();   // two months back
                            c2.add(Calendar.MONTH, -2);
                            SimpleDateFormat sdfmth2 = new SimpleDateFormat("MMM");
                            int l2year=c2.get(Calendar.YEAR);
                            int l2lyear=l2year%100;
                            String l2txt=sdfmth2.format(c2.getTime())+"-"+l2lyear;
                            vall2mthtxt.setText(l2txt);
                        }
                        if(Utility.isNotNull(l2eventAmt))
                        {
                            String ttt=l2eventAmt.trim()+" "+"Rs.";
                            vall2eventtxt.setText(ttt);
                        }else{
                            vall2eventtxt.setText("0"+" "+"Rs.");
                        }

                        if(Utility.isNotNull(l2othdednAmt))
                        {
                            String k=l2othdednAmt.trim()+" "+"Rs.";
                            vall2othdedntxt.setText(k);
                        }else{
                            vall2othdedntxt.setText("0"+" "+"Rs.");
                        }
                        if(Utility.isNotNull(l2totAmt))
                        {

                            String jj=l2totAmt.trim()+" "+"Rs.";
                            vall2totdedntxt.setText(jj);
                        }else{
                            vall2totdedntxt.setText("0"+" "+"Rs.");
                        }

                        // Totals row: the same trim-and-suffix rule, writing to the three tot
                        // labels.
                        if(Utility.isNotNull(toteventAmt))
                        {
                            String tt=toteventAmt.trim()+" "+"Rs.";
                            toteventtxt.setText(tt);
                        }else{
                            toteventtxt.setText("0"+" "+"Rs.");
                        }

                        if(Utility.isNotNull(totothdednAmt))
                        {

                            String ottt=totothdednAmt.trim()+" "+"Rs.";
                            othdedntxt.setText(ottt);
                        }else{
                            othdedntxt.setText("0"+" "+"Rs.");
                        }
                        if(Utility.isNotNull(tottotalAmt))
                        {
                            String itt=tottotalAmt.trim()+" "+"Rs.";
                            totdedntxt.setText(itt);
                        }else{
                            totdedntxt.setText("0"+" "+"Rs.");
                        }

                    }

            } catch (JSONException e) {
                // A malformed body shows the invalid-response toast with the parser message
                // appended. Labels already written by earlier objects in the loop keep their new
                // values.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_invalid_response) + e.getMessage(), Toast.LENGTH_LONG).show();
                System.out.println("Exception is :"+e.getMessage());
                e.printStackTrace();
            }
                // Runs after both normal parsing and a parse failure, so the dialog is hidden
                // either way.
                prgDialog.hide();

        }
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // Hide Progress Dialog
                prgDialog.hide();
                // serverError is not declared in this class. It receives the HTTP status, the
                // error and the response body.
                serverError(statusCode, error, content);
            }
        });
    }
    /**
     * Fetches the employee list with no request parameters and binds it to the RecyclerView. An
     * empty result is reported with a "No Birthday Today" toast.
     */
    public void getEmpNotifyDetailsFromServer(){
        RequestParams params = new RequestParams();
        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20 * 1000);

        client.get(AppConfig.URL_GET_EMP_NOTIFY_DETAILS, params ,new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(String response) {
                try {
            // JSON Array

                    JSONArray hObj = new JSONArray(response);

                    // Each object adds one trimmed value to each of the eight lists, keeping them
                    // aligned. A missing field adds "".
                    for (int i = 0; i < hObj.length(); i++) {
                        JSONObject objerr = hObj.getJSONObject(i);
                        String empCode = objerr.optString("EMP_CODE");
                        String empName = objerr.optString("EMP_NAME");
                        String birthDate = objerr.optString("BIRTH_DATE");
                        String empSite = objerr.optString("EMP_SITE");
                        String descr = objerr.optString("DESCR");
                        String deptCode = objerr.optString("DEPT_CODE");
                        String deptDescr = objerr.optString("DEPT_DESCR");
                        String designation = objerr.optString("DESIGNATION");

                        empCodeList.add(empCode.trim());
                        empNameList.add(empName.trim());
                        birthDateList.add(birthDate.trim());
                        empSiteList.add(empSite.trim());
                        descrList.add(descr.trim());
                        deptCodeList.add(deptCode.trim());
                        deptDescrList.add(deptDescr.trim());
                        designationList.add(designation.trim());
                    }

                // Because the lists always grow together, this condition holds only when the array
                // was empty. In that case an empty adapter is still attached below.
                if(empCodeList.size()==0 && empNameList.size()==0 && birthDateList.size()==0 && empSiteList.size()==0 && descrList.size()==0 && deptCodeList.size()==0 && deptDescrList.size()==0 && designationList.size()==0){
                    Toast.makeText(getApplicationContext(), "No Birthday Today", Toast.LENGTH_LONG).show();

                }
                System.out.println("EmpLsit:"+empCodeList.size());

                // A new adapter is built and attached on each successful response.
                ArrayList<NotifyData> empdatalist =prepareData();

                // The adapter keeps a reference to the list it is given rather than copying it.
                DataAdapter adapter =new DataAdapter(getApplicationContext(),empdatalist);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();



                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_invalid_response) + e.getMessage(), Toast.LENGTH_LONG).show();
                    System.out.println("Exception is :"+e.getMessage());
                    e.printStackTrace();
                }
                // Also runs after a parse failure. In that case no adapter is set, and the
                // RecyclerView keeps whatever it had before, which is none on first load.
                prgDialog.hide();
            }
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // Hide Progress Dialog
                prgDialog.hide();
                // The list is left as it was, and the error is passed to the inherited handler.
                serverError(statusCode, error, content);
            }
        });
    }
    /**
     * Inner adapter that renders one row per NotifyData, showing the name, the
     * designation-department text and the site text.
     */
    class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

        private final ArrayList<NotifyData> list;
        private final Context context;

        public DataAdapter(Context context, ArrayList<NotifyData> list) {
            this.list =list;

            this.context =context;
        }

        /**
         * The row is inflated without attaching it to the parent, because RecyclerView attaches
         * rows itself.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            //inflate your layout and pass it to view holder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_layout, parent, false);

            return new ViewHolder(view);
        }

        /**
         * Binds each row from the element at the same position in the list passed to the
         * constructor.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int pos) {

            holder.tv_empname.setText(list.get(pos).getEmpName());
            holder.tv_empdesig_dept.setText(list.get(pos).getEmpDesign());
            holder.tv_empsite_descr.setText(list.get(pos).getEmpSite());

        }

        /**
         * The row count follows the list's size, so an empty response gives an empty list on
         * screen.
         */
        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Caches the three row TextViews so that rebinding a recycled row does not repeat
         * findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView tv_empname;
            private  final TextView tv_empdesig_dept;
            private final TextView tv_empsite_descr;

            public ViewHolder(View itemView) {
                super(itemView);

                tv_empname = (TextView) itemView.findViewById(R.id.tv_emp_name);
                tv_empdesig_dept = (TextView) itemView.findViewById(R.id.tv_emp_design_dept);
                tv_empsite_descr = (TextView) itemView.findViewById(R.id.tv_emp_site_descr);
            }
        }
    }
    @Override
    protected void onDestroy(){

        super.onDestroy();
        // dismiss, unlike the hide used in the callbacks, removes the dialog window so it does not
        // outlive the activity.
        prgDialog.dismiss();
    }
    /**
     * Finishes the activity directly instead of calling super, so the system back key closes the
     * screen the same way as the header button.
     */
    @Override
    public void onBackPressed() {

            finish();
    }
}
