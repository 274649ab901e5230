/*
 * Holds the addresses the app uses: a server base read from a system property with a built-in
 * default, SMTP host:port settings with a sender, and one web-service URL per operation formed by
 * appending a fixed path to SERVER. All fields are public static and not final. Each URL string is
 * concatenated once, when the class is first initialised, in the order the fields are written.
 * Callers read the fields directly; nothing here makes a network call.
 */
package com.valnerix.mobileportal.app;

public class AppConfig {
	// Server address setting: every URL below is built on it. A run or a test points the app at
	// another machine with the system property "valnerix.server" (e.g. http://127.0.0.1:8080).
	public static String SERVER = System.getProperty("valnerix.server", "http://203.0.113.10:8080");
	// SMTP servers (host:port) for office ("internal") and outside ("external") addresses.
	public static String MAIL_HOST_INTERNAL = System.getProperty("valnerix.mail.internal", "203.0.113.10:25");
	/**
	 * Each mail host is read from its own property, so setting one leaves the other at its
	 * default; the value stays a single host:port string.
	 */
	public static String MAIL_HOST_EXTERNAL = System.getProperty("valnerix.mail.external", "203.0.113.10:25");
	public static String MAIL_FROM = System.getProperty("valnerix.mail.from", "mobileportal@valnerix.com");

	// Server user login url
	 public static String URL_LOGIN = SERVER + "/PortalWebService/login/dologin";
	 /**
	  * Every URL relies on SERVER being declared above it: static initialisers run top to bottom,
	  * so a field placed before SERVER would read null and yield a string starting
	  * "null/PortalWebService".
	  */
	 public static String URL_GET_CITY_LIST = SERVER + "/PortalWebService/getcity/getlist";
	public static String URL_GET_LVE_CODE = SERVER + "/PortalWebService/getlvecode/getlist";
	
	public static String URL_ADD_REQUEST = SERVER + "/PortalWebService/addrequest/addData";
	public static String URL_EDIT_REQUEST = SERVER + "/PortalWebService/editrequest/editData";
	public static String URL_GET_LAST_REQUEST = SERVER + "/PortalWebService/getlastrequest/getlastData";
	public static String URL_APP_VERSION = SERVER + "/PortalWebService/getVersionInfo/getDetails";
	public static String URL_GET_EMP_CODE = SERVER + "/PortalWebService/getempcode/getlist";
	public static String URL_GET_EMP_CODE_NEW = SERVER + "/PortalWebService/getempcode1/getlist1";
	public static String URL_GET_EMP_DETAILS = SERVER + "/PortalWebService/getempdetails/getdetails";
	public static String URL_VIEW_USER_HISTORY_REQUEST = SERVER + "/PortalWebService/getuserhistory/dogetlist";
	public static String URL_VIEW_EVENT_HISTORY_REQUEST = SERVER + "/PortalWebService/geteventhistory/dogetlist";
	public static String URL_BUS_SCHEDULE_REQUEST = SERVER + "/PortalWebService/getbusschedule/getschedule";
	public static String URL_GET_EMP_MOBILE_EMAIL = SERVER + "/PortalWebService/getMobileEmail/getDetails";
	
	public static String URL_GET_HODHR_LOGIN = SERVER + "/PortalWebService/gethodhr/docheck";
	public static String URL_GET_EMP_NOTIFY_DETAILS = SERVER + "/PortalWebService/getempnotifydetails/getnotifydetails";
	public static String URL_GET_EMP_DETAILS_FILTERBY_NAME = SERVER + "/PortalWebService/getempbyname/getListbyname";
	public static String URL_GET_EMP_DETAILS_FILTERBY_MOBILE = SERVER + "/PortalWebService/getempbymobile/getListbymobile";
	public static String URL_USER_CONFIRM_REQUEST = SERVER + "/PortalWebService/setConfirmRequest/setConfirmData";
	public static String URL_USER_CANCEL_REQUEST = SERVER + "/PortalWebService/setcancelreq/setcanceldata";
	
	public static String URL_GET_LEAVES_HISTORY = SERVER + "/PortalWebService/getleavehistory/dogetlist";
	public static String URL_GET_LEAVES_BALANCE = SERVER + "/PortalWebService/getleavebalance/getbalance";
	public static String URL_GET_LVE_HOD_BY_MONTH = SERVER + "/PortalWebService/getlvehodbymonth/dogetlist";
	public static String URL_GET_LVE_HR_BY_MONTH = SERVER + "/PortalWebService/getlvehrbymonth/dogetlist";
	
	/**
	 * These HOD leave actions have HR counterparts in URL_HR_LEAVE_APPR_REQUEST and
	 * URL_HR_LEAVE_REJECT_REQUEST, each on a different server path.
	 */
	public static String URL_HOD_LEAVE_APPR_REQUEST = SERVER + "/PortalWebService/hodapprlve/setappr";
	public static String URL_HOD_LEAVE_REJECT_REQUEST = SERVER + "/PortalWebService/hodcancelreq/setcancel";
	public static String URL_ADD_LVE_REQUEST = SERVER + "/PortalWebService/addlverequest/addreq";
	public static String URL_ADD_USER_LOG = SERVER + "/PortalWebService/addUserLogDetails/addUserLog";
	
	public static String URL_EDIT_LEAVE_REQUEST = SERVER + "/PortalWebService/editlverequest/editData";
    public static String URL_GET_LVE_EDIT_STATUS = SERVER + "/PortalWebService/checklveeditstatus/geteditstatus";
    public static String URL_GET_EMP_MOBILE_EMAIL_HR_LVE = SERVER + "/PortalWebService/getMobileEmailHRLVE/getDetailshrlve";
    public static String URL_GET_EMP_MOBILE_EMAIL_HR = SERVER + "/PortalWebService/getMobileEmailHR/getDetailshr";
    public static String URL_GET_SIMILLAR_REQUEST = SERVER + "/PortalWebService/getsimillarreq/dogetlist";
    
    public static String URL_USER_LEAVE_CANCEL_REQUEST = SERVER + "/PortalWebService/cancellvereq/setcancel";
    public static String URL_HR_LEAVE_APPR_REQUEST = SERVER + "/PortalWebService/hrapprlve/setappr";
    public static String URL_HR_LEAVE_REJECT_REQUEST = SERVER + "/PortalWebService/hrcancelreq/setcancel";
    public static String URL_USER_LEAVE_CONFIRM_REQUEST = SERVER + "/PortalWebService/confirmlverequest/setconfirm";
    public static String URL_GET_LVE_ADD_STATUS = SERVER + "/PortalWebService/checklveaddstatus/getaddstatus";
    public static String URL_GET_LEAVES_HISTORY_BY_MONTH = SERVER + "/PortalWebService/getleavehistorybymonth/dogetlist";
    
    public static String URL_CHECK_EVENT_REGISTER = SERVER + "/PortalWebService/registerevent/register";
    public static String URL_CHECK_EVENT_REGISTER_STATUS = SERVER + "/PortalWebService/geteventregistration/dogetlist";
    public static String URL_GET_TOTAL_DEDN = SERVER + "/PortalWebService/gettotdedn/dogetlist";
    
    public static String URL_GET_LEAVES_BALANCE_BY_CODE = SERVER + "/PortalWebService/getleavebalancebycode/getbalance";
    /**
     * Unlike the others, this does not start from SERVER; the address of the document to show goes
     * straight after url=.
     */
    public static String PDF_LOAD_URL = "https://docs.google.com/gview?embedded=true&url=";
    /**
     * Named GET_ rather than URL_, but built on SERVER exactly like the URL_ fields.
     */
    public static String GET_SMS_URL = SERVER + "/PortalWebService/getsmsurldata/geturl";
    public static String GET_ALL_URL = SERVER + "/PortalWebService/geturldata/geturl";
    public static String GET_PROD_REPORT = SERVER + "/PortalWebService/productionReport/getProdReport";
    public static String GET_BUS_STATION_LIST = SERVER + "/PortalWebService/getstation/getlist";
    public static String URL_PROD_CHECK_ACCESS = SERVER + "/PortalWebService/prodrepaccess/checkAccess";
    /**
     * Points at /portalpdf/ outside /PortalWebService and ends in a slash, so appending report.pdf
     * gives SERVER + "/portalpdf/report.pdf".
     */
    public static String PROD_REPORT_PDF_URL = SERVER + "/portalpdf/";
    public static String URL_VIEW_CAR_APPROVE_HISTORY_REQUEST = SERVER + "/PortalWebService/getcarapprhistory/dogetlist";
    public static String URL_APPROVE_CAR_REQUEST = SERVER + "/PortalWebService/carapprreq/setappr";
    public static String URL_REJECT_CAR_REQUEST = SERVER + "/PortalWebService/carrejectreq/setreject";
    public static String URL_VERIFY_ADHAR_REQUEST = SERVER + "/PortalWebService/verifyadhar/docheck";
    public static String URL_PAYSLIP_REQUEST = SERVER + "/PortalWebService/getpayslip/getdetails";
	
}
