package standin;

import org.json.JSONObject;

/**
 * The web service's session paths: log in, the latest app version, the user log, the SMS gateway's
 * address and the fixed recipients of each module's notices.
 */
class SessionPaths {

    static void register(final PortalWebService ws) {
        // code and password arrive upper-cased; the password is compared without case. An account bound
        // to a device (macReq Y) logs in only from the device whose id (macid) is registered to it.
        ws.path("login/dologin", p -> {
            JSONObject emp = ws.row("SELECT ERP_LOGIN AS \"chguser\", REQUESTOR AS \"requestor\", EMP_NAME AS \"name\","
                    + " EMP_CODE AS \"empid\", CURRENT_DATE AS \"trandate\", EMP_SITE AS \"sitecode\","
                    + " EMAIL_ID_OFF AS \"emailOfc\", EMAIL_ID_PER AS \"emailPer\", MOBILE_NO AS \"mobile\","
                    + " MAC_ID AS \"macId\", MAC_REQ AS \"macReq\", ERP_PASSWORD FROM EMPLOYEE WHERE ERP_LOGIN = UPPER(?)",
                    p.get("code"));
            if (emp == null) {
                return new JSONObject().put("status", false).put("error_msg", "ERP login name not found");
            }
            if (!emp.getString("ERP_PASSWORD").equalsIgnoreCase(p.get("password"))) {
                return new JSONObject().put("status", false).put("error_msg", "Invalid ERP password");
            }
            if (emp.getString("macReq").equals("Y") && !emp.getString("macId").equalsIgnoreCase(p.get("macid"))) {
                return new JSONObject().put("status", false)
                        .put("error_msg", "This device is not registered with user, please register first...!");
            }
            emp.remove("ERP_PASSWORD");
            return emp.put("status", true);
        });
        ws.path("getVersionInfo/getDetails", p -> ws.row(
                "SELECT VERSION_CODE AS \"versionCode\", VERSION_NAME AS \"versionName\" FROM APP_VERSION"));
        ws.path("addUserLogDetails/addUserLog", p -> new JSONObject().put("status", ws.update(
                "INSERT INTO USER_LOG (REQUESTOR, EMP_CODE, CHG_USER, SITE_CODE, MAC_ID, ACTIVITY, APP_VERSION)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?)", p.get("requestor"), p.get("empid"), p.get("chguser"),
                p.get("sitecode"), p.get("macid"), p.get("activity"), p.get("version")) == 1));
        ws.path("getsmsurldata/geturl", p -> new JSONObject().put("smsUrl", ws.smsUrl));
        recipients(ws, "getMobileEmail/getDetails", "CAR");
        recipients(ws, "getMobileEmailHR/getDetailshr", "EVENT");
        recipients(ws, "getMobileEmailHRLVE/getDetailshrlve", "LEAVE");
    }

    private static void recipients(final PortalWebService ws, String path, final String module) {
        ws.path(path, p -> ws.row("SELECT EMAIL_INTR AS \"emailIntr\", EMAIL_EXTR AS \"emailExtr\","
                + " MOBILE_NO AS \"mobileNo\" FROM NOTICE_RECIPIENTS WHERE MODULE = ?", module));
    }
}
