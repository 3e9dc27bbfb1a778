/*
 * Lists match states, from request and acceptance or denial through trip confirmation.
 */
package za.co.pritadex.catcharide.core.model.enumaration

enum class MatchStatus {
    REQUESTED,
    ACCEPTED,
    DENIED,
    TRIP_CONFIRMATION_PENDING,
    TRIP_CONFIRMED,
    TRIP_NOT_CONFIRMED
}
