/*
 * An Android service that, once started, runs a timer every minute. Each run counts the whole days
 * since the last prompt time stored in the game's shared preferences. When that count reaches the
 * interval for the current step, it moves to the next step, resets the prompt time and posts a
 * notification that opens MainActivity. The intervals are 2, 2 and 7 days, then 7 days again for
 * each later prompt, because the step index stays on the last entry.
 */
package com.telneria.icebubble;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service
{
    public static final String PROMPT_DAY="prompt_day";
    public static final String PROMPT_TIME="prompt_time";
    /**
     * Waiting days per step; the last entry keeps being used once the index reaches it.
     */
    public static final int DAYS[]=new int[]{2,2,7,7};
    public static boolean has_start=false;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding returns null, so the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        int ret=super.onStartCommand(intent, flags, startId);
        has_start=true;

        sharedPreferences = this.getSharedPreferences(Settings.pref_file, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run()
            {
                long now=System.currentTimeMillis();

                long lasttime=sharedPreferences.getLong(PROMPT_TIME,0);
                // On the first run there is no stored time, so counting starts now.
                if(lasttime==0)
                {
                    lasttime=now;
                    editor.putLong(PROMPT_TIME, now);
                    editor.commit();
                }
                // Integer division truncates, so 47 hours gives day = 1.
                int day= (int) ((now-lasttime)/(1000*60*60*24));

                int order=sharedPreferences.getInt(PROMPT_DAY,0);

                if(order<0)
                {
                    order=0;
                    editor.putLong(PROMPT_TIME,now);
                    editor.commit();
                }
               // Example: with order 0 and day 2, order becomes 1, the time resets and a
               // notification is posted. From order 3 onward, order stays 3.
               if(day>=DAYS[order])
               {
                   order++;
                   if(order>DAYS.length-1) order=DAYS.length-1;
                   editor.putInt(PROMPT_DAY,order);

                   editor.putLong(PROMPT_TIME,now);
                   editor.commit();

                   addNotificaction();
               }

            }
        };
        // Runs once immediately and then every 60000 ms.
        timer.schedule(timerTask,new Date(),60000);

        return ret;
    }

    private void addNotificaction()
    {

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE) ;
        Notification notification = new Notification() ;
        notification.icon=R.drawable.logo;
        notification.tickerText = "Bubble Alien!";
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType= -1 ;
        // Auto-cancel removes the notification when it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL ;

        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT) ;

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        notification.contentView = contentView;
        notification.contentIntent = pendingIntent;

        // The fixed id 1 means each new prompt replaces any earlier one still showing.
        manager.notify(1,notification);
    }
}
