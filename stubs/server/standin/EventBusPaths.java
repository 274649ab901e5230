package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The web service's club event and bus schedule paths: the events open for registration, a user's
 * registration count for an event, registering, the bus stations and their trips.
 */
class EventBusPaths {

    static void register(final PortalWebService ws) {
        ws.path("geteventhistory/dogetlist", p -> ws.rows("SELECT EVENT_ID AS \"eventId\", EVENT_DESCR AS \"eventDescr\","
                + " EVENT_DATE AS \"eventDate\", EVENT_SDATE AS \"eventSDate\", EVENT_EDATE AS \"eventEDate\","
                + " EVENT_FEES AS \"eventFees\" FROM CLUB_EVENT"
                + " WHERE CURRENT_DATE BETWEEN EVENT_SDATE AND EVENT_EDATE ORDER BY EVENT_DATE"));
        ws.path("geteventregistration/dogetlist", p -> ws.rows("SELECT COUNT(*) AS \"count\" FROM EVENT_REGISTRATION"
                + " WHERE REQUESTOR = ? AND EVENT_ID = ?", p.get("requestor"), p.get("event_id")));
        // event_fees is the total the app worked out (the event's fee times no_of_pers); one registration a user
        ws.path("registerevent/register", p -> {
            if (ws.row("SELECT 1 FROM EVENT_REGISTRATION WHERE REQUESTOR = ? AND EVENT_ID = ?",
                    p.get("requestor"), p.get("event_id")) != null) {
                return new JSONObject().put("status", false).put("error_msg", "Already registered for this event");
            }
            ws.update("INSERT INTO EVENT_REGISTRATION (REQUESTOR, EVENT_ID, EVENT_FEES, SITE_CODE, REG_FLAG, NO_OF_PERS)"
                    + " VALUES (?, ?, ?, ?, ?, ?)", p.get("requestor"), p.get("event_id"), p.get("event_fees"),
                    p.get("sitecode"), p.get("regflag"), p.get("no_of_pers"));
            JSONObject reply = new JSONObject().put("status", true);
            for (String key : new String[]{"requestor", "event_id", "event_fees", "sitecode", "regflag", "no_of_pers"}) {
                reply.put(key, p.get(key));
            }
            return reply;
        });
        ws.path("getstation/getlist", p -> {
            JSONArray stations = new JSONArray().put(new JSONObject().put("stancode", "ALL"));
            JSONArray rows = ws.rows("SELECT STAN_CODE AS \"stancode\" FROM BUS_STATION ORDER BY STAN_CODE");
            for (int i = 0; i < rows.length(); i++) {
                stations.put(rows.get(i));
            }
            return stations;
        });
        // searchtxt ALL gives every trip, a station the trips that start or end there
        ws.path("getbusschedule/getschedule", p -> ws.rows("SELECT BUS_NO AS \"busno\", TRIP_NO AS \"tripno\","
                + " FRM_STN AS \"frmstn\", FRM_TIME AS \"frmtime\", TO_STN AS \"tostn\", TO_TIME AS \"totime\""
                + " FROM BUS_TRIP WHERE ? = 'ALL' OR ? IN (FRM_STN, TO_STN) ORDER BY FRM_TIME, BUS_NO",
                p.get("searchtxt"), p.get("searchtxt")));
    }
}
