/*
 * Pairs a ride offer with a ride request, tracking creation and status-change times, active flag,
 * status, rating, and denial and requester details.
 */
package za.co.pritadex.catcharide.core.model

import java.util.Date

import za.co.pritadex.catcharide.core.model.enumaration.MatchStatus
import za.co.pritadex.catcharide.core.model.local.Field

data class Match(
    var id:String?,
    var rideOffer: Field?,
    var rideRequest: Field?,
    var created:Date?,
    var statusChange:Date?,
    var active:Boolean?,
    var status:MatchStatus?,
    var rating: Double?,
    var denialComment:String?,
    var denialReason:String?,
    var requesterUserName:String?,
    var requesterContactNumber:String?)
