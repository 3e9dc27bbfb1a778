/*
 * Sets up the process-wide application. It builds the Dagger component and injects this object so
 * the DispatchingAndroidInjector can serve Android components. It also prepares intents for the
 * location tracker and SSE services, initializes Mobile Ads and starts a repeating foreground
 * check. onCreate must build daggerAppComponent before injecting, since injectApplication is
 * called on that component.
 */
package za.co.pritadex.catcharide

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.google.android.gms.ads.MobileAds
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import za.co.pritadex.catcharide.core.di.AppComponent
import za.co.pritadex.catcharide.core.di.DaggerAppComponent
import za.co.pritadex.catcharide.core.service.LocationSSEService
import za.co.pritadex.catcharide.core.service.LocationTrackerService
import za.co.pritadex.catcharide.core.util.GeneralHelper

class CatcharideApp : MultiDexApplication(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    /**
     * dagger.android asks the application for this injector when Android components request
     * injection. It is only set after onCreate has run injectAppComponent.
     */
    override fun androidInjector(): AndroidInjector<Any> = androidInjector
    lateinit var daggerAppComponent: AppComponent
    lateinit var locationTrackerIntent: Intent
    lateinit var locationSSEIntent: Intent
    companion object {
        private var inForeground = false
        private var firstRun = true

        fun isInForeground(): Boolean {
            return inForeground
        }
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
     * before any other application code runs.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    private fun injectAppComponent() {
        daggerAppComponent.injectApplication(this)
    }

    private var appTimer: Timer? = null
    var closing = true

    // Checks every five minutes whether the app is still running
    private fun startAppTimer(){
        // Scheduling with delay 0 and period 300000 ms runs the first check at once. Every check
        // runs on the Timer's own background thread, not on the main thread.
        appTimer = Timer().apply {
            schedule(object : TimerTask(){
                override fun run() {
                    try {
                        Log.i("CatcharideApp", "startAppTimer start")
                        if(!GeneralHelper.isAppInForeground(this@CatcharideApp)){
                            Log.i("CatcharideApp","Closing App")
                            closing = true
                        }
                    } catch (e: InterruptedException) {
                    }
                }
            }, 0, 300000)
        }
    }

    override fun onCreate() {
        super.onCreate()
        daggerAppComponent = DaggerAppComponent
            .builder()
            .setApplication(this)
            .build()
        injectAppComponent()
        // The intents are only built here. Starting the services is left to whoever reads these
        // fields.
        locationTrackerIntent = Intent(this,LocationTrackerService::class.java)
        locationSSEIntent = Intent(this,
            LocationSSEService::class.java)
        MobileAds.initialize(this)
        startAppTimer()
    }
}
