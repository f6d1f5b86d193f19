/*
 * Puts three one-argument functions in one class, chosen by kind: String identity, a check that a
 * SnapLot's state differs from "closing", and ISO-8601 instant parsing to epoch milliseconds.
 */
package app.expiry

import java.time.Instant
import kotlin.jvm.internal.Lambda

class LotMapper(arity: Int, private val kind: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> {
                val msg = it as kotlin.String
                msg
            }
            1 -> {
                val lot = it as SnapLot
                lot.state != "closing"
            }
            else -> {
                val iso = it as kotlin.String?
                if (iso == null) {
                    return null
                }
                // A bare date or a timestamp without a zone makes Instant.parse throw, which
                // becomes null; "1970-01-01T00:00:01Z" yields 1000.
                runCatching { Instant.parse(iso).toEpochMilli() }.getOrNull()
            }
        }
    }

    companion object {
        /** Identity. */
        @JvmField
        val PASS_THROUGH = LotMapper(1, 0)

        /** Фильтр: лот не в состоянии «closing». */
        @JvmField
        val NOT_CLOSING = LotMapper(1, 1)

        /** ISO-8601 → epoch ms; null, если строки нет или она не разбирается. */
        @JvmField
        val PARSE_EPOCH_MILLIS = LotMapper(1, 2)
    }
}
