/*
 * IntentService that reads HOUR and MINUTE extras, defaulting to 10:00, and schedules a daily
 * inexact wake-up alarm that delivers to AlarmReceiver. It starts today if the time is still
 * ahead, otherwise tomorrow. On API levels below O, onCreate promotes the service to the
 * foreground with a blank notification before the intent is handled. The request code
 * ALARM_TYPE_RTC is also used by BootReceiver, so this schedule and the boot-time one overwrite
 * each other.
 */
package com.valnerix.mobileportal.Service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.valnerix.mobileportal.Receiver.AlarmReceiver;

import java.util.Calendar;

public class SettingNotificationService extends IntentService {
    public SettingNotificationService() {
        super(SettingNotificationService.class.getSimpleName());
    }

    /**
     * Request code for the alarm's pending intent. It is public, static and not final, and
     * BootReceiver reads it to target the same alarm.
     */
    public static int ALARM_TYPE_RTC = 100;
    @Override
    protected void onHandleIntent(Intent intent) {

        // Missing extras fall back to 10 and 0, matching the boot-time schedule.
        int hour = intent.getIntExtra("HOUR", 10);
        int minute = intent.getIntExtra("MINUTE", 0);

        showNotification(hour, minute);
    }



    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            // Runs only below O, using foreground id 2 and an empty Notification.
            startForeground(2,new Notification());
        }
    }

    public void showNotification(int hour, int minute) {


        Calendar calendar = Calendar.getInstance();
        Calendar currentCalendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 00);

        long intendedTime = calendar.getTimeInMillis();
        long currentTime = currentCalendar.getTimeInMillis();



        System.out.println("IntendedTime :"+intendedTime);
        System.out.println("currentTime :"+currentTime);
        System.out.println("intendedTime >= currentTime :"+(intendedTime >= currentTime));




        Intent alarmIntent = new Intent(this, AlarmReceiver.class);

        // A pending intent is matched by its component and request code, so using the application
        // context here still matches BootReceiver's registration.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), ALARM_TYPE_RTC, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);

        if (intendedTime >= currentTime) {

            int alarm_in_minute = 24 * 60;

            // Setting an alarm with a matching pending intent replaces the existing one rather
            // than adding a second.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, intendedTime, alarm_in_minute * 60 * 1000, alarmPendingIntent);

        }
        else {
            // Today's time has passed, start from tomorrow
            calendar.add(Calendar.DATE, 1);
            int alarm_in_minute = 24 * 60;


            // Example: asked for 9:00 at 14:00, so the first trigger is tomorrow at 9:00, then
            // about every 86,400,000 ms.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarm_in_minute * 60 * 1000, alarmPendingIntent);

        }
    }


}
