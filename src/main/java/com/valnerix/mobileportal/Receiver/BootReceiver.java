/*
 * Reacts to any broadcast it receives by scheduling a daily wake-up alarm that fires AlarmReceiver
 * at 10:00 local time. The first trigger is today if that time has not passed, otherwise tomorrow.
 * It uses the same request code as SettingNotificationService. Both therefore register the same
 * pending intent, and whichever schedules last replaces the other's alarm.
 */
package com.valnerix.mobileportal.Receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnerix.mobileportal.Service.SettingNotificationService;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Fixed at 10:00, the same as the service's default when no extras are given.
        showNotification(10, 0, context);

    }

    public void showNotification(int hour, int minute, Context context) {


        Calendar calendar = Calendar.getInstance();
        Calendar currentCalendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Milliseconds are not cleared, so the trigger time keeps the current millisecond offset
        // within the second.
        calendar.set(Calendar.SECOND, 00);

        long intendedTime = calendar.getTimeInMillis();
        long currentTime = currentCalendar.getTimeInMillis();



        System.out.println("IntendedTime :"+intendedTime);
        System.out.println("currentTime :"+currentTime);
        System.out.println("intendedTime >= currentTime :"+(intendedTime >= currentTime));



        Intent alarmIntent = new Intent(context, AlarmReceiver.class);

        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, SettingNotificationService.ALARM_TYPE_RTC, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // An exact tie counts as still today, so the first alarm fires immediately.
        if (intendedTime >= currentTime) {

            // 1440 minutes times 60 times 1000 gives 86,400,000 ms, which fits comfortably in an
            // int.
            int alarm_in_minute = 24 * 60;

            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, intendedTime, alarm_in_minute * 60 * 1000, alarmPendingIntent);

        }
        else {
            // Today's time has passed, start from tomorrow
            calendar.add(Calendar.DATE, 1);

            int alarm_in_minute = 24 * 60;


            // Example: run at 11:30, so the first trigger is tomorrow at 10:00, then roughly every
            // 24 hours; inexact repeating lets the system batch deliveries.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarm_in_minute * 60 * 1000, alarmPendingIntent);

        }
    }

}
