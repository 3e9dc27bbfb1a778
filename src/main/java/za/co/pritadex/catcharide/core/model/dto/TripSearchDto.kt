/*
 * Holds a trip id, title and location type, each nullable and mutable.
 */
package za.co.pritadex.catcharide.core.model.dto

data class TripSearchDto(
    var tripId: String?,
    var title: String?,
    var locationType: String?
)
