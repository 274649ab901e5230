package standin;

import org.json.JSONObject;

/**
 * The web service's car-requisition paths: the city list; a requestor's requests (add, history,
 * similar ones, edit, confirm, cancel); the approver's list of a date, approve and reject.
 * Dates arrive as dd-MMM-yy; a request's CONF is N, Y or X, its FLAG_APPR U, A or X.
 */
class CarPaths {

    // the request's columns under the keys that the app's lists read
    private static final String COLS = "R.TRAN_ID AS \"tranId\", R.REQUESTOR AS \"requestor\", R.CITY AS \"city\","
            + " R.REQ_DATE_FRM AS \"reqDateFrm\", R.AT_TIME AS \"atTime\", R.REQ_DATE_TO AS \"reqDateTo\","
            + " R.OFF_PER AS \"off_per\", R.NO_OF_PER AS \"no_of_per\", R.SITE_CODE AS \"siteCode\","
            + " R.RETURN_TIME AS \"returnTime\", R.PER_NAME AS \"perName\", R.WRK AS \"wrk\", R.WRK2 AS \"wrk2\","
            + " R.WRK3 AS \"wrk3\", R.TRAN_DATE AS \"tranDate\", R.CHG_DATE AS \"chgDate\", R.CHG_USER AS \"chgUser\","
            + " R.CHG_TERM AS \"chgTerm\", R.CAR_NO AS \"carNo\", R.DRIVER_NAME AS \"driverName\","
            + " R.DRIVER_MOBILE AS \"driverMobile\"";

    static void register(final PortalWebService ws) {
        ws.path("getcity/getlist", p -> ws.rows("SELECT DESCR AS \"descr\" FROM CAR_CITY ORDER BY DESCR"));
        ws.path("addrequest/addData", p -> ws.row("SELECT TRAN_ID AS \"tranid\", TRAN_DATE AS \"trandate\","
                        + " FLAG_APPR AS \"flagappr\", REQUESTOR AS \"requestor\", CHG_DATE AS \"chgdate\","
                        + " CHG_USER AS \"chguser\", CHG_TERM AS \"chgterm\", SITE_CODE AS \"sitecode\", CONF AS \"conf\""
                        + " FROM FINAL TABLE (INSERT INTO CAR_REQUEST (REQUESTOR, CHG_USER, SITE_CODE, CONF, REQ_DATE_FRM,"
                        + " REQ_DATE_TO, CITY, AT_TIME, RETURN_TIME, OFF_PER, NO_OF_PER, PER_NAME, WRK, WRK2, WRK3, CHG_TERM)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'MOBILE'))",
                p.get("requestor"), p.get("chguser"), p.get("sitecode"), p.get("conf"),
                PortalWebService.date(p.get("reqdatefrm")), PortalWebService.date(p.get("reqDateTo")), p.get("city"),
                p.get("reqtime"), p.get("reqbacktime"), p.get("flagpo"), p.get("noofper"), p.get("nameper"),
                p.get("reasonwrk"), p.get("reasonwrk2"), p.get("reasonwrk3")).put("status", true));
        ws.path("getuserhistory/dogetlist", p -> ws.rows("SELECT R.CONF AS \"conf\", " + COLS
                + " FROM CAR_REQUEST R WHERE R.REQUESTOR = ? ORDER BY R.TRAN_ID DESC", p.get("requestor")));
        ws.path("getsimillarreq/dogetlist", p -> ws.rows("SELECT R.CONF AS \"conf\", " + COLS
                        + " FROM CAR_REQUEST R WHERE R.CITY = ? AND R.REQ_DATE_FRM = ? ORDER BY R.TRAN_ID",
                p.get("city"), PortalWebService.date(p.get("reqDate"))));
        // only a saved request changes; its confirmation and approval are not the form's to set
        ws.path("editrequest/editData", p -> {
            boolean done = ws.update("UPDATE CAR_REQUEST SET REQ_DATE_FRM = ?, REQ_DATE_TO = ?, CITY = ?, AT_TIME = ?,"
                            + " RETURN_TIME = ?, OFF_PER = ?, NO_OF_PER = ?, PER_NAME = ?, WRK = ?, WRK2 = ?, WRK3 = ?,"
                            + " CHG_USER = ?, CHG_TERM = ?, CHG_DATE = CURRENT_TIMESTAMP WHERE TRAN_ID = ? AND CONF = 'N'",
                    PortalWebService.date(p.get("reqdatefrm")), PortalWebService.date(p.get("reqDateTo")), p.get("city"),
                    p.get("reqtime"), p.get("reqbacktime"), p.get("flagpo"), p.get("noofper"), p.get("nameper"),
                    p.get("reasonwrk"), p.get("reasonwrk2"), p.get("reasonwrk3"), p.get("chguser"), p.get("chgterm"),
                    p.get("tranid")) == 1;
            return new JSONObject().put("status", done).put("error_msg", done ? "" : "Only a saved request can be edited");
        });
        ws.path("setConfirmRequest/setConfirmData", p -> new JSONObject().put("status", ws.update(
                "UPDATE CAR_REQUEST SET CONF = ?, CHG_DATE = CURRENT_TIMESTAMP WHERE TRAN_ID = ? AND CONF = 'N'",
                p.get("conf"), p.get("tranid")) == 1));
        ws.path("setcancelreq/setcanceldata", p -> new JSONObject().put("status", ws.update(
                "UPDATE CAR_REQUEST SET CONF = ?, CHG_DATE = CURRENT_TIMESTAMP WHERE TRAN_ID = ? AND CONF <> 'X'",
                p.get("status"), p.get("tranid")) == 1));
        // the approver sees the confirmed requests of a date; "requestor" of approve/reject is the approver
        ws.path("getcarapprhistory/dogetlist", p -> ws.rows("SELECT R.FLAG_APPR AS \"apprStatus\", " + COLS
                        + ", R.APPROVED_BY AS \"approvedByCode\", A.EMP_NAME AS \"approvedByName\","
                        + " E.EMP_CODE AS \"requestorcode\", E.EMP_NAME AS \"requestorname\","
                        + " E.MOBILE_NO AS \"requestormobileno\", E.EMAIL_ID_PER AS \"requestoremail_per\","
                        + " E.EMAIL_ID_OFF AS \"requestoremail_off\" FROM CAR_REQUEST R"
                        + " JOIN EMPLOYEE E ON E.REQUESTOR = R.REQUESTOR LEFT JOIN EMPLOYEE A ON A.EMP_CODE = R.APPROVED_BY"
                        + " WHERE R.CONF = 'Y' AND R.REQ_DATE_FRM = ? ORDER BY R.TRAN_ID",
                PortalWebService.date(p.get("frmDate"))));
        approval(ws, "carapprreq/setappr", "A");
        approval(ws, "carrejectreq/setreject", "X");
    }

    private static void approval(final PortalWebService ws, String path, final String flag) {
        ws.path(path, p -> new JSONObject().put("status", ws.update("UPDATE CAR_REQUEST SET FLAG_APPR = ?,"
                        + " APPROVED_BY = ?, CHG_USER = ?, CHG_DATE = CURRENT_TIMESTAMP WHERE TRAN_ID = ? AND CONF = 'Y'",
                flag, p.get("requestor"), p.get("chguser"), p.get("tranid")) == 1));
    }
}
