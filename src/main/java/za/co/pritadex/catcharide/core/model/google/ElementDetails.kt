/*
 * Pairs a numeric value with its display text, both nullable.
 */
package za.co.pritadex.catcharide.core.model.google

data class ElementDetails(
    val value: Int?,
    val text: String?
)
