/*
 * Robolectric tests drive the dashboard through its CallIntent tiles and check what each one leads
 * to: bottom sheets of ERP reports and GPS links, toasts when a login has none, the help screen,
 * production reports in a web view, and the employee notifications screen. The sheet helpers open
 * a tile's dialog, read its rows through the adapter, and tap or touch them, so assertions compare
 * the text a user would see. The alarm tests hand each started-service intent to a
 * SettingNotificationService until it stops itself, then fire the single scheduled alarm and read
 * which activity its notification opens. setAlarm cancels the existing alarms first, so each call
 * it wraps must leave exactly one behind.
 */
package com.valnerix.mobileportal;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerix.mobileportal.Notification.EmpNotificationActivity;
import com.valnerix.mobileportal.Receiver.BootReceiver;
import com.valnerix.mobileportal.Service.SettingNotificationService;
import com.valnerix.mobileportal.app.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dashboard: ERP reports and GPS links, help, production reports, notifications, daily reminder. */
public class DashboardTest extends PortalTest {

    /**
     * Permission grants, started services, alarms, downloads and notifications in these tests are
     * all read through this application or its system services.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps a list tile of the dashboard and returns the list of the bottom sheet it opens. */
    private static ListView sheet(DashBoardActivity dashboard, int tile) throws Exception {
        // Tile 3 opens the ERP report sheet and tile 4 the GPS link sheet in the tests below;
        // because the sheet can appear later, await polls until the latest dialog is a showing
        // BottomSheetDialog before its list is looked up.
        dashboard.CallIntent(tile);
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
    }

    /** The rows of a sheet as shown, group headers in brackets. */
    private static List<String> rows(ListView list) {
        // Views come from the adapter, not from the list's children, so every item is read even
        // when nothing is laid out; a disabled item such as DISPATCH is recorded as "[DISPATCH]".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            String text = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
            rows.add(list.getAdapter().isEnabled(i) ? text : "[" + text + "]");
        }
        return rows;
    }

    private static void tap(ListView list, String row) {
        // The row must be given exactly as rows() shows it, brackets included for headers;
        // performItemClick calls the item click listener directly and skips touch handling, unlike
        // touch().
        int i = rows(list).indexOf(row);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(android.R.id.content), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes the Scanner return the whole body as one token, and the
            // try block closes the stream afterwards.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void erpReportsAreGroupedAndSorted() throws Exception {
        // Items within each group are in case-insensitive order: plain character order would put
        // "Monthly Summary" and "RF Production" ahead of "bale stock", but here "bale stock" comes
        // first and "tfo production" last.
        ListView list = sheet(login("AMIT", "amit@123"), 3);
        assertEquals(Arrays.asList("[DISPATCH]", "Daily Dispatch", "[PRODUCTION]", "bale stock", "Monthly Summary",
                "RF Production", "tfo production"), rows(list));
    }

    @Test
    public void reportTapAsksPermissionThenOpensAndLongPressDownloads() throws Exception {
        DashBoardActivity dashboard = login("AMIT", "amit@123");
        ListView list = sheet(dashboard, 3);
        // Row 0 is the [DISPATCH] header: touching it requests no permission and leaves the sheet
        // open, while touching row 1, Daily Dispatch, closes the sheet and asks for storage
        // permission with request code 1.
        touch(list, 0);
        assertNull(shadowOf(dashboard).getLastRequestedPermission());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        touch(list, 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, shadowOf(dashboard).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(dashboard).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, a tap produces an ACTION_VIEW intent whose data URL is
        // fetched to check the served document.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(sheet(dashboard, 3), "RF Production");
        Intent view = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("%PDF-1.4 RF production report", fetch(view.getDataString()));

        list = sheet(dashboard, 3);
        int i = rows(list).indexOf("Daily Dispatch");
        // The long press goes straight to the listener; the download URL is built from the group
        // name (DISPATCH.pdf), while the saved file is named after the row title.
        list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
        DownloadManager.Request request = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals(AppConfig.PROD_REPORT_PDF_URL + "DISPATCH.pdf", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Daily Dispatch"));
    }

    /** A finger's tap on a row of the list, as the ListView gets it. */
    private static void touch(ListView list, int row) {
        // Measuring at an exact width of 1000 and a height of at most 2000, then laying out,
        // creates positioned children; because the list is not scrolled, child index equals
        // adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        // The DOWN and UP events 5 pixels below the row's top at x = 10, 50 ms apart, form a tap,
        // and idling the main looper for a second lets the click work queued by the list run.
        float y = list.getChildAt(row).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void gpsLinksOpenInTheGpsScreen() throws Exception {
        DashBoardActivity dashboard = login("AMIT", "amit@123");
        ListView list = sheet(dashboard, 4);
        // There are no bracketed rows, so every GPS entry is selectable, and the chosen row's
        // vehicle number ends up in the tracking URL that the GPS screen loads.
        assertEquals(Arrays.asList("Staff Bus HGT", "Car MH40AR2202", "All Vehicles"), rows(list));
        tap(list, "Car MH40AR2202");
        GPSActivity gps = next(dashboard);
        assertEquals("https://gps.valnerix.test/track?vehicle=MH40AR2202",
                shadowOf((WebView) gps.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void loginWithoutReportsOrLinksIsTold() throws Exception {
        // For this login, tiles 3 and 4 show toasts instead of sheets.
        DashBoardActivity dashboard = login("KIRAN", "kiran@123");
        dashboard.CallIntent(3);
        await(() -> "No reports available".equals(ShadowToast.getTextOfLatestToast()));
        dashboard.CallIntent(4);
        await(() -> "No GPS link available".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helplineShowsTheHelpScreen() throws Exception {
        DashBoardActivity dashboard = login("AMIT", "amit@123");
        dashboard.CallIntent(6);
        ValnerixHelpActivity help = next(dashboard);
        // The help text is the first child of the content view and must actually be shown, not
        // just present.
        TextView content = (TextView) ((android.view.ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content.isShown());
        assertTrue(content.getText().toString().contains("IT helpdesk"));
    }

    @Test
    public void productionChooserOpensEitherReport() throws Exception {
        login("AMIT", "amit@123");
        // Each pass builds a new chooser, since a click finishes it; for example, R.id.prod_tfo
        // yields a web view URL of PDF_LOAD_URL + PROD_REPORT_PDF_URL + "TFO.pdf", and stripping
        // the prefix gives the PDF address whose body is "%PDF-1.4 TFO production report".
        for (int option : new int[]{R.id.prod_rf, R.id.prod_tfo}) {
            ProdPlanDialogActivity chooser = Robolectric.buildActivity(ProdPlanDialogActivity.class).setup().get();
            chooser.findViewById(option).performClick();
            assertTrue(chooser.isFinishing());
            Activity report = next(chooser);
            String url = shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadedUrl();
            String file = option == R.id.prod_rf ? "RF" : "TFO";
            assertEquals(AppConfig.PDF_LOAD_URL + AppConfig.PROD_REPORT_PDF_URL + file + ".pdf", url);
            assertEquals("%PDF-1.4 " + file + " production report", fetch(url.substring(AppConfig.PDF_LOAD_URL.length())));
        }
    }

    @Test
    public void notificationsShowTodaysBirthdaysAndDeductions() throws Exception {
        // Every birth date becomes tomorrow 28 years ago, so nobody has a birthday today and the
        // screen must show the toast while still loading deductions.
        web.update("UPDATE EMPLOYEE SET BIRTH_DATE = DATEADD('DAY', 1, DATEADD('YEAR', -28, CURRENT_DATE))");
        DashBoardActivity dashboard = login("AMIT", "amit@123");
        dashboard.CallIntent(7);
        final EmpNotificationActivity screen = next(dashboard);
        await(() -> "No Birthday Today".equals(ShadowToast.getTextOfLatestToast()) && text(screen, R.id.tot_totdedn).equals("850 Rs."));
        // Expected rows run from the current month back two months; for example, "150 200 350"
        // becomes "<MMM-yy> 150 Rs. 200 Rs. 350 Rs.".
        Calendar month = Calendar.getInstance();
        SimpleDateFormat mmmyy = new SimpleDateFormat("MMM-yy", Locale.ENGLISH);
        List<String> expected = new ArrayList<>();
        for (String amounts : new String[]{"150 200 350", "0 0 0", "0 500 500"}) {
            expected.add(mmmyy.format(month.getTime()) + " " + amounts.replace(" ", " Rs. ") + " Rs.");
            month.add(Calendar.MONTH, -1);
        }
        // The totals row is the column sums: events 150+0+0 = 150, other deductions 200+0+500 =
        // 700, total 350+0+500 = 850.
        expected.add("150 Rs. 700 Rs. 850 Rs.");
        // Each inner array lists one displayed row's text views left to right; the totals row has
        // no month column, hence three ids.
        int[][] ids = {{R.id.val_mth, R.id.val_event, R.id.val_othdedn, R.id.val_totdedn},
                {R.id.val_l1mth, R.id.val_l1event, R.id.val_l1othdedn, R.id.val_l1totdedn},
                {R.id.val_l2mth, R.id.val_l2event, R.id.val_l2othdedn, R.id.val_l2totdedn},
                {R.id.tot_event, R.id.tot_othdedn, R.id.tot_totdedn}};
        List<String> shown = new ArrayList<>();
        for (int[] row : ids) {
            StringBuilder line = new StringBuilder();
            for (int id : row) {
                line.append(line.length() > 0 ? " " : "").append(text(screen, id));
            }
            shown.add(line.toString());
        }
        assertEquals(expected, shown);

        // Only E1005 now has a birthday today, so the list must hold exactly one card, for that
        // employee.
        web.update("UPDATE EMPLOYEE SET BIRTH_DATE = DATEADD('YEAR', -28, CURRENT_DATE) WHERE EMP_CODE = 'E1005'");
        dashboard.CallIntent(7);
        final EmpNotificationActivity again = next(dashboard);
        final RecyclerView list = (RecyclerView) again.findViewById(R.id.recyclerview);
        // The adapter is set after loading, so the wait covers both the adapter and the laid-out
        // child.
        await(() -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("MEERA JOSHI", text(row, R.id.tv_emp_name));
        assertEquals("ACCOUNTANT-ACCOUNTS", text(row, R.id.tv_emp_design_dept));
        assertEquals("DHOLKA", text(row, R.id.tv_emp_site_descr));
    }

    /** Runs the services that the app has started, as Android would, until each has stopped itself. */
    private static void runStartedServices() throws Exception {
        Intent intent;
        // The queue is polled again after each service stops, so services started during the run
        // are also handled; each intent gets a fresh SettingNotificationService with start flags 0
        // and start id 1.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            final ServiceController<SettingNotificationService> service =
                    Robolectric.buildService(SettingNotificationService.class, intent).create().startCommand(0, 1);
            await(() -> shadowOf(service.get()).isStoppedBySelf());
        }
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the one daily alarm and returns the screen that its notification opens. */
    private static String fireAlarm() throws Exception {
        // Exactly one alarm must exist; sending its PendingIntent and idling the looper lets the
        // handler post the notification, which must be the only one and be titled "Employee
        // Birthday".
        assertEquals(1, alarms().getScheduledAlarms().size());
        alarms().getScheduledAlarms().get(0).operation.send();
        ShadowLooper.idleMainLooper();
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Employee Birthday", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        return shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void dailyReminderIsSetOnceAndOpensTheScreenByLogin() throws Exception {
        startApp();
        runStartedServices();
        // The alarm must fall at the next 10:00, today if that is still ahead and tomorrow
        // otherwise; times are compared in whole seconds.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        Calendar ten = Calendar.getInstance();
        ten.set(Calendar.HOUR_OF_DAY, 10);
        ten.set(Calendar.MINUTE, 0);
        ten.set(Calendar.SECOND, 0);
        if (ten.getTimeInMillis() < System.currentTimeMillis()) {
            ten.add(Calendar.DATE, 1);
        }
        assertEquals(ten.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm repeats every 86,400,000 ms, once a day, and wakes the device.
        assertEquals(24 * 60 * 60 * 1000L, alarm.interval);
        // Before login the notification leads to LoginActivity; after login it leads to
        // EmpNotificationActivity.
        assertEquals(LoginActivity.class.getName(), fireAlarm());

        login("AMIT", "amit@123");
        runStartedServices();
        assertEquals(EmpNotificationActivity.class.getName(), fireAlarm());

        // A boot broadcast must reschedule the alarm for the same second, and starting the app
        // again must still leave a single alarm, which fireAlarm checks.
        assertEquals(alarm.triggerAtTime / 1000, setAlarm(() -> app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED))));
        startApp();
        runStartedServices();
        assertEquals(EmpNotificationActivity.class.getName(), fireAlarm());
    }

    @Test
    public void alarmIsTodayWhenTheTimeIsAheadElseTomorrow() throws Exception {
        final SettingNotificationService service = Robolectric.setupService(SettingNotificationService.class);
        // At 14:30, +1 gives 15:30 today, while -1 gives 13:30, which has passed, so tomorrow;
        // seconds are zeroed because only hour and minute are passed on.
        for (int hours : new int[]{1, -1}) {
            Calendar at = Calendar.getInstance();
            at.add(Calendar.HOUR_OF_DAY, hours);
            at.set(Calendar.SECOND, 0);
            final int hour = at.get(Calendar.HOUR_OF_DAY);
            final int minute = at.get(Calendar.MINUTE);
            // The date comes from the shifted Calendar, so crossing midnight stays consistent: at
            // 23:30, +1 is 00:30 tomorrow, the next time 00:30 occurs.
            at.add(Calendar.DATE, hours < 0 ? 1 : 0);
            assertEquals(at.getTimeInMillis() / 1000, setAlarm(() -> service.showNotification(hour, minute)));
            // The boot receiver must compute the same time as the service for the same hour and
            // minute.
            assertEquals(at.getTimeInMillis() / 1000, setAlarm(() -> new BootReceiver().showNotification(hour, minute, app())));
        }
    }

    /** Cancels the alarms, runs what sets them, and returns the time in seconds of the one it set. */
    private static long setAlarm(Runnable set) {
        // Cancelling first means the count after set.run() counts only the alarm that the runnable
        // scheduled.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            ((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        }
        set.run();
        ShadowLooper.idleMainLooper();
        assertEquals(1, alarms().getScheduledAlarms().size());
        return alarms().getScheduledAlarms().get(0).triggerAtTime / 1000;
    }
}
