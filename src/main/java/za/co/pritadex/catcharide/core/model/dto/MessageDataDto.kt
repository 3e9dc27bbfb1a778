/*
 * Carries a notification's body, title and NotificationTag, plus a sender message and trip id;
 * every property is nullable and mutable.
 */
package za.co.pritadex.catcharide.core.model.dto

import za.co.pritadex.catcharide.core.model.enumaration.NotificationTag

data class MessageDataDto (var body: String?,
                           var title: String?,
                           var tag: NotificationTag?,
                           var senderMessage: String?,
                           var tripId: String?)
