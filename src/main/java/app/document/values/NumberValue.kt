/*
 * Wraps a Number as a document value and compares it by that number. A NaN or infinite Double or
 * Float is rejected when the object is built.
 */
package app.document.values

class NumberValue(
    val value: Number,
) : DocumentValue() {
    init {
        require(
            when (value) {
                is Double -> {
                    !value.isNaN() && !value.isInfinite()
                }
                is Float -> {
                    !value.isNaN() && !value.isInfinite()
                }
                else -> {
                    true
                }
            },
        ) { "a document number cannot be $value, as its value cannot be preserved across serde" }
    }

    /**
     * Equality uses Number.equals, so an Int 1 and a Long 1 are not equal.
     */
    override fun equals(other: Any?): Boolean = this === other || (other is NumberValue && value == other.value)

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value.toString()
}
