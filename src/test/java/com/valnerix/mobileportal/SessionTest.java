/*
 * Drives login and session handling through the app as a user would, using the base class's
 * helpers. Each test starts the app from its launcher and checks what results: views, toasts, the
 * local user database, the session store, and rows and request addresses recorded by the test web
 * service. That service is static and shared, and its data is reset before each test. A test that
 * edits it, or edits the static login URL, relies on that reset or restores the value itself.
 */
package com.valnerix.mobileportal;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.valnerix.mobileportal.app.AppConfig;
import com.valnerix.mobileportal.helper.SQLiteHandler;
import com.valnerix.mobileportal.helper.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and session: the launcher, log in, log out, the version check, the server down. */
public class SessionTest extends PortalTest {

    /**
     * BLANK is the toast for an empty field, and UNREGISTERED is expected both in the error view
     * and in a toast when the service refuses a device-bound user.
     */
    private static final String BLANK = "Please enter ERP login name and ERP password, don't leave any field blank";
    private static final String UNREGISTERED = "This device is not registered with user, please register first...!";

    @Test
    public void appStartsOnLogin() throws Exception {
        LoginActivity login = startApp();
        assertTrue(login.findViewById(R.id.code).isShown());
        assertTrue(login.findViewById(R.id.password).isShown());
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void blankLoginSendsNothing() throws Exception {
        LoginActivity login = startApp();
        // An empty password is refused before any request, so the toast is read at once without
        // await. Settling 300 ms then shows that no screen was started and the error view stayed
        // empty.
        typeLogin(login, "AMIT", "");
        assertEquals(BLANK, ShadowToast.getTextOfLatestToast());
        settle(300);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", ((TextView) login.findViewById(R.id.login_error)).getText().toString());
    }

    @Test
    public void loginOpensDashboard() throws Exception {
        DashBoardActivity dashboard = login("amit", "amit@123");
        // The title joins the name and employee code as "NAME ( CODE)", with the code E1001 taken
        // from the service's reply.
        assertEquals("AMIT SHARMA ( E1001)", ((TextView) dashboard.findViewById(R.id.nameTitle)).getText().toString());
        assertEquals(10, ((RecyclerView) dashboard.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("R1001", new SQLiteHandler(dashboard).getUserDetails().get("requestor"));
        // The activity log row is written by a separate request, so await polls the service's
        // USER_LOG table while the main looper keeps taking replies.
        await(() -> web.row("SELECT * FROM USER_LOG WHERE EMP_CODE = 'E1001' AND ACTIVITY = ?",
                "Login and Dashboard Used") != null);

        // the password travels in the request's body, in no address that a server or proxy logs
        List<String> uris = web.requestUris();
        assertTrue(uris.toString(), uris.stream().anyMatch(uri -> uri.contains("login/dologin")));
        // Each address is decoded and uppercased before the search, so the password is caught
        // whether it was sent as typed, uppercased or percent-encoded.
        for (String uri : uris) {
            assertFalse(uri, URLDecoder.decode(uri, "UTF-8").toUpperCase().contains("AMIT@123"));
        }
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        final LoginActivity login = startApp();
        typeLogin(login, "AMIT", "WRONG");
        final TextView error = (TextView) login.findViewById(R.id.login_error);
        // The service's reply reaches the screen only through the main looper, so await idles it
        // until the error view gets text.
        await(() -> error.getText().length() > 0);
        assertEquals("Invalid ERP password", error.getText().toString());
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void deviceBoundUserIsRefusedOnAnotherDevice() throws Exception {
        final LoginActivity login = startApp();
        typeLogin(login, "SUNIL", "SUNIL@123");
        // the service itself refuses the login, as it does a wrong password
        final TextView error = (TextView) login.findViewById(R.id.login_error);
        await(() -> error.getText().length() > 0);
        assertEquals(UNREGISTERED, error.getText().toString());
        assertEquals(UNREGISTERED, ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(login).isLoggedIn());
        // A refused login stores no user locally and leaves the login screen open for another try.
        assertTrue(new SQLiteHandler(login).getUserDetails().isEmpty());
        assertFalse(login.isFinishing());

        // on the device registered to him
        web.update("UPDATE EMPLOYEE SET MAC_ID = ? WHERE ERP_LOGIN = 'SUNIL'", login.getMacAddressOfDevice());
        // Once the service's row holds this device's MAC address, the same screen logs in without
        // a restart.
        typeLogin(login, "SUNIL", "SUNIL@123");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("You are registered user.Thanks!", ShadowToast.getTextOfLatestToast());
        assertEquals("E1004", new SQLiteHandler(login).getUserDetails().get("empid"));
    }

    @Test
    public void loggedInUserStartsOnDashboard() throws Exception {
        login("AMIT", "AMIT@123");
        LoginActivity again = startApp();
        // The session kept from the earlier login makes a fresh launcher start finish the login
        // screen at once and open the dashboard.
        assertTrue(again.isFinishing());
        assertEquals(DashBoardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAsksThenClearsTheSession() throws Exception {
        DashBoardActivity dashboard = login("AMIT", "AMIT@123");
        dashboard.findViewById(R.id.btnLogout).performClick();
        assertEquals("Do you want to logout?", dialogText());
        // Cancel leaves the session and screen untouched. On the second tap, OK clears the session
        // and the stored user, finishes the dashboard and starts the login screen.
        tapInDialog(R.id.tv_cancel);
        assertTrue(new SessionManager(dashboard).isLoggedIn());
        assertFalse(dashboard.isFinishing());

        dashboard.findViewById(R.id.btnLogout).performClick();
        tapInDialog(R.id.tv_ok);
        assertFalse(new SessionManager(dashboard).isLoggedIn());
        assertTrue(new SQLiteHandler(dashboard).getUserDetails().isEmpty());
        assertTrue(dashboard.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionIsReportedAndTheCurrentOneIsNot() throws Exception {
        startApp();
        // While the service's version matches the app's, no toast appears within 500 ms. Raising
        // VERSION_CODE to 27 makes the next start report version 1.1.26.
        settle(500);
        assertNull(ShadowToast.getTextOfLatestToast());

        web.update("UPDATE APP_VERSION SET VERSION_CODE = 27, VERSION_NAME = '1.1.26'");
        startApp();
        await(() -> "New version 1.1.26 is available, please update the app.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serverDownMarksTheFields() throws Exception {
        String url = AppConfig.URL_LOGIN;
        // Nothing is expected to listen on port 1, so the login request fails without a reply. The
        // static URL is restored in finally so that later tests reach the service again.
        AppConfig.URL_LOGIN = "http://127.0.0.1:1/PortalWebService/login/dologin";
        try {
            LoginActivity login = startApp();
            typeLogin(login, "AMIT", "AMIT@123");
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Unexpected error! The device may not be connected to Internet or the server is not running",
                    ShadowToast.getTextOfLatestToast());
            EditText code = (EditText) login.findViewById(R.id.code);
            // After the failure, the code field shows the alert text colour and the alert
            // background drawable.
            assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.alert), code.getCurrentTextColor());
            assertEquals(R.drawable.bg_rounded_edittext_alert, shadowOf(code.getBackground()).getCreatedFromResId());
        } finally {
            AppConfig.URL_LOGIN = url;
        }
    }

    @Test
    public void serverErrorTellsMissingPathFromServerFault() throws Exception {
        LoginActivity login = startApp();
        // serverError is called directly with only a status code, and 404 and 500 each produce
        // their own toast.
        login.serverError(404, null, null);
        assertEquals("Requested resource not found", ShadowToast.getTextOfLatestToast());
        login.serverError(500, null, null);
        assertEquals("Something went wrong at server end", ShadowToast.getTextOfLatestToast());
    }
}
