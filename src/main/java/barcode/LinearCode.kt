/*
 * Value type for a linear barcode: its symbology, the encoded text and the bar modules as
 * booleans.
 */
package barcode

import app.symbology.Symbology

data class LinearCode(val symbology: Symbology, val value: String, val modules: BooleanArray) {

    /**
     * A data class would compare the BooleanArray by reference, so equals and hashCode use content
     * comparison. Two codes with equal bars are then equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is LinearCode) return false
        return symbology == other.symbology && value == other.value && modules.contentEquals(other.modules)
    }

    override fun hashCode(): Int {
        var result = symbology.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + modules.contentHashCode()
        return result
    }
}
