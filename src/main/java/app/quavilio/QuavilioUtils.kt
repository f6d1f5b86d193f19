/*
 * Turns JSON objects into balance, waybill and status records, and offers helpers for number text,
 * raw scanned strings and short hash keys. Every parser reads text through str, so a missing or
 * non-primitive field becomes an empty string rather than an error. A flag counts as set only when
 * its content is exactly "true". cleanRaw is shared by mark parsing and token checking, so both
 * see input with U+001D removed.
 */
package app.quavilio

import java.security.MessageDigest
import java.util.Locale
import kotlin.math.floor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

object QuavilioUtils {

    val STAGE_NAMES: List<String> = listOf(
        "Реализация", "Недостача", "Порча", "Пересортица",
        "Уценка", "Проверки", "Производственные потери", "Иные цели",
    )

    /**
     * Whole finite values print without a fraction, so 3.0 gives "3". Others get four decimals
     * with trailing zeros and a bare dot trimmed: 2.5 gives "2.5", and 0.00001 becomes "0.0000"
     * and then "0". Locale.ROOT keeps the dot as the separator. Infinity fails the isInfinite test
     * and NaN fails the floor comparison, so both take the formatted branch.
     */
    fun formatNumber(d: Double): String = if (d == floor(d) && !d.isInfinite()) {
        d.toLong().toString()
    } else {
        String.format(Locale.ROOT, "%.4f", d).trimEnd('0').trimEnd('.')
    }

    /**
     * Removes every U+001D character wherever it appears, then trims surrounding whitespace.
     */
    fun cleanRaw(raw: String): String = raw.replace("\u001D", "").trim()

    // Trimmed primitive content of the key, or "" when it is missing or not a primitive.
    fun JsonObject.str(key: String): String =
        (this[key] as? JsonPrimitive)?.contentOrNull?.trim() ?: ""

    /**
     * Entries that are not objects are dropped, and a missing or non-numeric quantity becomes 0.0
     * instead of failing the parse.
     */
    fun JsonObject.parseBalances(): List<QuavilioRest> {
        val balances = (this["balances"] as? JsonArray) ?: return emptyList()
        return balances.mapNotNull { element ->
            val obj = element as? JsonObject ?: return@mapNotNull null
            QuavilioRest(
                alcCode = obj.str("alcCode"),
                fullName = obj.str("fullName"),
                capacity = obj.str("capacity"),
                quantity = (obj["quantity"] as? JsonPrimitive)?.contentOrNull?.toDoubleOrNull() ?: 0.0,
                f2RegId = obj.str("f2RegId"),
            )
        }
    }

    fun JsonObject.parseWaybills(): List<QuavilioWaybill> {
        val waybills = (this["waybills"] as? JsonArray) ?: return emptyList()
        return waybills.mapNotNull { wbElement ->
            val wb = wbElement as? JsonObject ?: return@mapNotNull null
            val positions = (wb["positions"] as? JsonArray)
                ?.mapIndexedNotNull { idx, posElement ->
                    val pos = posElement as? JsonObject ?: return@mapIndexedNotNull null
                    // Marks go through cleanRaw, then empty ones are dropped and repeats removed,
                    // keeping first occurrences in order; non-primitive marks are skipped.
                    QuavilioPosition(
                        // Positions without an identity are numbered from 1 by their place in the array.
                        identity = pos.str("identity").ifEmpty { (idx + 1).toString() },
                        fullName = pos.str("fullName"),
                        alcCode = pos.str("alcCode"),
                        capacity = pos.str("capacity"),
                        quantity = pos.str("quantity"),
                        price = pos.str("price"),
                        f2RegId = pos.str("f2RegId"),
                        marks = (pos["marks"] as? JsonArray)
                            ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull?.let(::cleanRaw) }
                            ?.filter { it.isNotEmpty() }
                            ?.distinct() ?: emptyList(),
                    )
                } ?: emptyList()
            // entry keeps the raw object, or null when it is absent or not an object.
            QuavilioWaybill(
                entry = wb["entry"] as? JsonObject,
                version = wb.str("version"),
                identity = wb.str("identity"),
                number = wb.str("number"),
                date = wb.str("date"),
                shipper = wb.str("shipper"),
                wbRegId = wb.str("wbRegId"),
                positions = positions,
            )
        }
    }

    fun JsonObject.parseResult(): QuavilioDocStatus {
        // A JSON boolean true and the string "true" both match; "TRUE", other values or a missing
        // key read as false.
        val found = (this["found"] as? JsonPrimitive)?.contentOrNull == "true"
        val accepted = (this["accepted"] as? JsonPrimitive)?.contentOrNull == "true"
        return QuavilioDocStatus(
            found = found,
            comment = str("comment"),
            accepted = accepted,
        )
    }

    fun JsonObject?.parseSendStatus(): QuavilioDocResult? {
        // A null receiver yields null rather than a result with empty fields.
        if (this == null) return null
        return QuavilioDocResult(
            queued = (this["queued"] as? JsonPrimitive)?.contentOrNull == "true",
            docType = str("docType"),
            identity = str("identity"),
            transportId = str("transportId"),
            duplicate = (this["duplicate"] as? JsonPrimitive)?.contentOrNull == "true",
        )
    }

    // Lowercase hex of the first 12 bytes of the SHA-256 digest.
    fun hashKey(s: String): String = MessageDigest.getInstance("SHA-256")
        .digest(s.toByteArray())
        .take(12)
        .joinToString("") { "%02x".format(it) }

    /**
     * A 68-character run of ASCII letters and digits wrapped in U+001D passes, while 67 or 69
     * characters, or any other symbol, fail.
     */
    fun isAlphanumericToken(raw: String): Boolean {
        val clean = cleanRaw(raw)
        if (clean.length !in listOf(68, 150)) return false
        return clean.all { it in 'A'..'Z' || it in '0'..'9' || it in 'a'..'z' }
    }
}
