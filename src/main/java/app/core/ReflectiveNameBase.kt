/*
 * Base class whose string form is the runtime class's simple name and whose hash code is derived
 * from that name, since kind is always 1.
 */
package app.core

abstract class ReflectiveNameBase {
    @JvmField
    val kind = 1
    override fun toString(): String =
        when (kind) { 1 -> this::class.simpleName!!; else -> super.toString() }
    override fun hashCode(): Int =
        when (kind) { 1 -> toString().hashCode(); else -> super.hashCode() }
}
