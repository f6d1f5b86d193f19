/*
 * Host name holder whose equality, hash code and string form come from name alone, so holders with
 * equal names compare equal.
 */
package app.net

internal class HostName(val name: String) : EntityRecordHolder() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HostName) return false

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name
}
