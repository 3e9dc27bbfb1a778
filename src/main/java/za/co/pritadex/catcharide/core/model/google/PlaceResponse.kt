/*
 * Carries a place id and its text, either of which may be null.
 */
package za.co.pritadex.catcharide.core.model.google

data class  PlaceResponse(
    val placeId: String?,
    val placeText: String?
)
