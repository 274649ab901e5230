package com.valnerix.mobileportal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.TeleDirSQLiteHelper;
import com.valnerix.mobileportal.yourinfo.HRSectionMainActivity;
import com.valnerix.mobileportal.yourinfo.MasterInfoActivity;
import com.valnerix.mobileportal.yourinfo.PayslipAccessActivity;
import com.valnerix.mobileportal.yourinfo.PayslipsMainActivity;
import com.valnerix.mobileportal.yourinfo.YourInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Your info: the hub, master info, the HR section, the Aadhaar check and payslips. */
public class YourInfoTest extends PortalTest {

    /**
     * %s takes the period as yyyyMM. E1001 and S0101 are AMIT's employee code and site, as the hub
     * title and master info show.
     */
    private static final String PAYSLIP = AppConfig.URL_PAYSLIP_REQUEST + "?empcode=E1001&prdcode=%s&sitecode=S0101";

    /** The hub as its Intent starts it, after AMIT's login. */
    private static YourInfoActivity hub() throws Exception {
        DashBoardActivity dashboard = login("AMIT", "amit@123");
        // The Intent names the dashboard as the sender, as the dashboard would start the hub.
        // Setup runs the full lifecycle to resumed.
        return Robolectric.buildActivity(YourInfoActivity.class, new Intent(dashboard, YourInfoActivity.class)).setup().get();
    }

    /** Taps the hub's tile and creates the screen it opens. */
    private static <T extends Activity> T tap(YourInfoActivity hub, int tile) throws Exception {
        RecyclerView tiles = (RecyclerView) hub.findViewById(R.id.recyclerview);
        // RecyclerView creates its item views only during layout. Without this measure and layout
        // pass, getChildAt has no child to click.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 1920);
        tiles.getChildAt(tile).performClick();
        // The cast to T is unchecked. A tile that opens another screen fails where the caller
        // assigns the result, not here.
        return next(hub);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String started(Activity from) {
        // Robolectric removes the Intent it returns. A second call gives the next one, or null if
        // none was started, which throws here.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String page(String url) throws Exception {
        // A shadowed WebView loads nothing, so the page is fetched straight from the URL the
        // WebView was given.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // page. An empty page throws NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The Aadhaar check as its Intent starts it, after AMIT's login: nothing in the app opens it. */
    private static PayslipAccessActivity access() throws Exception {
        DashBoardActivity dashboard = login("AMIT", "amit@123");
        return Robolectric.buildActivity(PayslipAccessActivity.class, new Intent(dashboard, PayslipAccessActivity.class)).setup().get();
    }

    /** Types the last 4 characters and taps Verify. */
    private static void verify(PayslipAccessActivity access, String last4) {
        ((EditText) access.findViewById(R.id.et_adhar)).setText(last4);
        access.findViewById(R.id.tv_verify).performClick();
    }

    @Test
    public void hubTilesOpenTheirScreensAndBackGoesToDashboard() throws Exception {
        YourInfoActivity hub = hub();
        assertEquals("AMIT SHARMA ( E1001)", text(hub, R.id.nameTitle));
        // tap's tile index is 0 to 2, in the order asserted below.
        assertEquals(3, ((RecyclerView) hub.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertTrue(tap(hub, 0) instanceof MasterInfoActivity);
        assertTrue(tap(hub, 1) instanceof PayslipsMainActivity);
        assertTrue(tap(hub, 2) instanceof HRSectionMainActivity);

        hub.findViewById(R.id.btnBack).performClick();
        assertEquals(DashBoardActivity.class.getName(), started(hub));
        assertTrue(hub.isFinishing());
        // A fresh hub, since the first one is finishing. This checks the backButton field rather
        // than the view found by id.
        hub = Robolectric.buildActivity(YourInfoActivity.class).setup().get();
        hub.backButton.performClick();
        assertEquals(DashBoardActivity.class.getName(), started(hub));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void masterInfoShowsTheUsersOwnDetailsAndDialsTheMobile() throws Exception {
        YourInfoActivity hub = hub();
        // without the directory, what the stored user row holds
        MasterInfoActivity info = tap(hub, 0);
        assertEquals("AMIT SHARMA", text(info, R.id.name));
        assertEquals("amit.s@home.test", text(info, R.id.emailexternal));
        // The department comes only from the directory, so it stays empty until the directory is
        // loaded.
        assertEquals("", text(info, R.id.dept));

        // with the directory loaded, the rest from the user's own row of it
        TeleDirSQLiteHelper dir = new TeleDirSQLiteHelper(hub);
        // E1003 is AMIT's HOD, the hodcode expected below.
        for (String code : new String[]{"E1001", "E1003"}) {
            JSONObject e = web.row("SELECT E.*, D.DEPT_DESCR, H.EMP_NAME AS HOD_NAME FROM EMPLOYEE E JOIN DEPARTMENT D"
                    + " ON D.DEPT_CODE = E.DEPT_CODE LEFT JOIN EMPLOYEE H ON H.EMP_CODE = E.HOD_CODE WHERE E.EMP_CODE = ?", code);
            dir.addTeleDirData(code, e.getString("EMP_NAME"), e.getString("EMP_SITE"), "", e.getString("EMAIL_ID_OFF"),
                    e.getString("EMAIL_ID_PER"), e.getString("MOBILE_NO"), e.getString("INTERNAL_PHONE"),
                    e.getString("DEPT_CODE"), e.getString("DEPT_DESCR"), e.getString("DESIGNATION"),
                    e.getString("AADHAR_NO"), e.getString("UAN_NO"), e.getString("HOD_CODE"), e.getString("HOD_NAME"));
        }
        // A new screen is needed, because it reads the directory when it is created.
        info = tap(hub, 0);
        String[] expected = {"AMIT SHARMA", "E1001", "S0101", "INFORMATION TECHNOLOGY", "ENGINEER", "9810000001", "2101",
                "amit.sharma@office.test", "amit.s@home.test", "E1003", "RAJESH KUMAR"};
        int[] ids = {R.id.name, R.id.empcode, R.id.site, R.id.dept, R.id.design, R.id.mobile, R.id.internal,
                R.id.emaillocal, R.id.emailexternal, R.id.hodcode, R.id.hodname};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(info, ids[i]));
        }

        info.findViewById(R.id.mobile).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in. It needs no call
        // permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9810000001", dial.getDataString());
        info.findViewById(R.id.ok_btn).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void hrSectionOkAndBackReturnToTheHub() throws Exception {
        YourInfoActivity hub = hub();
        HRSectionMainActivity hr = tap(hub, 2);
        hr.findViewById(R.id.ok_btn).performClick();
        assertEquals(YourInfoActivity.class.getName(), started(hr));
        assertTrue(hr.isFinishing());
        hr = tap(hub, 2);
        hr.backButton.performClick();
        assertEquals(YourInfoActivity.class.getName(), started(hr));
        assertTrue(hr.isFinishing());
    }

    @Test
    public void rightAadhaarDigitsOpenPayslipsOfThePreviousMonthAndAnotherPeriod() throws Exception {
        final PayslipAccessActivity access = access();
        verify(access, "1001");
        // The check finishes asynchronously. await polls until the screen is finishing.
        await(access::isFinishing);
        PayslipsMainActivity payslips = next(access);

        // The app is expected to fill in the previous month. In January 2027 that gives 202612.
        String previous = YearMonth.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM"));
        EditText period = (EditText) payslips.findViewById(R.id.edit_search_txt);
        assertEquals(previous, period.getText().toString());
        WebView web = (WebView) payslips.findViewById(R.id.webview);
        assertEquals(String.format(PAYSLIP, previous), shadowOf(web).getLastLoadedUrl());
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("Net pay: 39800.00"));

        String earlier = YearMonth.now().minusMonths(2).format(DateTimeFormatter.ofPattern("yyyyMM"));
        period.setText(earlier);
        payslips.findViewById(R.id.txt_searchBtn).performClick();
        assertEquals(String.format(PAYSLIP, earlier), shadowOf(web).getLastLoadedUrl());
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("Net pay: 42300.00"));

        period.setText("");
        payslips.findViewById(R.id.txt_searchBtn).performClick();
        String enter = payslips.getString(R.string.toast_msg_enterprdcode);
        assertEquals(enter, ShadowToast.getTextOfLatestToast());
        assertEquals(enter, period.getError().toString());
        // An empty period loads nothing new, so the last URL is still the earlier month.
        assertEquals(String.format(PAYSLIP, earlier), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aadhaarCheckRefusesEmptyShortAndWrongDigits() throws Exception {
        PayslipAccessActivity access = access();
        EditText adhar = (EditText) access.findViewById(R.id.et_adhar);
        verify(access, "");
        assertEquals(access.getString(R.string.hint_adhar), adhar.getError().toString());
        verify(access, "10");
        // The trailing space is part of the message, and assertEquals compares it exactly.
        assertEquals("Please enter 4 characters ", adhar.getError().toString());

        // another employee's digits are wrong for this one
        verify(access, "1002");
        await(() -> "Last 4 Characters of Adhar Card are wrong!!!".equals(dialogText()));
        // Nothing was started, because this screen was built fresh and the check failed.
        assertNull(shadowOf(access).getNextStartedActivity());
        assertTrue(!access.isFinishing());
    }

    @Test
    public void payslipPeriodStartsAtThePreviousMonthAcrossJanuary() throws Exception {
        login("AMIT", "amit@123");
        // Each case pairs a day with its expected period. 31 January crosses into the previous
        // year, and 31 March has no day 31 in February.
        String[][] cases = {{"2027-01-31", "202612"}, {"2027-03-31", "202702"}};
        for (String[] c : cases) {
            // The instant is noon on that day, so a daylight-saving hour cannot move it into
            // another date.
            final long today = java.sql.Date.valueOf(c[0]).getTime() + 12 * 3600 * 1000L;
            // "now" is the day of the case: every new Date() made meanwhile is set to it
            try (MockedConstruction<Date> clock = Mockito.mockConstruction(Date.class,
                    Mockito.withSettings().defaultAnswer(Mockito.CALLS_REAL_METHODS),
                    (date, made) -> date.setTime(made.arguments().isEmpty() ? today : (Long) made.arguments().get(0)))) {
                // This only holds where the activity takes "now" from new Date(). A Date made from
                // a long keeps that time, and a constructor with any other argument would fail the
                // Long cast.
                PayslipsMainActivity payslips = Robolectric.buildActivity(PayslipsMainActivity.class).setup().get();
                assertEquals(c[1], text(payslips, R.id.edit_search_txt));
                assertEquals(String.format(PAYSLIP, c[1]), shadowOf((WebView) payslips.findViewById(R.id.webview)).getLastLoadedUrl());
            }
        }
    }
}
