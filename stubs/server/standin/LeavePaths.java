package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The web service's staff-leave paths: balances, history by month, the HOD/HR check, the employee
 * list, the balance and overlap checks, add, edit, confirm and cancel, and the HOD's and HR's
 * lists and decisions. Leave rows are keyed by the employee's requestor code.
 */
class LeavePaths {

    private static final String ROW = "SELECT CAST(L.TRAN_ID AS VARCHAR) AS \"tranid\", L.REQUESTOR AS \"requestor\","
            + " L.APPL_DATE AS \"appl_date\", L.REQ_DATE_FRM AS \"reqDateFrm\", L.REQ_DATE_TO AS \"reqDateTo\","
            + " CAST(L.DAYS AS VARCHAR) AS \"days\", L.DAYS_TYPE AS \"days_type\", L.LVE_CODE AS \"lvecode\","
            + " L.REMARKS AS \"remarks\", L.CONF AS \"conf\", L.HOD AS \"hod\", L.HOD_FLAG AS \"hodflag\","
            + " L.HR_FLAG AS \"hrflag\", L.CHG_DATE AS \"chgDate\", L.CHG_USER AS \"chgUser\", L.CHG_TERM AS \"chgTerm\", ";
    private static final String FROM = " FROM LEAVE_REQUEST L JOIN EMPLOYEE E ON E.REQUESTOR = L.REQUESTOR"
            + " LEFT JOIN EMPLOYEE H ON H.EMP_CODE = L.HOD LEFT JOIN DEPARTMENT D ON D.DEPT_CODE = E.DEPT_CODE WHERE ";
    // month "00" is every month, "01".."12" the month the leave starts in
    private static final String MONTH = " AND (? = 0 OR MONTH(L.REQ_DATE_FRM) = ?) ORDER BY L.REQ_DATE_FRM DESC, L.TRAN_ID DESC";
    // the HOD's and HR's lists: the employee's and the HOD's contacts and department
    private static final String STAFF = ROW + "E.EMP_NAME AS \"empname\", E.MOBILE_NO AS \"empmobile\","
            + " E.EMAIL_ID_PER AS \"empemailper\", E.EMAIL_ID_OFF AS \"empemailoff\", H.EMP_CODE AS \"hod_code\","
            + " H.MOBILE_NO AS \"hod_mobile\", H.EMAIL_ID_PER AS \"hodemailper\", H.EMAIL_ID_OFF AS \"hodemailoff\","
            + " E.DEPT_CODE AS \"deptcode\", D.DEPT_DESCR AS \"deptname\"" + FROM + "L.CONF = 'Y' AND ";
    private static final String BALANCE = "SELECT EMP_CODE AS \"empcode\", LVE_CODE AS \"lvecode\", EFF_DATE AS \"effdate\","
            + " CAST(OPENING_DAYS AS VARCHAR) AS \"availdays\", CAST(CONSUMED AS VARCHAR) AS \"consdays\","
            + " CAST(OPENING_DAYS - CONSUMED AS VARCHAR) AS \"baldays\" FROM LEAVE_BALANCE_NOW WHERE REQUESTOR = ?";
    // leaves of the employee that overlap the dates, not cancelled nor rejected
    private static final String OVERLAP = "SELECT COUNT(*) AS \"count\" FROM LEAVE_REQUEST WHERE REQUESTOR = ?"
            + " AND REQ_DATE_FRM <= ? AND REQ_DATE_TO >= ? AND HOD_FLAG <> 'X' AND HR_FLAG <> 'X' AND CONF IN ";

    static void register(final PortalWebService ws) {
        ws.path("getleavebalance/getbalance", p -> ws.rows(BALANCE + " ORDER BY LVE_CODE", p.get("requestor")));
        ws.path("getleavebalancebycode/getbalance", p -> ws.rows(BALANCE + " AND LVE_CODE = ?",
                p.get("requestor"), p.get("lvecode")));
        ws.path("getleavehistorybymonth/dogetlist", p -> month(ws, ROW + "E.EMP_CODE AS \"empcode\", E.EMP_NAME AS \"empname\","
                + " E.MOBILE_NO AS \"mobileno\", E.EMAIL_ID_PER AS \"email_per\", E.EMAIL_ID_OFF AS \"email_off\","
                + " H.EMP_CODE AS \"hodcode\", H.MOBILE_NO AS \"hodmobile\", H.EMAIL_ID_PER AS \"hodemailper\","
                + " H.EMAIL_ID_OFF AS \"hodemailoff\"" + FROM + "L.REQUESTOR = ?", p));
        // confirmed leaves of the HOD's staff, any HOD decision
        ws.path("getlvehodbymonth/dogetlist", p -> month(ws,
                STAFF + "L.HOD = (SELECT EMP_CODE FROM EMPLOYEE WHERE REQUESTOR = ?)", p));
        // leaves the HOD approved, for an HR user only
        ws.path("getlvehrbymonth/dogetlist", p -> month(ws,
                STAFF + "L.HOD_FLAG = 'Y' AND (SELECT IS_HR FROM EMPLOYEE WHERE REQUESTOR = ?) = 'Y'", p));
        ws.path("gethodhr/docheck", p -> ws.rows("SELECT CASE WHEN EXISTS (SELECT 1 FROM EMPLOYEE S"
                + " WHERE S.HOD_CODE = E.EMP_CODE) THEN 'Y' ELSE 'N' END AS \"isHod\", IS_HR AS \"isHr\""
                + " FROM EMPLOYEE E WHERE REQUESTOR = ?", p.get("requestor")));
        ws.path("getempcode1/getlist1", p -> ws.rows(
                "SELECT REQUESTOR || '-' || EMP_NAME AS \"empcode\" FROM EMPLOYEE ORDER BY REQUESTOR"));
        ws.path("checklveaddstatus/getaddstatus", p -> overlap(ws, p, "('N', 'Y')"));
        // an edit sends no tranid, so the saved request being edited (conf N) is not counted
        ws.path("checklveeditstatus/geteditstatus", p -> overlap(ws, p, "('Y')"));
        ws.path("addlverequest/addreq", p -> {
            int added = ws.update("INSERT INTO LEAVE_REQUEST (REQUESTOR, SITE_CODE, REQ_DATE_FRM, REQ_DATE_TO, DAYS,"
                            + " DAYS_TYPE, LVE_CODE, REMARKS, CONF, HOD, CHG_USER) SELECT REQUESTOR, ?, ?, ?, ?, ?, ?, ?, ?,"
                            + " NULLIF(HOD_CODE, ''), ? FROM EMPLOYEE WHERE REQUESTOR = ?", p.get("sitecode"),
                    PortalWebService.date(p.get("reqdatefrm")), PortalWebService.date(p.get("reqDateTo")), p.get("days"),
                    p.get("daystype"), p.get("lvecode"), p.get("remarks"), p.get("conf"), p.get("chguser"), p.get("requestor"));
            if (added == 0) {
                return new JSONObject().put("status", false).put("error_msg", "Employee " + p.get("requestor") + " not found");
            }
            return ws.row("SELECT CAST(L.TRAN_ID AS VARCHAR) AS \"tranid\", L.REQUESTOR AS \"empcode\", L.APPL_DATE AS \"appldate\","
                    + " FORMATDATETIME(L.REQ_DATE_FRM, 'dd-MMM-yy', 'en') AS \"reqDateFrm\","
                    + " FORMATDATETIME(L.REQ_DATE_TO, 'dd-MMM-yy', 'en') AS \"reqDateTo\", CAST(L.DAYS AS VARCHAR) AS \"days\","
                    + " L.DAYS_TYPE AS \"daytype\", L.LVE_CODE AS \"lvecode\", L.REMARKS AS \"remarks\", L.CONF AS \"conf\","
                    + " L.HOD AS \"hodcode\", L.HOD_FLAG AS \"hod_flag\", L.HR_FLAG AS \"hr_flag\", L.CHG_USER AS \"chguser\","
                    + " L.CHG_TERM AS \"chgterm\", L.CHG_DATE AS \"chgdate\", E.EMP_CODE AS \"empcode1\", E.EMP_NAME AS \"empname\","
                    + " E.EMAIL_ID_PER AS \"email_per\", E.EMAIL_ID_OFF AS \"email_off\", E.MOBILE_NO AS \"mobileno\","
                    + " H.EMP_CODE AS \"hodcode1\", H.MOBILE_NO AS \"hodmobile\", H.EMAIL_ID_PER AS \"hodemailper\","
                    + " H.EMAIL_ID_OFF AS \"hodemailoff\"" + FROM + "L.TRAN_ID = (SELECT MAX(TRAN_ID) FROM LEAVE_REQUEST)")
                    .put("status", true);
        });
        ws.path("editlverequest/editData", p -> {
            boolean saved = ws.update("UPDATE LEAVE_REQUEST SET REQ_DATE_FRM = ?, REQ_DATE_TO = ?, LVE_CODE = ?, DAYS_TYPE = ?,"
                            + " DAYS = ?, REMARKS = ?, CONF = ?, CHG_USER = ?, CHG_DATE = CURRENT_TIMESTAMP"
                            + " WHERE TRAN_ID = ? AND REQUESTOR = ? AND CONF = 'N'", PortalWebService.date(p.get("reqdatefrm")),
                    PortalWebService.date(p.get("reqDateTo")), p.get("lvecode"), p.get("daystype"), p.get("days"),
                    p.get("remarks"), p.get("conf"), p.get("chguser"), p.get("tranid"), p.get("requestor")) == 1;
            return saved ? new JSONObject().put("status", true)
                    : new JSONObject().put("status", false).put("error_msg", "Only a saved request can be edited");
        });
        decide(ws, "confirmlverequest/setconfirm", "CONF", "conf", "CONF = 'N'");
        decide(ws, "cancellvereq/setcancel", "CONF", "status", "CONF <> 'X' AND HOD_FLAG = 'N'");
        String hod = "CONF = 'Y' AND HOD = (SELECT EMP_CODE FROM EMPLOYEE WHERE ERP_LOGIN = ?)";
        decide(ws, "hodapprlve/setappr", "HOD_FLAG", "conf", hod);
        decide(ws, "hodcancelreq/setcancel", "HOD_FLAG", "status", hod);
        String hr = "CONF = 'Y' AND HOD_FLAG = 'Y' AND (SELECT IS_HR FROM EMPLOYEE WHERE ERP_LOGIN = ?) = 'Y'";
        decide(ws, "hrapprlve/setappr", "HR_FLAG", "conf", hr);
        decide(ws, "hrcancelreq/setcancel", "HR_FLAG", "status", hr);
    }

    private static JSONArray month(PortalWebService ws, String sql, Map<String, String> p) throws Exception {
        int month = Integer.parseInt(p.get("searchtxt"));
        return ws.rows(sql + MONTH, p.get("requestor"), month, month);
    }

    private static JSONArray overlap(PortalWebService ws, Map<String, String> p, String confs) throws Exception {
        return ws.rows(OVERLAP + confs, p.get("requestor"), PortalWebService.date(p.get("reqDateTo")),
                PortalWebService.date(p.get("reqdatefrm")));
    }

    /**
     * Sets one flag of a request to the value sent under flagParam, where the request meets the
     * condition; a "?" in the condition takes the changing user's login.
     */
    private static void decide(final PortalWebService ws, String path, final String column, final String flagParam,
                               final String condition) {
        ws.path(path, p -> {
            String sql = "UPDATE LEAVE_REQUEST SET " + column + " = ?, CHG_USER = ?, CHG_DATE = CURRENT_TIMESTAMP"
                    + " WHERE TRAN_ID = ? AND " + condition;
            Object[] args = condition.contains("?")
                    ? new Object[]{p.get(flagParam), p.get("chguser"), p.get("tranid"), p.get("chguser")}
                    : new Object[]{p.get(flagParam), p.get("chguser"), p.get("tranid")};
            return new JSONObject().put("status", ws.update(sql, args) == 1);
        });
    }
}
