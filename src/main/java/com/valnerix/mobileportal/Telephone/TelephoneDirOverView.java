/*
 * Shows a searchable telephone directory of employees, backed by a local SQLite table that is
 * filled from a server when it is empty. onCreate counts the table rows and either loads them or
 * downloads a JSON array, saving each record and appending it to fifteen index-aligned lists. The
 * adapter holds three of those same list objects, so each search or site change clears the lists
 * in place, refills them from a helper query and calls notifyDataSetChanged. Tapping a name sends
 * all fifteen fields of that row to the details screen, and tapping a ten-character mobile number
 * opens the dialer.
 */
package com.valnerix.mobileportal.Telephone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.BaseActivity;
import com.valnerix.mobileportal.DividerItemDecoration;
import com.valnerix.mobileportal.R;
import com.valnerix.mobileportal.Utility;
import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.valnerix.mobileportal.helper.TeleDirSQLiteHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneDirOverView extends BaseActivity implements AdapterView.OnItemSelectedListener
{
    private RecyclerView recyclerView;
    private TeleDirAdapter mAdapter;
    Spinner spinner;

    /**
     * Fifteen parallel lists, one entry per employee, that must stay the same length and in the
     * same order, because the name click reads every list at one position. Refill them only with
     * clear() and add(), never by reassigning, since the adapter keeps references to empNameList,
     * mobileList and internalList.
     */
    List<String> empCodeList = new ArrayList<>();
    List<String> empNameList = new ArrayList<>();
    List<String> empSiteList = new ArrayList<>();
    List<String> descrList = new ArrayList<>();
    List<String> emailOfcList = new ArrayList<>();
    List<String> emailPerList = new ArrayList<>();
    List<String> mobileList = new ArrayList<>();
    List<String> internalList = new ArrayList<>();
    List<String> deptCodeList = new ArrayList<>();
    List<String> deptDescrList = new ArrayList<>();
    List<String> designationList = new ArrayList<>();
    List<String> adharList = new ArrayList<>();
    List<String> uanList = new ArrayList<>();
    List<String> hodcodeList = new ArrayList<>();
    List<String> hodnameList = new ArrayList<>();
    
    ProgressDialog prgDialog;
    private TeleDirSQLiteHelper teleDB;
    private SQLiteHandler db;
    private TextView userTitleTxt, searchBtn;
    private EditText searchEdit;
    private boolean getDataStatus;
    private final boolean connectStatus = false;

    private String usertitleStr = "",searchTxt = "";
    /**
     * Holds the last "tel:" URI built by a mobile click, so onRequestPermissionsResult can dial it
     * later.
     */
    String number = "";
    /**
     * Current site filter, either "All" or the code string chosen in onItemSelected. Name and
     * mobile searches pass it to the helper, so a search is limited to the site picked in the
     * spinner.
     */
    String text1 = "All";
    String highlightTxt = "";
    int startPos = 0,endPos = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tele_dir_overview);
        setCustomActionBar(getResources().getString(R.string.title_tele_dir));

        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage(getResources().getString(R.string.prg_loading));
        prgDialog.setCancelable(true);
        userTitleTxt = (TextView) findViewById(R.id.nameTitle);
        searchBtn = (TextView) findViewById(R.id.txt_searchBtn);
        searchEdit = (EditText) findViewById(R.id.edit_search_txt);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list_teledir);

        // Must run after userTitleTxt is looked up above, because getUserInfo writes into it.
        getUserInfo();

        spinner = (Spinner) findViewById(R.id.popup_fiterBtn);
        spinner.setOnItemSelectedListener(this);

        // The spinner positions here must match the cases in onItemSelected, which maps by
        // position, not by label text.
        List<String> categories = new ArrayList<String>();
        categories.add("All");
        categories.add("HGT");
        categories.add("Wani");
        categories.add("Mumbai");
        categories.add("Dholka");
        categories.add("CSP");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.site_spinner_item, categories);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        teleDB = new TeleDirSQLiteHelper(getApplicationContext());
        // count(*) always returns exactly one row, so moveToFirst and getInt(0) read the total
        // even when the table is empty.
        SQLiteDatabase dbChk = teleDB.getWritableDatabase();
        Cursor icount = dbChk.rawQuery("SELECT count(*) FROM TELEDIR", null);
        icount.moveToFirst();
        int count= icount.getInt(0);
        icount.close();
        System.out.println("Count is icount:"+count);

        // Use the local copy if present, otherwise download it
        if (count > 0)
        {
            getTeleDirDetails();
        }
        else
        {
            // The download is asynchronous and returns at once. Its callback runs on the main
            // thread after onCreate finishes, so mAdapter, assigned below, is set by the time the
            // callback calls notifyDataSetChanged.
            getEmpDetailsFromServer();
        }

        addUserLog(getResources().getString(R.string.tele_dir_viewd));

        // The adapter gets the activity's own list objects, not copies. Rows loaded above are
        // already in them, and later clear-and-refill calls show up after notifyDataSetChanged.
        mAdapter = new TeleDirAdapter(empNameList,mobileList,internalList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(TelephoneDirOverView.this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Text Watcher
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

                // Runs on every edit, so the list is re-queried per keystroke. The text is trimmed
                // and upper-cased first, e.g. " ab " becomes "AB", before Utility.numberOrNot
                // picks a mobile or a name query.
                searchTxt = searchEdit.getText().toString().trim().toUpperCase();
                if (Utility.isNotNull(searchTxt))
                {
                    if (Utility.numberOrNot(searchTxt))
                    {
                        checkQueryDataForMobile(searchTxt);
                    }
                    else
                    {
                        checkQueryDataForName(searchTxt);
                    }
                }
                else
                {
                    // Clearing the field to empty ends here, with a toast, and leaves the last
                    // results on screen.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_enternam_mobile), Toast.LENGTH_SHORT).show();
                }

            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Same branching as the text watcher. The button also marks the field with an
                // error when it is empty.
                searchTxt = searchEdit.getText().toString().trim().toUpperCase();

                if (Utility.isNotNull(searchTxt))
                {
                    if (Utility.numberOrNot(searchTxt))
                    {
                        checkQueryDataForMobile(searchTxt);
                    }
                    else
                    {
                        checkQueryDataForName(searchTxt);
                    }
                }
                else {
                    searchEdit.setError(getResources().getString(R.string.err_enternam_mobile));
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_enternam_mobile), Toast.LENGTH_SHORT).show();
                }
            }
        });

        back();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // The touch is dispatched normally first, and only afterwards does the keyboard check run,
        // so hiding the keyboard never stops the touch from reaching its view.
        boolean result = super.dispatchTouchEvent(event);
        View view = getCurrentFocus();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (view instanceof EditText) {

            View w = getCurrentFocus();

            // Hide the keyboard when the touch ends outside the search field
            if (event.getAction() == MotionEvent.ACTION_UP && !getLocationOnScreen(searchEdit).contains(x, y))
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return result;
    }

    /**
     * Builds the view's bounds from its top-left screen position plus its size. For example,
     * location (40, 300), width 600 and height 120 give left 40, top 300, right 640, bottom 420.
     * Rect.contains treats right and bottom as exclusive.
     */
    protected Rect getLocationOnScreen(EditText mEditText) {
        Rect mRect = new Rect();
        int[] location = new int[2];

        mEditText.getLocationOnScreen(location);

        mRect.left = location[0];
        mRect.top = location[1];
        mRect.right = location[0] + mEditText.getWidth();
        mRect.bottom = location[1] + mEditText.getHeight();

        return mRect;
    }

    private void back()
    {
        // backButton comes from BaseActivity. It closes this screen the same way onBackPressed
        // does.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // On selecting a spinner item
        String item = parent.getItemAtPosition(position).toString();

        // Map the selected site to its site code(s)
        switch (position)
        {
            case 0:
                text1 = "All";
                break;
            case 1:
                text1 = "S0101";
                break;
            case 2:
                text1 = "S0102S0103";
                break;
            case 3:
                text1 = "S0104S0105";
                break;
            case 4:
                text1 = "S0106";
                break;
            case 5:
                text1 = "S0107";
                break;
        }

        System.out.println("Value of sitecode text1:"+text1);

        if (Utility.isNotNull(text1))
        {
            // A site change clears the lists and reloads them from the helper's site query. The
            // current search text is not applied here.
            checkQueryDataForSite(text1);
        }

    }

    public void onNothingSelected(AdapterView<?> parent)
    {

    }

    public void getUserInfo()
    {
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();
        String name = user.get("name");
        String empid = user.get("empid");
        // Concatenate name and empid,to display user info
        usertitleStr = name + " ( " + empid + ")";
        userTitleTxt.setText(usertitleStr.trim());
    }

    /**
     * Draws one row per entry in nameList, with the name, mobile and internal number. It relies on
     * the activity's parallel lists being the same length as nameList.
     */
    public class TeleDirAdapter extends RecyclerView.Adapter<TeleDirAdapter.MyViewHolder>
    {
        List<String> nameList = null;
        List<String> mobileList = null;
        List<String> internalList = null;


        public TeleDirAdapter(List<String>nameList,List<String>mobileList,List<String>internalList)
        {
            this.nameList = nameList;
            this.mobileList = mobileList;
            this.internalList = internalList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tele_dir_overview_val, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * position is captured as final, so both click listeners use the index the row had when it
         * was bound.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position)
        {
            // Get Name
            if(!nameList.isEmpty() && nameList.get(position) != null)
            {
                holder.nameTxt.setText(nameList.get(position));
            }

            // Get Mobile
            if(!mobileList.isEmpty() && mobileList.get(position) != null)
            {
                holder.mobileTxt.setText(mobileList.get(position));
            }

            // Get Internal
            if(!internalList.isEmpty() && internalList.get(position) != null)
            {
                holder.internalTxt.setText(internalList.get(position));
            }

            // Provide Toast if all list is empty
            if (nameList.isEmpty() && mobileList.isEmpty() && internalList.isEmpty())
            {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_list_epty), Toast.LENGTH_SHORT).show();
            }

            // For Mobile Call Action
            holder.mobileTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The number is trimmed and must be exactly ten characters, e.g. "9876543210"
                    // becomes "tel:9876543210". Anything else shows the invalid-number toast.
                    // ACTION_DIAL only fills the dialer and does not place the call.
                    number = "tel:" + mobileList.get(position).trim();

                    if (Utility.isNotNull(mobileList.get(position).trim()) && mobileList.get(position).trim().length() == 10)
                    {
                        // Build intent with action as dial
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(number));
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_no_valid_no), Toast.LENGTH_SHORT).show();
                    }

                }
            });


            // Open the details screen for the selected employee
            holder.nameTxt.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Each extra is read at the same position from its own list, which is why the
                    // fifteen lists must stay index-aligned.
                    Intent i = new Intent(TelephoneDirOverView.this,TeleDirUserDetails.class);
                    i.putExtra("empcode",empCodeList.get(position));
                    i.putExtra("empname",empNameList.get(position));
                    i.putExtra("empsite",empSiteList.get(position));
                    i.putExtra("descr",descrList.get(position));
                    i.putExtra("emailofc",emailOfcList.get(position));
                    i.putExtra("emailper",emailPerList.get(position));
                    i.putExtra("mobile",mobileList.get(position));
                    i.putExtra("internal",internalList.get(position));
                    i.putExtra("deptcode",deptCodeList.get(position));
                    i.putExtra("deptdescr",deptDescrList.get(position));
                    i.putExtra("design",designationList.get(position));
                    i.putExtra("adhar",adharList.get(position));
                    i.putExtra("uan",uanList.get(position));
                    i.putExtra("hodcode",hodcodeList.get(position));
                    i.putExtra("hodname",hodnameList.get(position));
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount()
        {
            // Row count follows nameList only, so mobileList and internalList must be at least as
            // long to avoid out-of-range reads in onBindViewHolder.
            return nameList.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            public TextView nameTxt,mobileTxt,internalTxt;
            public LinearLayout row_value_layout;

            public MyViewHolder(View view)
            {
                super(view);
                nameTxt = (TextView) view.findViewById(R.id.txt_list_name);
                mobileTxt = (TextView) view.findViewById(R.id.txt_list_mobile);
                internalTxt = (TextView) view.findViewById(R.id.txt_list_internal);
                row_value_layout = (LinearLayout) view.findViewById(R.id.layout_teledir);
            }
        }
    }

    // Clear List
    public void clearArrayList()
    {
        empCodeList.clear();
        empNameList.clear();
        empSiteList.clear();
        descrList.clear();
        emailOfcList.clear();
        emailPerList.clear();
        mobileList.clear();
        internalList.clear();
        deptCodeList.clear();
        deptDescrList.clear();
        designationList.clear();
        adharList.clear();
        uanList.clear();
        hodcodeList.clear();
        hodnameList.clear();
    }

    //Get data from SQLITE Teledir
    public void getdetailsDB(List<HashMap<String, String>> teleDirDeatisl)
    {

        for(int i = 0; i < teleDirDeatisl.size(); i ++)
        {
            String empCodeStr = teleDirDeatisl.get(i).get("emp_code");
            String empNameStr = teleDirDeatisl.get(i).get("emp_name");
            String empSiteStr = teleDirDeatisl.get(i).get("emp_site");
            String descrStr = teleDirDeatisl.get(i).get("descr");
            String emailOfcStr = teleDirDeatisl.get(i).get("email_id_off");
            String emailPerStr = teleDirDeatisl.get(i).get("email_id_per");
            String mobileStr = teleDirDeatisl.get(i).get("mobile");
            mobileStr = removeSpace(mobileStr);
            String internalStr = teleDirDeatisl.get(i).get("internal");
            String deptCodeStr = teleDirDeatisl.get(i).get("dept_code");
            String deptDescrStr = teleDirDeatisl.get(i).get("dept_descr");
            String designStr = teleDirDeatisl.get(i).get("design");
            String adharStr = teleDirDeatisl.get(i).get("adhar");
            String uanStr = teleDirDeatisl.get(i).get("uan");
            String hodcodeStr = teleDirDeatisl.get(i).get("hodcode");
            String hodnameStr = teleDirDeatisl.get(i).get("hodname");

            empCodeList.add(empCodeStr.trim());
            empNameList.add(empNameStr.trim());
            empSiteList.add(empSiteStr.trim());
            descrList.add(descrStr.trim());
            emailOfcList.add(emailOfcStr.trim());
            emailPerList.add(emailPerStr.trim());
            mobileList.add(mobileStr.trim());
            internalList.add(internalStr.trim());
            deptCodeList.add(deptCodeStr.trim());
            deptDescrList.add(deptDescrStr.trim());
            designationList.add(designStr.trim());
            adharList.add(adharStr.trim());
            uanList.add(uanStr.trim());
            hodcodeList.add(hodcodeStr.trim());
            hodnameList.add(hodnameStr.trim());
        }
    }

    public void getTeleDirDetails()
    {
        List<HashMap<String, String>> teleDirDetailslist = teleDB.getTeleDirDetails();
        getdetailsDB(teleDirDetailslist);
    }

    /**
     * text1 is passed as well, so the name match is limited to the currently selected site.
     */
    public void getTeleDirDetailsByName(String nameStr)
    {
        List<HashMap<String, String>> teleDirDetailslistByName = teleDB.getTeleDirDetailsByName(nameStr,text1);
        getdetailsDB(teleDirDetailslistByName);
    }

    public void getTeleDirDetailsByMobile(String mobileStr)
    {
        List<HashMap<String, String>> teleDirDetailslistByMobile = teleDB.getTeleDirDetailsByMobile(mobileStr,text1);
        getdetailsDB(teleDirDetailslistByMobile);
    }

    public void getTeleDirDetailsBySite(String siteStr)
    {
        List<HashMap<String, String>> teleDirDetailslistBySite = teleDB.getTeleDirDetailsBySite(siteStr);
        getdetailsDB(teleDirDetailslistBySite);
    }


    /**
     * Clear, refill, then notify. Notifying before the refill would show an empty list, and
     * skipping the clear would add duplicates.
     */
    public void checkQueryDataForMobile(String mobileStr)
    {
        clearArrayList();
        getTeleDirDetailsByMobile(mobileStr);
        mAdapter.notifyDataSetChanged();
    }

    public void checkQueryDataForName(String nameStr)
    {
        clearArrayList();
        getTeleDirDetailsByName(nameStr);
        mAdapter.notifyDataSetChanged();
    }

    public void checkQueryDataForSite(String siteStr)
    {
        clearArrayList();
        getTeleDirDetailsBySite(siteStr);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes only the ASCII space character, e.g. "98765 43210" becomes "9876543210". Tabs and
     * other whitespace stay, and a null argument throws.
     */
    String removeSpace(String str)
    {
        return str.replace(" ","");
    }

    public void getEmpDetailsFromServer()
    {
        RequestParams params = new RequestParams();
        // The dialog stays up until onSuccess or onFailure hides it. The timeout is 20000 ms, i.e.
        // 20 seconds.
        prgDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.get(AppConfig.URL_GET_EMP_DETAILS,params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String empDetails)
            {

                try
                {

                    // The local table is emptied only once the reply has parsed, so a malformed
                    // reply adds no rows and the next launch downloads again.
                    JSONArray ja = new JSONArray(empDetails);

                    teleDB.deleteTeleDir();

                    // optString returns an empty string for a missing key, so the trim calls below
                    // never see null. getJSONObject throws if an element is not an object, which
                    // stops the loop partway.
                    for (int i = 0; i < ja.length(); i++)
                    {

                        JSONObject ob = ja.getJSONObject(i);


                        String emp_codeStr = ob.optString("EMP_CODE");
                        String emp_nameStr = ob.optString("EMP_NAME");
                        String emp_siteStr = ob.optString("EMP_SITE");
                        String descrStr = ob.optString("DESCR");
                        String emailOffStr = ob.optString("EMAIL_ID_OFF");
                        String emailPerStr = ob.optString("EMAIL_ID_PER");
                        String mobileStr = ob.optString("MOBILE_NO");
                        mobileStr = removeSpace(mobileStr);
                        String internalStr = ob.optString("INTERNAL_PHONE");
                        String deptCodeStr = ob.optString("DEPT_CODE");
                        String deptDescStr = ob.optString("DEPT_DESCR");
                        String designationStr = ob.optString("DESIGNATION");
                        String aadharStr = ob.optString("AADHAR_NO");
                        String uanStr = ob.optString("UAN_NO");
                        String hodcodeStr = ob.optString("HOD_CODE");
                        String hodnameStr = ob.optString("HOD_NAME");

                        // Each record is written to the local table and appended to the lists in
                        // the same pass, so the screen shows exactly the rows saved so far.
                        teleDB.addTeleDirData(emp_codeStr,emp_nameStr,emp_siteStr,descrStr,emailOffStr,emailPerStr,mobileStr,internalStr,deptCodeStr,deptDescStr,designationStr,aadharStr,uanStr,hodcodeStr,hodnameStr);

                        empCodeList.add(emp_codeStr.trim());
                        empNameList.add(emp_nameStr.trim());
                        empSiteList.add(emp_siteStr.trim());
                        descrList.add(descrStr.trim());
                        emailOfcList.add(emailOffStr.trim());
                        emailPerList.add(emailPerStr.trim());
                        mobileList.add(mobileStr.trim());
                        internalList.add(internalStr.trim());
                        deptCodeList.add(deptCodeStr.trim());
                        deptDescrList.add(deptDescStr.trim());
                        designationList.add(designationStr.trim());
                        adharList.add(aadharStr.trim());
                        uanList.add(uanStr.trim());
                        hodcodeList.add(hodcodeStr.trim());
                        hodnameList.add(hodnameStr.trim());
                    }

                    // This runs only when every row parsed. On a JSONException the catch below
                    // shows what the lists hold.
                    mAdapter.notifyDataSetChanged();
                }
                catch (JSONException e)
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_invalid_response) + e.getMessage(), Toast.LENGTH_LONG).show();
                    System.out.println("Exception is :"+e.getMessage());
                    e.printStackTrace();
                    // Rows saved before the failing element stay both in the table and in the
                    // lists, so the next launch finds count greater than zero and reads them
                    // locally.
                    mAdapter.notifyDataSetChanged();
                    prgDialog.hide();
                    return;
                }

                // Hide Progress Dialog
                prgDialog.hide();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_teledir_added), Toast.LENGTH_SHORT).show();

            }

            // When the response returned by REST has Http response
            // code other than '200' such as '404', '500' or '403' etc
            @Override
            public void onFailure(int statusCode, Throwable error, String content)
            {
                // Hide Progress Dialog
                prgDialog.hide();

                // Only the dialog is hidden. The lists stay as they were, and reporting is left to
                // the inherited serverError.
                serverError(statusCode,error,content);

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 1 dials the URI last stored in number by a mobile click. If no click
            // has happened yet, number is still empty.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_call_per_grant), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    System.out.println("Number inside permission :" + number);
                    intent.setData(Uri.parse(number));
                    startActivity(intent);

                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_call_per_denied), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // dismiss, rather than the hide used elsewhere, removes the dialog window so it does not
        // outlive the activity.
        prgDialog.dismiss();
    }

    @Override
    public void onBackPressed()
    {
        // Same result as the action bar back button: the screen is closed with no extra
        // navigation.
        finish();
    }

}
