/*
 * Robolectric tests for the club events screen and the bus schedule screen, each opened by AMIT
 * from a dashboard tile. The events tests cover the list, refresh and registration. A register tap
 * opens a dialog after a status check, the persons dialog is submitted, and the outcome is read
 * from a later dialog. The server's row, the mails and the SMS are checked through web, mail and
 * sms. Dialogs are followed by comparing ShadowDialog's latest dialog with the one seen before.
 * The bus tests read trips from laid-out rows and drive the station spinner.
 */
package com.valnerix.mobileportal;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.mail.Message;

import standin.SmsGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Club events (list, register with notices) and bus schedules (list, filter by station). */
public class EventBusTest extends PortalTest {

    /**
     * Alert text shown when the status check finds E1001 already registered. It includes the space
     * after the opening parenthesis, which the header shows too.
     */
    private static final String ALREADY = "AMIT SHARMA ( E1001) Already registered";

    /** The events screen as AMIT opens it from the dashboard, its list loaded. */
    private static EventsActivity openEvents() throws Exception {
        DashBoardActivity dashboard = login("AMIT", "AMIT@123");
        dashboard.CallIntent(2);
        EventsActivity events = next(dashboard);
        RecyclerView list = (RecyclerView) events.findViewById(R.id.recyclerview_list_history);
        // Waits for rows on screen and for mobileEmailList to be filled, so the first tap does not
        // come before both loads finish.
        await(() -> list.getChildCount() > 0 && !events.mobileEmailList.isEmpty());
        return events;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int i) {
        return list.getChildAt(i);
    }

    /** Taps the register image of the event in row i and waits for the dialog the status check opens. */
    private static Dialog tapRegister(EventsActivity events, int i) throws Exception {
        // Remembers the current dialog so the wait ends only when a different one has opened.
        Dialog before = ShadowDialog.getLatestDialog();
        row((RecyclerView) events.findViewById(R.id.recyclerview_list_history), i)
                .findViewById(R.id.img_list_event_register).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** Types the persons (or nothing) into the persons dialog and taps Register. */
    private static void register(Dialog persons, String count) {
        ((EditText) persons.findViewById(R.id.ed_no_of_per)).setText(count);
        persons.findViewById(R.id.tv_ok).performClick();
    }

    /** The message of the next dialog, once the reply has opened it. */
    private static String alertAfter(Dialog before) throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != before);
        return dialogText();
    }

    /**
     * A date the given number of days from today, in the list's dd-MMM-yy form with the default
     * locale's month names.
     */
    private static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd-MMM-yy").format(c.getTime());
    }

    /**
     * Only open events are listed, two at first, each with its date and fee. The view is logged on
     * the server. After event 3 is given today's end date, a refresh lists it first.
     */
    @Test
    public void eventsListShowsOpenEventsWithDateAndFee() throws Exception {
        EventsActivity events = openEvents();
        RecyclerView list = (RecyclerView) events.findViewById(R.id.recyclerview_list_history);
        assertEquals("AMIT SHARMA ( E1001)", ((TextView) events.findViewById(R.id.nameTitle)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("ANNUAL SPORTS DAY", text(first, R.id.txt_list_eventdescr));
        assertEquals(inDays(20), text(first, R.id.txt_list_eventdate));
        assertEquals("250", text(first, R.id.txt_list_eventfees));
        assertEquals("FAMILY PICNIC", text(row(list, 1), R.id.txt_list_eventdescr));
        await(() -> web.row("SELECT * FROM USER_LOG WHERE EMP_CODE = 'E1001' AND ACTIVITY = 'Events List Viewed'") != null);

        // Sets event 3's EVENT_EDATE to today, after which the refreshed list includes it.
        web.update("UPDATE CLUB_EVENT SET EVENT_EDATE = CURRENT_DATE WHERE EVENT_ID = 3");
        events.onRefresh();
        // Waits for both the adapter's count and the laid-out rows, since the rows can lag behind
        // the adapter.
        await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("DIWALI NIGHT", text(row(list, 0), R.id.txt_list_eventdescr));
    }

    /**
     * A refresh whose reply arrives while the list is scrolled must still end with the new data on
     * screen. The list starts with 22 events, one is deleted, and 21 show after the reply, with
     * rows laid out.
     */
    @Test
    public void scrollingWhileARefreshLoadsShowsTheNewList() throws Exception {
        for (int id = 10; id < 30; id++) {
            // Adds twenty events with ids 10 to 29 on top of the two seeded open ones, giving 22.
            web.update("INSERT INTO CLUB_EVENT VALUES (?, ?, DATEADD('DAY', 30, CURRENT_DATE), CURRENT_DATE,"
                    + " DATEADD('DAY', 25, CURRENT_DATE), 100)", id, "EVENT " + id);
        }
        EventsActivity events = openEvents();
        RecyclerView list = (RecyclerView) events.findViewById(R.id.recyclerview_list_history);
        assertEquals(22, list.getAdapter().getItemCount());
        // Removes one event so the new reply can be told apart from the old list by its count.
        web.update("DELETE FROM CLUB_EVENT WHERE EVENT_ID = 29");
        events.onRefresh();
        // the finger scrolls down the list before the reply comes in
        list.scrollBy(0, 2000);
        await(() -> list.getAdapter().getItemCount() == 21 && list.getChildCount() > 0);
    }

    /**
     * Registering three persons for an event with a 250 fee charges 3 × 250 = 750 and stores it
     * with the site and flag R. It also sends four mails and two SMS, all with the same persons
     * and fee.
     */
    @Test
    public void registeringChargesFeeTimesPersonsAndSendsNotices() throws Exception {
        EventsActivity events = openEvents();
        Dialog persons = tapRegister(events, 0);
        register(persons, "3");
        assertEquals("Event Registration Successful. \nPersons :3,\n Fees : Rs. 750", alertAfter(persons));
        JSONObject reg = web.row("SELECT EVENT_FEES, NO_OF_PERS, SITE_CODE, REG_FLAG FROM EVENT_REGISTRATION"
                + " WHERE REQUESTOR = 'R1001' AND EVENT_ID = 1");
        assertEquals("{\"EVENT_FEES\":750,\"NO_OF_PERS\":3,\"SITE_CODE\":\"S0101\",\"REG_FLAG\":\"R\"}", reg.toString());

        await(() -> mail.getReceivedMessages().length == 4);
        List<String> to = new ArrayList<>();
        for (Message m : mail.getReceivedMessages()) {
            assertEquals("Club Event Registration", m.getSubject());
            assertTrue(m.getContent().toString().contains("Event Persons:&nbsp; 3<br><br>Event Fees :Rs.&nbsp; 750"));
            to.add(Arrays.toString(m.getAllRecipients()));
        }
        // The four mails go to two distinct recipient lists, each checked below.
        assertEquals(2, to.stream().distinct().count());
        assertTrue(to.contains("[club@office.test, amit.sharma@office.test]"));
        assertTrue(to.contains("[club.desk@outside.test, amit.s@home.test]"));

        // Two SMS with the same text, each to one of two numbers.
        await(() -> sms.messages().size() == 2);
        String sms0 = "Dear AMIT SHARMA Your Registration for Event: ANNUAL SPORTS DAY On Date: " + inDays(20)
                + " Event Persons: 3 Event Fees: Rs. 750 is confirmed. Brightloom";
        for (SmsGateway.Sms s : sms.messages()) {
            assertEquals(sms0, s.message);
            assertTrue(Arrays.asList("9820000002", "9810000001").contains(s.mobile));
        }
    }

    /**
     * Two persons dialogs open for the same event before either is sent. The first, left empty,
     * registers one person at 400. The second is refused by the service and adds no row. A later
     * tap shows the already-registered alert without a persons field.
     */
    @Test
    public void emptyPersonsCountAsOneAndASecondRegistrationIsRefused() throws Exception {
        EventsActivity events = openEvents();
        Dialog persons = tapRegister(events, 1);
        // The status check still finds no registration, so a second persons dialog opens.
        Dialog again = tapRegister(events, 1);
        register(persons, "");
        // The outcome dialog is newer than the second persons dialog, so that dialog is the
        // reference for the wait.
        assertEquals("Event Registration Successful. \nPersons :1,\n Fees : Rs. 400", alertAfter(again));
        assertEquals(400, web.row("SELECT EVENT_FEES FROM EVENT_REGISTRATION WHERE REQUESTOR = 'R1001'").getInt("EVENT_FEES"));

        // a persons dialog opened before the first registration went through: the service refuses
        register(again, "2");
        await(() -> "Already registered for this event".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, web.rows("SELECT * FROM EVENT_REGISTRATION WHERE REQUESTOR = 'R1001'").length());

        tapRegister(events, 1);
        assertEquals(ALREADY, dialogText());
        // The alert has no persons field, so the registration step is not offered.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.ed_no_of_per));
    }

    /** The bus screen as AMIT opens it from the dashboard, all trips and the stations loaded. */
    private static BusScheduleActivity openBus() throws Exception {
        // Tile 5 is the bus schedule. The wait covers four trips laid out and the station list
        // loaded.
        DashBoardActivity dashboard = login("AMIT", "AMIT@123");
        dashboard.CallIntent(5);
        BusScheduleActivity bus = next(dashboard);
        RecyclerView list = (RecyclerView) bus.findViewById(R.id.recyclerview_list_bus);
        Spinner stations = (Spinner) bus.findViewById(R.id.popup_fiterBtn);
        await(() -> list.getChildCount() == 4 && stations.getCount() > 0);
        return bus;
    }

    /**
     * Picks a station as a tap in the spinner's list does: one selection, reported at the next layout.
     * (Robolectric's one-argument setSelection would report it a second time at once.)
     */
    private static void pick(Spinner stations, int position) {
        stations.setSelection(position, false);
    }

    private static List<String> trips(RecyclerView list) {
        List<String> trips = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Joins bus, from station and time, and to station and time with single spaces. Each
            // station-and-time text holds the double space seen in the expected rows.
            trips.add(text(row(list, i), R.id.txt_list_val_bus) + " " + text(row(list, i), R.id.txt_list_val_frmstn_time)
                    + " " + text(row(list, i), R.id.txt_list_val_to_stn_time));
        }
        return trips;
    }

    /**
     * All four trips show first, and the spinner lists ALL followed by the stations in name order.
     * Picking a station shows the trips that start or end there, a refresh keeps the station, and
     * ALL shows every remaining trip.
     */
    @Test
    public void busScheduleShowsAllTripsThenAStationsTrips() throws Exception {
        BusScheduleActivity bus = openBus();
        RecyclerView list = (RecyclerView) bus.findViewById(R.id.recyclerview_list_bus);
        Spinner stations = (Spinner) bus.findViewById(R.id.popup_fiterBtn);
        assertEquals(Arrays.asList("MH31-D-3303 NAGPUR  05:45 WARDHA  07:00", "MH32-B-1101 WARDHA  06:30 HINGANGHAT  07:30",
                "MH29-C-2202 WANI  07:00 HINGANGHAT  08:20", "MH32-B-1101 HINGANGHAT  18:15 WARDHA  19:15"), trips(list));
        assertEquals(Arrays.asList("ALL", "HINGANGHAT", "NAGPUR", "WANI", "WARDHA"), bus.stanList);
        assertEquals("ALL", stations.getSelectedItem());

        await(() -> bus.check == 1); // the spinner's own first selection, which the screen skips
        // Position 3 is WANI in stanList.
        pick(stations, 3);
        await(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("MH29-C-2202 WANI  07:00 HINGANGHAT  08:20"), trips(list));

        // a station's trips are those that start or end there; a refresh keeps the station
        pick(stations, 4);
        // WARDHA, at position 4, is an end of three trips.
        await(() -> list.getChildCount() == 3);
        web.update("DELETE FROM BUS_TRIP WHERE BUS_NO = 'MH31-D-3303'");
        // The deleted bus's trip drops out while WARDHA stays picked.
        bus.onRefresh();
        await(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("MH32-B-1101 WARDHA  06:30 HINGANGHAT  07:30",
                "MH32-B-1101 HINGANGHAT  18:15 WARDHA  19:15"), trips(list));

        pick(stations, 0);
        // ALL after the delete shows the three trips left.
        await(() -> list.getChildCount() == 3);
    }
}
