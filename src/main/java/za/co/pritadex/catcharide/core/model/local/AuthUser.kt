package za.co.pritadex.catcharide.core.model.local

import android.net.Uri

/**
 * Exposes the signed in user
 */
data class AuthUser(
        var email: String?,
        var uid : String?,
        var phoneNumber : String?,
        var displayName : String?,
        var isAnonymous : Boolean?,
        var photoUrl : Uri?
)
