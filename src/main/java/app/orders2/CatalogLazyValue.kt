/*
 * Computes one of five values chosen by kind. These are a name-to-alias map from CatalogTables,
 * two maps built from split records, the keyedEntries keys sorted with SortKeyComparator, or, for
 * any other kind, a value built with a 10-second timeout. The companion holds one shared instance
 * per kind.
 */
package app.orders2

import app.camera.ComposeHelpers2
import app.printing.tspl.SortKeyComparator
import java.util.concurrent.TimeUnit

class CatalogLazyValue(val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val result = LinkedHashMap<String, String>()
            for ((barcode, name) in CatalogTables.entries.value) {
                // An override wins on every occurrence, so a name that has one never becomes
                // blank, even when it repeats.
                val fullName = CatalogTables.overrides[name]
                if (fullName != null) {
                    result[name] = fullName
                } else if (name !in result) {
                    result[name] = barcode
                } else {
                    // A value seen more than once maps to an empty string
                    result[name] = ""
                }
            }
            result
        }
        // Keeps only records with exactly two non-empty fields; the LinkedHashMap keeps first-seen
        // key order, and a repeated first field ends up with its last second field.
        1 -> {
            "".split(*charArrayOf())
                .map { it.split(*charArrayOf()) }
                .filter { it.size == 2 && it.all { s -> s.isNotEmpty() } }
                .map { it[0] to it[1] }
                .toMap(LinkedHashMap())
        }
        2 -> {
            CatalogTables.keyedEntries.value.keys.sortedWith(
                SortKeyComparator(17)
            )
        }
        // Three-field records map the first field to the third; the middle field only has to be
        // non-empty.
        3 -> {
            "".split(*charArrayOf())
                .map { it.split(*charArrayOf()) }
                .filter { it.size == 3 && it.all { s -> s.isNotEmpty() } }
                .map { it[0] to it[2] }
                .toMap()
        }
        else -> {
            // Any kind outside 0..3 lands here, including 4 from timeoutFactory.
            val builder = mb.E_2()
            val unit = TimeUnit.SECONDS
            builder.b(10L, unit)
            ComposeHelpers2.buildWithTimeout(builder, 10L, unit, builder)
        }
    }

    companion object {
        @JvmField
        val aliasesFactory = CatalogLazyValue(0)
        @JvmField
        val pairsFactory = CatalogLazyValue(1)
        @JvmField
        val keysFactory = CatalogLazyValue(2)
        @JvmField
        val tripletsFactory = CatalogLazyValue(3)
        @JvmField
        val timeoutFactory = CatalogLazyValue(4)
    }
}
