/*
 * One matrix entry with its status, duration and distance, each nullable.
 */
package za.co.pritadex.catcharide.core.model.google

data class Element(
    val status: String?,
    val duration: ElementDetails?,
    val distance: ElementDetails?
)
