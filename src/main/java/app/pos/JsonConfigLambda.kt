/*
 * Bundles fifteen single-argument functions into one Lambda subclass. invoke switches on the id
 * given at construction, casts its argument to the type that branch expects and returns that
 * branch's result. The companion holds one instance per id, all with arity 1. Most ids configure a
 * kotlinx.serialization JsonBuilder; the others filter or map bookings, entries, categories, sync
 * entries and sections. An instance must only be applied to its branch's argument type, because a
 * wrong type fails with ClassCastException.
 */
package app.pos

import app.sync.SyncEntry
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.json.JsonBuilder

/** Samlade enparameters-lambdor: Json-inställningar samt filter och mappningar; [id] väljer vilken. */
internal class JsonConfigLambda(arity: Int, private val id: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        // Dispatch uses only id; arity plays no part here. Any id above 13, such as 14 used by
        // LENIENT_JSON_7, falls to the else branch.
        when (id) {
            0 -> {
                val builder = o as JsonBuilder
                // Ids 0, 1, 8, 11, 12, 13 and the else branch set both ignoreUnknownKeys and
                // isLenient; id 10 sets only ignoreUnknownKeys.
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                return Unit
            }

            1 -> {
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                return Unit
            }

            2 -> {
                val booking = o as Booking
                val status = booking.status
                // The match is exact and case-sensitive, so "Pending" or a null status yields
                // false.
                return status == "pending" || status == "confirmed"
            }

            3 -> {
                val booking = o as Booking
                val millis = TimeParser.parseMillis(booking.startTime)
                // Returns null when the start time does not parse; otherwise returns the booking
                // paired with its millisecond value.
                return if (millis != null) Pair(booking, millis) else null
            }

            4 -> {
                val entry = o as Entry
                return entry.value
            }

            5 -> {
                val category = o as Category
                return Categories.enabledCodes.contains(category.code())
            }

            6 -> {
                val entry = o as SyncEntry
                val reference = entry.reference
                // Short-circuits: a null or zero-length reference returns false without calling
                // TimeParser.isValid.
                return reference != null && reference.length != 0 && TimeParser.isValid(entry.time)
            }

            7 -> {
                // Ignores its argument and always returns Unit.
                return Unit
            }

            8 -> {
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                return Unit
            }

            9 -> {
                val section = o as Section
                return ya.o_2.E(section.items)
            }

            10 -> {
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                return Unit
            }

            11 -> {
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                return Unit
            }

            12 -> {
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                return Unit
            }

            13 -> {
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                return Unit
            }

            else -> {
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                return Unit
            }
        }
    }

    companion object {
        @JvmField val LENIENT_JSON_1 = JsonConfigLambda(1, 0)
        @JvmField val LENIENT_JSON_2 = JsonConfigLambda(1, 1)
        @JvmField val IS_ACTIVE_BOOKING = JsonConfigLambda(1, 2)
        @JvmField val BOOKING_WITH_START = JsonConfigLambda(1, 3)
        @JvmField val ENTRY_VALUE = JsonConfigLambda(1, 4)
        @JvmField val IS_ENABLED_CATEGORY = JsonConfigLambda(1, 5)
        @JvmField val HAS_REFERENCE_AND_TIME = JsonConfigLambda(1, 6)
        @JvmField val IGNORE_BOOKING = JsonConfigLambda(1, 7)
        @JvmField val LENIENT_JSON_3 = JsonConfigLambda(1, 8)
        @JvmField val SECTION_ITEMS = JsonConfigLambda(1, 9)
        @JvmField val IGNORE_UNKNOWN_KEYS_JSON = JsonConfigLambda(1, 10)
        @JvmField val LENIENT_JSON_4 = JsonConfigLambda(1, 11)
        @JvmField val LENIENT_JSON_5 = JsonConfigLambda(1, 12)
        @JvmField val LENIENT_JSON_6 = JsonConfigLambda(1, 13)
        @JvmField val LENIENT_JSON_7 = JsonConfigLambda(1, 14)
    }
}
