/*
 * Saves each new HMS push token through the injected SharedPreferencesRepo. Dependencies are
 * injected in onCreate, so the lateinit fields can only be used after it. The save runs on the IO
 * scheduler, and its subscription goes into a CompositeDisposable that is created on demand and
 * disposed in onDestroy.
 */
package za.co.pritadex.catcharide.core.service

import android.util.Log
import com.huawei.hms.push.HmsMessageService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.CatcharideApp
import za.co.pritadex.catcharide.core.network.contract.NetworkManager
import za.co.pritadex.catcharide.core.notification.NotificationHandler
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo

class HMSNotificationService : HmsMessageService() {

    @Inject
    lateinit var sharedPreferencesRepo: SharedPreferencesRepo

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var compositeDisposableProvider: Provider<CompositeDisposable>

    @Inject
    lateinit var notificationHandler: NotificationHandler

    private var compositeDisposable: CompositeDisposable? = null

    // Get the instance of CompositeDisposable
    private fun getCompositeDisposable(): CompositeDisposable? {
        // Reuses the held container, or takes a fresh one from the provider when none exists or
        // the old one is disposed. A disposed CompositeDisposable would immediately dispose
        // anything added to it.
        return if (compositeDisposable == null || compositeDisposable!!.isDisposed) {
            compositeDisposableProvider.get().also { compositeDisposable = it }
        } else {
            compositeDisposable
        }
    }

    override fun onCreate() {
        // Injection follows the superclass setup, and every lateinit field throws if it is read
        // before this completes.
        super.onCreate()
        (applicationContext as CatcharideApp).daggerAppComponent.inject(this)
        Log.i(tag, "onCreate")
    }

    override fun onDestroy() {
        Log.i(tag, "onDestroy")
        getCompositeDisposable()?.dispose()
        super.onDestroy()
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        Log.i(tag, "onNewToken : $token")

        // The save is fire-and-forget: success and failure are only logged. A null token is passed
        // to setFCMToken unchanged.
        getCompositeDisposable()?.add(
            sharedPreferencesRepo.setFCMToken(token)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { Log.i(tag, "Token Successfully saved") },
                    {
                        it.printStackTrace()
                        Log.e(tag, "saveTokenOnSharedPrefs Error: ${it.message}")
                    }
                )
        )
    }

    companion object {
        private val tag = HMSNotificationService::class.java.simpleName
    }
}
