/*
 * Holds a nullable list of Element entries in the property elemets.
 */
package za.co.pritadex.catcharide.core.model.google

data class Row(
     val elemets: List<Element>?
)
