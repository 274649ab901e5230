package standin;

/**
 * The web service's telephone directory path: every employee with the site's and department's
 * names and the HOD's name, under the TELEDIR column names the app stores them by.
 */
class DirectoryPaths {

    static void register(final PortalWebService ws) {
        ws.path("getempdetails/getdetails", p -> ws.rows("SELECT E.EMP_CODE AS \"EMP_CODE\", E.EMP_NAME AS \"EMP_NAME\","
                + " E.EMP_SITE AS \"EMP_SITE\", S.DESCR AS \"DESCR\", E.EMAIL_ID_OFF AS \"EMAIL_ID_OFF\","
                + " E.EMAIL_ID_PER AS \"EMAIL_ID_PER\", E.MOBILE_NO AS \"MOBILE_NO\", E.INTERNAL_PHONE AS \"INTERNAL_PHONE\","
                + " E.DEPT_CODE AS \"DEPT_CODE\", D.DEPT_DESCR AS \"DEPT_DESCR\", E.DESIGNATION AS \"DESIGNATION\","
                + " E.AADHAR_NO AS \"AADHAR_NO\", E.UAN_NO AS \"UAN_NO\", E.HOD_CODE AS \"HOD_CODE\", H.EMP_NAME AS \"HOD_NAME\""
                + " FROM EMPLOYEE E LEFT JOIN SITE S ON S.SITE_CODE = E.EMP_SITE"
                + " LEFT JOIN DEPARTMENT D ON D.DEPT_CODE = E.DEPT_CODE"
                + " LEFT JOIN EMPLOYEE H ON H.EMP_CODE = E.HOD_CODE ORDER BY E.EMP_NAME"));
    }
}
