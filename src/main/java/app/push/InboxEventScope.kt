package app.push

import kotlinx.serialization.Serializable

/** All fields optional. */
@Serializable
public data class InboxEventScope(
    val locationId: String = "",
    val entity: String = "",
) {
    /** Deserialization constructor: a field whose bit in [seen] is clear takes its default. */
    constructor(seen: Int, locationId: String?, entity: String?) : this(
        if ((seen and 1) == 0) "" else locationId!!,
        if ((seen and 2) == 0) "" else entity!!,
    )

    /**
     * Prints as Scope(...), not under the class name InboxEventScope.
     */
    override fun toString(): String = "Scope(locationId=$locationId, entity=$entity)"
}
