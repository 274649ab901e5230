/*
 * Robolectric tests for staff leaves: balances and history, the apply form and its checks, and
 * viewing, editing, confirming and cancelling one's own request. They also cover the HOD's and
 * HR's approve and reject screens. Each scenario logs in through leaves, which first logs out the
 * previous dashboard kept in a field. Screens are opened by tile, link, button, or reflection on
 * callNewViewRequestDetailsActivity. Submits follow a fixed order: tap, question dialog, OK, then
 * a wait for the outcome dialog. Stored rows are read back as one string through LEAVE, and
 * notices are read from mail and sms. List rows are read by binding adapter holders, so rows off
 * screen count too.
 */
package com.valnerix.mobileportal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnerix.mobileportal.leaves.HodLveDetailsActivity;
import com.valnerix.mobileportal.leaves.HodMainActivity;
import com.valnerix.mobileportal.leaves.HrLveDetailsActivity;
import com.valnerix.mobileportal.leaves.HrMainActivity;
import com.valnerix.mobileportal.leaves.LeavesFormActivity;
import com.valnerix.mobileportal.leaves.LeavesMainActivity;
import com.valnerix.mobileportal.leaves.ViewLeaveDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.mail.internet.MimeMessage;

import standin.SmsGateway;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Staff leaves: balances, history, apply, view/edit/confirm/cancel, the HOD's and HR's decisions. */
public class LeaveTest extends PortalTest {

    /**
     * One id serves the history lists of the own-leave, HOD and HR screens.
     */
    private static final int HISTORY = R.id.recyclerview_list_history;
    /**
     * Renders one request as text: requestor, leave code, days, day type and remarks separated by
     * spaces, then CONF, HOD_FLAG and HR_FLAG run together. A new, unconfirmed request therefore
     * ends in "NNN", and one approved by both HOD and HR ends in "YYY".
     */
    private static final String LEAVE = "SELECT REQUESTOR || ' ' || LVE_CODE || ' ' || DAYS || ' ' || DAYS_TYPE || ' '"
            + " || REMARKS || ' ' || CONF || HOD_FLAG || HR_FLAG AS R FROM LEAVE_REQUEST WHERE TRAN_ID = ?";

    /**
     * A long reason, used to check that the HR screen shows the whole text.
     */
    private static final String NATIVE = "VISIT TO NATIVE PLACE FOR THE ANNUAL FAMILY GATHERING AND TEMPLE FESTIVAL";

    /**
     * The dashboard of the user logged in last. It is null until the first leaves call in a test,
     * and after that each call logs it out first.
     */
    private DashBoardActivity dashboard;

    /**
     * Balances show three figures per code, where the third is the first less the second: 8.0 −
     * 2.0 = 6.0. History lists newest first with code, days, from, to and three flags, and a month
     * choice narrows it.
     */
    @Test
    public void balancesAndHistoryByMonth() throws Exception {
        LeavesMainActivity lm = leaves("AMIT");
        assertEquals(asList("CL 8.0 2.0 6.0", "CO 2.0 0.0 2.0", "PL 15.0 0.0 15.0"), rows(lm, R.id.recyclerview_lve_bal));
        assertEquals(asList("CL 1.5 10-Aug 11-Aug N N N", "ESIC 1.0 15-Jun 15-Jun Y N N", "PL 3.0 04-May 06-May Y Y N",
                "CL 2.0 09-Mar 10-Mar Y Y Y"), rows(lm, HISTORY));

        // Month position 3 leaves only the March request.
        choose(lm, 3);
        await(() -> rows(lm, HISTORY).equals(asList("CL 2.0 09-Mar 10-Mar Y Y Y")));
        // a refresh keeps the month
        web.update("UPDATE LEAVE_REQUEST SET REQ_DATE_FRM = DATE '2026-03-23', REQ_DATE_TO = DATE '2026-03-23' WHERE TRAN_ID = 2");
        lm.onRefresh();
        await(() -> rows(lm, HISTORY).equals(asList("PL 3.0 23-Mar 23-Mar Y Y N", "CL 2.0 09-Mar 10-Mar Y Y Y")));
    }

    /**
     * The HOD and HR links appear only once the role reply allows them: none for AMIT, the HOD
     * link for RAJESH, and both for PRIYA.
     */
    @Test
    public void hodAndHrLinksFollowTheRole() throws Exception {
        final View hodhr = leaves("AMIT").findViewById(R.id.layout_hodhr);
        // Gives the role reply time to arrive before the test checks that the links stay hidden.
        // Without the wait, the check could pass too early.
        settle(300);
        assertEquals(View.GONE, hodhr.getVisibility());

        LeavesMainActivity lm = leaves("RAJESH");
        final View hod = lm.findViewById(R.id.txt_hod_section);
        await(() -> hod.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lm.findViewById(R.id.txt_hr_section).getVisibility());

        lm = leaves("PRIYA");
        final View hr = lm.findViewById(R.id.txt_hr_section);
        await(() -> hr.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, lm.findViewById(R.id.txt_hod_section).getVisibility());
    }

    /**
     * The employee field suggests "code-name" items but keeps just the code once one is picked.
     * The request is saved for that employee as CL, two full days, with HOD E1003 and AMIT as the
     * changer, and it shows in that employee's history.
     */
    @Test
    public void applyForPickedEmployeeAndSave() throws Exception {
        LeavesFormActivity lf = form(leaves("AMIT"));
        AutoCompleteTextView employee = (AutoCompleteTextView) lf.findViewById(R.id.tv_et_empcode_spinner);
        pickEmployee(employee, "MEERA", "R1005-MEERA JOSHI");
        assertEquals("R1005", employee.getText().toString());
        // Days 3 to 4 inclusive as full days give 2.0.
        fill(lf, 3, 4, R.id.full_radio_btn, "SISTER WEDDING");
        submit(lf, R.id.save_btn, "Do you want to save leave?", "Leave request added.");
        // Six requests are seeded, so the new one gets TRAN_ID 7. The flags NNN mean not confirmed
        // and undecided.
        assertEquals("R1005 CL 2.0 FULL DAY SISTER WEDDING NNN", web.row(LEAVE, 7).getString("R"));
        assertEquals("E1003 AMIT", web.row("SELECT HOD || ' ' || CHG_USER AS R FROM LEAVE_REQUEST WHERE TRAN_ID = 7").getString("R"));
        tapInDialog(R.id.tv_ok);
        // OK on the outcome dialog returns to the leaves list.
        assertEquals(LeavesMainActivity.class, next(lf).getClass());

        // The first six characters of dd-MMM-yy are the dd-MMM that the history shows.
        assertEquals("CL 2.0 " + day(3).substring(0, 6) + " " + day(4).substring(0, 6) + " N N N",
                rows(leaves("MEERA"), HISTORY).get(0));
    }

    /**
     * Save and confirm stores CONF Y, mails the employee and the HOD, and texts both. PL is
     * spinner position 1, and days 3 to 5 with a half day give 3 − 0.5 = 2.5.
     */
    @Test
    public void applyAndConfirmNotifiesEmployeeAndHod() throws Exception {
        LeavesFormActivity lf = form(leaves("AMIT"));
        choose(lf, 1);
        fill(lf, 3, 5, R.id.first_radio_btn, "FAMILY TRIP");
        submit(lf, R.id.savenconfirm_btn, "Do you want to save and confirm leave?", "Leave request added and confirmed !");
        assertEquals("R1001 PL 2.5 1ST HALF FAMILY TRIP YNN", web.row(LEAVE, 7).getString("R"));
        assertMail("amit.sharma@office.test, rajesh.kumar@office.test", "is&nbsp; <b>Confirmed</b> &nbsp; and send for approval");
        assertSms("Dear AMIT SHARMA Your Leave Request From Date: " + day(3) + " To: " + day(5) + " Leave code: PL For: 1ST HALF"
                + " Days: 2.5 Reason: FAMILY TRIP is Confirmed and send for approval. Northwind", "9810000001", "9810000003");
        tapInDialog(R.id.tv_ok);
        assertEquals("PL 2.5 " + day(3).substring(0, 6) + " " + day(5).substring(0, 6) + " Y N N",
                rows(loaded((LeavesMainActivity) next(lf)), HISTORY).get(0));
    }

    /**
     * Each save tap stops at the first missing field, in the order employee, from date, days, to
     * date, reason, day type. Days are the inclusive day count, less 0.5 for either half day, and
     * are recomputed on every date or type change.
     */
    @Test
    public void formChecksStopTheSubmitAndDaysFollowTheDayType() throws Exception {
        LeavesFormActivity lf = form(leaves("AMIT"));
        EditText employee = (EditText) lf.findViewById(R.id.tv_et_empcode_spinner);
        EditText reason = (EditText) lf.findViewById(R.id.tv_reason_of_leave);
        employee.setText("");
        assertToastOnSave(lf, "Enter employee code");
        employee.setText("R1001");
        assertToastOnSave(lf, "Enter From Date");
        // The to-date field refuses to open before a from date exists.
        lf.findViewById(R.id.to_datePicker).performClick();
        assertEquals("Please Enter From Date", ShadowToast.getTextOfLatestToast());

        pick(lf, R.id.frm_datePicker, 5);
        // Picking a from date copies it into the to date.
        assertEquals(day(5), text(lf, R.id.to_datePicker));
        // Days stay empty after only the from date is picked, so the days check fires here.
        assertToastOnSave(lf, "Enter days");
        pick(lf, R.id.to_datePicker, 2);
        // A to date before the from date is refused and cleared, so the next save asks for the to
        // date.
        assertEquals("ToDate cannot be before than FromDate.", ShadowToast.getTextOfLatestToast());
        assertToastOnSave(lf, "Enter To Date");
        pick(lf, R.id.to_datePicker, 7);
        // Days 5 to 7 inclusive give 3.0.
        assertEquals("3.0", text(lf, R.id.tv_days));
        assertToastOnSave(lf, "Enter Leave reason");
        reason.setText("TRIP");
        assertToastOnSave(lf, "Select Days Type");

        lf.findViewById(R.id.scond_radio_btn).performClick();
        // Second half gives 3.0 − 0.5 = 2.5. Moving the to date to day 8 then gives 4 − 0.5 = 3.5,
        // and full day gives 4.0.
        assertEquals("2.5", text(lf, R.id.tv_days));
        pick(lf, R.id.to_datePicker, 8);
        assertEquals("3.5", text(lf, R.id.tv_days));
        lf.findViewById(R.id.full_radio_btn).performClick();
        assertEquals("4.0", text(lf, R.id.tv_days));
        pick(lf, R.id.frm_datePicker, 5);
        // Re-picking the from date resets the to date to it, so the count is one day: 1.0, or 0.5
        // with the first half.
        assertEquals("1.0", text(lf, R.id.tv_days));
        lf.findViewById(R.id.first_radio_btn).performClick();
        assertEquals("0.5", text(lf, R.id.tv_days));

        // With every field filled, the save asks for confirmation instead of toasting.
        lf.findViewById(R.id.save_btn).performClick();
        assertEquals("Do you want to save leave?", dialogText());
        // At this point the reason field's background is the normal rounded drawable.
        assertEquals(R.drawable.bg_rounded_edittext, shadowOf(reason.getBackground()).getCreatedFromResId());
    }

    /**
     * CL for seven full days is refused against the 6.0 balance. A PL request on days 7 to 8 is
     * then inserted, so spinner position 6, LWP, is refused for overlap and no row is added.
     */
    @Test
    public void balanceAndOverlapRefuseTheRequest() throws Exception {
        LeavesFormActivity lf = form(leaves("AMIT"));
        fill(lf, 1, 7, R.id.full_radio_btn, "LONG TRIP");
        lf.findViewById(R.id.save_btn).performClick();
        tapInDialog(R.id.tv_ok);
        await(() -> "CL balance is 6.0 only.".equals(ShadowToast.getTextOfLatestToast()));

        // LWP has no balance: only the overlap check runs
        web.update("INSERT INTO LEAVE_REQUEST (REQUESTOR, REQ_DATE_FRM, REQ_DATE_TO, DAYS, DAYS_TYPE, LVE_CODE, CONF, CHG_USER)"
                + " VALUES ('R1001', DATEADD(DAY, 7, CURRENT_DATE), DATEADD(DAY, 8, CURRENT_DATE), 2, 'FULL DAY', 'PL', 'Y', 'AMIT')");
        choose(lf, 6);
        submit(lf, R.id.save_btn, "Do you want to save leave?", "Leave already exists.");
        // Six seeded rows plus the inserted one, so the refused request added nothing.
        assertEquals(7, web.row("SELECT COUNT(*) AS N FROM LEAVE_REQUEST").getInt("N"));
    }

    /**
     * For one's own unconfirmed request, Edit, Confirm and Cancel show, and Edit swaps itself for
     * Save. New dates recount the days with the request's 2nd-half type, and the update keeps
     * CONF, HOD_FLAG and HR_FLAG at N.
     */
    @Test
    public void editAndSaveOwnRequest() throws Exception {
        ViewLeaveDetailsActivity vl = open(leaves("AMIT"), 0);
        assertEquals(asList(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE), buttons(vl));
        vl.findViewById(R.id.edit_btn).performClick();
        assertEquals(asList(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE), buttons(vl));
        pick(vl, R.id.frm_datePicker, 1);
        // The to date follows the from date, so the count is one day less a half: 0.5.
        assertEquals(day(1) + " 0.5", text(vl, R.id.to_datePicker) + " " + text(vl, R.id.tv_days));
        pick(vl, R.id.to_datePicker, 2);
        // Days 1 to 2 with the half day give 1.5.
        assertEquals("1.5", text(vl, R.id.tv_days));
        ((EditText) vl.findViewById(R.id.tv_reason_of_leave)).setText("BANK WORK");
        submit(vl, R.id.save_btn, "Do you want to save leave request?", "Leave request updated.");
        assertEquals("R1001 CL 1.5 2ND HALF BANK WORK NNN", web.row(LEAVE, 4).getString("R"));
        // FORMATDATETIME with the en locale renders the stored dates as dd-MMM-yy, for comparison
        // with day().
        assertEquals(day(1) + " " + day(2), web.row("SELECT FORMATDATETIME(REQ_DATE_FRM, 'dd-MMM-yy', 'en') || ' '"
                + " || FORMATDATETIME(REQ_DATE_TO, 'dd-MMM-yy', 'en') AS R FROM LEAVE_REQUEST WHERE TRAN_ID = 4").getString("R"));
    }

    /**
     * Confirming request 4 sets CONF Y and notifies the employee and the HOD. After that only
     * Cancel shows. Cancelling sets the history's first flag to X and hides all four buttons.
     */
    @Test
    public void confirmThenCancelOwnRequest() throws Exception {
        ViewLeaveDetailsActivity vl = open(leaves("AMIT"), 0);
        // Lets the opening replies arrive before the confirm tap.
        settle();
        submit(vl, R.id.confirm_btn, "Do you want to confirm leave request?", "Leave request confirmed.");
        assertEquals("R1001 CL 1.5 2ND HALF PERSONAL WORK YNN", web.row(LEAVE, 4).getString("R"));
        assertMail("amit.sharma@office.test, rajesh.kumar@office.test", "is&nbsp; <b>Confirmed</b>&nbsp; and send for approval");
        assertSms("Dear AMIT SHARMA Your Leave Request From Date: 10-Aug-26 To: 11-Aug-26 Leave code: CL For: 2ND HALF"
                + " Days: 1.5 Reason: PERSONAL WORK is Confirmed and send for approval. Contoso", "9810000001", "9810000003");

        tapInDialog(R.id.tv_ok);
        // The list screen returned by OK is reloaded before the row is opened.
        vl = open(loaded((LeavesMainActivity) next(vl)), 0);
        assertEquals(asList(View.GONE, View.GONE, View.GONE, View.VISIBLE), buttons(vl));
        submit(vl, R.id.cancel_btn, "Do you want to cancel leave request?", "Leave request cancelled.");
        tapInDialog(R.id.tv_ok);
        LeavesMainActivity lm = loaded((LeavesMainActivity) next(vl));
        assertEquals("CL 1.5 10-Aug 11-Aug X N N", rows(lm, HISTORY).get(0));
        assertEquals(asList(View.GONE, View.GONE, View.GONE, View.GONE), buttons(open(lm, 0)));
    }

    /**
     * Cancel is refused with a message once the HOD has decided. Row 2's request is HOD-approved
     * in the seed, and row 1's is set to X here. Nothing is cancelled.
     */
    @Test
    public void cancelIsRefusedAfterTheHodDecided() throws Exception {
        // Request 3 is the own ESIC request shown in history row 1.
        web.update("UPDATE LEAVE_REQUEST SET HOD_FLAG = 'X' WHERE TRAN_ID = 3");
        ViewLeaveDetailsActivity vl = open(leaves("AMIT"), 2);
        vl.findViewById(R.id.cancel_btn).performClick();
        assertEquals("Leave already approved by HOD, contact HOD/HR for cancellation!", dialogText());
        tapInDialog(R.id.tv_ok);
        vl = open(loaded((LeavesMainActivity) next(vl)), 1);
        vl.findViewById(R.id.cancel_btn).performClick();
        assertEquals("Leave already rejected by HOD, no need to cancel!", dialogText());
        // Neither refusal wrote a cancellation.
        assertEquals(0, web.row("SELECT COUNT(*) AS N FROM LEAVE_REQUEST WHERE CONF = 'X'").getInt("N"));
    }

    /**
     * The HOD list shows staff requests with the HOD's flag last. Approving request 3 sets
     * HOD_FLAG Y and notifies the leave desk, the HOD and the employee. Rejecting request 5 sets
     * the flag to X.
     */
    @Test
    public void hodApprovesAndRejectsStaffLeave() throws Exception {
        HodMainActivity hm = section("RAJESH", R.id.txt_hod_section);
        assertEquals(asList("R1005\nMEERA JOSHI CL-1.0 14-Sep 14-Sep N", "R1006\nKIRAN DESAI ESIC-2.0 01-Jul 02-Jul Y",
                "R1001\nAMIT SHARMA ESIC-1.0 15-Jun 15-Jun N", "R1001\nAMIT SHARMA PL-3.0 04-May 06-May Y",
                "R1001\nAMIT SHARMA CL-2.0 09-Mar 10-Mar Y"), rows(hm, HISTORY));
        // Month position 6 narrows the list to the one June request, opened as row 0.
        HodLveDetailsActivity hd = open(month(hm, 6), 0);
        String reason = "TREATMENT AT THE ESIC HOSPITAL AS ADVISED BY THE DOCTOR ON THE LAST VISIT";
        assertEquals("ESIC " + reason, text(hd, R.id.tv_et_lvecode_spinner) + " " + text(hd, R.id.tv_reason_of_leave));
        approve(hd, 3, "R1001 ESIC 1.0 FULL DAY " + reason + " YYN", "HOD", "Dear AMIT SHARMA Your Leave Request From Date:"
                + " 15-Jun-26 To: 15-Jun-26 Leave code: ESIC For: FULL DAY Days: 1.0 Reason: " + reason + " is Approved by HOD. Acme");

        tapInDialog(R.id.tv_ok);
        // After returning, row 0 of the reloaded list is request 5.
        decide(open(loaded((HodMainActivity) next(hd)), 0), R.id.cancel_btn, "Do you want to reject leave request?", "Leave rejected");
        assertEquals("R1005 CL 1.0 FULL DAY BANK WORK YXN", web.row(LEAVE, 5).getString("R"));
        // The approval shows in the employee's own history as Y Y N.
        assertEquals("ESIC 1.0 15-Jun 15-Jun Y Y N", rows(leaves("AMIT"), HISTORY).get(1));
    }

    /**
     * The HR list shows HOD-approved requests with the HR flag last. Approving request 2 sets
     * HR_FLAG Y and deducts its days from the PL balance. Rejecting request 6 sets the flag to X.
     */
    @Test
    public void hrApprovesAndRejectsHodApprovedLeave() throws Exception {
        HrMainActivity rm = section("PRIYA", R.id.txt_hr_section);
        assertEquals(asList("R1006\nKIRAN DESAI ESIC-2.0 01-Jul 02-Jul N", "R1001\nAMIT SHARMA PL-3.0 04-May 06-May N",
                "R1001\nAMIT SHARMA CL-2.0 09-Mar 10-Mar Y"), rows(rm, HISTORY));
        HrLveDetailsActivity rd = open(month(rm, 5), 0);
        // HR details also show the department code and name, and the full long reason.
        assertEquals("D01 INFORMATION TECHNOLOGY " + NATIVE, text(rd, R.id.tv_deptcode) + " " + text(rd, R.id.tv_deptname)
                + " " + text(rd, R.id.tv_reason_of_leave));
        approve(rd, 2, "R1001 PL 3.0 FULL DAY " + NATIVE + " YYY", "HR", "Dear AMIT SHARMA Your Leave Request From Date:"
                + " 04-May-26 To: 06-May-26 Leave code: PL For: FULL DAY Days: 3.0 Reason: " + NATIVE + " is Approved by HR. Northwind");

        tapInDialog(R.id.tv_ok);
        HrLveDetailsActivity kiran = open(loaded((HrMainActivity) next(rd)), 0);
        assertEquals("ESIC", text(kiran, R.id.tv_et_lvecode_spinner));
        decide(kiran, R.id.cancel_btn, "Do you want to reject leave request?", "Leave rejected");
        assertEquals("R1006 ESIC 2.0 FULL DAY VENDOR VISIT YYX", web.row(LEAVE, 6).getString("R"));

        LeavesMainActivity lm = leaves("AMIT");
        assertEquals("PL 3.0 04-May 06-May Y Y Y", rows(lm, HISTORY).get(2));
        // PL used rises by the approved 3.0 days, so 15.0 − 3.0 = 12.0.
        assertEquals("PL 15.0 3.0 12.0", rows(lm, R.id.recyclerview_lve_bal).get(2));
    }

    /**
     * Null dates on the server must not change any list, so the rows still match the seeded ones.
     */
    @Test
    public void listsTakeAnEmptyChangeDateAndBalanceDate() throws Exception {
        // an unchanged request comes with an empty change date, and a balance may come without its date
        web.update("UPDATE LEAVE_REQUEST SET CHG_DATE = NULL");
        web.update("UPDATE LEAVE_BALANCE SET EFF_DATE = NULL WHERE EMP_CODE = 'E1001' AND LVE_CODE = 'CO'");
        LeavesMainActivity lm = leaves("AMIT");
        assertEquals(asList("CL 8.0 2.0 6.0", "CO 2.0 0.0 2.0", "PL 15.0 0.0 15.0"), rows(lm, R.id.recyclerview_lve_bal));
        assertEquals(asList("CL 1.5 10-Aug 11-Aug N N N", "ESIC 1.0 15-Jun 15-Jun Y N N", "PL 3.0 04-May 06-May Y Y N",
                "CL 2.0 09-Mar 10-Mar Y Y Y"), rows(lm, HISTORY));
        assertEquals(asList("R1005\nMEERA JOSHI CL-1.0 14-Sep 14-Sep N", "R1006\nKIRAN DESAI ESIC-2.0 01-Jul 02-Jul Y",
                "R1001\nAMIT SHARMA ESIC-1.0 15-Jun 15-Jun N", "R1001\nAMIT SHARMA PL-3.0 04-May 06-May Y",
                "R1001\nAMIT SHARMA CL-2.0 09-Mar 10-Mar Y"), rows(section("RAJESH", R.id.txt_hod_section), HISTORY));
        assertEquals(asList("R1006\nKIRAN DESAI ESIC-2.0 01-Jul 02-Jul N", "R1001\nAMIT SHARMA PL-3.0 04-May 06-May N",
                "R1001\nAMIT SHARMA CL-2.0 09-Mar 10-Mar Y"), rows(section("PRIYA", R.id.txt_hr_section), HISTORY));
    }

    /**
     * Each list screen shows one reply's rows and starts nothing when tapped mid-refresh. On the
     * HR screen a month pick and a refresh race, and the list must show the result of just one.
     */
    @Test
    public void listsShowOneReplyAndOpenNoRowWhileRefreshing() throws Exception {
        tapWhileRefreshing(leaves("AMIT"));
        tapWhileRefreshing(section("RAJESH", R.id.txt_hod_section));

        HrMainActivity rm = section("PRIYA", R.id.txt_hr_section);
        monthAndRefresh(rm, 5, asList("R1006\nKIRAN DESAI ESIC-2.0 01-Jul 02-Jul N", "R1001\nAMIT SHARMA PL-3.0 04-May 06-May N",
                "R1001\nAMIT SHARMA CL-2.0 09-Mar 10-Mar Y"), asList("R1001\nAMIT SHARMA PL-3.0 04-May 06-May N"));
        tapWhileRefreshing(rm);
    }

    /** Logs in (after logging out whoever was in) and opens Staff Leaves from the dashboard tile. */
    private LeavesMainActivity leaves(String user) throws Exception {
        // Logging out needs the dialog's OK. The started login screen is then taken off the queue
        // so it is not mistaken for a later screen.
        if (dashboard != null) {
            dashboard.findViewById(R.id.btnLogout).performClick();
            tapInDialog(R.id.tv_ok);
            shadowOf(dashboard).getNextStartedActivity();
        }
        // Test passwords are the lower-cased user name followed by @123.
        dashboard = login(user, user.toLowerCase() + "@123");
        // Tile 1 is Staff Leaves.
        dashboard.CallIntent(1);
        return loaded((LeavesMainActivity) next(dashboard));
    }

    /** Opens the HOD's or HR's list by its link on the leave screen, which shows once the role is known. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T section(String user, int link) throws Exception {
        LeavesMainActivity lm = leaves(user);
        final View view = lm.findViewById(link);
        // The link stays hidden until the role reply arrives, so its visibility is awaited before
        // the tap.
        await(() -> view.getVisibility() == View.VISIBLE);
        view.performClick();
        // The cast is unchecked: T comes from the caller's variable, and a wrong type fails only
        // on assignment there.
        return loaded((T) next(lm));
    }

    /**
     * Picks a month and pulls the list to refresh at once, so that two requests are on their way (the pick's own
     * request goes out when the main thread takes the spinner's news); once both replies are in, the list shows one.
     */
    private static void monthAndRefresh(Activity list, int month, List<String> all, List<String> picked) throws Exception {
        ((Spinner) list.findViewById(R.id.popup_fiterBtn)).setSelection(month, false);
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        // One second lets both replies land.
        settle(1000);
        List<String> shown = rows(list, HISTORY);
        // Either whole list passes. A mix of the two, or both lists appended, fails.
        assertEquals(shown + " is one reply", true, shown.equals(all) || shown.equals(picked));
    }

    /**
     * Pulls the list to refresh and taps its first row before the reply comes, after the next frame's layout:
     * no row is left to open, and the reply's rows come back.
     */
    private static void tapWhileRefreshing(Activity screen) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(HISTORY);
        // Kept for comparison with the rows once the refresh's reply has come.
        final List<String> shown = rows(screen, HISTORY);
        await(() -> list.getChildCount() > 0);
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        // Lays the list out at its current bounds so the first row has a hit area before the tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        long t = SystemClock.uptimeMillis();
        // DOWN then UP at (10, 5), 50 ms apart, makes a tap inside the first row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 5, 0));
        // peek leaves the queue untouched, and no details screen may have been started.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        await(() -> rows(screen, HISTORY).equals(shown));
    }

    /** Opens a row of a list screen as a tap on it does. */
    private static <T extends Activity> T open(Activity list, int position) throws Exception {
        // Each list screen must declare callNewViewRequestDetailsActivity(int) as public, or
        // getMethod throws NoSuchMethodException. The call runs what a row tap runs.
        list.getClass().getMethod("callNewViewRequestDetailsActivity", int.class).invoke(list, position);
        return next(list);
    }

    /** Chooses a month of a list screen and waits for its one request. */
    private static <T extends Activity> T month(final T list, int month) throws Exception {
        choose(list, month);
        await(() -> rows(list, HISTORY).size() == 1);
        return list;
    }

    /** Waits for the fixed recipients the HOD's or HR's screen asked for, then submits. */
    private static void decide(Activity details, int button, String question, String outcome) throws Exception {
        // Reads the screen's public mobileEmailList field, whose three fixed recipients arrive by
        // a separate reply.
        final List<?> recipients = (List<?>) details.getClass().getField("mobileEmailList").get(details);
        await(() -> recipients.size() == 3);
        submit(details, button, question, outcome);
    }

    /** Approves on the HOD's or HR's screen: the request as stored, then the notices to the leave desk, the HOD and AMIT. */
    private static void approve(Activity details, int tran, String stored, String by, String sms) throws Exception {
        decide(details, R.id.confirm_btn, "Do you want to approve leave request?", "Leave approved");
        assertEquals(stored, web.row(LEAVE, tran).getString("R"));
        // Notices go to the leave desk, the HOD and the employee: three mails and three SMS.
        assertMail("hr.leave@office.test, rajesh.kumar@office.test, amit.sharma@office.test", "is&nbsp; <b>Approved</b>&nbsp; by " + by + ".");
        assertSms(sms, "9820000003", "9810000003", "9810000001");
    }

    /** Waits for a list screen's history to arrive. */
    private static <T extends Activity> T loaded(T screen) throws Exception {
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout);
        // The refresh indicator turns off once the list's reply is handled.
        await(() -> !swipe.isRefreshing());
        return screen;
    }

    private static LeavesFormActivity form(LeavesMainActivity lm) throws Exception {
        lm.findViewById(R.id.fab).performClick();
        LeavesFormActivity lf = next(lm);
        // The form asks for data when it opens, and settle lets those replies arrive.
        settle();
        return lf;
    }

    /** Types into the employee field and picks the first suggestion once the list has come. */
    @SuppressWarnings("unchecked")
    private static void pickEmployee(final AutoCompleteTextView field, String typed, final String item) throws Exception {
        // Waits until the employee list has reached the adapter.
        await(() -> ((ArrayAdapter<String>) field.getAdapter()).getPosition(item) >= 0);
        field.requestFocus();
        field.setText(typed);
        // Typing filters the adapter, and the wait holds until the wanted item is first.
        await(() -> item.equals(field.getAdapter().getItem(0)));
        field.showDropDown();
        // Lets the drop-down show before a row is selected.
        idle();
        field.setListSelection(0);
        // Completes with the selected row as a tap on it does. The screen then keeps only the
        // code.
        field.performCompletion();
    }

    /** Picks an item of the screen's spinner as a tap in its list does (Robolectric's setSelection(int) would also
     * call the listener once more itself). */
    private static void choose(Activity screen, int position) {
        ((Spinner) screen.findViewById(R.id.popup_fiterBtn)).setSelection(position, false);
        // Delivers the selection to the screen's listener.
        idle();
    }

    /**
     * Sets both dates, the day type and the reason. dayType must be a radio button id.
     */
    private static void fill(Activity form, int from, int to, int dayType, String reason) {
        pick(form, R.id.frm_datePicker, from);
        pick(form, R.id.to_datePicker, to);
        form.findViewById(dayType).performClick();
        ((EditText) form.findViewById(R.id.tv_reason_of_leave)).setText(reason);
    }

    /** Taps the button, answers OK to the question, and waits for the outcome's dialog. */
    private static void submit(Activity screen, int button, String question, final String outcome) throws Exception {
        screen.findViewById(button).performClick();
        assertEquals(question, dialogText());
        tapInDialog(R.id.tv_ok);
        // The outcome dialog is told apart from the question by its dialog_editext view and its
        // text.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_editext) != null && outcome.equals(dialogText()));
    }

    private static void assertToastOnSave(Activity form, String toast) {
        form.findViewById(R.id.save_btn).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void assertMail(String to, String text) throws Exception {
        // Waits for as many mails as there are addresses in to, so "a, b" splits into 2. The first
        // message's To header, joined by ", ", must equal to.
        mail.waitForIncomingEmail(5000, to.split(",").length);
        MimeMessage message = mail.getReceivedMessages()[0];
        assertEquals(to + " Leave Request", message.getHeader("To", ", ") + " " + message.getSubject());
        assertEquals(true, message.getContent().toString().contains(text));
    }

    /** The same text went to each number, in any order. */
    private static void assertSms(final String text, String... mobiles) throws Exception {
        // Waits for exactly one SMS per number. The TreeSets compare regardless of the order the
        // messages were sent in.
        await(() -> sms.messages().size() == mobiles.length);
        Set<String> sent = new TreeSet<>();
        for (SmsGateway.Sms message : sms.messages()) {
            sent.add(message.mobile + " " + message.message);
        }
        Set<String> expected = new TreeSet<>();
        for (String mobile : mobiles) {
            expected.add(mobile + " " + text);
        }
        assertEquals(expected, sent);
    }

    /** The visibility of the Edit, Save, Confirm and Cancel buttons. */
    private static List<Integer> buttons(Activity vl) {
        List<Integer> shown = new ArrayList<>();
        for (int id : new int[]{R.id.edit_btn, R.id.save_btn, R.id.confirm_btn, R.id.cancel_btn}) {
            shown.add(vl.findViewById(id).getVisibility());
        }
        return shown;
    }

    /** The texts of each row of a list, as the list's adapter shows them, joined by spaces. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(Activity screen, int list) {
        // Binds a fresh holder per item instead of reading laid-out children, so rows off screen
        // are read too. Each row view must be a ViewGroup whose direct children are all TextViews.
        RecyclerView recycler = (RecyclerView) screen.findViewById(list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recycler.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 0 is used for every item.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
            adapter.bindViewHolder(holder, i);
            ViewGroup row = (ViewGroup) holder.itemView;
            StringBuilder text = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                // Child texts are joined by single spaces. A text may hold a newline, as the
                // code-and-name text of the HOD and HR rows does.
                text.append(c > 0 ? " " : "").append(((TextView) row.getChildAt(c)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /** Taps a date field and sets its picker to a day from today. */
    private static void pick(Activity screen, int field, int days) {
        screen.findViewById(field).performClick();
        // The tap opens a DatePickerDialog, which is taken as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the date as a user's OK does, and idling delivers it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * dd-MMM-yy in the default locale, the form that the screens and SMS texts use.
     */
    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd-MMM-yy").format(c.getTime());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the main looper's pending tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the replies a screen asked for when it opened (the SMS gateway's address) arrive. */
    private static void settle() throws Exception {
        settle(300);
    }
}
