package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * The web service's "your info" paths: the Aadhaar check before payslips, and the payslip page of an
 * employee for a period (yyyyMM) at a site, made from the PAYROLL rows.
 */
class YourInfoPaths {

    static void register(final PortalWebService ws) {
        // the app sends the employee code as "requestor" and the last 4 characters typed as adharTxt
        ws.path("verifyadhar/docheck", p -> ws.rows("SELECT COUNT(*) AS \"count\" FROM EMPLOYEE"
                + " WHERE EMP_CODE = ? AND RIGHT(AADHAR_NO, 4) = ?", p.get("requestor"), p.get("adharTxt")));
        // an HTML page, shown as it is in the app's WebView
        ws.path("getpayslip/getdetails", p -> {
            JSONArray heads = ws.rows("SELECT E.EMP_NAME, E.EMP_CODE, S.DESCR, P.PRD_CODE, P.PAY_HEAD, P.KIND, P.AMOUNT"
                    + " FROM PAYROLL P JOIN EMPLOYEE E ON E.EMP_CODE = P.EMP_CODE JOIN SITE S ON S.SITE_CODE = P.SITE_CODE"
                    + " WHERE P.EMP_CODE = ? AND P.PRD_CODE = ? AND P.SITE_CODE = ? ORDER BY P.LINE_NO",
                    p.get("empcode"), p.get("prdcode"), p.get("sitecode"));
            if (heads.length() == 0) {
                return "<html><body><p>No payslip for this period.</p></body></html>";
            }
            JSONObject first = heads.getJSONObject(0);
            StringBuilder html = new StringBuilder("<html><body><h3>Payslip " + first.getString("PRD_CODE") + "</h3><p>"
                    + first.getString("EMP_NAME") + " (" + first.getString("EMP_CODE") + "), " + first.getString("DESCR")
                    + "</p><table>");
            BigDecimal earned = BigDecimal.ZERO;
            BigDecimal deducted = BigDecimal.ZERO;
            for (int i = 0; i < heads.length(); i++) {
                JSONObject head = heads.getJSONObject(i);
                BigDecimal amount = new BigDecimal(head.get("AMOUNT").toString());
                if (head.getString("KIND").equals("E")) {
                    earned = earned.add(amount);
                } else {
                    deducted = deducted.add(amount);
                }
                html.append("<tr><td>").append(head.getString("PAY_HEAD")).append("</td><td>")
                        .append(head.getString("KIND").equals("E") ? "" : "-").append(amount).append("</td></tr>");
            }
            return html.append("</table><p>Gross earnings: ").append(earned).append("</p><p>Total deductions: ")
                    .append(deducted).append("</p><p>Net pay: ").append(earned.subtract(deducted))
                    .append("</p></body></html>").toString();
        });
    }
}
