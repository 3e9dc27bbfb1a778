/*
 * Implements AuthRepo over Firebase Auth, Firebase Messaging, FirebaseUI and Firebase Dynamic
 * Links, falling back to a signed-in Huawei ID account when no Firebase user exists. Public calls
 * wrap a task-based or synchronous lookup in an RxJava Observable. On success, that Observable
 * emits one value and then completes. Services come from injected Providers through the get
 * helpers. The auth field can be set by setAuth and is cleared on sign-out; while it is null,
 * getAuth asks the provider on each call. getUserToken reads FirebaseAuth.getInstance() directly
 * rather than going through the provider.
 */
package za.co.pritadex.catcharide.core.repository

import android.content.Context
import android.net.Uri
import android.util.Log
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.messaging.FirebaseMessaging
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import io.reactivex.Observable
import javax.inject.Provider
import za.co.pritadex.catcharide.R
import za.co.pritadex.catcharide.core.model.local.AuthUser
import za.co.pritadex.catcharide.core.repository.contract.AuthRepo

/**
 * Firebase Implementation class for AuthRepo to give Auth and Authorisation ability to the application
 */
class FirebaseRepoImpl(private val authProvider: Provider<FirebaseAuth>,
                       private val context: Context,
                       private val messagingProvider: Provider<FirebaseMessaging>,
                       private val authUiProvider: Provider<AuthUI>,
                       private val dynamicLinksProvider: Provider<FirebaseDynamicLinks>): AuthRepo {
    private var auth: FirebaseAuth? = null
    private var messaging: FirebaseMessaging? = null
    private var authUI: AuthUI? = null
    private var dynamicLinks: FirebaseDynamicLinks? = null

    /**
     * Emits an ID token. It uses the Firebase user's token when one exists, else the Huawei ID
     * token, else an error.
     */
    override fun getUserToken(): Observable<String> {
        Log.i(TAG,"getUserToken()")
        return Observable.create { emitter ->
            val firebaseUser = FirebaseAuth.getInstance().currentUser
            // A Huawei ID user has no Firebase user: the signed-in Huawei account's ID token is used.
            val huaweiToken = HuaweiIdAuthManager.getAuthResult()?.idToken
            // With no Firebase user but a Huawei token, the token is emitted. With neither, an
            // error is raised. With a Firebase user, the block below runs; the safe call skips it
            // when there is no user.
            if (firebaseUser == null && huaweiToken != null) {
                emitter.onNext(huaweiToken)
                emitter.onComplete()
            } else if (firebaseUser == null) emitter.onError(Exception("No User Signed In"))
            // getIdToken(false) does not force a refresh, so Firebase returns its cached token
            // unless it has expired. A successful task can still carry a null result or a null
            // token, and each is reported as its own error.
            firebaseUser?.getIdToken(false)?.apply {
                addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val result = task.result
                        if (result != null) {
                            val idToken: String? = result.token
                            if(idToken != null) {
                                emitter.onNext(idToken)
                                emitter.onComplete()
                            } else {
                                emitter.onError(
                                    Exception("Get UserId Token Error, token is null")
                                )
                            }
                        } else {
                            emitter.onError(
                                Exception("Get UserId Token Error, result is null")
                            )
                        }
                    } else {
                        emitter.onError(
                            Exception("Get UserId Token Error")
                        )
                    }
                }.addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        // The complete listener has already reported a failed task.
                        emitter.tryOnError(
                            Exception(e.message?:"Get UserId Token Error")
                        )
                    }
                })
            }
        }
    }

    /**
     * Emits the FCM registration token from the messaging token task. A failed task or a null
     * token becomes an error.
     */
    override fun getFCMToken(): Observable<String> {
        return Observable.create { emitter ->
            getMessaging()?.apply {
                token?.addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        emitter.onError(
                            Exception("Get FCM Token Error")
                        )
                    } else {
                        val fcmToken: String? = task.result
                        if(fcmToken != null) {
                            emitter.onNext(fcmToken)
                            emitter.onComplete()
                        } else {
                            emitter.onError(
                                Exception("Get FCM Token Error, result is null")
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Emits a short dynamic link that opens the location tracker page for userId. A null id
     * is linked as "anonymous".
     */
    override fun getLocationShareLink(userId: String?): Observable<String> {
        // The deep link, domain prefix, Android package and fallback URL all come from string
        // resources. The fallback appends userId to the tracking web address.
        return Observable.create { emitter ->
            getDynamicLinks()?.apply {
                createDynamicLink()
                    .setLink(buildLink(userId?:"anonymous"))
                    .setDomainUriPrefix(context.getString(R.string.app_dynamic_link_root))
                    .setAndroidParameters(
                        DynamicLink.AndroidParameters.Builder(
                            context.getString(R.string.app_id)
                        )
                            .setFallbackUrl(Uri.parse(context.getString(R.string.text_catcharide_tracking_web)+userId))
                            .build()
                    )
                    .setSocialMetaTagParameters(
                        DynamicLink.SocialMetaTagParameters.Builder()
                            .setTitle(context.getString(R.string.text_location_share_link_title))
                            .setDescription(context.getString(R.string.text_location_share_link_description))
                            .setImageUrl(Uri.parse(context.getString(R.string.text_catcharide_tracker_preview_img)))
                            .build()
                    )
                    .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                    .addOnSuccessListener {
                        // Only the short link is emitted; the preview link is just logged.
                        Log.i(TAG, "getDynamicLink, previewLink: ${it.previewLink}")
                        emitter.onNext(it.shortLink.toString())
                        emitter.onComplete()
                    }.addOnFailureListener {
                        emitter.onError(it)
                    }
            }
        }
    }

    /**
     * defer reads currentUser at subscription time rather than at call time. Without a Firebase
     * user, the signed-in Huawei account gives the email, uid and name; with neither, they are null.
     */
    override fun getCurrentUser(): Observable<AuthUser> = Observable.defer {
        // Huawei is consulted only when Firebase has no user, so a Firebase user's fields never
        // mix with Huawei ones. Phone, the anonymous flag and the photo have no Huawei fallback,
        // so they are null for such a user.
        val huaweiId = if (getAuth()?.currentUser == null) HuaweiIdAuthManager.getAuthResult() else null
        val authUser = AuthUser(
            getAuth()?.currentUser?.email ?: huaweiId?.email,
            getAuth()?.currentUser?.uid ?: huaweiId?.uid,
            getAuth()?.currentUser?.phoneNumber,
            getAuth()?.currentUser?.displayName ?: huaweiId?.displayName,
            getAuth()?.currentUser?.isAnonymous,
            getAuth()?.currentUser?.photoUrl
        )

        Observable.just(authUser)
    }

    /**
     * Emits the Firebase user's photo URL, resized by provider. For a providerId containing
     * google, "a/s96-c/p.jpg" becomes "a/s400-c/p.jpg". For facebook, "p" becomes "p?type=large".
     * A user without a photo gets "".
     */
    override fun getPhotoUrl(): Observable<String> {
        return Observable.create { emitter ->
            getAuth()?.let {
                it.currentUser?.let { user ->
                    user.photoUrl?.let {pImage ->
                        var pName = pImage.toString()
                        if(user.providerId.contains("google")){
                            pName = pName.replace("s96-c", "s400-c")
                        } else if (user.providerId.contains("facebook")) {
                            pName = "$pName?type=large"
                        }
                        emitter.onNext(pName)
                        emitter.onComplete()

                    }?:run {
                        emitter.onNext("")
                        emitter.onComplete()
                    }
                }?: run {
                    // A Huawei ID user has no Firebase user and, like a user without a photo, gets "".
                    if (HuaweiIdAuthManager.getAuthResult() != null) {
                        emitter.onNext("")
                        emitter.onComplete()
                    } else emitter.onError(Exception("Could not get firebase user"))
                }
            }?: run {
                // This path is reached only if getAuth returns null.
                emitter.onError(Exception("Could not get firebaseAuth"))
            }
        }
    }

    /**
     * FirebaseUI sign-out runs first. Only after it succeeds is FirebaseAuth signed out and the
     * auth field cleared, so the next getAuth call goes back to the provider. A failure is passed
     * on as it is, and auth is kept.
     */
    override fun signOut() : Observable<Boolean> {
        Log.i(TAG,"signOut()")
        return Observable.create { emitter ->
            resolveAuthUI()?.signOut(context)?.addOnSuccessListener {
                getAuth()?.signOut()
                auth = null
                emitter.onNext(true)
                emitter.onComplete()
            }?.addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    emitter.onError(e)
                }
            })
        }
    }

    /**
     * Returns the authUI field if it is set, else the provider's instance.
     */
    private fun resolveAuthUI(): AuthUI? {
        return authUI
            ?: authUiProvider.get()
    }

    /**
     * Both query parameters carry the same id, encoded by Uri.Builder: "ab c" gives
     * id=ab%20c&identifier_id=ab%20c. The authority and path are set as already encoded, so the
     * resource values are used verbatim.
     */
    private fun buildLink(userId: String): Uri {
        val link = Uri.Builder()
        link.scheme(context.getString(R.string.text_config_scheme))
            .encodedAuthority(context.getString(R.string.app_link_base2))
            .encodedPath("locationTracker.html")
            .appendQueryParameter("id", userId)
            .appendQueryParameter("identifier_id", userId)
        return link.build()

    }

    fun getAuth(): FirebaseAuth? {
        return auth
            ?: authProvider.get()
    }

    fun getMessaging(): FirebaseMessaging? {
        return messaging
            ?: messagingProvider.get()
    }

    fun getDynamicLinks(): FirebaseDynamicLinks? {
        return dynamicLinks
            ?: dynamicLinksProvider.get()
    }

    fun getContext(): Context {
        return context
    }

    /**
     * Overrides the instance that getAuth returns until signOut resets it to null. Passing null
     * restores provider lookups.
     */
    fun setAuth(auth: FirebaseAuth?) {
        this.auth = auth
    }

    companion object {
        val TAG = FirebaseRepoImpl::class.java.simpleName
    }
}
