/*
 * Selects a value from its single argument by variant: 0 reads a record's priority, 1 reads its
 * createdAt, and any other variant sets four options on a builder and returns Unit. The companion
 * object holds one shared instance per variant.
 */
package app.voice

import kotlin.jvm.internal.Lambda

class ValueSelector(
    arity: Int,
    val variant: Int,
) : Lambda<Any?>(arity), (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        return when (this.variant) {
            0 -> {
                (obj as SessionRecord).priority
            }
            1 -> {
                (obj as SessionRecord).createdAt
            }
            else -> {
                val builder = obj as jb.h_2
                builder.ignoreUnknownKeys = true
                builder.explicitNulls = false
                builder.encodeDefaults = false
                builder.isLenient = true
                Unit
            }
        }
    }

    companion object {
        @JvmField
        val priority = ValueSelector(1, 0)

        @JvmField
        val createdAt = ValueSelector(1, 1)

        @JvmField
        val jsonConfigurer = ValueSelector(1, 2)
    }
}
