/*
 * Describes one trip: departure and destination addresses with coordinate arrays, distance and
 * cost as text, and a date-time.
 */
package za.co.pritadex.catcharide.core.model

import java.util.Date

data class Ride(var departureAddress:String?,
                var departureLoc: DoubleArray?,
                var destinationAddress:String? ,
                var destinationLoc: DoubleArray?,
                var distance:String?,
                var dateTime:Date?,
                var cost:String?)
