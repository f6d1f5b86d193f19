/*
 * Packs fourteen unary functions into one class keyed by an integer. Each companion instance is a
 * separate function object: hex formatting, Json configuration blocks, field picks from a Pair
 * holding a Triple, a string test, and LanEntry key picks.
 */
package app.lan

import kotlinx.serialization.json.JsonBuilder

/** Single-argument selectors and Json builder blocks, chosen by [id]. */
internal class LanSelectors private constructor(private val id: Int) : (Any?) -> Any? {
    companion object {
        val hexByte = LanSelectors(0)
        val jsonConfig = LanSelectors(1)
        val jsonConfigSingleFlag = LanSelectors(2)
        val jsonConfigSecond = LanSelectors(3)
        val jsonConfigThird = LanSelectors(4)
        val tripleFirst = LanSelectors(5)
        val tripleSecond = LanSelectors(6)
        val tripleThird = LanSelectors(7)
        val orderSignalMatch = LanSelectors(8)
        val entryPrimaryKey = LanSelectors(9)
        val entrySecondaryKey = LanSelectors(10)
        val entryTertiaryKey = LanSelectors(11)
        val hexByteSecond = LanSelectors(12)
        val jsonConfigFourth = LanSelectors(13)
    }

    /**
     * Each branch casts obj to the type its id expects, so a mismatched argument throws
     * ClassCastException; the Json branches return Unit, and id 13 falls into else.
     */
    override fun invoke(obj: Any?): Any? = when (id) {
        // The number is narrowed to a byte before formatting, so 255 becomes -1 and prints as ff,
        // and 256 wraps to 00.
        0 -> java.lang.String.format("%02x", (obj as Number).toByte())
        // JsonBuilder blocks set ignoreUnknownKeys, and every one except id 2 also sets isLenient.
        1 -> { (obj as JsonBuilder).ignoreUnknownKeys = true; obj.isLenient = true }
        2 -> { (obj as JsonBuilder).ignoreUnknownKeys = true }
        3 -> { (obj as JsonBuilder).ignoreUnknownKeys = true; obj.isLenient = true }
        4 -> { (obj as JsonBuilder).ignoreUnknownKeys = true; obj.isLenient = true }
        // Ids 5 to 7 ignore the pair's second value.
        5 -> ((obj as Pair<*, *>).first as Triple<*, *, *>).first
        6 -> ((obj as Pair<*, *>).first as Triple<*, *, *>).second
        7 -> ((obj as Pair<*, *>).first as Triple<*, *, *>).third
        8 -> Ta.t_2.r(obj as String, "order-signal:", false)
        9 -> (obj as LanEntry).primaryKey
        10 -> (obj as LanEntry).secondaryKey
        11 -> (obj as LanEntry).tertiaryKey
        12 -> java.lang.String.format("%02x", (obj as Number).toByte())
        else -> { (obj as JsonBuilder).ignoreUnknownKeys = true; obj.isLenient = true }
    }
}
