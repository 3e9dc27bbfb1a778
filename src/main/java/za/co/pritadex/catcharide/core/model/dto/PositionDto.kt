/*
 * Carries one nullable, mutable location fix with a photo URL and optional full name.
 */
package za.co.pritadex.catcharide.core.model.dto

data class PositionDto(
    var accuracy: Double?,
    var bearing: Double?,
    var latitude: Double?,
    var longitude: Double?,
    var speed: Double?,
    var time: Long?,
    var photoUrl: String?,
    var fullName: String? = null
)
