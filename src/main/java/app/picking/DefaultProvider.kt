/*
 * Shared zero-argument providers, each picked by a fixed kind number. Every call recomputes its
 * value, so time, generated IDs and the locale language are read at call time and are not cached.
 */
package app.picking

import app.sync2.UuidGenerator
import java.util.Locale

class DefaultProvider private constructor(private val kind: Int) : () -> Any? {
    /**
     * Kinds 0 and 1 both yield false. Kind 3 yields the current epoch milliseconds, and kind 4
     * yields a new UuidGenerator value on each call. Any kind above 6 falls through to the default
     * locale's language code.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                false
            }

            1 -> {
                false
            }

            2 -> {
                Unit
            }

            3 -> {
                System
                    .currentTimeMillis()
            }

            4 -> {
                UuidGenerator
                    .generate()
            }

            5 -> {
                true
            }

            6 -> {
                Product
                    .EMPTY
            }

            else -> {
                Locale
                    .getDefault()
                    .language
            }
        }

    companion object {
        /**
         * The constructor is private, so these eight instances are the only kinds that can exist.
         */
        val FALSE_DEFAULT: DefaultProvider = DefaultProvider(0)
        val FALSE_NOT_LOADED: DefaultProvider = DefaultProvider(1)
        val UNIT_VALUE: DefaultProvider = DefaultProvider(2)
        val NOW_MILLIS: DefaultProvider = DefaultProvider(3)
        val DEVICE_ID: DefaultProvider = DefaultProvider(4)
        val TRUE_DEFAULT: DefaultProvider = DefaultProvider(5)
        val EMPTY_STATE: DefaultProvider = DefaultProvider(6)
        val LANGUAGE: DefaultProvider = DefaultProvider(7)
    }
}
