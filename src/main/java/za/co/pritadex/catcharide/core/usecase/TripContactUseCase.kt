/*
 * Saves and reads the trip contact, and reads the signed-in user, through SharedPreferencesRepo,
 * reporting each result to the TripContactCallback. Each method subscribes its chain on the io
 * scheduler, delivers on the Android main thread, and adds the subscription to a shared
 * CompositeDisposable. dispose() cancels that container, and getDisposable replaces it with a
 * fresh one from the provider on the next call. Every failure reaches the callback as a null value
 * with the error message.
 */
package za.co.pritadex.catcharide.core.usecase

import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Provider
import za.co.pritadex.catcharide.core.base.BaseUseCase
import za.co.pritadex.catcharide.core.model.local.TripContact
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo
import za.co.pritadex.catcharide.core.usecase.callback.TripContactCallback
import za.co.pritadex.catcharide.core.util.GeneralHelper

class TripContactUseCase @Inject constructor(
    private val callback: TripContactCallback,
    private val disposableProvider: Provider<CompositeDisposable>,
    private val sharedPreferencesRepo: SharedPreferencesRepo
) : BaseUseCase() {
    /**
     * Null until first use; after dispose() it stays pointing at a disposed container until
     * getDisposable replaces it.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /* Reuses the current disposable while it is still active, otherwise takes one from the provider */
    private fun getDisposable(): CompositeDisposable? {
        val current = compositeDisposable
        if (current != null && !current.isDisposed) {
            return current
        }
        // A fresh container is needed because RxJava disposes anything added to a disposed one at
        // once.
        return disposableProvider.get().also { compositeDisposable = it }
    }

    override fun dispose() {
        // If the held container is already disposed, this fetches a new one and disposes it
        // immediately.
        getDisposable()?.dispose()
    }

    private var started = false

    override fun onResume() {
        super.onResume()
        if (!started) {
            started = true
        }
    }

    fun addTripContact(tripContact: TripContact) {
        getDisposable()?.add(
            sharedPreferencesRepo.setTripContact(tripContact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i(TAG, "Successfully added tripContact")
                    // Passes on whatever setTripContact emits, not the tripContact argument
                    // itself, with a null message.
                    callback.onTripContactSaved(it, null)
                }, {
                    val error = handleError(it)
                    error.printStackTrace()
                    Log.e(TAG, "addTripContact Error: ${error.message}")
                    callback.onTripContactSaved(null, error.message)
                })
        )
    }

    fun getAuthUser() {
        getDisposable()?.add(
            sharedPreferencesRepo.getSignedInUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i(TAG, "Successfully retrieved Firebase User ${GeneralHelper.toJson(it)}")
                    // Only displayName and phoneNumber go to the callback, though the log line
                    // above writes the whole user as JSON.
                    callback.onAuthUserLoaded(it.displayName, it.phoneNumber, null)
                }, {
                    val error = handleError(it)
                    error.printStackTrace()
                    Log.e(TAG, "getAuthUser Error: ${error.message}")
                    callback.onAuthUserLoaded(null, null, error.message)
                })
        )
    }

    /**
     * Reads the stored trip contact through getTripContact2, and the result goes to
     * onTripContactLoaded.
     */
    fun getTripContact() {
        getDisposable()?.add(
            sharedPreferencesRepo.getTripContact()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i(TAG, "Successfully retrieved tripContact ${GeneralHelper.toJson(it)}")
                    // On success the contact goes with a null message; on failure the contact is
                    // null and the message is set.
                    callback.onTripContactLoaded(it, null)
                }, {
                    val error = handleError(it)
                    error.printStackTrace()
                    Log.e(TAG, "getTripContact Error: ${error.message}")
                    callback.onTripContactLoaded(null, error.message)
                })
        )
    }

    companion object {
        /**
         * The class's simple name, used as the tag for every log line.
         */
        val TAG: String = TripContactUseCase::class.java.simpleName
    }
}
