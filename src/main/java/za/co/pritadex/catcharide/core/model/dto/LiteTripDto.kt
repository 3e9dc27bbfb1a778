/*
 * Holds a compact, mutable trip record; the generated equals, hashCode and copy use all eleven
 * nullable properties.
 */
package za.co.pritadex.catcharide.core.model.dto

import java.util.Date

data class LiteTripDto (
    var id: String?,
    var departure: String?,
    var destination: String?,
    var rideType: Int?,
    var dateTime: Date?,
    var created: Date?,
    var userId: String?,
    var peopleCount: Int? = 1,
    var userName: String?,
    var requested: Boolean?,
    var rideStatus: Int?) {

        /**
         * Passes _departTime as dateTime and fills peopleCount with 1, requested with false and
         * rideStatus with 1.
         */
        constructor(_id: String?, _departure: String?,
                     _destination: String?, _rideType: Int?,
                     _departTime: Date?, _created: Date?, _userId: String?, _userName: String?) : this(_id, _departure, _destination, _rideType, _departTime, _created, _userId, 1, _userName, false, 1)

        /**
         * Passes null for peopleCount instead of relying on its default of 1, and sets rideStatus
         * to 1.
         */
        constructor(_id: String?) : this(_id, null, null, null, null, null, null, null,null, null,1)
}
