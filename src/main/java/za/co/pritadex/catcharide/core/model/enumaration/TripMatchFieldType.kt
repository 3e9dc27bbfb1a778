/*
 * Two kinds, USER and TRIP, that Field pairs with an id.
 */
package za.co.pritadex.catcharide.core.model.enumaration

enum class  TripMatchFieldType {
    USER, TRIP
}
