/*
 * Builds and posts status-bar notifications that open a given activity. Title and text are turned
 * from HTML into plain strings before use. buildNotification returns a low-importance notification
 * with a Stop action that broadcasts to MyBroadcastReceiver, and it leaves posting to its caller.
 * showNotification posts a high-importance notification itself under id 8878, with an optional
 * extras bundle. Both use the channel id "default", and on API 26 and up each call recreates that
 * channel. Below API 26, sound, vibration and lights are set on the builder instead, and only when
 * alert is true.
 */
package za.co.pritadex.catcharide.core.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import javax.inject.Inject
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.util.MyBroadcastReceiver

class NotificationHandler @Inject constructor() {

    /**
     * notificationFlag becomes the flags of the content PendingIntent, and icon is the small icon.
     * This method only builds the notification and never calls notify.
     */
    fun buildNotification(context: Context, activityClass: Class<*>, title: String, text: String, bigText: String, alert: Boolean, notificationFlag: Int, @DrawableRes icon: Int) : Notification {
        Log.i(TAG, "Sending Notification")
        // This is the Stop action's broadcast. The receiver can tell it apart by this action
        // string, and the extra records notification id 2. It is wrapped with request code 2 and
        // no flags.
        val stopIntent = Intent(context, MyBroadcastReceiver::class.java)
        stopIntent.action = "za.co.pritadex.catcharide.stop_tracking_location"
        stopIntent.putExtra("EXTRA_NOTIFICATION_ID", 2)
        val stopTrackingIntent = PendingIntent.getBroadcast(context, 2, stopIntent, 0)

        // Tapping the notification opens activityClass with the extra EXTRA_NOTIFICATION_TYPE set
        // to 4.
        val intent = Intent(context, activityClass)
        intent.action = "za.co.pritadex.catcharide.notification"
        val notificationExtras = Bundle()
        notificationExtras.putInt("EXTRA_NOTIFICATION_TYPE", 4)
        intent.putExtras(notificationExtras)

        // Strips markup and decodes entities, so "<b>Trip</b> &amp; back" is shown as "Trip &
        // back".
        val replacedTitle = Html.fromHtml(title).toString()
        val replacedText = Html.fromHtml(text).toString()
        val replacedBigText = Html.fromHtml(bigText).toString()
        val pendingIntent = PendingIntent.getActivity(context, 2, intent, notificationFlag)

        val mBuilder = NotificationCompat.Builder(context, "default")
        mBuilder.apply {
            setContentText(replacedText)
            setContentTitle(replacedTitle)
            setStyle(NotificationCompat.BigTextStyle().bigText(replacedBigText))
            setContentIntent(pendingIntent)
            // The Stop button fires the stopTrackingIntent built above and uses the platform's
            // delete icon.
            addAction(android.R.drawable.ic_delete, context.getString(R.string.text_stop), stopTrackingIntent)
            setSmallIcon(icon)
            // Auto-cancel removes the notification once its content intent is tapped.
            setAutoCancel(true)
            this.setChannelId("default")
        }
        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        //Init Channel if SDK 26 and up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up, sound, lights and vibration belong to the channel, so alert is
            // applied there. The builder's priority is set only in the older branch.
            val attributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()
            val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // The importance is LOW here, while showNotification registers the same "default" id
            // with HIGH.
            val mChannel = NotificationChannel(
                "default", "catcharide_default_channel",
                NotificationManager.IMPORTANCE_LOW
            )
            // The channel description takes the raw bigText, not the HTML-stripped copy.
            mChannel.description = bigText
            if (alert) {
                mChannel.setSound(alarmSound, attributes)
                mChannel.enableLights(true)
                mChannel.lightColor = Color.CYAN
                mChannel.enableVibration(true)
            } else {
                // With alert false, only vibration is switched off; no sound is set on the
                // channel.
                mChannel.enableVibration(false)
            }
            mNotificationManager.createNotificationChannel(mChannel)
        } else { //Notification Priority is deprecated from SDK 26 but is here for SDK25 and below
            //Consider Alert before notifying User with Sound/Vibration
            mBuilder.priority = Notification.PRIORITY_LOW
            if (alert) {
                mBuilder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
                // Sets an accent-coloured LED that is on for 300 ms and off for 100 ms.
                mBuilder.setLights(
                    context.resources.getColor(R.color.colorAccent),
                    300,
                    100
                )
            }
        }
        return mBuilder.build()
    }

    /**
     * Unlike buildNotification, this posts the notification itself, with no Stop action and a
     * fixed logo icon. Title, text and bigText may be null.
     */
    fun showNotification(
        context: Context,
        bundle: Bundle?,
        activityClass: Class<*>,
        title: String?,
        text: String?,
        bigText: String?,
        alert: Boolean,
        notificationFlag: Int
    ) {
        Log.i(TAG, "Sending Notification")
        val replacedTitle = Html.fromHtml(title).toString()
        val replacedText = Html.fromHtml(text).toString()
        val replacedBigText = Html.fromHtml(bigText).toString()
        val intent = Intent(context, activityClass)
        intent.action = "za.co.pritadex.catcharide.notification"
        // A non-null bundle is copied into the intent's extras and is also passed as the
        // PendingIntent options below.
        if (bundle != null) {
            Log.i(TAG, "Sending Bundle")
            intent.putExtras(bundle)
        }
        val pendingIntentBundle = PendingIntent.getActivity(
            context,
            2,
            intent,
            notificationFlag,
            bundle
        )
        // This check only logs; the flow continues either way.
        if (pendingIntentBundle != null) {
            Log.i(TAG, "Pending Intent present")
        }
        val mBuilder = NotificationCompat.Builder(context, "default")
        mBuilder.apply {
            setContentText(replacedText)
            setContentTitle(replacedTitle)
            setStyle(NotificationCompat.BigTextStyle().bigText(replacedBigText))
            setContentIntent(pendingIntentBundle)
            setSmallIcon(R.drawable.logo_512_round)
            setAutoCancel(true)
            this.setChannelId("default")
        }
        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        //Init Channel if SDK 26 and up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val attributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()
            val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // This uses the same "default" id as buildNotification, but with IMPORTANCE_HIGH.
            val mChannel = NotificationChannel(
                "default", "catcharide_default_channel",
                NotificationManager.IMPORTANCE_HIGH
            )
            mChannel.description = bigText
            // There is no else branch here, unlike buildNotification, so vibration is left at the
            // channel default when alert is false.
            if (alert) {
                mChannel.setSound(alarmSound, attributes)
                mChannel.enableLights(true)
                mChannel.lightColor = Color.CYAN
                mChannel.enableVibration(true)
            }
            mNotificationManager.createNotificationChannel(mChannel)
        } else {
            //Notification Priority is deprecated from SDK 26
            //Consider Alert before notifying User with Sound/Vibration
            mBuilder.priority = Notification.PRIORITY_MAX
            if (alert) {
                mBuilder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
                // Sets a primary-light LED that is on for 300 ms and off for 100 ms.
                mBuilder.setLights(
                    context.resources.getColor(R.color.colorPrimaryLight),
                    300,
                    100
                )
            }
        }
        // The id is fixed at 8878, so each call replaces any notification still shown from an
        // earlier call.
        mNotificationManager.notify(8878, mBuilder.build())
    }

    companion object {
        private val TAG = NotificationHandler::class.java.simpleName

    }
}
