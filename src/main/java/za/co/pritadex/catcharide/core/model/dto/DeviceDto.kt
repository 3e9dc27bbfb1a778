/*
 * Describes a device by type, unique id and two push tokens; each secondary constructor fills only
 * some fields and leaves the rest null.
 */
package za.co.pritadex.catcharide.core.model.dto

import za.co.pritadex.catcharide.core.model.enumaration.DeviceType

data class DeviceDto(
    var deviceType: DeviceType?,
    var fcmToken: String?,
    var uniqueId: String?,
    var hcmToken: String?
) {
    constructor(
        deviceType: DeviceType?
    ) : this(deviceType, null, null, null)

    constructor(
        deviceType: DeviceType?,
        uniqueId: String?
    ) : this(deviceType, null, uniqueId, null)

    constructor() : this(null, null, null, null)

    /**
     * Sets the FCM token and unique id only, so deviceType stays null.
     */
    constructor(fcmToken: String?, uniqueId: String?) : this(null, fcmToken, uniqueId, null)

}
