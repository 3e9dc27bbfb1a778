/*
 * Enumerates notification tags: POPUP, RIDE_OFFER, RIDE_REQUEST, NEW_TRIP and DEFAULT.
 */
package za.co.pritadex.catcharide.core.model.enumaration

enum class NotificationTag {
    POPUP, RIDE_OFFER, RIDE_REQUEST, DEFAULT, NEW_TRIP
}
