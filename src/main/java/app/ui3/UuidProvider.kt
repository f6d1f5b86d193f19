/*
 * Returns a fresh random UUID string on each call when uuidSource is 0, and null for any other
 * uuidSource.
 */
package app.ui3

import java.util.UUID
import kotlin.jvm.internal.Lambda

class UuidProvider(arity: Int, @JvmField val uuidSource: Int) : Lambda<Any?>(arity), Ka.a_2<Any?> {
    override fun invoke(): Any? {
        return when (uuidSource) {
            0 -> UUID.randomUUID().toString()
            1 -> null
            else -> null
        }
    }

    companion object {
        @JvmField
        val RANDOM_UUID = UuidProvider(0, 0)

        @JvmField
        val NO_VALUE = UuidProvider(0, 1)

        @JvmField
        val NO_VALUE_DEFAULT = UuidProvider(0, 2)
    }
}
