package standin;

import org.json.JSONObject;

/**
 * The web service's dashboard paths: the ERP reports of a login, its GPS links, today's birthdays,
 * an employee's deductions of this month and the two before, and the report files under /portalpdf/.
 */
class ReportPaths {

    static void register(final PortalWebService ws) {
        ws.path("productionReport/getProdReport", p -> ws.rows("SELECT REPORT_GROUP, REPORT_NAME,"
                + " 'http://127.0.0.1:' || ? || '/portalpdf/' || FILE_NAME AS \"REPORT_PATH\""
                + " FROM PROD_REPORT WHERE ERP_LOGIN = ? ORDER BY ID", ws.port(), p.get("erpLogin")));
        ws.path("geturldata/geturl", p -> ws.rows(
                "SELECT URL_GROUP, URL_NAME, URL_PATH FROM GPS_URL WHERE ERP_LOGIN = ? ORDER BY ID", p.get("erpLogin")));
        ws.path("getempnotifydetails/getnotifydetails", p -> ws.rows("SELECT E.EMP_CODE, E.EMP_NAME, E.BIRTH_DATE,"
                + " E.EMP_SITE, S.DESCR, E.DEPT_CODE, D.DEPT_DESCR, E.DESIGNATION FROM EMPLOYEE E"
                + " LEFT JOIN SITE S ON S.SITE_CODE = E.EMP_SITE LEFT JOIN DEPARTMENT D ON D.DEPT_CODE = E.DEPT_CODE"
                + " WHERE EXTRACT(MONTH FROM E.BIRTH_DATE) = EXTRACT(MONTH FROM CURRENT_DATE)"
                + " AND EXTRACT(DAY FROM E.BIRTH_DATE) = EXTRACT(DAY FROM CURRENT_DATE) ORDER BY E.EMP_NAME"));
        // one row: this month's amounts, those of the two months before ("l1", "l2") and their totals ("tot")
        final String dedn = "SELECT E.EMP_CODE AS \"empcode\"" + month(0, "") + sums("M = 0", "", "totAmt")
                + month(1, "l1") + sums("M = 1", "l1", "totAmt") + month(2, "l2") + sums("M = 2", "l2", "totAmt")
                + sums("TRUE", "tot", "totalAmt") + " FROM (SELECT REQUESTOR, DATEDIFF('MONTH', DEDN_MONTH, CURRENT_DATE)"
                + " AS M, EVENT_AMT, OTH_DEDN_AMT FROM DEDUCTION) D JOIN EMPLOYEE E ON E.REQUESTOR = D.REQUESTOR"
                + " WHERE D.REQUESTOR = ? AND M BETWEEN 0 AND 2 GROUP BY E.EMP_CODE";
        ws.path("gettotdedn/dogetlist", p -> ws.rows(dedn, p.get("requestor")));
        ws.rawPath("/portalpdf/", p -> {
            JSONObject file = ws.row("SELECT CONTENT FROM REPORT_FILE WHERE FILE_NAME = ?",
                    p.get("").substring("/portalpdf/".length()));
            return file == null ? null : file.getString("CONTENT");
        });
    }

    private static String month(int back, String prefix) {
        return ", FORMATDATETIME(DATEADD('MONTH', -" + back + ", CURRENT_DATE), 'MMM-yy', 'en') AS \"" + prefix + "monthname\"";
    }

    private static String sums(String when, String prefix, String total) {
        return ", SUM(CASE WHEN " + when + " THEN EVENT_AMT END) AS \"" + prefix + "eventAmt\", SUM(CASE WHEN " + when
                + " THEN OTH_DEDN_AMT END) AS \"" + prefix + "othdednAmt\", SUM(CASE WHEN " + when
                + " THEN EVENT_AMT + OTH_DEDN_AMT END) AS \"" + prefix + total + "\"";
    }
}
