/*
 * Turns one decoded scan into a lookup outcome. The ordinal of the scan's kind picks a branch,
 * each branch builds code variants with candidateCodes and queries ProductRepository in the given
 * scope, and pickProduct reduces the matches to unknown, single or ambiguous. The PLU branch also
 * turns grams into the product's unit.
 */
package app.tsd

import app.tsd.store.ProductRepository
import barcode.gs1.ElementType
import barcode.gs1.ScanClass

/**
 * Резолвер штрихкода: поиск товара в локальном кэше ([ProductRepository]);
 * при промахе — [UnknownScan].
 */
class BarcodeResolver {

    /**
     * Dispatch goes by kind.ordinal, so reordering the ElementType entries changes which branch a
     * kind takes.
     */
    suspend fun resolve(repo: ProductRepository, scope: String, scan: ScanClass): LookupOutcome {
        // Ветвление по порядковому номеру вида кода.
        when (scan.kind.ordinal) {
            10 -> return Invalid(scan)
            6, 7, 8, 9 -> return Label(scan)
            1 -> {
                // По PLU: сначала как есть, потом без ведущих нулей, затем по штрихкоду.
                val byPlu = scan.plu?.let { plu -> repo.getProductByPlu(scope, plu) ?: repo.getProductByPlu(scope, plu.trimStart('0')) }
                    ?: repo.getProductsByBarcodes(scope, candidateCodes(scan.code)).firstOrNull()
                    ?: return UnknownScan(scan.code, scan)
                val grams = scan.grams
                // qty stays null when the scan has no grams or the unit is neither kilograms nor
                // grams. The unit match ignores case, so 1250 grams with unit "KG" gives 1.25.
                val qty = grams?.let {
                    when (byPlu.unit.lowercase()) {
                        "кг", "kg" -> it / 1000.0
                        "г", "gr", "g" -> it.toDouble()
                        else -> null
                    }
                }
                return ScannedProduct(byPlu, qty, null, scan)
            }
            2, 3 -> {
                val gtin = scan.gtin ?: scan.contentGtin
                // GTIN variants come first, then variants of the raw code. The list may repeat a
                // string, and pickProduct later deduplicates the matches by product id.
                val codes = (if (gtin != null) candidateCodes(gtin) else emptyList()) + candidateCodes(scan.code)
                // The marking code is passed on only when the kind is MARKING; otherwise it is
                // null.
                return pickProduct(
                    repo.getProductsByBarcodes(scope, codes),
                    scan,
                    markingCode = scan.code.takeIf { scan.kind == ElementType.MARKING }
                )
            }
            else -> {
                val codes = candidateCodes(scan.code)
                val matches = repo.getProductsByBarcodes(scope, codes)
                return pickProduct(matches, scan, markingCode = null)
            }
        }
    }

    private fun pickProduct(matches: List<TsdProduct>, scan: ScanClass, markingCode: String?): LookupOutcome {
        // A product reached through several code variants counts once, and distinctBy keeps its
        // first occurrence.
        val unique = matches.distinctBy { it.id }
        return when {
            unique.isEmpty() -> UnknownScan(scan.code, scan)
            unique.size == 1 -> ScannedProduct(unique[0], qty = null, markingCode = markingCode, scan = scan)
            else -> Ambiguous(unique, scan)
        }
    }

    companion object {
        /**
         * Варианты строки кода для поиска в кэше: сам код и, если он состоит только из цифр,
         * он же без ведущих нулей и дополненный нулями до длин 8/12/13/14.
         */
        fun candidateCodes(code: String): List<String> {
            val trimmed = code.trim()
            if (trimmed.isEmpty()) return emptyList()
            // buildSet keeps insertion order and drops repeats. For example, "00123" yields
            // "00123", "00000123", "000000000123", "0000000000123", "00000000000123" and "123". A
            // code longer than 14 digits after stripping gets no padded forms.
            return buildSet {
                add(trimmed)
                if (trimmed.all { it.isDigit() }) {
                    val stripped = trimmed.trimStart('0')
                    for (len in intArrayOf(8, 12, 13, 14)) {
                        if (stripped.length <= len) add(stripped.padStart(len, '0'))
                    }
                    // An all-zero code strips to empty, so only its original and padded forms are
                    // kept.
                    if (stripped.isNotEmpty()) add(stripped)
                }
            }.toList()
        }
        val instance = BarcodeResolver()
    }
}
