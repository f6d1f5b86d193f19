/*
 * Gathers many single-argument function bodies into one class, and [id] picks the body that runs.
 * Most bodies set up a kotlinx JsonBuilder and return Unit. Two variants also turn off
 * encodeDefaults, and one compact variant leaves isLenient unset. The other bodies format a byte
 * as hex or read fields from an IndexedValue that wraps a MenuItemDto. Each cast is unchecked, so
 * an argument of the wrong type throws ClassCastException.
 */
package app.orders2

import kotlinx.serialization.json.JsonBuilder

// One class backing several single-argument lambdas; [id] selects which body runs.
internal class ConfigLambda(arity: Int, private val id: Int) :
    kotlin.jvm.internal.Lambda<Any?>(arity), (Any?) -> Any? {

    /**
     * `run` returns its block's last value, so every JsonBuilder branch makes invoke return Unit.
     */
    override fun invoke(arg: Any?): Any? = when (id) {
        0 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
        1 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
        // Like the lenient branches, but encodeDefaults = false leaves properties that still hold
        // their default values out of the output.
        2 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
            encodeDefaults = false
        }
        3 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
        4 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
        5 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
        6 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
            encodeDefaults = false
        }
        7 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
        // toByte keeps only the low 8 bits, and Java's %x prints a negative byte as unsigned. For
        // example, 10 gives "0a", 255 becomes -1 and gives "ff", and 256 becomes 0 and gives "00".
        8 -> "%02x".format((arg as Number).toByte())
        9 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
        10 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
        11 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
        12 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
        13 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
        // True for a null category and for a category of only whitespace, such as " ".
        14 -> {
            val indexed = arg as IndexedValue<*>
            val category = (indexed.value as MenuItemDto).category
            category == null || category.isBlank()
        }
        // Turns a null category into "", which gives a non-null String, for example as a grouping
        // key.
        15 -> {
            val indexed = arg as IndexedValue<*>
            val category = (indexed.value as MenuItemDto).category
            category ?: ""
        }
        // Returns the item's position in the IndexedValue, not the menu item itself.
        16 -> {
            val indexed = arg as IndexedValue<*>
            indexed.index
        }
        // Unlike the other JSON branches, this one leaves isLenient unset and asks for compact
        // output with no defaults.
        17 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            encodeDefaults = false
            prettyPrint = false
        }
        18 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
        19 -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
        else -> (arg as JsonBuilder).run {
            ignoreUnknownKeys = true
            isLenient = true
        }
    }

    /**
     * These are shared instances, all of arity 1, one for each id.
     */
    companion object {
        @JvmField val LENIENT_JSON_0 = ConfigLambda(1, 0)
        @JvmField val LENIENT_JSON_1 = ConfigLambda(1, 1)
        @JvmField val LENIENT_JSON_NO_DEFAULTS_2 = ConfigLambda(1, 2)
        @JvmField val LENIENT_JSON_3 = ConfigLambda(1, 3)
        @JvmField val LENIENT_JSON_4 = ConfigLambda(1, 4)
        @JvmField val LENIENT_JSON_5 = ConfigLambda(1, 5)
        @JvmField val LENIENT_JSON_NO_DEFAULTS_6 = ConfigLambda(1, 6)
        @JvmField val LENIENT_JSON_7 = ConfigLambda(1, 7)
        @JvmField val HEX_BYTE = ConfigLambda(1, 8)
        @JvmField val LENIENT_JSON_9 = ConfigLambda(1, 9)
        @JvmField val LENIENT_JSON_10 = ConfigLambda(1, 10)
        @JvmField val LENIENT_JSON_11 = ConfigLambda(1, 11)
        @JvmField val LENIENT_JSON_12 = ConfigLambda(1, 12)
        @JvmField val LENIENT_JSON_13 = ConfigLambda(1, 13)
        @JvmField val HAS_NO_CATEGORY = ConfigLambda(1, 14)
        @JvmField val CATEGORY_OR_EMPTY = ConfigLambda(1, 15)
        @JvmField val INDEX_OF = ConfigLambda(1, 16)
        @JvmField val COMPACT_JSON = ConfigLambda(1, 17)
        @JvmField val LENIENT_JSON_18 = ConfigLambda(1, 18)
        @JvmField val LENIENT_JSON_19 = ConfigLambda(1, 19)
        @JvmField val LENIENT_JSON_20 = ConfigLambda(1, 20)
    }
}
