/*
 * Stores the signed-in user, the trip contact, the id of a user to track and an FCM token in the
 * app's default shared preferences, and exposes each read and write as an RxJava Observable. Each
 * setter runs a Completable that writes one string, with objects first turned into JSON by Gson,
 * and then emits true and completes. Each getter waits until it is subscribed before reading, then
 * turns a stored empty string into an error or a fallback value. An empty string is the "nothing
 * stored" marker for every key, so clearing an entry means writing "" rather than removing the
 * key.
 */
package za.co.pritadex.catcharide.core.repository

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import javax.inject.Inject
import za.co.pritadex.catcharide.core.model.User
import za.co.pritadex.catcharide.core.model.local.TripContact
import za.co.pritadex.catcharide.core.repository.contract.SharedPreferencesRepo

/**
 * The Context locates the default preferences file, and the Gson instance converts User and
 * TripContact to and from the JSON strings that are stored.
 */
class SharedPreferencesRepoImpl @Inject constructor(private val context: Context, val gson: Gson) : SharedPreferencesRepo {

    companion object {
        private val tag = SharedPreferencesRepoImpl::class.java.simpleName
        val logTag: String
            get() = tag
    }

    /**
     * Looks up the default preferences on every call and returns defVal when the key has never
     * been written.
     */
    private fun readString(pref: String, defVal: String): String {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        return sharedPrefs.getString(pref, defVal)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getter that runs right after a setter already sees the new value.
     */
    private fun writeString(pref: String, value: String) {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPrefs.edit()
        editor.putString(pref, value)
        editor.apply()
    }

    override fun setFCMToken(token: String): Observable<Boolean> {
        Log.i(tag, "setFCMToken()")
        // Nothing is written until the returned Observable is subscribed, and each new
        // subscription writes the value again.
        return Observable.create { emitter ->

            Completable
                    .defer {
                        Completable.fromAction {
                            writeString("fcm_token", token)

                        }
                    }
                    // Signals success on the emitter once the write has run
                    .andThen(CompletableSource {
                        emitter.onNext(true)
                        emitter.onComplete()

                    }).subscribe()

        }
    }

    override fun setSignedInUser(user: User): Observable<Boolean> {
        Log.i(tag, "setSignedInUser()")
        return Observable.create { emitter ->

            Completable
                    .defer {
                        Completable.fromAction {
                            val userJson = gson.toJson(user)
                            writeString("user_login_object", userJson)

                        }
                    }
                    .andThen(CompletableSource {
                        emitter.onNext(true)
                        emitter.onComplete()

                    }).subscribe()

        }
    }

    override fun getSignedInUser(): Observable<User> {
        Log.i(tag, "getSignedInUser()")
        // Deferring the read makes it happen at subscription time, so a value stored after this
        // method was called but before subscribing is still picked up.
        return Observable.defer { Observable.just(readString("user_login_object", "")) }
                .flatMap { result ->
                    if (result.isNotEmpty()) {
                        Log.i(logTag, "String: $result")
                        // If the stored JSON cannot be parsed, fromJson throws inside flatMap and
                        // RxJava delivers that exception to the subscriber as onError.
                        Observable.just(gson.fromJson(result, User::class.java))
                    }
                    else
                        Observable.error(Exception("No User Signed In"))

                }
    }

    /**
     * Unlike the other getters, an empty value here yields the string "NoUser" instead of an
     * error; for example, after setUserToTrack(null) subscribers receive "NoUser".
     */
    override fun getUserToTrack(): Observable<String> {
        Log.i(tag, "getUserToTrack()")
        return Observable.defer {
            Observable
                    .just(readString("user_to_track_id", ""))
        }
                .flatMap { result ->
                    if (result.isNotEmpty()) {
                        Log.i(logTag, "String: $result")
                        Observable.just(result)
                    }
                    else
                        Observable.just("NoUser")

                }
    }

    override fun setTripContact(tripContact: TripContact): Observable<Boolean> {
        Log.i(tag, "setTripContact()")
        return Observable.create { emitter ->

            Completable
                    .defer {
                        Completable.fromAction {
                            val tripContactJson = gson.toJson(tripContact)
                            writeString("trip_contact_object", tripContactJson)

                        }
                    }
                    .andThen(CompletableSource {
                        emitter.onNext(true)
                        emitter.onComplete()

                    }).subscribe()

        }
    }

    override fun setUserToTrack(userToTrackId: String?): Observable<Boolean> {
        Log.i(tag, "setUserToTrack()")
        return Observable.create { emitter ->

            Completable
                    .defer {
                        Completable.fromAction {
                            // A null id is stored as "", which getUserToTrack reports as "NoUser".
                            writeString("user_to_track_id", userToTrackId ?: "")

                        }
                    }
                    .andThen(CompletableSource {
                        emitter.onNext(true)
                        emitter.onComplete()

                    }).subscribe()

        }
    }

    /**
     * Emits an error with "No Trip Contact stored" when nothing is saved or after signOut has
     * cleared the entry.
     */
    override fun getTripContact(): Observable<TripContact> {
        Log.i(tag, "getTripContact()")
        return Observable.defer {
            Observable
                    .just(readString("trip_contact_object", ""))
        }
                .flatMap { result ->
                    if (result.isNotEmpty()) {
                        Log.i(logTag, "String: $result")
                        Observable.just(gson.fromJson(result, TripContact::class.java))
                    }
                    else
                        Observable.error(Exception("No Trip Contact stored"))

                }
    }

    /**
     * Clears only the user and trip contact entries; the tracked user id and the FCM token stay
     * stored.
     */
    override fun signOut(): Observable<Boolean> {
        Log.i(tag, "signOut()")
        return Observable.create { emitter ->

            Completable
                    .defer {
                        Completable.fromAction {
                            // Once this is "", getSignedInUser emits the "No User Signed In"
                            // error.
                            writeString("user_login_object", "")
                            writeString("trip_contact_object", "")

                        }
                    }
                    .andThen(CompletableSource {
                        emitter.onNext(true)
                        emitter.onComplete()

                    }).subscribe()

        }
    }
}
