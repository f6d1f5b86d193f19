/*
 * Wraps a string-keyed map of document values so that it is both a DocumentValue and a read-only
 * Map. Every Map member is passed on to the wrapped map.
 */
package app.document.values

class ReadOnlyMap(
    private val map: Map<String, DocumentValue?>,
) : DocumentValue(), Map<String, DocumentValue?> {
    override val size: Int get() = map.size

    override fun isEmpty(): Boolean = map.isEmpty()

    override fun containsKey(key: String): Boolean = map.containsKey(key)

    override fun containsValue(value: DocumentValue?): Boolean = map.containsValue(value)

    override fun get(key: String): DocumentValue? = map[key]

    override val keys: Set<String> get() = map.keys

    override val values: Collection<DocumentValue?> get() = map.values

    override val entries: Set<Map.Entry<String, DocumentValue?>> get() = map.entries

    /**
     * Equal only to another ReadOnlyMap whose wrapped maps hold equal entries, null values
     * included.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is ReadOnlyMap && map == other.map)

    override fun hashCode(): Int = map.hashCode()

    /**
     * Prints entries as key=value pairs inside braces, with no spaces. For example, a StringValue
     * and a NumberValue print as {a="x",b=1}.
     */
    override fun toString(): String = map.entries.joinToString(",", "{", "}") { it.toString() }
}
