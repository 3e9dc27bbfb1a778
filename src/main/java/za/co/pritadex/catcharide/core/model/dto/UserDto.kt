/*
 * Holds a user's identity, new-trip notification flag and device list, and appends devices to that
 * list.
 */
package za.co.pritadex.catcharide.core.model.dto

data class UserDto(
    var _id: String?,
    var username: String?,
    var email: String?,
    var uid: String?,
    var device: String?,
    var fcmToken: String?,
    var userDevice: MutableList<DeviceDto>?,
    var sendNewTripNotifications : Boolean?
) {
    /**
     * Creates the list on first use if it is null, then appends the device; duplicates are not
     * filtered.
     */
    fun addUserDevice(deviceDto: DeviceDto) {
        if (userDevice == null) {
            userDevice = ArrayList()
        }
        userDevice?.add(deviceDto) ?: run {
            userDevice = ArrayList()
            (userDevice as ArrayList<DeviceDto>).add(deviceDto)
        }
    }
}
