package com.valnerix.mobileportal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.PortalWebService;
import standin.SmsGateway;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the stand-ins once (web service, SMS gateway, SMTP server),
 * points the app's settings at them before the app's classes load, and resets their data before
 * each test. The helpers drive the app as Android does: from its launcher, screen by screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {

    protected static PortalWebService web;
    protected static SmsGateway sms;
    protected static GreenMail mail;

    static {
        try {
            mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
            mail.start();
            sms = new SmsGateway(0);
            web = new PortalWebService(0, sms.url());
            System.setProperty("valnerix.server", "http://127.0.0.1:" + web.port());
            System.setProperty("valnerix.mail.internal", "127.0.0.1:" + mail.getSmtp().getPort());
            System.setProperty("valnerix.mail.external", "127.0.0.1:" + mail.getSmtp().getPort());
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Before
    public void resetStandIns() throws Exception {
        web.reset();
        sms.clear();
        mail.purgeEmailFromAllMailboxes();
    }

    /** Runs the main looper until the condition holds, the server's replies arriving meanwhile. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 30 s");
    }

    /** The app as the launcher starts it. */
    protected static LoginActivity startApp() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.valnerix.mobileportal", LoginActivity.class.getName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** Types the code and password into the login screen and taps Login. */
    protected static void typeLogin(LoginActivity login, String code, String password) {
        ((EditText) login.findViewById(R.id.code)).setText(code);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ArrayList<View> button = new ArrayList<>();
        login.getWindow().getDecorView().findViewsWithText(button, "Login", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
    }

    /** Logs in from the app's start and opens the dashboard the login leads to. */
    protected static DashBoardActivity login(String code, String password) throws Exception {
        final LoginActivity login = startApp();
        typeLogin(login, code, password);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Creates the screen that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The message of the app's latest dialog when it is a custom one (show_edit_alert), else null. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialog_editext);
        return message == null ? null : message.getText().toString();
    }

    /** Taps a view of the app's latest dialog. */
    protected static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
