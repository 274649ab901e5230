/*
 * Robolectric tests that drive the telephone directory and Settings screens as a user would, then
 * check what they show, what they start and what they send to the server. Each test logs in and
 * opens a screen through the dashboard's CallIntent tile numbers. It edits server data through web
 * before or between visits, which tells a fresh download apart from the local copy. Background
 * replies are detected by polling with await, mostly for a toast text, so ShadowToast's latest
 * toast is shared state that helpers reset before they wait. Rows are read by laying the
 * RecyclerView out at a fixed size and reading its bound children.
 */
package com.valnerix.mobileportal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnerix.mobileportal.Telephone.TeleDirUserDetails;
import com.valnerix.mobileportal.Telephone.TelephoneDirOverView;
import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Telephone directory and settings: download, search, site filter, dial, details, sync, CP Plus. */
public class DirectoryTest extends PortalTest {

    /**
     * Toasts shown once a download finishes: ADDED comes from the directory's first visit and
     * SYNCED from the Settings sync. The waits key on them because each reply arrives after the
     * screen has opened.
     */
    private static final String ADDED = "Telephone directory added";
    private static final String SYNCED = "Telephone directory synced";

    /** Opens the directory tile from the dashboard; waits for the first download when one runs. */
    private static TelephoneDirOverView openDirectory(DashBoardActivity dashboard, boolean download) throws Exception {
        // Clears the latest toast so that a toast from an earlier step cannot end the wait below,
        // or spoil the later check that a repeat visit shows none.
        ShadowToast.reset();
        // Tile 8 is the directory, and the test takes the started screen with next.
        dashboard.CallIntent(8);
        TelephoneDirOverView dir = next(dashboard);
        // Only a first visit downloads. On a repeat visit no toast comes, so waiting for ADDED
        // would never succeed.
        if (download) {
            await(() -> ADDED.equals(ShadowToast.getTextOfLatestToast()));
        }
        return dir;
    }

    /**
     * Tile 9 opens Settings, and its screen is taken the same way.
     */
    private static SettingsActivity settings(DashBoardActivity dashboard) throws Exception {
        dashboard.CallIntent(9);
        return next(dashboard);
    }

    /** Ticks Settings' sync box and waits for the reply to be reported. */
    private static void sync(SettingsActivity settings, String toast) throws Exception {
        ((CheckBox) settings.findViewById(R.id.cbSyncData)).performClick();
        // The caller names the expected text, so a failure message such as the not-found reply can
        // be awaited the same way as SYNCED.
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The directory's rows as shown, each as "name mobile internal". */
    private static List<String> rows(Activity screen) {
        // A test screen gets no real layout pass, so the list is measured and laid out at 1080 by
        // 8000 pixels to bind its rows as children. Only rows that fit in that height are read,
        // which covers the six seeded employees.
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_list_teledir);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Joins the three texts with single spaces, so a row reads like "RAJESH KUMAR
            // 9810000003 2103".
            rows.add(text(row, R.id.txt_list_name) + " " + text(row, R.id.txt_list_mobile) + " " + text(row, R.id.txt_list_internal));
        }
        return rows;
    }

    /** The names the directory shows. */
    private static List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        for (String row : rows(screen)) {
            // Cuts at the first " 98", where the mobile starts, so "SUNIL PATIL 9810000004 2104"
            // gives "SUNIL PATIL". If a mobile does not start with 98, indexOf returns -1 and
            // substring throws.
            names.add(row.substring(0, row.indexOf(" 98")));
        }
        return names;
    }

    /** A view of the given row of the directory. */
    private static View inRow(Activity screen, int row, int id) {
        // Called only for its layout, so the child at the given index is bound before it is read.
        // Child indexes match list positions while the list is unscrolled.
        rows(screen);
        return ((RecyclerView) screen.findViewById(R.id.recyclerview_list_teledir)).getChildAt(row).findViewById(id);
    }

    private static String text(Activity in, int id) {
        return text(in.getWindow().getDecorView(), id);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static void type(Activity dir, String text) {
        ((EditText) dir.findViewById(R.id.edit_search_txt)).setText(text);
    }

    /** Picks a site in the directory's spinner. */
    private static void site(Activity dir, int position) {
        ((Spinner) dir.findViewById(R.id.popup_fiterBtn)).setSelection(position);
        // The selection reaches the screen's listener through the main looper, and idling it
        // applies the site filter before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A first visit downloads the directory, shows it sorted by name and logs the view on the
     * server. A second visit reads the local copy, so a server change made in between is not shown
     * and no toast appears.
     */
    @Test
    public void directoryDownloadsOnFirstVisitThenReadsTheLocalCopy() throws Exception {
        DashBoardActivity dashboard = login("AMIT", "AMIT@123");
        TelephoneDirOverView dir = openDirectory(dashboard, true);
        assertEquals(Arrays.asList("AMIT SHARMA 9810000001 2101", "KIRAN DESAI 9810000006 2106", "MEERA JOSHI 9810000005 2105",
                "PRIYA NAIR 9810000002 2102", "RAJESH KUMAR 9810000003 2103", "SUNIL PATIL 9810000004 2104"), rows(dir));
        // Polled rather than checked once, because the log entry may land after the rows show.
        await(() -> web.row("SELECT * FROM USER_LOG WHERE EMP_CODE = 'E1001' AND ACTIVITY = 'Telephone Directory Viewed'") != null);

        // Renames E1006 on the server only. Seeing the old name below proves the repeat visit did
        // not download.
        web.update("UPDATE EMPLOYEE SET EMP_NAME = 'KIRAN PATEL' WHERE EMP_CODE = 'E1006'");
        dir = openDirectory(dashboard, false);
        // Gives a download that should not happen time to report itself before the test asserts
        // that no toast appeared.
        settle(300);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(6, rows(dir).size());
        // Index 1 in name order is E1006's row.
        assertEquals("KIRAN DESAI", names(dir).get(1));
    }

    /**
     * Typing filters at once by name or by mobile, ignoring case and surrounding spaces: "kuMa"
     * finds one name and " 0005 " finds one mobile. Blank text, typed or sent with the button,
     * only warns and leaves the last result on screen. The button also marks the field with an
     * error.
     */
    @Test
    public void searchByNameOrMobileOnTypingAndOnTheButton() throws Exception {
        TelephoneDirOverView dir = openDirectory(login("AMIT", "AMIT@123"), true);
        type(dir, "kuMa");
        assertEquals(Arrays.asList("RAJESH KUMAR 9810000003 2103"), rows(dir));
        type(dir, " 0005 ");
        assertEquals(Arrays.asList("MEERA JOSHI 9810000005 2105"), rows(dir));

        type(dir, "  ");
        assertEquals("Enter name or mobile number", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("MEERA JOSHI 9810000005 2105"), rows(dir));
        // Reset so that the next assertion sees the button's own toast and not the one raised by
        // typing blanks.
        ShadowToast.reset();
        dir.findViewById(R.id.txt_searchBtn).performClick();
        assertEquals("Enter name or mobile number", ShadowToast.getTextOfLatestToast());
        assertEquals("Name or mobile number required", ((EditText) dir.findViewById(R.id.edit_search_txt)).getError().toString());
        assertEquals(Arrays.asList("MEERA JOSHI 9810000005 2105"), rows(dir));
    }

    /**
     * Spinner positions 1 to 5 each show one site's staff, and position 0 shows everyone. A site
     * and a search narrow together, and the search button reruns the current text for a newly
     * chosen site.
     */
    @Test
    public void siteFilterAloneAndWithASearch() throws Exception {
        // Changes E1004's site on the server before the first download, and the site filter then
        // reflects the new site.
        web.update("UPDATE EMPLOYEE SET EMP_SITE = 'S0105' WHERE EMP_CODE = 'E1004'");
        TelephoneDirOverView dir = openDirectory(login("AMIT", "AMIT@123"), true);
        site(dir, 1);
        assertEquals(Arrays.asList("AMIT SHARMA", "RAJESH KUMAR"), names(dir));
        site(dir, 2);
        assertEquals(Arrays.asList("PRIYA NAIR"), names(dir));
        site(dir, 3);
        assertEquals(Arrays.asList("SUNIL PATIL"), names(dir));
        site(dir, 4);
        assertEquals(Arrays.asList("MEERA JOSHI"), names(dir));
        site(dir, 5);
        assertEquals(Arrays.asList("KIRAN DESAI"), names(dir));
        site(dir, 0);
        assertEquals(6, names(dir).size());

        site(dir, 1);
        // "a" matches both names at site 1, and "0003" then matches only one mobile.
        type(dir, "a");
        assertEquals(Arrays.asList("AMIT SHARMA", "RAJESH KUMAR"), names(dir));
        type(dir, "0003");
        assertEquals(Arrays.asList("RAJESH KUMAR"), names(dir));
        site(dir, 3);
        // After the site changes, the button reruns "0003", which matches nobody at site 3, so the
        // list empties.
        dir.findViewById(R.id.txt_searchBtn).performClick();
        assertEquals(0, names(dir).size());
        type(dir, "patil");
        assertEquals(Arrays.asList("SUNIL PATIL"), names(dir));
        type(dir, "0004");
        assertEquals(Arrays.asList("SUNIL PATIL"), names(dir));
    }

    /**
     * Stores E1005's mobile with a space on the server. Both the directory's download and the
     * Settings sync must keep only the digits, so the unbroken number finds the row.
     */
    @Test
    public void aMobileWithSpacesIsStoredAsDigitsByBothDownloads() throws Exception {
        web.update("UPDATE EMPLOYEE SET MOBILE_NO = '98100 00005' WHERE EMP_CODE = 'E1005'");
        DashBoardActivity dashboard = login("AMIT", "AMIT@123");
        TelephoneDirOverView dir = openDirectory(dashboard, true);
        type(dir, "9810000005");
        assertEquals(Arrays.asList("MEERA JOSHI 9810000005 2105"), rows(dir));

        // The sync refreshes the local copy. The directory then reopens without downloading and
        // searches that copy.
        sync(settings(dashboard), SYNCED);
        dir = openDirectory(dashboard, false);
        type(dir, "9810000005");
        assertEquals(Arrays.asList("MEERA JOSHI 9810000005 2105"), rows(dir));
    }

    /**
     * Points the employee-details URL at a missing resource, so both the directory's download and
     * the Settings sync get a not-found reply and report it as a toast.
     */
    @Test
    public void aFailedDownloadIsReportedByBothScreens() throws Exception {
        String url = AppConfig.URL_GET_EMP_DETAILS;
        // AppConfig's URL is a static field shared by every test in the JVM. The finally block
        // restores it even when an assertion fails.
        AppConfig.URL_GET_EMP_DETAILS = url.replace("getempdetails", "missing");
        try {
            DashBoardActivity dashboard = login("AMIT", "AMIT@123");
            dashboard.CallIntent(8);
            TelephoneDirOverView dir = next(dashboard);
            await(() -> "Requested resource not found".equals(ShadowToast.getTextOfLatestToast()));
            // A failed download leaves the list empty.
            assertEquals(0, rows(dir).size());

            // Without this reset, the directory's earlier toast has the same text and would end
            // the sync's wait at once.
            ShadowToast.reset();
            sync(settings(dashboard), "Requested resource not found");
        } finally {
            AppConfig.URL_GET_EMP_DETAILS = url;
        }
    }

    /**
     * A tap on a mobile, in the list or on the details screen, starts ACTION_DIAL with a tel: URI.
     * E1006's mobile, given a +91 prefix and a space, is refused with a toast and nothing starts.
     */
    @Test
    public void dialFromTheListAndFromTheDetails() throws Exception {
        web.update("UPDATE EMPLOYEE SET MOBILE_NO = '+91 9810000006' WHERE EMP_CODE = 'E1006'");
        TelephoneDirOverView dir = openDirectory(login("AMIT", "AMIT@123"), true);
        inRow(dir, 0, R.id.txt_list_mobile).performClick();
        Intent dial = shadowOf(dir).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9810000001", dial.getDataString());
        inRow(dir, 1, R.id.txt_list_mobile).performClick();
        assertEquals("Not a valid mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dir).getNextStartedActivity());

        inRow(dir, 0, R.id.txt_list_name).performClick();
        TeleDirUserDetails details = next(dir);
        // The details fields in order are name, code, site, department, designation, mobile,
        // internal, office mail, outside mail, an empty UAN, and the HOD's code and name.
        assertEquals(Arrays.asList("AMIT SHARMA", "E1001", "S0101", "INFORMATION TECHNOLOGY", "ENGINEER", "9810000001", "2101",
                "amit.sharma@office.test", "amit.s@home.test", "", "E1003", "RAJESH KUMAR"), Arrays.asList(
                text(details, R.id.name), text(details, R.id.empcode), text(details, R.id.site), text(details, R.id.dept),
                text(details, R.id.design), text(details, R.id.mobile), text(details, R.id.internal), text(details, R.id.emaillocal),
                text(details, R.id.emailexternal), text(details, R.id.uan), text(details, R.id.hodcode), text(details, R.id.hodname)));
        details.findViewById(R.id.mobile).performClick();
        dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9810000001", dial.getDataString());
        // OK closes the details screen.
        details.findViewById(R.id.ok_btn).performClick();
        assertTrue(details.isFinishing());

        // Row 1 in name order is E1006, whose mobile the details screen refuses too.
        inRow(dir, 1, R.id.txt_list_name).performClick();
        details = next(dir);
        details.findViewById(R.id.mobile).performClick();
        assertEquals("Not a valid mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /**
     * Before any sync, Settings shows the login date stored in SQLite. A sync saves LASTSYNCDT in
     * the MYPREFSync preferences, shows it, keeps it for a new Settings screen, logs the sync on
     * the server and updates the local directory.
     */
    @Test
    public void settingsShowsTheLastSyncAndSyncsTheDirectory() throws Exception {
        DashBoardActivity dashboard = login("AMIT", "AMIT@123");
        openDirectory(dashboard, true);
        web.update("UPDATE EMPLOYEE SET EMP_NAME = 'KIRAN PATEL' WHERE EMP_CODE = 'E1006'");
        SettingsActivity settings = settings(dashboard);
        // SQLiteHandler reads the locally stored user record, and its logindate is what the label
        // shows before any sync.
        assertEquals("Last Sync On Date: " + new SQLiteHandler(settings).getUserDetails().get("logindate"),
                text(settings, R.id.txt_last_sync_dt));

        sync(settings, SYNCED);
        String saved = settings.getSharedPreferences("MYPREFSync", Context.MODE_PRIVATE).getString("LASTSYNCDT", null);
        assertEquals("Last Sync On Date: " + saved, text(settings, R.id.txt_last_sync_dt));
        // A freshly opened Settings screen reads the same saved preference.
        assertEquals("Last Sync On Date: " + saved, text(settings(dashboard), R.id.txt_last_sync_dt));
        await(() -> web.row("SELECT * FROM USER_LOG WHERE EMP_CODE = 'E1001' AND ACTIVITY = ?", SYNCED) != null);
        // The renamed row still sorts at index 1, and the repeat visit shows it without
        // downloading, so the sync must have updated the local copy.
        assertEquals("KIRAN PATEL", names(openDirectory(dashboard, false)).get(1));
    }

    /**
     * Without the CP Plus package installed, the button toasts and closes Settings. Once a
     * launcher activity for that package is registered, the button starts it and Settings stays
     * open.
     */
    @Test
    public void cpPlusOpensWhenInstalledAndIsReportedMissingOtherwise() throws Exception {
        DashBoardActivity dashboard = login("AMIT", "AMIT@123");
        SettingsActivity settings = settings(dashboard);
        settings.findViewById(R.id.btncpplus).performClick();
        assertEquals("CP Plus app not found!", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());

        // Registers the package's activity with a MAIN/LAUNCHER filter in Robolectric's package
        // manager, so the package counts as installed with a launchable entry.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cpPlus = new ComponentName("com.mm.android.direct.g_CMOB_XU", "com.mm.android.direct.SplashActivity");
        packages.addActivityIfNotPresent(cpPlus);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(cpPlus, launcher);
        settings = settings(dashboard);
        settings.findViewById(R.id.btncpplus).performClick();
        // The start is read from the application's shadow, where this launch is recorded.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cpPlus, started.getComponent());
        assertFalse(settings.isFinishing());
    }
}
