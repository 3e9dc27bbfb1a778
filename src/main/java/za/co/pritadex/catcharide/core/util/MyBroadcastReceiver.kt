/*
 * Handles broadcasts whose action matches the stop-tracking pattern by changing the application's
 * shared location tracker intent to the stop action and starting the service with it. Other
 * actions, a null intent and a null action are ignored.
 */
package za.co.pritadex.catcharide.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import za.co.pritadex.catcharide.CatcharideApp

class MyBroadcastReceiver : BroadcastReceiver() {


    override fun onReceive(context: Context?, intent: Intent?) {
        Log.i(TAG, "onReceive");
        if (intent != null) {
            intent.action?.let { action ->
                when {
                    // Regex.matches needs the whole action to match the pattern.
                    Regex("za.co.pritadex.catcharide.stop_tracking_location").matches(action) -> {
                        Log.i(TAG, "onReceive action: za.co.pritadex.catcharide.stop_tracking_location")
                        if (context != null) {
                            // The application context has to be a CatcharideApp, or the cast
                            // throws ClassCastException. The action is set on the intent object
                            // the application holds, so later users of locationTrackerIntent see
                            // it too.
                            val application: CatcharideApp = (context.applicationContext as CatcharideApp)
                            val locationTrackerIntent = application.locationTrackerIntent
                            locationTrackerIntent.action = "za.co.pritadex.catcharide.stop_location_service"
                            context.startService(locationTrackerIntent)
                        }

                    }
                }
            }
        }
    }

    companion object {
        private val TAG: String = MyBroadcastReceiver::class.java.simpleName
    }

}
