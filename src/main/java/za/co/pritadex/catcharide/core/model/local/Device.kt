/*
 * Pairs a User with its DeviceDto; either may be null.
 */
package za.co.pritadex.catcharide.core.model.local

import za.co.pritadex.catcharide.core.model.User
import za.co.pritadex.catcharide.core.model.dto.DeviceDto

data class Device(
    var user: User?,
    var deviceDto: DeviceDto?
)
