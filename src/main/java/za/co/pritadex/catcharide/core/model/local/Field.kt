/*
 * Pairs a TripMatchFieldType with an id, both mutable and nullable.
 */
package za.co.pritadex.catcharide.core.model.local

import za.co.pritadex.catcharide.core.model.enumaration.TripMatchFieldType

data class Field(
    var fieldType : TripMatchFieldType?,
    var id : String?
)
