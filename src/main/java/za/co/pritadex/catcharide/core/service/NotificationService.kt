/*
 * Receives Firebase Cloud Messaging callbacks and turns incoming data messages into local
 * notifications that open MainActivity. The service injects its fields from the application's
 * Dagger component in onCreate. For each message it loads the signed-in user from shared
 * preferences and asks the server whether that user and device still exist. Only a true answer
 * leads to handleServerMessage, which parses the data map and picks notification extras by tag.
 * New tokens are stored in shared preferences. Every subscription goes into one
 * CompositeDisposable, which is disposed in onDestroy.
 */
package za.co.pritadex.catcharide.core.service

import android.app.PendingIntent
import android.os.Bundle
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Provider
import retrofit2.HttpException
import za.co.pritadex.catcharide.CatcharideApp
import za.co.pritadex.catcharide.core.model.dto.MessageDataDto
import za.co.pritadex.catcharide.core.model.enumaration.NotificationTag
import za.co.pritadex.catcharide.core.network.contract.NetworkManager
import za.co.pritadex.catcharide.core.notification.NotificationHandler
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo
import za.co.pritadex.catcharide.core.util.GeneralHelper
import za.co.pritadex.catcharide.core.util.ServerException
import za.co.pritadex.catcharide.features.main.MainActivity

class NotificationService : FirebaseMessagingService() {

    @Inject
    lateinit var sharedPreferencesRepo: SharedPreferencesRepo

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var compositeDisposableProvider : Provider<CompositeDisposable>
    /**
     * Stays null until the first getCompositeDisposable call, which fills it from the provider.
     */
    private var compositeDisposable : CompositeDisposable? = null

    // Reuses the current disposable while it is still alive, otherwise returns one from the provider
    private fun getCompositeDisposable() : CompositeDisposable? {
        compositeDisposable?.takeIf { !it.isDisposed }?.let {
            return compositeDisposable
        }
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh
        // instance is needed once the old one is disposed.
        return compositeDisposableProvider.get().also { compositeDisposable = it }
    }

    @Inject
    lateinit var notificationHandler: NotificationHandler

    companion object {
        private val logTag = NotificationService::class.java.simpleName
        fun getLogTag() = logTag
    }

    override fun onCreate() {
        // Injection happens here, before onMessageReceived or onNewToken can run, so the lateinit
        // fields are set before they are read.
        super.onCreate()
        (applicationContext as CatcharideApp).daggerAppComponent.inject(this)
        Log.i(logTag, "onCreate")
    }

    override fun onDestroy() {
        Log.i(logTag, "onDestroy")
        // Cancels any user check or token save still in flight, so their callbacks do not run
        // after the service is gone.
        getCompositeDisposable()?.dispose()
        super.onDestroy()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.i(logTag, "onMessageReceived")

        // The stored user's uid and device feed the server check, and the result is a boolean.
        // There is no observeOn, so handleServerMessage runs off the main thread. A failure in
        // either step goes to the error branch and no notification is shown.
        getCompositeDisposable()?.add(sharedPreferencesRepo.getSignedInUser()
                .flatMap{ user ->
                    Log.i(getLogTag(), "User gotten")
                    networkManager.checkUserExists(user.uid, user.device)
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ hasUser ->
                    if ( hasUser ) {
                        Log.i( getLogTag(), "User found from server" )
                        handleServerMessage( message )
                    } else {
                        Log.i( getLogTag(), "do nothing, user not in server")
                    }
                }, { error ->
                    val throwable = mapError(error)
                    // HTTP failures arrive here as ServerException carrying the status code and
                    // error body, so the log shows the server's reply.
                    throwable.printStackTrace()
                    Log.e( getLogTag(), "Logged in User not found Error: ${throwable.message}")
                }))
    }

    /**
     * The caller always passes a non-null message, but this check keeps the method usable with a
     * null one.
     */
    private fun handleServerMessage(remoteMessage: RemoteMessage?) {
        if (remoteMessage == null) {
            return
        }

        // Convert the data payload to JSON and parse it into the DTO
        val messageString = GeneralHelper.mapToJson(remoteMessage.data)
        // The data payload is a flat string map. It is turned into JSON so the DTO parser can fill
        // tag, title, body and tripId. A tag outside the four cases below shows nothing.
        val messageDataDto = GeneralHelper.fromJson(messageString, MessageDataDto::class.java) as MessageDataDto

        Log.i(logTag, "Server Message String: $messageString")
        Log.i(logTag, "Server Message Dto: ${GeneralHelper.toJson(messageDataDto)}")
        // The DEFAULT branch passes null instead of this bundle. The other branches mark it with
        // EXTRA_NOTIFICATION_TYPE 1, 2 or 3 and hand it to showNotification together with
        // MainActivity.
        val bundle = Bundle()

        when (messageDataDto.tag) {

            NotificationTag.DEFAULT -> {
                Log.i(logTag, "Notification Type: ${NotificationTag.DEFAULT}")

                // Each branch passes the same title, body, flag and PendingIntent flag. Only the
                // bundle differs between them.
                notificationHandler.showNotification(
                        this,
                        null,
                        MainActivity::class.java,
                        messageDataDto.title,
                        messageDataDto.body,
                        messageDataDto.body,
                        true,
                        PendingIntent.FLAG_UPDATE_CURRENT)
            }

            // Both tags share type 1, so the bundle alone cannot tell an offer from a request.
            NotificationTag.RIDE_OFFER, NotificationTag.RIDE_REQUEST -> {
                Log.i(logTag, "Notification Type: ${NotificationTag.RIDE_OFFER}/${NotificationTag.RIDE_REQUEST}")
                bundle.putInt("EXTRA_NOTIFICATION_TYPE", 1)

                notificationHandler.showNotification(
                        this,
                        bundle,
                        MainActivity::class.java,
                        messageDataDto.title,
                        messageDataDto.body,
                        messageDataDto.body,
                        true,
                        PendingIntent.FLAG_UPDATE_CURRENT)
            }

            NotificationTag.POPUP -> {
                Log.i(logTag, "Notification Type: ${NotificationTag.POPUP}")

                // Besides the type, a popup also carries its title and body in the bundle.
                bundle.putInt("EXTRA_NOTIFICATION_TYPE", 2)
                bundle.putString("EXTRA_NOTIFICATION_POPUP_TITLE", messageDataDto.title)
                bundle.putString("EXTRA_NOTIFICATION_POPUP_MESSAGE", messageDataDto.body)

                notificationHandler.showNotification(
                        this,
                        bundle,
                        MainActivity::class.java,
                        messageDataDto.title,
                        messageDataDto.body,
                        messageDataDto.body,
                        true,
                        PendingIntent.FLAG_UPDATE_CURRENT)
            }

            NotificationTag.NEW_TRIP -> {
                Log.i(logTag, "Notification Type: ${NotificationTag.NEW_TRIP}")

                bundle.putInt("EXTRA_NOTIFICATION_TYPE", 3)
                // If the data map has no tripId, the value put here is null.
                bundle.putString("EXTRA_CREATED_TRIP_ID", messageDataDto.tripId)

                notificationHandler.showNotification(
                        this,
                        bundle,
                        MainActivity::class.java,
                        messageDataDto.title,
                        messageDataDto.body,
                        messageDataDto.body,
                        true,
                        PendingIntent.FLAG_UPDATE_CURRENT)
            }
            else -> {}
        }
    }

    /**
     * The token is only saved locally; this method does not send it anywhere.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.i(logTag, "onNewToken : $token")
        getCompositeDisposable()?.add(sharedPreferencesRepo.setFCMToken(token)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Log.i(getLogTag(), "Token Successfully saved")
                }, { error ->
                    error.printStackTrace()
                    Log.e(getLogTag(), "saveTokenOnSharedPrefs Error: ${error.message}")
                }))
    }

    /**
     * Any error that is not an HttpException comes back unchanged. For example, an HttpException
     * with code 404 becomes ServerException(404, body text, cause). The error body is a stream, so
     * string() reads it once, here.
     */
    fun mapError(error: Throwable) : Throwable {
        Log.i(logTag, "Error: ${GeneralHelper.toJson(error)}")
        var throwable = error
        if (error is HttpException) {
            Log.i(logTag, "This is HttpException")
            val errorJsonString = error.response()?.errorBody()?.string()
            throwable = ServerException(error.code(), errorJsonString, error.cause)
        }
        return throwable
    }
}
