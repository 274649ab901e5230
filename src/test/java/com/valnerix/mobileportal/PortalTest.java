package com.valnerix.mobileportal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.PortalWebService;
import standin.SmsGateway;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Base of the app's tests: starts the stand-ins once (web service, SMS gateway, SMTP server),
 * points the app's settings at them before the app's classes load, and resets their data before
 * each test. The helpers drive the app as Android does: from its launcher, screen by screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalTest.ShadowKeepingHandler.class)
public abstract class PortalTest {

    protected static PortalWebService web;
    protected static SmsGateway sms;
    protected static GreenMail mail;

    static {
        try {
            mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
            mail.start();
            sms = new SmsGateway(0);
            // The SMS gateway starts first because the web service is given its address.
            web = new PortalWebService(0, sms.url());
            // These properties are set in the static block so they exist before any test touches
            // the app's classes, which read their settings when loaded.
            System.setProperty("valnerix.server", "http://127.0.0.1:" + web.port());
            System.setProperty("valnerix.mail.internal", "127.0.0.1:" + mail.getSmtp().getPort());
            System.setProperty("valnerix.mail.external", "127.0.0.1:" + mail.getSmtp().getPort());
        } catch (Exception e) {
            // A static block cannot throw checked exceptions; this fails the class load, and with
            // it every test.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * android-async-http 1.4.4 holds the app's reply handler only weakly once its worker has posted the
     * reply, so a garbage collection before the main looper takes the message drops the reply (on a phone
     * the main thread takes it at once; here it waits until the test idles the looper, or ends a screen's
     * start-up). Each of the library's handlers that posts keeps what it refers to until the next test.
     */
    @Implements(Handler.class)
    public static class ShadowKeepingHandler {
        private static final List<Object> KEPT = new ArrayList<>();

        @RealObject
        private Handler real;

        @Implementation
        public boolean sendMessageAtTime(Message message, long uptimeMillis) throws IllegalAccessException {
            // Only android-async-http's handlers are pinned; every other Handler is left alone.
            boolean library = real.getClass().getName().startsWith("com.loopj.");
            for (Field field : real.getClass().getDeclaredFields()) {
                if (library && Reference.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    // Posts come from the library's worker threads while the test thread clears
                    // the list, hence the lock.
                    synchronized (KEPT) {
                        // A strong reference to the referent keeps it from being collected until
                        // the next test.
                        KEPT.add(((Reference<?>) field.get(real)).get());
                    }
                }
            }
            // @Direct calls Handler's own method rather than this shadow again, which would
            // recurse.
            return reflector(HandlerReflector.class, real).sendMessageAtTime(message, uptimeMillis);
        }
    }

    @ForType(Handler.class)
    interface HandlerReflector {
        @Direct
        boolean sendMessageAtTime(Message message, long uptimeMillis);
    }

    @Before
    public void resetStandIns() throws Exception {
        // Clearing before each test releases the previous test's handlers, so kept objects never
        // pile up across tests.
        synchronized (ShadowKeepingHandler.KEPT) {
            ShadowKeepingHandler.KEPT.clear();
        }
        web.reset();
        sms.clear();
        mail.purgeEmailFromAllMailboxes();
    }

    /**
     * Runs the main looper until the condition holds, the server's replies arriving meanwhile.
     * The looper is idled continuously, so that each reply is taken as soon as it arrives, as a
     * phone's main thread would (see ShadowKeepingHandler).
     */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            // Idling on every pass delivers a reply in the same pass it arrives, before a
            // collection can drop it.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // A 1 ms pause gives the worker threads room without busy-spinning.
            Thread.sleep(1);
        }
        fail("condition not met in 30 s");
    }

    /** Runs the main looper continuously for the given time, taking each reply as it arrives (see await). */
    protected static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition is only the clock, so this always runs the full time and never fails
        // early.
        await(() -> System.currentTimeMillis() >= end);
    }

    /** The app as the launcher starts it. */
    protected static LoginActivity startApp() {
        // The launcher's action and category are set so the login screen sees the same intent as
        // on a phone.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.valnerix.mobileportal", LoginActivity.class.getName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** Types the code and password into the login screen and taps Login. */
    protected static void typeLogin(LoginActivity login, String code, String password) {
        ((EditText) login.findViewById(R.id.code)).setText(code);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ArrayList<View> button = new ArrayList<>();
        // The first view found with the text "Login" is tapped.
        login.getWindow().getDecorView().findViewsWithText(button, "Login", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
    }

    /** Logs in from the app's start and opens the dashboard the login leads to. */
    protected static DashBoardActivity login(String code, String password) throws Exception {
        final LoginActivity login = startApp();
        typeLogin(login, code, password);
        // peek leaves the intent in place for next() to take.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Creates the screen that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        // This takes the intent, so a second call sees the screen started after it, or none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // The cast is unchecked; a caller expecting the wrong screen gets a ClassCastException at
        // its assignment.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The message of the app's latest dialog when it is a custom one (show_edit_alert), else null. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the custom dialog has this view; any other dialog gives null, as does no dialog.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialog_editext);
        return message == null ? null : message.getText().toString();
    }

    /** Taps a view of the app's latest dialog. */
    protected static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
