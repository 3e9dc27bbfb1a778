/*
 * Enumerates alert kinds: ride offers and requests, suggestions, acceptances, plus DEFAULT.
 */
package za.co.pritadex.catcharide.core.model.enumaration

enum class AlertType {
    NEW_RIDE_OFFER,
    NEW_RIDE_REQUEST,
    NEW_SUGGESTIONS,
    OFFER_ACCEPTED,
    REQUEST_ACCPTED,
    DEFAULT
}
