/*
 * Holds a contact person and contact number, both nullable and mutable.
 */
package za.co.pritadex.catcharide.core.model.local

data class TripContact(
    var contactPerson: String?,
    var contactNumber: String?
)
