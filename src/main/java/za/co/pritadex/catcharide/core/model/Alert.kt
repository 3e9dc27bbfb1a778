/*
 * Models an alert from a sender to a receiver, with message content, read state, type and a linked
 * Match.
 */
package za.co.pritadex.catcharide.core.model

import java.util.Date

import za.co.pritadex.catcharide.core.model.dto.MessageDataDto
import za.co.pritadex.catcharide.core.model.enumaration.AlertType

/**
 * Every field is nullable and may be left unset.
 */
data class Alert(var id:String?,
                 var senderId:String?,
                 var receiverId:String?,
                 var content: MessageDataDto?,
                 var isRead:Boolean?,
                 var created:Date?,
                 var alertType:AlertType?,
                 var match: Match?)
