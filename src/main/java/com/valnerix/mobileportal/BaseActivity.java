package com.valnerix.mobileportal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.valnerix.mobileportal.helper.TeleDirSQLiteHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Shared base of the portal screens: the custom action bar, server error messages, the app-version
 * check, the user log, and the SMS and e-mail notices that the car, leave and event screens send.
 */
public class BaseActivity extends AppCompatActivity {

    // The action bar's back control; set by setCustomActionBar.
    protected View backButton;
    /**
     * Never set in this class; the subclasses create and show it.
     */
    protected ProgressDialog prgDialog;
    /**
     * Opened in onCreate, so subclasses can use it only after super.onCreate has returned.
     */
    protected TeleDirSQLiteHelper teleDB;

    // SMS gateway address from the server; {mobile} and {message} in it are replaced per message.
    private String smsUrl;
    // Latest version published on the server; null until getAppVersionInfo's reply arrives.
    private JSONObject serverVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built on the application context, so the helper does not hold on to this screen.
        teleDB = new TeleDirSQLiteHelper(getApplicationContext());
    }

    /**
     * Sets backButton, which the subclasses wire to finish() right after calling this.
     */
    public void setCustomActionBar(String title) {
        View bar = getLayoutInflater().inflate(R.layout.custom_action_bar, null);
        ((TextView) bar.findViewById(R.id.action_bar_title)).setText(title);
        backButton = bar.findViewById(R.id.action_bar_back);
        showActionBar(bar);
    }

    /**
     * The dashboard bar has no back control, so backButton is left as it was.
     */
    public void setCustomActionBarDashboard(String title) {
        View bar = getLayoutInflater().inflate(R.layout.custom_action_bar_dashboard, null);
        ((TextView) bar.findViewById(R.id.action_bar_title)).setText(title);
        showActionBar(bar);
    }

    private void showActionBar(View bar) {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme has no action bar; the bar is then not shown
        // and nothing fails.
        if (actionBar != null) {
            // The default title is hidden so that the custom view's title is the only one.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(bar);
        }
    }

    // Shows a message for a failed request, by its response code; 0 means no reply at all.
    public void serverError(int statusCode, Throwable error, String content) {
        String msg;
        // Only 404 and 500 get their own text; every other code, 0 included, gets the generic
        // message.
        if (statusCode == 404) {
            msg = "Requested resource not found";
        } else if (statusCode == 500) {
            msg = "Something went wrong at server end";
        } else {
            msg = "Unexpected error! The device may not be connected to Internet or the server is not running";
        }
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public String getCurrentDateTime() {
        return new SimpleDateFormat("dd-MMM-yy HH:mm:ss").format(new Date());
    }

    // The hardware address of the Wi-Fi interface; Android's placeholder address when none is found.
    public String getMacAddressOfDevice() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only wlan0 counts; an interface without a hardware address gives null and is
                // passed over.
                if (nif.getName().equalsIgnoreCase("wlan0") && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Two upper-case hex digits per byte, joined by colons: bytes 0x0A and
                        // 0xFF give "0A:FF".
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // Any failure falls through to the placeholder below.
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    // Fetches the latest version; the reply runs compareAppVersion again.
    public void getAppVersionInfo() {
        getJson(AppConfig.URL_APP_VERSION, new JsonReply() {
            @Override
            public void onReply(JSONObject reply) {
                // Kept, so that a later compareAppVersion call on this screen can use it without
                // asking again.
                serverVersion = reply;
                compareAppVersion();
            }
        });
    }

    // Tells the user of a newer version; does nothing until the server's version is known.
    public void compareAppVersion() {
        // optInt gives 0 when versionCode is missing, so such a reply never prompts an update.
        if (serverVersion != null && serverVersion.optInt("versionCode") > BuildConfig.VERSION_CODE) {
            Toast.makeText(getApplicationContext(), "New version " + serverVersion.optString("versionName")
                    + " is available, please update the app.", Toast.LENGTH_LONG).show();
        }
    }

    // Records on the server that the logged-in user used a part of the app.
    public void addUserLog(String activity) {
        // The user's fields come from the local login store, not from the server.
        HashMap<String, String> user = new SQLiteHandler(getApplicationContext()).getUserDetails();
        RequestParams params = new RequestParams();
        params.put("requestor", user.get("requestor"));
        params.put("empid", user.get("empid"));
        params.put("chguser", user.get("chguser"));
        params.put("sitecode", user.get("sitecode"));
        // The server's parameter is macid; the local key is macaddress.
        params.put("macid", user.get("macaddress"));
        params.put("activity", activity);
        params.put("version", BuildConfig.VERSION_NAME);
        // The reply and any failure are ignored.
        new AsyncHttpClient().get(AppConfig.URL_ADD_USER_LOG, params, new AsyncHttpResponseHandler());
    }

    // The logged-in user's own mobile, office e-mail and personal e-mail, in that order.
    public List<String> getUserMobileEmail() {
        HashMap<String, String> user = new SQLiteHandler(getApplicationContext()).getUserDetails();
        List<String> list = new ArrayList<>();
        list.add(user.get("mobileno"));
        list.add(user.get("emailofc"));
        list.add(user.get("emailper"));
        return list;
    }

    public List<String> getMobileEmailDetails() {
        return getMobileEmailList(AppConfig.URL_GET_EMP_MOBILE_EMAIL);
    }

    public List<String> getMobileEmailDetailsForEvents() {
        return getMobileEmailList(AppConfig.URL_GET_EMP_MOBILE_EMAIL_HR);
    }

    public List<String> getMobileEmailDetailsForLeave() {
        return getMobileEmailList(AppConfig.URL_GET_EMP_MOBILE_EMAIL_HR_LVE);
    }

    /**
     * Fixed recipients of a module's notices: internal e-mails, external e-mails and mobile numbers,
     * each a comma list. The returned list is empty until the reply fills it with all three.
     */
    private List<String> getMobileEmailList(String url) {
        // Final so that the reply handler can fill it; the caller keeps this same list and sees
        // the entries appear.
        final List<String> list = new ArrayList<>();
        getJson(url, new JsonReply() {
            @Override
            public void onReply(JSONObject reply) {
                // optString gives an empty string for a missing key, so the list never holds null.
                list.add(reply.optString("emailIntr"));
                list.add(reply.optString("emailExtr"));
                list.add(reply.optString("mobileNo"));
            }
        });
        // Returned before the reply, so its size is 0 or 3; callers wait for 3 before they use it.
        return list;
    }

    public void getSMSURLFromServer() {
        getJson(AppConfig.GET_SMS_URL, new JsonReply() {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                // getString throws on a missing key; getJson logs that, and smsUrl keeps its old
                // value.
                smsUrl = reply.getString("smsUrl");
            }
        });
    }

    /**
     * Lets a handler throw JSONException, so that getJson catches it in one place.
     */
    private interface JsonReply {
        void onReply(JSONObject reply) throws JSONException;
    }

    // GETs a JSON object from the server and hands it to the handler; a failure is only logged.
    private void getJson(final String url, final JsonReply handler) {
        AsyncHttpClient client = new AsyncHttpClient();
        // 20 seconds, given in milliseconds; the other clients in this class keep loopj's default.
        client.setTimeout(20000);
        client.get(url, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A reply that is not a JSON object, or a handler that throws, is only logged,
                    // and the handler's work is lost.
                    handler.onReply(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // The handler is never called on failure, so whatever waits for its result waits
                // on.
                System.out.println("No reply from " + url + ": " + statusCode);
            }
        });
    }

    // Sends the message to each number of the comma list through the SMS gateway, without waiting.
    // One client per number: requests running at once on one loopj client now and then lost one.
    public void sendSms(String message, String numbers) {
        // Until getSMSURLFromServer's reply arrives, messages are dropped, not queued.
        if (smsUrl == null) {
            System.out.println("SMS not sent, no gateway address");
            return;
        }
        for (String number : numbers.split(",")) {
            // Skips empty pieces, such as the one after a trailing comma.
            if (Utility.isNotNull(number)) {
                try {
                    // Both values are URL-encoded before they go into the address; the number is
                    // trimmed, so a space after a comma is dropped.
                    new AsyncHttpClient().get(smsUrl.replace("{mobile}", URLEncoder.encode(number.trim(), "UTF-8"))
                            .replace("{message}", URLEncoder.encode(message, "UTF-8")), new AsyncHttpResponseHandler());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int sendMailInternal(String recipients, String body) {
        // sendMail blocks, so these must be called off the main thread.
        return sendMail(AppConfig.MAIL_HOST_INTERNAL, recipients, "Car Requisition", body);
    }

    public int sendMailExternal(String recipients, String body) {
        return sendMail(AppConfig.MAIL_HOST_EXTERNAL, recipients, "Car Requisition", body);
    }

    public int sendMailInternalEvent(String recipients, String body) {
        return sendMail(AppConfig.MAIL_HOST_INTERNAL, recipients, "Club Event Registration", body);
    }

    public int sendMailExternalEvent(String recipients, String body) {
        return sendMail(AppConfig.MAIL_HOST_EXTERNAL, recipients, "Club Event Registration", body);
    }

    public int sendMailInternalleave(String recipients, String body) {
        return sendMail(AppConfig.MAIL_HOST_INTERNAL, recipients, "Leave Request", body);
    }

    /**
     * Sends the HTML body to every address of the comma list through the SMTP server host:port.
     * Blocks, so it runs on the callers' worker threads; 1 when sent, 0 when not.
     */
    private int sendMail(String server, String recipients, String subject, String body) {
        List<InternetAddress> to = new ArrayList<>();
        try {
            for (String address : recipients.split(",")) {
                if (Utility.isNotNull(address)) {
                    // An address that does not parse throws AddressException, which is a
                    // MessagingException, so the whole send returns 0 and no one gets the mail.
                    to.add(new InternetAddress(address.trim()));
                }
            }
            // Nothing to send to: 0, without contacting the server.
            if (to.isEmpty()) {
                return 0;
            }
            Properties props = new Properties();
            // "host:2525" gives host "host" and port 2525; with no colon the port is 25.
            props.put("mail.smtp.host", server.split(":")[0]);
            props.put("mail.smtp.port", server.contains(":") ? server.split(":")[1] : "25");
            MimeMessage mail = new MimeMessage(Session.getInstance(props));
            mail.setFrom(new InternetAddress(AppConfig.MAIL_FROM));
            // One message with every recipient in To, so each one sees the others.
            mail.setRecipients(Message.RecipientType.TO, to.toArray(new InternetAddress[0]));
            mail.setSubject(subject);
            // HTML in UTF-8, so the body's entities and non-ASCII text come through.
            mail.setContent(body, "text/html; charset=utf-8");
            Transport.send(mail);
            return 1;
        } catch (MessagingException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
