/*
 * Turns a JSON label-template string into a LabelLayoutSpec, filling every missing or wrongly
 * typed field with a fixed default, so a partial or even empty object still gives a complete spec.
 * Absent sections are read as empty objects and the typed readers return null, so each field falls
 * back through the Elvis operator. The readers parse a primitive's text content, so quoted values
 * such as "2.5" or "true" are accepted as numbers and booleans. A UTF-16 code point helper sits
 * alongside.
 */
package app.camera

import app.label.format.LabelFormat
import app.print.model.PaperKind
import app.label.model.BarcodeBlock
import app.label.model.FootBlock
import app.label.model.JoinBlock
import app.label.model.LabelLayoutSpec
import app.label.model.NameBlock
import app.label.model.PriceBlock
import app.label.model.QrBlock
import app.label.model.SizePreset
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull

/** Mem-parsing JSON template label ke LabelLayoutSpec; field yang tak ada memakai nilai bawaan. */
fun parseLabelTemplate(raw: String): LabelLayoutSpec {
    // Malformed JSON makes parseToJsonElement throw. Valid JSON whose top level is not an object,
    // such as an array, fails this cast with ClassCastException. Nothing here catches either
    // error.
    val o = Json.parseToJsonElement(raw) as JsonObject
    // A missing "blocks" gives empty objects for every block, so all block fields below take their
    // defaults.
    val blocks    = o.getObject("blocks")
    val nameB     = blocks.getObject("name")
    val metaB     = blocks.getObject("meta")
    val priceB    = blocks.getObject("price")
    val barcodeB  = blocks.getObject("barcode")
    val qrB       = blocks.getObject("qr")
    val footB     = blocks.getObject("foot")
    // Templates are looked up per PaperKind by its wire value, and keys that match no kind are
    // ignored.
    val templates = o.getObject("templates")

    // Entries that are not objects, or that have no primitive "id", are dropped. A numeric id is
    // kept as its text, so 5 becomes "5". A missing w or h becomes 0.0, and a missing label
    // becomes an empty string.
    val sizePresets = (o["sizePresets"] as? JsonArray)
        .orEmpty().mapNotNull { el ->
            val p = el as? JsonObject ?: return@mapNotNull null
            val id = p.getString("id") ?: return@mapNotNull null
            SizePreset(
                widthMm = p.getDouble("w") ?: 0.0,
                id = id,
                label = p.getString("label") ?: "",
                heightMm = p.getDouble("h") ?: 0.0,
            )
        }
    // Template yang tak ada memakai LabelFormat bawaan apa adanya.
    val formats = PaperKind.entries.associateWith { k ->
        val t = templates[k.wire] as? JsonObject
        // Every PaperKind gets an entry. When a template object exists, price, expiry, packedDate
        // and supplier fall back to false rather than to the LabelFormat defaults the other flags
        // use, so {} switches those four off.
        val defaults = LabelFormat()
        if (t == null) {
            defaults
        } else {
            LabelFormat(
                name = t.getBoolean("name") ?: defaults.name,
                barcode = t.getBoolean("barcode") ?: defaults.barcode,
                barcodeText = t.getBoolean("barcodeText") ?: defaults.barcodeText,
                price = t.getBoolean("price") ?: false,
                unit = t.getBoolean("unit") ?: defaults.unit,
                category = t.getBoolean("category") ?: defaults.category,
                storage = t.getBoolean("storage") ?: defaults.storage,
                expiry = t.getBoolean("expiry") ?: false,
                packedDate = t.getBoolean("packedDate") ?: false,
                supplier = t.getBoolean("supplier") ?: false,
                qr = t.getBoolean("qr") ?: defaults.qr,
            )
        }
    }
    // A missing "box" or "paddingMm" gives 1.5 mm.
    val boxPaddingMm = o.getObject("box").getDouble("paddingMm") ?: 1.5

    // version must be an integer within Int range, so 2.5 or a missing key gives 1. If "order" is
    // missing, or yields no entries, it falls back to the six blocks in the order name, meta,
    // price, barcode, qr, foot.
    return LabelLayoutSpec(
        version = (o["version"] as? JsonPrimitive)?.intOrNull ?: 1,
        sizePresets = sizePresets,
        formats = formats,
        boxPaddingMm = boxPaddingMm,
        name = NameBlock(
            fontMm = nameB.getDouble("fontMm") ?: 3.2,
            bold = nameB.getBoolean("bold") ?: true,
            lineHeight = nameB.getDouble("lineHeight") ?: 1.1,
            maxHeightMm = nameB.getDouble("maxHeightMm") ?: 8.0,
        ),
        meta = JoinBlock(
            fields = metaB.getStringList("fields"),
            join = metaB.getString("join") ?: " · ",
            fontMm = metaB.getDouble("fontMm") ?: 2.2,
        ),
        price = PriceBlock(
            fontMm = priceB.getDouble("fontMm") ?: 6.0,
            bold = priceB.getBoolean("bold") ?: true,
            lineHeight = priceB.getDouble("lineHeight") ?: 1.1,
            marginMm = priceB.getDouble("marginMm") ?: 0.4,
            markText = priceB.getString("markText") ?: "*",
            markFontMm = priceB.getDouble("markFontMm") ?: 3.0,
        ),
        barcode = BarcodeBlock(
            marginMm = barcodeB.getDouble("marginMm") ?: 0.4,
            hriFontMm = barcodeB.getDouble("hriFontMm") ?: 2.4,
            barHeightMm = barcodeB.getDouble("barHeightMm") ?: 9.0,
            maxModuleDots = barcodeB.getInt("maxModuleDots") ?: 3,
        ),
        qr = QrBlock(
            heightMm = qrB.getDouble("heightMm") ?: 12.0,
            marginMm = qrB.getDouble("marginMm") ?: 0.4,
        ),
        foot = FootBlock(
            fields = footB.getStringList("fields"),
            join = footB.getString("join") ?: "  ",
            expiryPrefix = footB.getString("expiryPrefix") ?: "",
            fontMm = footB.getDouble("fontMm") ?: 2.2,
            marginTopMm = footB.getDouble("marginTopMm") ?: 0.3,
        ),
        order = o.getStringList("order")
            .ifEmpty { listOf("name", "meta", "price", "barcode", "qr", "foot") },
    )
}

/** Baca double dari object; null jika key tak ada/bukan angka. */
fun JsonObject.getDouble(key: String): Double? =
    (this[key] as? JsonPrimitive)?.doubleOrNull

/** Baca string polos; null jika tak ada. */
fun JsonObject.getString(key: String): String? =
    (this[key] as? JsonPrimitive)?.contentOrNull

/** Baca boolean; null jika tak ada/bukan boolean. */
fun JsonObject.getBoolean(key: String): Boolean? =
    (this[key] as? JsonPrimitive)?.booleanOrNull

/**
 * intOrNull rejects fractions and values outside Int, so a maxModuleDots of 3.5 falls back to 3 in
 * the caller.
 */
private fun JsonObject.getInt(key: String): Int? =
    (this[key] as? JsonPrimitive)?.intOrNull

/** Baca object nested; objek kosong jika tak ada → pemanggil pakai fallback utk tiap field. */
fun JsonObject.getObject(key: String): JsonObject =
    this[key] as? JsonObject ?: JsonObject(emptyMap())

/** Baca array string; kosong jika tak ada. */
fun JsonObject.getStringList(key: String): List<String> =
    (this[key] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }

/** Code point Unicode → char UTF-16 (satu char, atau pasangan surrogate di atas BMP). */
fun codePointToChars(codePoint: Int): CharArray =
    if (codePoint >= 0 && codePoint < 0x10000) {
        // Code points below 0x10000 fit in one UTF-16 unit and are emitted as is.
        charArrayOf(codePoint.toChar())
    } else if (codePoint >= 0x10000 && codePoint < 0x110000) {
        // The 20-bit offset is split in two: its high 10 bits plus 0xD800 form the high surrogate,
        // and its low 10 bits plus 0xDC00 form the low one. For 0x1F600 the offset is 0xF600,
        // which gives 0xD83D then 0xDE00.
        val offset = codePoint - 0x10000
        charArrayOf(
            ((offset ushr 10 and 0x3ff) + 0xD800).toChar(),
            ((offset and 0x3ff) + 0xDC00).toChar(),
        )
    } else {
        // Negative values and values from 0x110000 upward are rejected.
        throw IllegalArgumentException("invalid codepoint $codePoint")
    }
