/*
 * Holds an address with a coordinate array, comparing arrays by their contents instead of by
 * reference.
 */
package za.co.pritadex.catcharide.core.model

data class Place (var address:String?,var loc:DoubleArray?){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Place

        if (address != other.address) return false
        // A null loc matches only another null loc.
        if (loc != null) {
            if (other.loc == null) return false
            if (!loc!!.contentEquals(other.loc!!)) return false
        } else if (other.loc != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = address?.hashCode() ?: 0
        // Hashes the array contents so that places equal under equals share a hash.
        result = 31 * result + (loc?.contentHashCode() ?: 0)
        return result
    }
}
