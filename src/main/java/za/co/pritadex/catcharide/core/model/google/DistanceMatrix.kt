/*
 * Holds a distance-matrix response: origin and destination addresses plus rows, all nullable.
 */
package za.co.pritadex.catcharide.core.model.google

data class DistanceMatrix(
    val origin_addresses: List<String>?,
    val destination_addresses: List<String>?,
    val rows: List<Row>?
)
