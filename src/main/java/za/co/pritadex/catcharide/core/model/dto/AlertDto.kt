/*
 * Holds one alert as mutable, all-nullable data: sender and receiver ids, message content, read
 * and actioned state, an optional Match, plus photo URLs, name and contact number for display.
 */
package za.co.pritadex.catcharide.core.model.dto

import java.util.Date

import za.co.pritadex.catcharide.core.model.Match
import za.co.pritadex.catcharide.core.model.enumaration.AlertType

data class AlertDto(
    var id: String?,
    var senderId: String?,
    var receiverId: String?,
    var content: MessageDataDto?,
    var isRead: Boolean?,
    var created: Date?,
    var alertType: AlertType?,
    var match: Match?,
    var otherUserPhotoUrl: String?,
    var myUserId: String?,
    var actioned: Date?,
    var actionMessage: String?,
    var userName: String?,
    var contactNumber: String?,
    var senderPhotoUrl: String?,
    var receiverPhotoUrl: String?
)
