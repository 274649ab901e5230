/*
 * Posts an "Employee Birthday" notification each time the broadcast arrives. Tapping it opens the
 * employee notification screen if the session is logged in, or the login screen if not. On Android
 * O and later, a high-importance channel is created once per receiver instance, and the
 * notification is built against that channel id. Older versions build the notification without a
 * channel. Both branches post with notification id 1, so a new alert replaces the previous one
 * instead of stacking.
 */
package com.valnerix.mobileportal.Receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.valnerix.mobileportal.LoginActivity;
import com.valnerix.mobileportal.Notification.EmpNotificationActivity;
import com.valnerix.mobileportal.R;
import com.valnerix.mobileportal.helper.SessionManager;

public class AlarmReceiver extends BroadcastReceiver {
    Context contextMain;
    /**
     * Looked up on the first call and reused by later calls on the same receiver instance.
     */
    private NotificationManager notifManager;

    /**
     * Stays null until the first O+ notification. It guards channel creation so the channel is
     * registered only once per instance.
     */
    private NotificationChannel mChannel;

    @Override
    public void onReceive(Context context, Intent intent) {
        long when = System.currentTimeMillis();
        this.contextMain = context;
        displayCustomNotificationForOrders(context);
    }

    private void displayCustomNotificationForOrders(Context contex) {


        SessionManager session = new SessionManager(contex);

        if (notifManager == null) {
            notifManager = (NotificationManager) contex.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            Intent mIntent;
            // The destination is decided when the alarm fires, not when it is scheduled, so a user
            // who has since logged out is sent to login.
            if (session.isLoggedIn()) {
                mIntent = new Intent(contex, EmpNotificationActivity.class);
            } else {
                mIntent = new Intent(contex, LoginActivity.class);
            }

            // If the target activity is already in the task, the activities above it are cleared
            // and it is brought to the front.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
            // refreshes its extras instead of creating another.
            PendingIntent intent = PendingIntent.getActivity(contex, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            int notificationId = 0;
            // The id becomes the string "0". The builder below must use this same id, or the
            // notification is not shown on O+.
            String channelId = notificationId + "";
            String channelDescription = "Check which Employees having Birthday Today ";

            if (mChannel == null) {
                mChannel = new NotificationChannel(channelId, "Employee Birthday", android.app.NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(channelDescription);
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder b = new NotificationCompat.Builder(contex, channelId);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            b.setSmallIcon(R.drawable.gima)
                    .setContentTitle("Employee Birthday")
                    .setContentText(channelDescription)
                    .setSound(alarmSound)
                    .setAutoCancel(true)
                    .setContentIntent(intent);

            Notification notification = b.build();
            // The fixed id 1 means a repeated daily alarm replaces yesterday's notification if it
            // was never dismissed.
            notifManager.notify(1, notification);
        } else {
            Intent mIntent;
            if (session.isLoggedIn()) {
                mIntent = new Intent(contex, EmpNotificationActivity.class);
            } else {
                mIntent = new Intent(contex, LoginActivity.class);
            }

            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent intent = PendingIntent.getActivity(contex, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Uses the constructor without a channel id, because channels do not exist below O.
            NotificationCompat.Builder b = new NotificationCompat.Builder(contex)
                    .setContentTitle("Employee BIRTHDAY")
                    .setContentText("Check which Employees having Birthday Today ")
                    .setSound(alarmSound)
                    .setAutoCancel(true)
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(intent);



            NotificationManager nm = (NotificationManager) contex.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = b.build();

            nm.notify(1, notification);

        }
    }

    /**
     * Chooses the small icon by API level; on every level the result is R.drawable.gima.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

        return useWhiteIcon ? R.drawable.gima :  R.drawable.gima;
    }

}
