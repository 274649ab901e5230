package com.valnerix.mobileportal.app;

public class AppConfig {
	// Server user login url
	 public static String URL_LOGIN = "http://203.0.113.10:8080/PortalWebService/login/dologin";
	 public static String URL_GET_CITY_LIST = "http://203.0.113.10:8080/PortalWebService/getcity/getlist";
	public static String URL_GET_LVE_CODE = "http://203.0.113.10:8080/PortalWebService/getlvecode/getlist";
	
	public static String URL_ADD_REQUEST = "http://203.0.113.10:8080/PortalWebService/addrequest/addData";
	public static String URL_EDIT_REQUEST = "http://203.0.113.10:8080/PortalWebService/editrequest/editData";
	public static String URL_GET_LAST_REQUEST = "http://203.0.113.10:8080/PortalWebService/getlastrequest/getlastData";
	public static String URL_APP_VERSION = "http://203.0.113.10:8080/PortalWebService/getVersionInfo/getDetails";
	public static String URL_GET_EMP_CODE = "http://203.0.113.10:8080/PortalWebService/getempcode/getlist";
	public static String URL_GET_EMP_CODE_NEW = "http://203.0.113.10:8080/PortalWebService/getempcode1/getlist1";
	public static String URL_GET_EMP_DETAILS = "http://203.0.113.10:8080/PortalWebService/getempdetails/getdetails";
	public static String URL_VIEW_USER_HISTORY_REQUEST = "http://203.0.113.10:8080/PortalWebService/getuserhistory/dogetlist";
	public static String URL_VIEW_EVENT_HISTORY_REQUEST = "http://203.0.113.10:8080/PortalWebService/geteventhistory/dogetlist";
	public static String URL_BUS_SCHEDULE_REQUEST = "http://203.0.113.10:8080/PortalWebService/getbusschedule/getschedule";
	public static String URL_GET_EMP_MOBILE_EMAIL = "http://203.0.113.10:8080/PortalWebService/getMobileEmail/getDetails";
	
	public static String URL_GET_HODHR_LOGIN = "http://203.0.113.10:8080/PortalWebService/gethodhr/docheck";
	public static String URL_GET_EMP_NOTIFY_DETAILS = "http://203.0.113.10:8080/PortalWebService/getempnotifydetails/getnotifydetails";
	public static String URL_GET_EMP_DETAILS_FILTERBY_NAME = "http://203.0.113.10:8080/PortalWebService/getempbyname/getListbyname";
	public static String URL_GET_EMP_DETAILS_FILTERBY_MOBILE = "http://203.0.113.10:8080/PortalWebService/getempbymobile/getListbymobile";
	public static String URL_USER_CONFIRM_REQUEST = "http://203.0.113.10:8080/PortalWebService/setConfirmRequest/setConfirmData";
	public static String URL_USER_CANCEL_REQUEST = "http://203.0.113.10:8080/PortalWebService/setcancelreq/setcanceldata";
	
	public static String URL_GET_LEAVES_HISTORY = "http://203.0.113.10:8080/PortalWebService/getleavehistory/dogetlist";
	public static String URL_GET_LEAVES_BALANCE = "http://203.0.113.10:8080/PortalWebService/getleavebalance/getbalance";
	public static String URL_GET_LVE_HOD_BY_MONTH = "http://203.0.113.10:8080/PortalWebService/getlvehodbymonth/dogetlist";
	public static String URL_GET_LVE_HR_BY_MONTH = "http://203.0.113.10:8080/PortalWebService/getlvehrbymonth/dogetlist";
	
	public static String URL_HOD_LEAVE_APPR_REQUEST = "http://203.0.113.10:8080/PortalWebService/hodapprlve/setappr";
	public static String URL_HOD_LEAVE_REJECT_REQUEST = "http://203.0.113.10:8080/PortalWebService/hodcancelreq/setcancel";
	public static String URL_ADD_LVE_REQUEST = "http://203.0.113.10:8080/PortalWebService/addlverequest/addreq";
	public static String URL_ADD_USER_LOG = "http://203.0.113.10:8080/PortalWebService/addUserLogDetails/addUserLog";
	
	public static String URL_EDIT_LEAVE_REQUEST = "http://203.0.113.10:8080/PortalWebService/editlverequest/editData";
    public static String URL_GET_LVE_EDIT_STATUS = "http://203.0.113.10:8080/PortalWebService/checklveeditstatus/geteditstatus";
    public static String URL_GET_EMP_MOBILE_EMAIL_HR_LVE = "http://203.0.113.10:8080/PortalWebService/getMobileEmailHRLVE/getDetailshrlve";
    public static String URL_GET_EMP_MOBILE_EMAIL_HR = "http://203.0.113.10:8080/PortalWebService/getMobileEmailHR/getDetailshr";
    public static String URL_GET_SIMILLAR_REQUEST = "http://203.0.113.10:8080/PortalWebService/getsimillarreq/dogetlist";
    
    public static String URL_USER_LEAVE_CANCEL_REQUEST = "http://203.0.113.10:8080/PortalWebService/cancellvereq/setcancel";
    public static String URL_HR_LEAVE_APPR_REQUEST = "http://203.0.113.10:8080/PortalWebService/hrapprlve/setappr";
    public static String URL_HR_LEAVE_REJECT_REQUEST = "http://203.0.113.10:8080/PortalWebService/hrcancelreq/setcancel";
    public static String URL_USER_LEAVE_CONFIRM_REQUEST = "http://203.0.113.10:8080/PortalWebService/confirmlverequest/setconfirm";
    public static String URL_GET_LVE_ADD_STATUS = "http://203.0.113.10:8080/PortalWebService/checklveaddstatus/getaddstatus";
    public static String URL_GET_LEAVES_HISTORY_BY_MONTH = "http://203.0.113.10:8080/PortalWebService/getleavehistorybymonth/dogetlist";
    
    public static String URL_CHECK_EVENT_REGISTER = "http://203.0.113.10:8080/PortalWebService/registerevent/register";
    public static String URL_CHECK_EVENT_REGISTER_STATUS = "http://203.0.113.10:8080/PortalWebService/geteventregistration/dogetlist";
    public static String URL_GET_TOTAL_DEDN = "http://203.0.113.10:8080/PortalWebService/gettotdedn/dogetlist";
    
    public static String URL_GET_LEAVES_BALANCE_BY_CODE = "http://203.0.113.10:8080/PortalWebService/getleavebalancebycode/getbalance";
    public static String PDF_LOAD_URL = "https://docs.google.com/gview?embedded=true&url=";
    public static String GET_SMS_URL = "http://203.0.113.10:8080/PortalWebService/getsmsurldata/geturl";
    public static String GET_ALL_URL = "http://203.0.113.10:8080/PortalWebService/geturldata/geturl";
    public static String GET_PROD_REPORT = "http://203.0.113.10:8080/PortalWebService/productionReport/getProdReport";
    public static String GET_BUS_STATION_LIST = "http://203.0.113.10:8080/PortalWebService/getstation/getlist";
    public static String URL_PROD_CHECK_ACCESS = "http://203.0.113.10:8080/PortalWebService/prodrepaccess/checkAccess";
    public static String PROD_REPORT_PDF_URL = "http://203.0.113.10:8080/portalpdf/";
	
}
