/*
 * Holds one user, with the device kept as a DeviceDto, in a data class whose properties are all
 * nullable.
 */
package za.co.pritadex.catcharide.core.model

import za.co.pritadex.catcharide.core.model.dto.DeviceDto

data class User(var _id: String?,
                var username: String?,
                var email: String?,
                var uid: String?,
                var phoneNumber: String?,
                var displayName: String?,
                var anonymous: Boolean?,
                var photoUrl: String?,
                var device: DeviceDto?) {
    /**
     * Builds a User from only its _id and sets the other eight properties to null; equals still
     * compares all nine.
     */
    constructor(_id: String?) : this(_id, null, null, null, null, null, null, null, null)
}
