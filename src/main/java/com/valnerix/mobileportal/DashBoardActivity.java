/*
 * Shows the signed-in user's home screen: a two-column grid of ten feature tiles built from
 * parallel title and icon arrays. A tap or long press on a tile passes its index to CallIntent,
 * which either opens another screen or, for tiles 3 and 4, starts a server fetch. Each fetch sends
 * the user's ERP login, shows a progress dialog while waiting, and turns the returned JSON array
 * into a bottom-sheet list: reports grouped under sorted headers, or GPS links in server order.
 * getUserDetails must run before a logout can be confirmed, because it creates the database
 * handler and session that the confirm button clears.
 */
package com.valnerix.mobileportal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.Notification.EmpNotificationActivity;
import com.valnerix.mobileportal.Service.SettingNotificationService;
import com.valnerix.mobileportal.Telephone.TelephoneDirOverView;
import com.valnerix.mobileportal.adapter.DialogSheetAdapter;
import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.valnerix.mobileportal.helper.SessionManager;
import com.valnerix.mobileportal.leaves.LeavesMainActivity;
import com.valnerix.mobileportal.model.TypeData;
import com.valnerix.mobileportal.utils.UtilsFunctions;
import com.valnerix.mobileportal.utils.UtilsPermission;
import com.valnerix.mobileportal.utils.autoComplete.AutoCompleteModel;
import com.valnerix.mobileportal.utils.autoComplete.DialogSearchListAdapter2;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashBoardActivity extends BaseActivity {

    /**
     * Created in getUserDetails, not initViews; the logout dialog's OK button calls deleteUsers on
     * it, so it must be set before that dialog can be confirmed.
     */
    private SQLiteHandler db;
    private TextView txtName;
    private TextView btnLogout;
    private String erp_login;
    /**
     * Also created in getUserDetails; the logout confirmation sets its login flag to false before
     * returning to LoginActivity.
     */
    private SessionManager session;
    private String requestor;
    private TextView txtloginDate;
    private TextView txtEmpId;
    private TextView txtSiteCode;
    /**
     * Each field holds the sheet currently on screen and is set back to null by that sheet's
     * dismiss listener, so the close button and item taps check for null before dismissing.
     */
    private BottomSheetDialog mBottomSheetDialog, mBottomSheetDialogGps;
    /**
     * Each fetch creates a new dialog in showDismissDialog(true) or showDismissDialogGps(true);
     * the false call dismisses only the one most recently stored here.
     */
    ProgressDialog progressDialog, progressDialogGps;
    UtilsFunctions utilsFunctions;

    /**
     * Parallel to image_urls: index i gives both the tile's label and its icon, and the same index
     * is the position CallIntent switches on. Adding, removing or reordering a tile means changing
     * all three together; prepareData loops over this array's length, so image_urls must be at
     * least as long (both hold 10).
     */
    private final String[] titles_type = {"Car Requisition", "Staff Leaves", "Club Events", "ERP Reports"
            , "GPS Tracking", "Bus Schedules", "Valnerix Helpline", "Notification", "Telephone Directory", "Settings"};
    private final int[] image_urls = {R.drawable.car_new, R.drawable.leaves, R.drawable.event_organization
            , R.drawable.report, R.drawable.gps1, R.drawable.bus, R.drawable.help, R.drawable.notification, R.drawable.teledir, R.drawable.logo_icon};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setCustomActionBarDashboard(getResources().getString(R.string.title_dashboard));
        // initViews must come before getUserDetails, which writes into txtName and sets a listener
        // on btnLogout; both views are looked up here.
        initViews();
        getAppVersionInfo();
        compareAppVersion();
        getUserDetails();

        // Starts the notification settings service with the extras HOUR=10 and MINUTE=0 each time
        // this screen is created.
        Intent intent = new Intent(getApplicationContext(), SettingNotificationService.class);
        intent.putExtra("HOUR", 10);
        intent.putExtra("MINUTE", 0);
        getApplicationContext().startService(intent);

    }

    /**
     * Makes the action-bar back button ask for logout confirmation rather than closing the screen
     * directly.
     */
    public void back() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAlert("Do you want to logout?");

            }
        });
    }

    /**
     * Builds the tile grid once; the data comes from the fixed arrays, so the grid never changes
     * size after this.
     */
    private void initViews() {

        utilsFunctions = new UtilsFunctions();
        txtName = (TextView) findViewById(R.id.nameTitle);
        btnLogout = (TextView) findViewById(R.id.btnLogout);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // Two columns, so the ten tiles lay out as five rows.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);

        ArrayList<TypeData> recyclerviewData = prepareData();
        DataAdapter mAdapter = new DataAdapter(getApplicationContext(), recyclerviewData);
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Shows a modal confirm dialog; only the OK button performs the logout, and Cancel just closes
     * the dialog.
     */
    public void showAlert(String message) {
        final Dialog dialog = new Dialog(DashBoardActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_edit_alert);
        TextView dialogEditText = (TextView) dialog.findViewById(R.id.dialog_editext);
        TextView okBtn = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.tv_cancel);
        dialogEditText.setText(message);
        // Non-cancelable, so the back key and taps outside the dialog do not close it; the user
        // must choose OK or Cancel.
        dialog.setCancelable(false);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the login flag and stored user rows before going to LoginActivity, and
                // finish() removes this screen so back does not return to it.
                session.setLogin(false);
                db.deleteUsers();
                // Launching the login activity
                Intent intent = new Intent(DashBoardActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }

        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Pairs titles_type[i] with image_urls[i] into one TypeData per tile, in array order, so list
     * position equals the index CallIntent expects.
     */
    private ArrayList<TypeData> prepareData() {

        final ArrayList<TypeData> theImage = new ArrayList<>();
        for (int i = 0; i < titles_type.length; i++) {
            TypeData theList = new TypeData();
            theList.setType(titles_type[i]);
            theList.setImg(image_urls[i]);
            theImage.add(theList);
        }
        return theImage;
    }

    /**
     * Creates the database handler and session, redirects to the logout prompt when the session
     * says the user is not logged in, then fills the header from the stored user row.
     */
    public void getUserDetails() {

        // SqLite database handler
        db = new SQLiteHandler(getApplicationContext());

        // session manager
        session = new SessionManager(getApplicationContext());
        if (!session.isLoggedIn()) {
            logoutUser();
        }

        // The user row is read into a map keyed by column name; chguser becomes the erpLogin
        // parameter sent by both server fetches.
        final HashMap<String, String> user = db.getUserDetails();
        erp_login = user.get("chguser").trim();
        String name = user.get("name");
        String empid = user.get("empid");

        // Example: name "Asha" and empid "1024" give "Asha ( 1024)".
        String fullS = name + " ( " + empid + ")";

        String sitecode = user.get("sitecode");
        String logindate = user.get("logindate");

        txtName.setText(fullS.trim());
        requestor = user.get("requestor");

        // Logout button click event
        btnLogout.setOnClickListener(new View.OnClickListener() {

            // The header logout button shares the same confirmation path as the action-bar back
            // button.
            @Override
            public void onClick(View v) {
                logoutUser();
            }
        });

    }

    /**
     * Asks the user to confirm logging out. On confirmation the isLoggedIn flag
     * is set to false and the user data is cleared from the sqlite users table.
     */
    private void logoutUser() {

        showAlert("Do you want to logout?");


    }

    /**
     * Maps a tile position to its action: indexes 3 and 4 fetch lists from the server first, the
     * rest start an activity directly, and positions outside 0 to 9 do nothing.
     */
    public void CallIntent(int position) {
        if (position == 0) {
            startActivity(new Intent(this, NewRequestHistoryOverview.class));
        } else if (position == 1) {
            startActivity(new Intent(this, LeavesMainActivity.class));
        } else if (position == 2) {
            startActivity(new Intent(this, EventsActivity.class));
        } else if (position == 3) {
            getReportsFromServer();
        } else if (position == 4) {
            getGPSLocationFromServer();
        } else if (position == 5) {
            startActivity(new Intent(this, BusScheduleActivity.class));
        } else if (position == 6) {
            startActivity(new Intent(this, ValnerixHelpActivity.class));
        } else if (position == 7) {
            startActivity(new Intent(this, EmpNotificationActivity.class));
        } else if (position == 8) {
            startActivity(new Intent(this, TelephoneDirOverView.class));
        } else if (position == 9) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    /**
     * Callback the grid's view holders use to report a tap or long press on a tile, together with
     * its position.
     */
    public interface ItemClickListener {
        void onClick(View view, int position, boolean isLongClick);
    }

    /**
     * Binds TypeData tiles to row_layout views and forwards clicks to CallIntent by position.
     */
    class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

        private final ArrayList<TypeData> data;
        private final Context context;

        public DataAdapter(Context context, ArrayList<TypeData> arlData) {
            this.data = arlData;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Sets the tile's label and icon; the click listener is set again on every bind, so a
         * recycled holder always reports through the current callback.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.tv_title.setText(data.get(position).getType());
            holder.img_icon.setImageResource(data.get(position).getImg());

            holder.setClickListener(new ItemClickListener() {

                @Override
                public void onClick(View view, int position, boolean isLongClick) {

                    // Tap and long press both open the same tile action.
                    if (isLongClick) {
                        CallIntent(position);
                    } else {
                        CallIntent(position);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Registers itself as the row's click and long-click handler and forwards both to the
         * ItemClickListener set during binding, marking long presses with true.
         */
        public class ViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnLongClickListener {
            private final TextView tv_title;
            private final ImageView img_icon;
            private ItemClickListener clickListener;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            public void setClickListener(ItemClickListener itemClickListener) {
                this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View v) {
                // getPosition gives the holder's position when it is tapped, which is then used as
                // the tile index.
                clickListener.onClick(v, getPosition(), false);
            }

            @Override
            public boolean onLongClick(View v) {
                clickListener.onClick(v, getPosition(), true);
                // Returning true marks the long press as consumed, so no ordinary click fires
                // after it.
                return true;
            }
        }
    }

    /**
     * Shows the report list in a bottom sheet; the list mixes String group headers with
     * AutoCompleteModel entries, as built by getSortedExpertise.
     */
    private void showBottomSheetDialog(final ArrayList<Object> arrayList) {
        mBottomSheetDialog = new BottomSheetDialog(DashBoardActivity.this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_layout, null);
        ListView listView = view.findViewById(R.id.listView1);
        listView.setAdapter(new DialogSearchListAdapter2(DashBoardActivity.this, arrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only entries reach here: the adapter disables the group header rows (Strings), so
                // they take no taps.
                AutoCompleteModel model = (AutoCompleteModel) arrayList.get(position);

                // Passes the report name and its URL to the permission helper with mode 1 for a
                // tap; the long press below passes mode 2. The sheet is then closed.
                UtilsPermission.askStoragePermission(DashBoardActivity.this, model.getName(), model.getUrl(),
                        model.getUrl(), 1);
                if (mBottomSheetDialog != null) mBottomSheetDialog.dismiss();

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AutoCompleteModel model = (AutoCompleteModel) arrayList.get(position);
                UtilsPermission.askStoragePermission(DashBoardActivity.this, model.getName(), model.getUrl(),
                        model.getUrl(), 2);
                if (mBottomSheetDialog != null) mBottomSheetDialog.dismiss();
                return false;
            }
        });

        ImageView img_closeDialog = view.findViewById(R.id.img_closeDialog);
        img_closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomSheetDialog != null) mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        // The listener clears the field so later close requests do nothing once this sheet is
        // gone, and the next fetch builds a fresh sheet.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * true creates and shows a new progress dialog; false dismisses the last one created, and does
     * nothing if none was ever shown.
     */
    void showDismissDialog(boolean b) {
        if (b) {
            progressDialog = utilsFunctions.showProgressDialogWithoutTitle(DashBoardActivity.this,
                    "Fetching Reports...");
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Asks the server for the user's report list and, on a non-empty reply, shows it grouped by
     * REPORT_GROUP in a bottom sheet.
     */
    public void getReportsFromServer() {
        showDismissDialog(true);

        //request a string response from the provided URL
        RequestParams params = new RequestParams();
        params.put("erpLogin", erp_login);

        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 20000 ms, that is 20 seconds.
        client.setTimeout(20000);

        client.get(AppConfig.GET_PROD_REPORT, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(final String response) {

                // Hide Progress Dialog
                try {
                    // Dismissed before parsing, so the spinner closes even when the response turns
                    // out not to be a JSON array.
                    showDismissDialog(false);
                    JSONArray responseJSONArray = new JSONArray(response);
                    if (responseJSONArray.length() > 0) {
                        ArrayList<Object> allData = new ArrayList<Object>();
                        // A TreeSet keeps each group name once, in ascending case-sensitive order;
                        // that order decides the order of the sections in the sheet.
                        TreeSet<String> set = new TreeSet<String>();
                        ArrayList<AutoCompleteModel> arrayList = new ArrayList<AutoCompleteModel>();
                        for (int i = 0; i < responseJSONArray.length(); i++) {
                            try {
                                JSONObject responseJSONObject = null;
                                responseJSONObject = responseJSONArray.getJSONObject(i);
                                // optString gives "" for a missing key, so a report with no group
                                // falls under an empty-string group rather than failing.
                                set.add(responseJSONObject.optString("REPORT_GROUP").trim());
                                arrayList.add(new AutoCompleteModel("" + i, responseJSONObject.optString("REPORT_NAME").trim(),
                                        responseJSONObject.optString("REPORT_PATH").trim(), responseJSONObject.optString("REPORT_GROUP").trim()));
                            } catch (Exception e) {
                                // An element that is not a JSON object is skipped and the others
                                // are still read; if every element is skipped, the sheet opens
                                // with no rows.
                                e.printStackTrace();
                            }
                        }

                        // Example: groups "Sales", "HR", "Sales" become the list ["HR", "Sales"],
                        // so allData is "HR", the sorted HR reports, then "Sales" and its reports.
                        List<String> listWithoutDuplicates = new ArrayList<>(set);

                        for (int i = 0; i < listWithoutDuplicates.size(); i++) {

                            allData.addAll(getSortedExpertise(listWithoutDuplicates.get(i), arrayList));

                        }

                        showBottomSheetDialog(allData);
                    } else {
                        // An empty JSON array shows a toast instead of an empty sheet.
                        Toast.makeText(getApplicationContext(), "No reports available", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // Reached when the whole body is not a JSON array, for example a plain-text
                    // error page.
                    Toast.makeText(getApplicationContext(), "Server response invalid for reports list!" + e.getMessage(), Toast.LENGTH_LONG).show();
                    System.out.println("Exception is :" + e.getMessage());
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // Closes the spinner before the shared server error handling runs, so a failed
                // request does not leave it on screen.
                showDismissDialog(false);
                serverError(statusCode, error, content);
            }

        });
    }

    /**
     * Returns the header string group followed by the models in that group, sorted by name ignoring
     * case; it returns an empty list if no model matches.
     */
    ArrayList<Object> getSortedExpertise(String group, ArrayList<AutoCompleteModel> listWithIndexData) {
        // Keeps only models whose group code equals group exactly; the match is case-sensitive, so
        // "HR" and "hr" are separate groups.
        ArrayList<AutoCompleteModel> listWithoutIndexData = new ArrayList<AutoCompleteModel>();
        for (int i = 0; i < listWithIndexData.size(); i++) {
            if (group.equals(listWithIndexData.get(i).getGroupCode())) {
                listWithoutIndexData.add(listWithIndexData.get(i));
            }
        }

        // Sorts by name ignoring case, so "apple" comes before "Banana". Collections.sort is
        // stable, so names that compare equal keep their server order.
        Collections.sort(listWithoutIndexData, new Comparator<AutoCompleteModel>() {
            @Override
            public int compare(AutoCompleteModel o1, AutoCompleteModel o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        // group header followed by the group's entries
        ArrayList<Object> listWithIndex = new ArrayList<Object>();
        // Groups with no matching model add nothing, not even a header.
        if (listWithoutIndexData.size() > 0) {
            // The header uses the stored group code, which equals group because of the filter above.
            listWithIndex.add(listWithoutIndexData.get(0).getGroupCode());
            listWithIndex.addAll(listWithoutIndexData);
        }
        return listWithIndex;
    }

    /**
     * Asks the server for the user's GPS tracking links and lists them in a bottom sheet without
     * grouping.
     */
    public void getGPSLocationFromServer() {
        showDismissDialogGps(true);

        RequestParams params = new RequestParams();
        params.put("erpLogin", erp_login);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);

        client.get(AppConfig.GET_ALL_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(final String response) {


// Hide Progress Dialog
                try {
                    // As with reports, the spinner closes before parsing so a bad body cannot
                    // leave it open.
                    showDismissDialogGps(false);
                    JSONArray responseJSONArray = new JSONArray(response);
                    if (responseJSONArray.length() > 0) {
                        ArrayList<Object> allData = new ArrayList<Object>();
                        TreeSet<String> set = new TreeSet<String>();
                        ArrayList<AutoCompleteModel> arrayList = new ArrayList<AutoCompleteModel>();
                        for (int i = 0; i < responseJSONArray.length(); i++) {
                            try {
                                JSONObject responseJSONObject = null;
                                responseJSONObject = responseJSONArray.getJSONObject(i);
                                set.add(responseJSONObject.optString("URL_GROUP").trim());
                                // Each link's id is its index in the response, as a string; name,
                                // path and group are read from the URL_ fields and trimmed.
                                arrayList.add(new AutoCompleteModel("" + i, responseJSONObject.optString("URL_NAME").trim(),
                                        responseJSONObject.optString("URL_PATH").trim(), responseJSONObject.optString("URL_GROUP").trim()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The list is flat: links appear in server order with no header rows, so
                        // every list position holds an AutoCompleteModel.
                        allData.addAll(arrayList);
                        showBottomSheetDialogForGPS(allData);
                    } else {
                        Toast.makeText(getApplicationContext(), "No GPS link available", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "No GPS link available!" + e.getMessage(), Toast.LENGTH_LONG).show();
                    System.out.println("Exception is :" + e.getMessage());
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                showDismissDialogGps(false);
                serverError(statusCode, error, content);
            }

        });
    }

    /**
     * Shows the GPS links in their own bottom sheet, using a different layout and adapter from the
     * report sheet.
     */
    private void showBottomSheetDialogForGPS(final ArrayList<Object> arrayList) {
        mBottomSheetDialogGps = new BottomSheetDialog(DashBoardActivity.this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_layout_gps, null);
        ListView listView = view.findViewById(R.id.listView1);
        listView.setAdapter(new DialogSheetAdapter(DashBoardActivity.this, arrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AutoCompleteModel model = (AutoCompleteModel) arrayList.get(position);
                // open another activity
                Intent intent = new Intent(DashBoardActivity.this, GPSActivity.class);
                // GPSActivity loads the page named by the "URL" extra; "title" carries the link's
                // display name.
                intent.putExtra("title", model.getName());
                intent.putExtra("URL", model.getUrl());
                startActivity(intent);

                if (mBottomSheetDialogGps != null) mBottomSheetDialogGps.dismiss();

            }
        });

        ImageView img_closeDialog = view.findViewById(R.id.img_closeDialog);
        img_closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomSheetDialogGps != null) mBottomSheetDialogGps.dismiss();
            }
        });

        mBottomSheetDialogGps.setContentView(view);
        mBottomSheetDialogGps.show();
        // Clears the field on dismissal, as the report sheet does, so later close taps see null.
        mBottomSheetDialogGps.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialogGps = null;
            }
        });
    }

    /**
     * Same pattern as showDismissDialog, but stored separately, so a report spinner and a GPS
     * spinner never dismiss each other.
     */
    void showDismissDialogGps(boolean b) {
        if (b) {
            progressDialogGps = utilsFunctions.showProgressDialogWithoutTitle(DashBoardActivity.this,
                    "GPS Locations...");
            progressDialogGps.show();
        } else {
            if (progressDialogGps != null) {
                progressDialogGps.dismiss();
            }
        }
    }

}
