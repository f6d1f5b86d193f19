/*
 * Wraps a string as a document value equal to others holding the same text, printed inside double
 * quotes.
 */
package app.document.values

class StringValue(
    val value: String,
) : DocumentValue() {
    override fun equals(other: Any?): Boolean = this === other || (other is StringValue && value == other.value)

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "\"$value\""
}
