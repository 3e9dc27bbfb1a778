/*
 * Holds one trip as a data class whose fifteen properties are all nullable, so a Trip can be built
 * with only some values known.
 */
package za.co.pritadex.catcharide.core.model

import java.util.Date

/**
 * Every property is a var, so a Trip can be changed after it is made, which also changes its
 * equals and hashCode results.
 */
data class Trip(var id: String?,
                var departure: Place?,
                var destination: Place?,
                var distance: Double?,
                var dateTime: Date?,
                var created: Date?,
                var cost: Double?,
                var rideType: Int?,
                var userId: String?,
                var peopleCount: Int?,
                var departureRadius: Double?,
                var destinationRadius: Double?,
                var userName: String?,
                var requested: Boolean?,
                var contactNumber: String?)
