/*
 * Runs the app-version check, the signed-in check, loading user details, sign-in and sign-out as
 * RxJava chains. Each chain works on the IO scheduler, delivers on the Android main thread and
 * reports through the injected SigninCallback. Every subscription goes into the
 * CompositeDisposable returned by activeDisposables. Sign-in and the signed-in check both attach
 * the AuthRepo token to a DeviceDto, save the user through SharedPreferencesRepo and then call the
 * network layer.
 */
package za.co.pritadex.catcharide.core.usecase

import android.util.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.CatcharideApp
import za.co.pritadex.catcharide.core.base.BaseUseCase
import za.co.pritadex.catcharide.core.model.User
import za.co.pritadex.catcharide.core.model.dto.DeviceDto
import za.co.pritadex.catcharide.core.model.enumaration.DeviceType
import za.co.pritadex.catcharide.core.model.local.Device
import za.co.pritadex.catcharide.core.network.contract.NetworkManager
import za.co.pritadex.catcharide.core.network.contract.SecureNetworkManager
import za.co.pritadex.catcharide.core.repository.contract.AuthRepo
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo
import za.co.pritadex.catcharide.core.usecase.callback.SigninCallback

class UserUseCase @Inject constructor(
    private val callback: SigninCallback,
    private val disposableProvider: Provider<CompositeDisposable>,
    private val authRepo: AuthRepo,
    private val sharedPreferencesRepo: SharedPreferencesRepo,
    private val secureNetworkManager: SecureNetworkManager,
    private val networkManager: NetworkManager
) : BaseUseCase() {

    /**
     * If no container exists yet or the current one is disposed, a new one comes from the provider
     * and is stored in disposables. This way a method called after dispose() still has a live
     * container to add to.
     */
    private val activeDisposables: CompositeDisposable? get() {
        return if (disposables == null || disposables!!.isDisposed) {
            disposableProvider.get().also { disposables = it }
        }else {
            disposables!!
        }
    }

    private var disposables: CompositeDisposable? = null

    private var destroyed: Boolean = false

    /**
     * Cancels the subscriptions added so far, so their callbacks stop firing. Any later call gets
     * a fresh container through activeDisposables.
     */
    override fun dispose() {
        activeDisposables?.apply {
            dispose()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!destroyed) {
            destroyed = true
        }
    }

    /**
     * On success the version goes to onUpdateTypeReceived with a null message. On failure the
     * value is null and the message comes from the mapped error.
     */
    fun getUpdateType() {
        activeDisposables?.apply {
            add(
                networkManager.getLatestAppVersion()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        callback.onUpdateTypeReceived(it, null)
                    }, {
                        // handleError comes from BaseUseCase; the callback receives the message of
                        // the Throwable it returns.
                        val throwable = handleError(it)
                        throwable.printStackTrace()
                        callback.onUpdateTypeReceived(null, throwable.message)
                    })
            )
        }

    }

    fun checkUserSignedIn(){
        val dto = DeviceDto(DeviceType.ANDROID, UUID.randomUUID().toString())
        activeDisposables?.apply {
            // zip emits only once both the stored user and the token have emitted, and it pairs
            // them in order. The user's saved device is reused if present; otherwise the freshly
            // built dto is used. The token goes into hcmToken while the app is in the foreground
            // and into fcmToken otherwise.
            add(Observable.zip<User, String, Device>(sharedPreferencesRepo.signedInUser, authRepo.getFCMToken(), { user, token ->
                val device = if (user.device != null) {
                    user.device!!.apply {
                        if (CatcharideApp.isInForeground()) {
                            this.hcmToken = token
                        } else {
                            this.fcmToken = token
                        }
                    }
                } else {
                    dto.apply {
                        if (CatcharideApp.isInForeground()) {
                            this.hcmToken = token
                        } else {
                            this.fcmToken = token
                        }
                    }
                }
                // Sets the chosen device on the user so the saved user and the device sent to the
                // server match.
                user.apply {
                    this.device = device
                }

                Device(user, device)
            })
                .flatMap({ t ->
                    t.user?.let { sharedPreferencesRepo.setSignedInUser(it) }
                }, BiFunction<Device, Boolean, Pair<Device, Boolean>>{
                    t1, t2 ->
                    Pair(t1, t2)
                })
                .flatMap{
                    // it.first is the Device built in the zip step. The Boolean from
                    // setSignedInUser is carried in it.second, and this step does not read it.
                    networkManager.checkUserExists(it.first.user?.uid, it.first.deviceDto)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i(TAG, "checkUserSignedIn complete")
                    // The Boolean from checkUserExists becomes the verification result. An error
                    // anywhere in the chain reports false with the message.
                    callback.onVerificationResult(it, null)
                }, {
                    val throwable = handleError(it)
                    throwable.printStackTrace()
                    Log.e(TAG, "checkUserSignedIn Error: ${throwable.message}")
                    callback.onVerificationResult(false, throwable.message)
                }))
        }

    }

    fun getUserDetails(){
        activeDisposables?.apply {
            // Emits the stored user paired with the photo URL from AuthRepo.
            add(Observable.zip<User, String, Pair<User, String>>(sharedPreferencesRepo.signedInUser, authRepo.getPhotoUrl(), { user, photoUrl ->
                Pair(user, photoUrl)
            })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Anonymous users only trigger onAnonymousUser. For other users the shown
                    // identifier is the email, or else the phone number, or else the uid, and the
                    // display name defaults to "User".
                    if (it.first.anonymous == true) {
                        callback.onAnonymousUser()
                    } else {
                        Log.i(TAG, it.first.toString())
                        callback.onUserDetailsReceived(
                            it.first.email ?: it.first.phoneNumber ?: it.first.uid!!,
                            it.first.displayName ?: "User", it.second
                        )
                    }
                }, {
                    // On failure the error is only logged, and no callback is made.
                    val throwable = handleError(it)
                    throwable.printStackTrace()
                    Log.e(TAG, "getUserDetails Error: ${throwable.message}")
                }))
        }

    }


    fun signOut(){
        activeDisposables?.apply {
            // Signs out of AuthRepo first and only then clears the stored user. The Boolean from
            // that second step is what gets reported, and an error reports false.
            add(authRepo.signOut().flatMap{
                sharedPreferencesRepo.signOut()
            }

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback.onSignOutResult(it, null)
                }, {
                    val throwable = handleError(it)
                    callback.onSignOutResult(false, throwable.message)
                }))
        }
    }

    /**
     * Gets the token, signs in with the device, then pairs the server reply with the current auth
     * user. From that pair it builds and saves a User: _id and username come from the server, and
     * the other fields come from the auth user, with only the path of the photo URL kept.
     */
    fun userLogin(){
        val deviceDto = DeviceDto(DeviceType.ANDROID, UUID.randomUUID().toString())
        activeDisposables?.apply {
            add(authRepo.getFCMToken()
                .flatMap{ token ->

                    if (CatcharideApp.isInForeground()) {

                        // Same foreground rule as in checkUserSignedIn: hcmToken while in the
                        // foreground, fcmToken otherwise.
                        deviceDto.hcmToken = token
                    } else {

                        deviceDto.fcmToken = token

                    }
                    secureNetworkManager.signIn(deviceDto)

                }
                .flatMap({
                    authRepo.getCurrentUser()

                }, {
                    t1, t2 ->
                    Pair(t1, t2)

                })
                .flatMap{ it ->
                    val user =
                        User(it.first._id, it.first.username, it.second.email, it.second.uid, it.second.phoneNumber, it.second.displayName, it.second.isAnonymous, it.second.photoUrl?.path, deviceDto)

                    sharedPreferencesRepo.setSignedInUser(user)

                }

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                        // Reports true whenever the save emits, whatever Boolean setSignedInUser
                        // returned.
                        callback.onSigninResult(true, null)
                }, {
                    val throwable = handleError(it)
                    throwable.printStackTrace()
                    callback.onSigninResult(false, throwable.message)
                }))
        }
    }

    companion object {
        /**
         * Tag used by the Log calls in this class.
         */
        private val TAG = UserUseCase::class.java.simpleName
    }
}
