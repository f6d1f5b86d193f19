/*
 * Turns raw JSON product text into SnapLot records, and also holds protocol and platform helpers.
 * parseProducts parses the input as a JSON array, maps each element through parseLotElement, and
 * stores the input with its result in lotCache, so an identical next call returns the cached list
 * without reparsing. encodeProtocols builds on protocolNames, so HTTP/1.0 never reaches the
 * encoded bytes.
 */
package app.core

import app.expiry.LotMapper
import app.expiry.SnapLot
import app.tsd.JsonObjects
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import okhttp3.Protocol
import okio.Buffer
import java.time.LocalDate
import java.util.regex.Pattern

object ProductParser {

    // Last parsed input together with the lots parsed from it
    @Volatile
    var lotCache: Pair<String, List<SnapLot>>? = null

    /**
     * Keeps the input order and drops every HTTP_1_0 entry; names come from Protocol.toString,
     * e.g. HTTP_2 gives "h2".
     */
    fun protocolNames(protocols: List<Protocol>): ArrayList<String> {
        val filtered = ArrayList<Protocol>()
        for (i in protocols) {
            if (i != Protocol.HTTP_1_0) filtered.add(i)
        }

        val names = ArrayList<String>(filtered.size)
        for (proto in filtered) {
            names.add(proto.toString())
        }

        return names
    }

    // Writes each protocol name prefixed with its length
    fun encodeProtocols(protocols: List<Protocol>): ByteArray {
        val buffer = Buffer()
        for (name in protocolNames(protocols)) {
            // The length is written as a single byte before the UTF-8 text, e.g. "http/1.1"
            // becomes the byte 8 followed by its eight characters.
            buffer.writeByte(name.length)
            buffer.writeUtf8(name)
        }

        return buffer.readByteArray(buffer.size)
    }

    fun isDalvik(): Boolean = "Dalvik" == System.getProperty("java.vm.name")

    fun isIsoDate(s: String?): Boolean {
        if (s == null) return false
        // The regex only checks the shape; LocalDate.parse then rejects impossible dates such as
        // 2023-02-30.
        if (!Pattern.compile("^\\d{4}-\\d{2}-\\d{2}$").matcher(s).matches()) return false
        return runCatching { LocalDate.parse(s) }.isSuccess
    }

    fun parseProducts(raw: String?): List<SnapLot> {
        var out: List<SnapLot> = emptyList()
        if (raw == null) return out

        // A hit needs an equal string, not the same instance; only one entry is kept, so
        // alternating between two inputs reparses every time.
        lotCache?.let { (cachedKey, cachedList) ->
            if (cachedKey == raw) return cachedList
        }

        // Malformed JSON, or valid JSON that is not an array, leaves out empty, and that empty
        // result is still cached.
        val arr: JsonArray? = runCatching {
            val json = JsonObjects.jsonCodec.parseToJsonElement(raw)
            json as? JsonArray
        }.getOrNull()

        if (arr != null) {
            // Elements that are not objects or have no productId are dropped rather than failing
            // the whole list.
            out = arr.mapNotNull(ProductParser::parseLotElement)
        }

        lotCache = raw to out
        return out
    }

    private fun parseLotElement(element: JsonElement?): SnapLot? {
        val obj = element as? JsonObject ?: return null
        val productId = JsonObjects.getString(obj, "productId") ?: return null
        // Without an id, one is built from productId, lotCode and expiresAt, with missing parts
        // printed as "null", e.g. "p1:null:null"; state defaults to "active" and a blank lotCode
        // becomes null.
        return SnapLot(
            id = JsonObjects.getString(obj, "id") ?: "$productId:${JsonObjects.getString(obj, "lotCode")}:${JsonObjects.getString(obj, "expiresAt")}",
            productId = productId,
            state = JsonObjects.getString(obj, "state") ?: "active",
            lotCode = JsonObjects.getString(obj, "lotCode")?.trim()?.takeIf { it.isNotEmpty() },
            expiryDate = JsonObjects.getString(obj, "expiryDate")?.takeIf(::isIsoDate),
            expiresAtMs = LotMapper.PARSE_EPOCH_MILLIS(JsonObjects.getString(obj, "expiresAt")) as Long?,
            bestBeforeAtMs = LotMapper.PARSE_EPOCH_MILLIS(JsonObjects.getString(obj, "bestBeforeAt")) as Long?,
            effectiveAtMs = LotMapper.PARSE_EPOCH_MILLIS(JsonObjects.getString(obj, "effectiveAt")) as Long?,
            soonAtMs = LotMapper.PARSE_EPOCH_MILLIS(JsonObjects.getString(obj, "soonAt")) as Long?,
            receivedAtMs = LotMapper.PARSE_EPOCH_MILLIS(JsonObjects.getString(obj, "receivedAt")) as Long?,
            daysLeft = JsonObjects.getInteger("daysLeft", obj),
            urgency = JsonObjects.getString(obj, "urgency"),
            fefoRank = JsonObjects.getInteger("fefoRank", obj),
            qty = JsonObjects.getDouble("qty", obj),
            unit = JsonObjects.getString(obj, "unit")
        )
    }
}
