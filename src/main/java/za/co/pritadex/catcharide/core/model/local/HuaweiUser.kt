/*
 * Holds nullable, mutable profile strings: aud, azp, email, display_name and picture.
 */
package za.co.pritadex.catcharide.core.model.local

data class HuaweiUser(
    var aud: String?,
    var azp: String?,
    var email: String?,
    var display_name: String?,
    var picture : String?
)
