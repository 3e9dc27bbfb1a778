/*
 * Returns a created trip's id with suggested trips, distance and cost.
 */
package za.co.pritadex.catcharide.core.model.dto

data class CreatedTripDto(
    var id: String?,
    var suggestedTrips: List<LiteTripDto>?,
    var routeDistance: Double?,
    var adjustedCost: Double?
)
