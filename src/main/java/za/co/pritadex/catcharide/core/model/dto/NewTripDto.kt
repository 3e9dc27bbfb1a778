/*
 * Holds a trip's input values: two Place endpoints, each with its own radius, plus distance, date,
 * cost, seat count, contact and notification flag; no property has a default.
 */
package za.co.pritadex.catcharide.core.model.dto

import java.util.Date

import za.co.pritadex.catcharide.core.model.Place

data class NewTripDto(
    var departure: Place?,
    var destination: Place?,
    var distance: Double?,
    var dateTime: Date?,
    var cost: Double?,
    var rideType: Int?,
    var userId: String?,
    var peopleCount: Int?,
    var departureRadius: Double?,
    var destinationRadius: Double?,
    var userName: String?,
    var contactNumber: String?,
    var sendNotifications: Boolean?,
)
