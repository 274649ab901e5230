/*
 * Drives the car requisition screens through Robolectric as a user would. It logs in, opens
 * screens from one another with next, fills fields and taps buttons and dialog OKs. It then checks
 * the screens, the rows in the web service's database, and the mail and SMS that arrived. Replies
 * come back asynchronously, so every check that depends on one polls with await, and a screen is
 * used only after ready has seen its recipient lists filled. Several tests change a row through
 * web.update behind the app's back, to check how the screens react to data changed elsewhere.
 */
package com.valnerix.mobileportal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.valnerix.mobileportal.adapter.CityAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Car requisition, requestor and approver jobs and their notices. Seed: AMIT's requests 1001 (N),
 * 1002 (Y, today, car assigned), 1003 (X); RAJESH (HOD) approves.
 */
public class CarTest extends PortalTest {

    /**
     * The detail screen's action buttons in a fixed order; shown returns the visible subset in
     * that same order, so expected lists such as edit, confirm, cancel rely on this order.
     */
    private static final int[] VIEW_BUTTONS = {R.id.edit_btn, R.id.save_btn, R.id.confirm_btn, R.id.cancel_btn, R.id.back_btn};

    /**
     * Today moved by inDays on the device calendar, so -10 lands ten days back and the ends of
     * months and years roll over.
     */
    private static Calendar cal(int inDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, inDays);
        return c;
    }

    /** A date as the app writes it. */
    private static String day(int inDays) {
        // Uses the same dd-MMM-yy pattern that Utility.daysBetweenDates parses, so these strings
        // compare equal with the screens' text and the SMS bodies.
        return new SimpleDateFormat("dd-MMM-yy").format(cal(inDays).getTime());
    }

    /** Waits for a screen's start-up replies. */
    private static void ready(List<String> recipients) throws Exception {
        // BaseActivity.getMobileEmailList adds the internal e-mails, external e-mails and mobile
        // numbers together when the reply arrives, so a size of three means the recipients are
        // known.
        await(() -> recipients.size() == 3);
        // sendSms drops every message while the gateway address is still null, so any notice sent
        // before it arrives would be lost.
        settle(500); // the SMS gateway's address, asked for first
    }

    /**
     * Tapping the field opens its date dialog; updateDate takes Calendar's zero-based month as
     * DatePicker does, and ok then runs the screen's date listener.
     */
    private static void pickDate(Activity screen, int field, int inDays) {
        tap(screen, field);
        Calendar c = cal(inDays);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ok();
    }

    private static void pickTime(Activity screen, int field, int hour, int minute) {
        tap(screen, field);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
        ok();
    }

    /**
     * Idling the main looper runs what the button posted, so the listener's results, such as the
     * copied to-date or a toast, are in place for the next assertion.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText runs the field's text watchers at once, which is why a value like 0 or 12 in the
     * persons field shows its toast with no further tap.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int field) {
        return ((TextView) screen.findViewById(field)).getText().toString();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The text of one view in each row the list shows, once it holds the given number of rows. */
    private static List<String> column(Activity screen, int rows, int id) throws Exception {
        // Children exist only after layout, so the count of laid-out children is awaited along
        // with the adapter's count; child i is then read as row i.
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview_list_history);
        await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Waits until the app's message dialog, not the progress dialog, shows the message. */
    private static void awaitDialog(String message) throws Exception {
        await(() -> message.equals(dialogText()));
    }

    /** Which of the given views are shown. */
    private static List<Integer> shown(Activity screen, int... ids) {
        List<Integer> visible = new ArrayList<>();
        for (int id : ids) {
            if (screen.findViewById(id).getVisibility() == View.VISIBLE) {
                visible.add(id);
            }
        }
        return visible;
    }

    /** The cities that the screen's city field suggests for the typed text, once it has any. */
    private static List<String> suggestions(Activity screen, String typed) throws Exception {
        CityAdapter cities = (CityAdapter) ((AutoCompleteTextView) screen.findViewById(R.id.tv_et_city_spinner)).getAdapter();
        // Filtering runs off the calling thread and reports its count through found::set. A result
        // of 0 puts found back at 0, so the next poll filters again. While the cities are still
        // loading, PUN finds nothing and is retried; once they arrive it finds one and the loop
        // ends.
        AtomicInteger found = new AtomicInteger(); // -1 while filtering
        await(() -> {
            if (found.get() == 0) {
                found.set(-1);
                cities.getFilter().filter(typed, found::set);
            }
            return found.get() > 0;
        });
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cities.getCount(); i++) {
            names.add(cities.getItem(i));
        }
        return names;
    }

    /** Each mail sent, once n deliveries arrived: its recipients and its body. */
    private static Map<String, String> mails(int n) throws Exception {
        // n counts deliveries, one per recipient, while the map holds one entry per distinct To
        // list, in string order. One mail to two addresses and another to two more give n = 4 and
        // two keys. In the expected key lists, a '.' sorts before an '@' at the same character.
        await(() -> mail.getReceivedMessages().length == n);
        Map<String, String> mails = new TreeMap<>();
        for (MimeMessage m : mail.getReceivedMessages()) {
            mails.put(InternetAddress.toString(m.getRecipients(Message.RecipientType.TO)), GreenMailUtil.getBody(m));
        }
        return mails;
    }

    /** Each SMS sent, once n arrived: "number: text", in number order. */
    private static List<String> smsSent(int n) throws Exception {
        // sendSms starts a separate client for each number without waiting, so arrival order
        // varies; sorting makes the list comparable.
        await(() -> sms.messages().size() == n);
        List<String> sent = new ArrayList<>();
        sms.messages().forEach(s -> sent.add(s.mobile + ": " + s.message));
        sent.sort(null);
        return sent;
    }

    /**
     * Waits a fixed 300 ms and then requires nothing to have arrived, so it only rules out notices
     * sent within that time.
     */
    private static void nothingSent() throws Exception {
        settle(300);
        assertTrue(sms.messages().isEmpty());
        assertEquals(0, mail.getReceivedMessages().length);
    }

    private static JSONObject request(int tranId) throws Exception {
        // Reads the row straight from the service's database, so assertions see what was stored
        // rather than what a screen shows.
        return web.row("SELECT * FROM CAR_REQUEST WHERE TRAN_ID = ?", tranId);
    }

    /** AMIT's history as the dashboard's "Car Requisition" tile opens it. */
    private static NewRequestHistoryOverview history() throws Exception {
        // Tile 0 of the dashboard starts the history, and next returns the activity it started.
        DashBoardActivity dashboard = login("AMIT", "amit@123");
        dashboard.CallIntent(0);
        return next(dashboard);
    }

    /** The request at the history's position, opened as a tap on its row does. */
    private static NewViewRequestDetailsActivity open(NewRequestHistoryOverview history, int position) throws Exception {
        // Waits for the three seeded rows so the position names a loaded row. In the history's
        // order, position 0 is the cancelled 1003, 1 the confirmed 1002 and 2 the saved 1001.
        column(history, 3, R.id.txt_list_status);
        history.callNewViewRequestDetailsActivity(position);
        NewViewRequestDetailsActivity view = next(history);
        ready(view.mobileEmailList);
        return view;
    }

    /** The request at the approver's list's position, opened as a tap on its row does. */
    private static CarApproveDetailActivity open(CarApproveMainActivity list, int position) throws Exception {
        // The list shows Unapproved, Approved, Rejected, so position 0 is request 1002, the one
        // still waiting for approval.
        column(list, 3, R.id.txt_status);
        list.callNewViewRequestDetailsActivity(position);
        CarApproveDetailActivity detail = next(list);
        ready(detail.mobileEmailList);
        return detail;
    }

    /** AMIT's new-request form, opened by the history's + button. */
    private static RequisitionFormActivity newForm() throws Exception {
        NewRequestHistoryOverview history = history();
        tap(history, R.id.fab);
        RequisitionFormActivity form = next(history);
        ready(form.mobileEmailList);
        return form;
    }

    private static void fill(RequisitionFormActivity form, int inDays, String city) {
        // The to-date follows the from-date by itself, so only the from-date is picked; 08:15 and
        // 19:45 are what the saved row's time columns must hold.
        pickDate(form, R.id.frm_datePicker, inDays);
        type(form, R.id.tv_et_city_spinner, city);
        pickTime(form, R.id.at_timePicker, 8, 15);
        pickTime(form, R.id.return_timePicker, 19, 45);
        type(form, R.id.tv_no_of_per, "2");
        type(form, R.id.tv_reason_of_wrk1, "PLANT VISIT");
    }

    /** The approver's list, started by its Intent after RAJESH (the HOD) logs in. */
    private static CarApproveMainActivity approverList() throws Exception {
        DashBoardActivity dashboard = login("RAJESH", "rajesh@123");
        // Built straight from an Intent rather than from a dashboard tile; setup runs create,
        // start and resume, so the list asks for its first reply.
        return Robolectric.buildActivity(CarApproveMainActivity.class,
                new Intent(dashboard, CarApproveMainActivity.class)).setup().get();
    }

    @Test
    public void historyShowsOwnRequestsByStatusAndRefreshes() throws Exception {
        NewRequestHistoryOverview history = history();
        // Status codes: N saved, Y confirmed, X cancelled, as the confirm and cancel tests below
        // set them.
        assertEquals(asList("X", "Y", "N"), column(history, 3, R.id.txt_list_status));
        assertEquals(asList("WANI", "WARDHA", "NAGPUR"), column(history, 3, R.id.txt_list_city));
        assertEquals(asList(day(-10), day(0), day(3)), column(history, 3, R.id.txt_list_Req_dt_fr));
        // Child 0 is the cancelled request, whose row background must be the purple colour
        // resource.
        View cancelled = ((RecyclerView) history.findViewById(R.id.recyclerview_list_history)).getChildAt(0);
        int purple = RuntimeEnvironment.getApplication().getResources().getColor(R.color.purple);
        assertEquals(purple, ((ColorDrawable) cancelled.findViewById(R.id.layout_history).getBackground()).getColor());
        // addUserLog fires its request without waiting, so the test polls for the log row.
        await(() -> web.row("SELECT * FROM USER_LOG WHERE EMP_CODE = 'E1001' AND ACTIVITY = ?",
                "Car Request List Viewed") != null);

        // The row changes behind the screen's back and only onRefresh reloads it, so the last row
        // turns from N to Y.
        web.update("UPDATE CAR_REQUEST SET CONF = 'Y' WHERE TRAN_ID = 1001");
        history.onRefresh();
        await(() -> column(history, 3, R.id.txt_list_status).equals(asList("X", "Y", "Y")));
    }

    @Test
    public void requestNeverChangedIsListed() throws Exception {
        // the service sends an unchanged request's change date empty; 1002 is AMIT's and today's
        web.update("UPDATE CAR_REQUEST SET CHG_DATE = NULL WHERE TRAN_ID = 1002");
        // An empty change date must not drop the row from the requestor's history, nor from the
        // approver's list of today's confirmed requests.
        NewRequestHistoryOverview history = history();
        assertEquals(asList("WANI", "WARDHA", "NAGPUR"), column(history, 3, R.id.txt_list_city));
        CarApproveMainActivity list = Robolectric.buildActivity(CarApproveMainActivity.class,
                new Intent(history, CarApproveMainActivity.class)).setup().get();
        assertEquals(asList("WARDHA", "AMRAVATI", "CHANDRAPUR"), column(list, 3, R.id.txt_list_city));
    }

    @Test
    public void savedRequestAppearsInHistory() throws Exception {
        RequisitionFormActivity form = newForm();
        // Only the one seeded city that starts with PUN is suggested.
        assertEquals(asList("PUNE"), suggestions(form, "PUN"));
        fill(form, 5, "PUNE");
        assertEquals(day(5), text(form, R.id.to_datePicker));
        // A save first asks for confirmation; the request is written only after tv_ok.
        tap(form, R.id.save_btn);
        assertEquals("Do you want to Save Request?", dialogText());
        tapInDialog(R.id.tv_ok);
        awaitDialog("Car Request Added Successfully");

        JSONObject saved = web.row("SELECT * FROM CAR_REQUEST WHERE CITY = 'PUNE'");
        // R1001 is the requestor code, O follows from the official-tour button that is checked by
        // default, and the person name is prefilled with the user's own name.
        assertEquals("R1001 N 08:15 19:45 O 2 AMIT SHARMA", String.join(" ", saved.getString("REQUESTOR"),
                saved.getString("CONF"), saved.getString("AT_TIME"), saved.getString("RETURN_TIME"),
                saved.getString("OFF_PER"), saved.getString("NO_OF_PER"), saved.getString("PER_NAME")));
        // The success dialog's OK leads back to a fresh history, now four rows long with the new
        // request first.
        tapInDialog(R.id.tv_ok);
        NewRequestHistoryOverview history = next(form);
        assertEquals(asList("N", "X", "Y", "N"), column(history, 4, R.id.txt_list_status));
        assertEquals("PUNE", column(history, 4, R.id.txt_list_city).get(0));
        // A plain save, unlike save-and-confirm, sends no SMS.
        assertTrue(sms.messages().isEmpty());
    }

    @Test
    public void confirmedRequestNotifiesDeskAndRequestor() throws Exception {
        RequisitionFormActivity form = newForm();
        fill(form, 5, "PUNE");
        // The personal button turns the tour type in the notices into Personal Tour.
        tap(form, R.id.per_radio_btn);
        tap(form, R.id.savenconfirm_btn);
        assertEquals("Do you want to Save and Confirm Request?", dialogText());
        tapInDialog(R.id.tv_ok);
        awaitDialog("Car Request Added and Confirmed Successfully");
        assertEquals("Y", web.row("SELECT CONF FROM CAR_REQUEST WHERE CITY = 'PUNE'").getString("CONF"));

        String text = "Dear AMIT SHARMA Your Car Requisition for City: PUNE On Dated: " + day(5) + " To: " + day(5)
                + " At: 08:15 For: Personal Tour. No. Of Persons: 2 Name of Persons: AMIT SHARMA is Confirmed. Examplecorp";
        // The same text reaches each of the two numbers.
        assertEquals(asList("9810000001: " + text, "9820000001: " + text), smsSent(2));
        // Four deliveries: two mails of two addresses each.
        Map<String, String> mails = mails(4);
        assertEquals("[transport.desk@outside.test, amit.s@home.test, transport@office.test, amit.sharma@office.test]",
                mails.keySet().toString());
        assertTrue(mails.values().iterator().next().contains("Your Car Requisition for City:&nbsp; PUNE"));
    }

    @Test
    public void formChecksStopSubmitWithTheirMessage() throws Exception {
        RequisitionFormActivity form = newForm();
        // The checks run in a fixed order, one message per submit: from date, to date, city, at
        // time, return time, persons, person name, reason. Each step fills only the field the last
        // message asked for.
        tap(form, R.id.save_btn);
        assertEquals("Enter From Date", ShadowToast.getTextOfLatestToast());
        // The to-date cannot be picked before a from-date exists.
        tap(form, R.id.to_datePicker);
        assertEquals("Please Enter From Date", ShadowToast.getTextOfLatestToast());

        pickDate(form, R.id.frm_datePicker, 3);
        assertEquals(day(3), text(form, R.id.to_datePicker));
        // A to-date before the from-date is refused and the field is cleared, so the next submit
        // asks for it again.
        pickDate(form, R.id.to_datePicker, 2);
        assertEquals("ToDate cannot be before than FromDate.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.to_datePicker));
        tap(form, R.id.save_btn);
        assertEquals("Enter To Date", ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.to_datePicker, 4);
        tap(form, R.id.save_btn);
        assertEquals("Enter City", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_et_city_spinner, "NAGPUR");
        tap(form, R.id.save_btn);
        assertEquals("Enter At Time", ShadowToast.getTextOfLatestToast());
        pickTime(form, R.id.at_timePicker, 9, 5);
        assertEquals("09:05", text(form, R.id.at_timePicker));
        tap(form, R.id.save_btn);
        assertEquals("Enter Return Time", ShadowToast.getTextOfLatestToast());
        pickTime(form, R.id.return_timePicker, 18, 0);
        assertTrue(((RadioButton) form.findViewById(R.id.ofc_radio_btn)).isChecked());

        // 0 is cleared at once; 12 is refused with its own message and leaves no number, so submit
        // still asks for one.
        type(form, R.id.tv_no_of_per, "0");
        assertEquals("Enter number greater than 0", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.tv_no_of_per));
        type(form, R.id.tv_no_of_per, "12");
        assertEquals("Only 1 to 9 Allowed", ShadowToast.getTextOfLatestToast());
        tap(form, R.id.save_btn);
        assertEquals("Enter person number", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_no_of_per, "3");

        type(form, R.id.tv_name_of_per, "");
        tap(form, R.id.save_btn);
        assertEquals("Enter person name", ShadowToast.getTextOfLatestToast());
        // Tapping the empty name field refills it with the user's own name.
        tap(form, R.id.tv_name_of_per);
        assertEquals("AMIT SHARMA", text(form, R.id.tv_name_of_per));
        tap(form, R.id.save_btn);
        assertEquals("Enter work reason 1/2/3", ShadowToast.getTextOfLatestToast());
        // The table still holds only its seven seeded rows, so none of these submits saved
        // anything.
        assertEquals(7, web.rows("SELECT * FROM CAR_REQUEST").length());
    }

    @Test
    public void similarRequestsOfTheDateAndCity() throws Exception {
        RequisitionFormActivity form = newForm();
        // A search for similar requests needs both a from-date and a city.
        tap(form, R.id.simillarBtn);
        assertEquals("Enter FromDate and City ", ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.frm_datePicker, 3);
        type(form, R.id.tv_et_city_spinner, "NAGPUR");
        tap(form, R.id.simillarBtn);
        // The similar-requests dialog is an activity, built here from the Intent the form started,
        // so the test holds its controller for the lifecycle round trip below.
        ActivityController<NewSimillarRequestDialog> shown = Robolectric.buildActivity(NewSimillarRequestDialog.class,
                shadowOf(form).getNextStartedActivity()).setup();
        NewSimillarRequestDialog similar = shown.get();
        assertEquals("Simillar Request On Date: " + day(3), text(similar, R.id.nameTitle));
        assertEquals(asList("N", "Y"), column(similar, 2, R.id.txt_list_status));
        assertEquals(asList("AMIT SHARMA, RAVI", "MEERA JOSHI"), column(similar, 2, R.id.txt_list_requestr));
        // After going to the background and back, the list must still hold the same two rows, none
        // lost or doubled.
        shown.pause().stop().restart().start().resume(); // sent to the background and back
        assertEquals(asList("N", "Y"), column(similar, 2, R.id.txt_list_status));
        assertEquals(View.GONE, similar.findViewById(R.id.txt_nolist).getVisibility());
        tap(similar, R.id.btn_bottom);
        assertTrue(similar.isFinishing());

        type(form, R.id.tv_et_city_spinner, "PUNE");
        tap(form, R.id.simillarBtn);
        NewSimillarRequestDialog none = next(form);
        // With no similar request, the empty message shows once the progress dialog has closed.
        await(() -> !none.prgDialog.isShowing());
        assertEquals(View.VISIBLE, none.findViewById(R.id.txt_nolist).getVisibility());
    }

    @Test
    public void openedRequestShowsButtonsByStatus() throws Exception {
        NewRequestHistoryOverview history = history();
        // A saved request (N) offers edit, confirm and cancel, and its fields stay read-only until
        // edit.
        NewViewRequestDetailsActivity saved = open(history, 2);
        assertEquals(asList(R.id.edit_btn, R.id.confirm_btn, R.id.cancel_btn), shown(saved, VIEW_BUTTONS));
        assertEquals(day(3) + " NAGPUR 09:30 2 AMIT SHARMA, RAVI", String.join(" ", text(saved, R.id.frm_datePicker),
                text(saved, R.id.tv_et_city_spinner), text(saved, R.id.at_timePicker), text(saved, R.id.tv_no_of_per),
                text(saved, R.id.tv_name_of_per)));
        assertTrue(((RadioButton) saved.findViewById(R.id.ofc_radio_btn)).isChecked());
        assertFalse(saved.findViewById(R.id.tv_et_city_spinner).isEnabled());

        NewViewRequestDetailsActivity confirmed = open(history, 1);
        // A confirmed request can only be cancelled or left, and it shows the assigned car, the
        // driver and the driver's number.
        assertEquals(asList(R.id.cancel_btn, R.id.back_btn), shown(confirmed, VIEW_BUTTONS));
        assertEquals("MH31AB1234 RAMESH 9830000001", String.join(" ", text(confirmed, R.id.car_no_et),
                text(confirmed, R.id.driver_no_et), text(confirmed, R.id.driver_number_et)));

        NewViewRequestDetailsActivity cancelled = open(history, 0);
        // A cancelled request can only be left.
        assertEquals(asList(R.id.back_btn), shown(cancelled, VIEW_BUTTONS));
        // each visit loads the cities again; they are suggested once
        assertEquals(asList("WANI", "WARDHA"), suggestions(cancelled, "WA"));
    }

    @Test
    public void editedRequestShowsInHistory() throws Exception {
        NewRequestHistoryOverview history = history();
        NewViewRequestDetailsActivity view = open(history, 2);
        // Edit swaps the edit button for save and enables the fields.
        tap(view, R.id.edit_btn);
        assertEquals(asList(R.id.save_btn, R.id.confirm_btn, R.id.cancel_btn), shown(view, VIEW_BUTTONS));
        assertTrue(view.findViewById(R.id.tv_et_city_spinner).isEnabled());

        type(view, R.id.tv_et_city_spinner, "");
        tap(view, R.id.save_btn);
        // The empty-city check runs only after the save dialog's OK, so the toast follows
        // tapInDialog.
        tapInDialog(R.id.tv_ok);
        assertEquals("Enter City", ShadowToast.getTextOfLatestToast());
        type(view, R.id.tv_et_city_spinner, "YERLA");
        type(view, R.id.tv_no_of_per, "3");
        tap(view, R.id.save_btn);
        assertEquals("Do you want to Save Request?", dialogText());
        tapInDialog(R.id.tv_ok);
        awaitDialog("Car Request Updated Successfully");
        assertEquals("Requset Updated!", ShadowToast.getTextOfLatestToast());
        // An edited request stays saved (N), and its approval flag is U.
        JSONObject edited = request(1001);
        assertEquals("YERLA 3 N U", String.join(" ", edited.getString("CITY"), edited.getString("NO_OF_PER"),
                edited.getString("CONF"), edited.getString("FLAG_APPR")));

        tapInDialog(R.id.tv_ok);
        // Back in the history, the edited request shows its new city.
        assertEquals(asList("WANI", "WARDHA", "YERLA"), column(next(view), 3, R.id.txt_list_city));
    }

    @Test
    public void confirmAndCancelNotifyDeskAndRequestor() throws Exception {
        NewRequestHistoryOverview history = history();
        NewViewRequestDetailsActivity view = open(history, 2);
        tap(view, R.id.confirm_btn);
        assertEquals("Do you want to Confirm Request?", dialogText());
        tapInDialog(R.id.tv_ok);
        awaitDialog("Car Request Confirmed Successfully");
        // Confirm sets CONF to Y, then notifies two numbers and makes four mail deliveries.
        assertEquals("Y", request(1001).getString("CONF"));
        String text = "Dear AMIT SHARMA Your Car Requisition for City: NAGPUR On Dated: " + day(3) + " To: " + day(3)
                + " At: 09:30 For: Official Tour. No.Of Persons: 2 Name of Persons: AMIT SHARMA, RAVI is ";
        assertEquals(asList("9810000001: " + text + "Confirmed. ExampleCo", "9820000001: " + text + "Confirmed. ExampleCo"),
                smsSent(2));
        assertEquals("[transport.desk@outside.test, amit.s@home.test, transport@office.test, amit.sharma@office.test]",
                mails(4).keySet().toString());
        assertTrue(mails(4).values().iterator().next().contains("<b>Confirmed</b>"));

        // Clearing both receivers lets the cancel's notices be counted on their own.
        sms.clear();
        mail.purgeEmailFromAllMailboxes();
        tapInDialog(R.id.tv_ok);
        NewRequestHistoryOverview again = next(view);
        assertEquals(asList("X", "Y", "Y"), column(again, 3, R.id.txt_list_status));
        NewViewRequestDetailsActivity confirmed = open(again, 2);
        tap(confirmed, R.id.cancel_btn);
        assertEquals("Do you want to Cancel Request?", dialogText());
        tapInDialog(R.id.tv_ok);
        awaitDialog("Car Request Cancelled Successfully");
        // Cancel sets CONF to X.
        assertEquals("X", request(1001).getString("CONF"));
        // The cancel notice writes the persons label with a space, so the expected text is
        // adjusted before comparing.
        text = text.replace("No.Of", "No. Of");
        assertEquals(asList("9810000001: " + text + "Cancelled. ExampleCo", "9820000001: " + text + "Cancelled. ExampleCo"),
                smsSent(2));
        assertTrue(mails(4).values().iterator().next().contains("<b>Cancelled</b>"));
    }

    @Test
    public void approverListsConfirmedRequestsOfTheChosenDate() throws Exception {
        CarApproveMainActivity list = approverList();
        // The date field starts at today.
        assertEquals(day(0), text(list, R.id.frm_datePicker));
        assertEquals(asList("Unapproved", "Approved", "Rejected"), column(list, 3, R.id.txt_status));
        assertEquals(asList("AMIT SHARMA", "KIRAN DESAI", "PRIYA NAIR"), column(list, 3, R.id.txt_list_emp));
        // An unapproved request has no approver name yet.
        assertEquals(asList("", "RAJESH KUMAR", "RAJESH KUMAR"), column(list, 3, R.id.txt_list_title_appr_by));

        // two refreshes empty the list at once; the stand-in answers under its lock, held here meanwhile
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview_list_history);
        synchronized (web) {
            list.onRefresh();
            list.onRefresh();
            await(() -> rows.getChildCount() == 0);
        }
        settle(1000); // both replies, shown as one
        // The same three rows as before, not each row twice.
        assertEquals(asList("Unapproved", "Approved", "Rejected"), column(list, 3, R.id.txt_status));

        // Picking another date reloads the list for that date; three days ahead there is a single
        // confirmed request, its date and time shown on two lines.
        pickDate(list, R.id.frm_datePicker, 3);
        assertEquals(asList("MEERA JOSHI"), column(list, 1, R.id.txt_list_emp));
        assertEquals(asList(day(3) + "\n07:00"), column(list, 1, R.id.txt_list_reqdt));
    }

    @Test
    public void approveAndRejectNotifyRequestorApproverAndDesk() throws Exception {
        CarApproveDetailActivity detail = open(approverList(), 0);
        // An unapproved request offers both approve and reject.
        assertEquals(asList(R.id.approve_btn, R.id.reject_btn), shown(detail, R.id.approve_btn, R.id.reject_btn));
        tap(detail, R.id.approve_btn);
        assertEquals("Do you want to approve car request?", dialogText());
        tapInDialog(R.id.tv_ok);
        awaitDialog("Car request approved");
        JSONObject approved = request(1002);
        // Approval sets FLAG_APPR to A and stores the approver's employee code and user id.
        assertEquals("A E1003 RAJESH", String.join(" ", approved.getString("FLAG_APPR"), approved.getString("APPROVED_BY"),
                approved.getString("CHG_USER")));
        String text = "Car Req.For: AMIT SHARMA Persons: 1 dt: " + day(0)
                + " at: 10:00 City: WARDHA APRVD, Carno: MH31AB1234 Driver: RAMESH Drvr Mobile: 9830000001 Fabrikon";
        // Three numbers get the notice, and six mail deliveries go out: two mails of three
        // addresses each.
        assertEquals(asList("9810000001: " + text, "9810000003: " + text, "9820000001: " + text), smsSent(3));
        Map<String, String> mails = mails(6);
        assertEquals("[transport.desk@outside.test, rajesh.k@home.test, amit.s@home.test,"
                + " transport@office.test, rajesh.kumar@office.test, amit.sharma@office.test]", mails.keySet().toString());
        // The mail names the requestor with the employee code in brackets.
        assertTrue(mails.values().iterator().next().contains("AMIT SHARMA (E1001)"));

        sms.clear();
        mail.purgeEmailFromAllMailboxes();
        tapInDialog(R.id.tv_ok);
        CarApproveMainActivity again = next(detail);
        assertEquals(asList("Approved", "Approved", "Rejected"), column(again, 3, R.id.txt_status));
        CarApproveDetailActivity approvedDetail = open(again, 0);
        // An approved request can still be rejected, but not approved again.
        assertEquals(asList(R.id.reject_btn), shown(approvedDetail, R.id.approve_btn, R.id.reject_btn));
        tap(approvedDetail, R.id.reject_btn);
        assertEquals("Do you want to reject car request?", dialogText());
        tapInDialog(R.id.tv_ok);
        awaitDialog("Car request rejected");
        // Reject sets FLAG_APPR to X, and the notices name the rejecting approver with the
        // approver's code.
        assertEquals("X", request(1002).getString("FLAG_APPR"));
        assertTrue(smsSent(3).get(0).endsWith(" City: WARDHA Rejected by RAJESH KUMAR(E1003) Fabrikon"));
        assertTrue(mails(6).values().iterator().next().contains("Car Rejected by &nbsp; RAJESH KUMAR(E1003)"));
    }

    @Test
    public void approvalOfRequestCancelledMeanwhileIsRefused() throws Exception {
        CarApproveDetailActivity detail = open(approverList(), 0);
        // Cancels the request on the server after the detail screen has loaded it; the approval
        // must then fail, leave the flag at U and send no notice.
        web.update("UPDATE CAR_REQUEST SET CONF = 'X' WHERE TRAN_ID = 1002");
        tap(detail, R.id.approve_btn);
        tapInDialog(R.id.tv_ok);
        await(() -> "Error updating approve status!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("U", request(1002).getString("FLAG_APPR"));
        nothingSent();
    }

    @Test
    public void confirmOrEditOfRequestConfirmedElsewhereIsRefused() throws Exception {
        NewRequestHistoryOverview history = history();
        NewViewRequestDetailsActivity view = open(history, 2);
        // Confirms the request elsewhere while it is open; confirming and saving an edit are then
        // both refused, and the stored row keeps its city and Y.
        web.update("UPDATE CAR_REQUEST SET CONF = 'Y' WHERE TRAN_ID = 1001");
        tap(view, R.id.confirm_btn);
        tapInDialog(R.id.tv_ok);
        await(() -> "Error updating confirm Status!".equals(ShadowToast.getTextOfLatestToast()));
        tap(view, R.id.edit_btn);
        tap(view, R.id.save_btn);
        tapInDialog(R.id.tv_ok);
        await(() -> "Only a saved request can be edited".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NAGPUR Y", request(1001).getString("CITY") + " " + request(1001).getString("CONF"));
        nothingSent();
    }
}
