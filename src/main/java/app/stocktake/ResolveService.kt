package app.stocktake

import app.core.checkDigit
import app.core.isValidCheckedCode
import app.core.EntryMapper
import app.tsd.Ambiguous as AmbiguousResult
import app.tsd.BarcodeResolver
import app.tsd.Invalid as InvalidResult
import app.tsd.Label as LabelResult
import app.tsd.ScannedProduct
import app.tsd.TsdProduct
import app.tsd.UnknownScan
import app.tsd.store.ProductRepository
import barcode.gs1.ElementType
import barcode.gs1.ScanClass
import kotlin.math.roundToLong

/**
 * Resolves scans within one store scope, preferring cached products over freshly mapped ones.
 */
class ResolveService(
    val store: ProductRepository,
    val scope: String,
    val cacheProvider: () -> Map<String, StProduct>,
) {
    /**
     * Looks up the products for a raw scan
     * code by its barcode candidates and maps
     * the first distinct one through the cache.
     * Null when nothing matches.
     */
    suspend fun resolveFirst(code: String): StProduct? {
        val match = store
            .getProductsByBarcodes(
                scope, BarcodeResolver.candidateCodes(code)
            )
            .distinctBy { it.id }
            .firstOrNull()
        // The cache entry wins, so a match already in the cache keeps its cached values.
        return match?.let { lookupEntry(it) }
    }

    /**
     * Resolve a scan to a single entry: a matched
     * item, an ambiguous match, a label, an invalid
     * code or an unknown code.
     *
     * With a known [cachedProduct], an SSCC scan is
     * matched to that item as one pack.
     */
    suspend fun resolveEntry(
        parsed: ScanClass,
        cachedProduct: StProduct?,
    ): ScanEntry {
        // SSCC: counted as one pack of the cached product,
        // keeping the SSCC id.
        if (parsed.kind == ElementType.SSCC) {
            // An SSCC element without its own id is keyed by the whole raw code.
            val sscc = parsed.sscc ?: parsed.code
            val found = cachedProduct
                ?: return ScanEntry.OrphanSscc
            return Item(
                found,
                found.packSize,
                null,
                1,
                sscc,
            )
        }

        // Content GTIN with a unit count: if the content
        // product is known, count its units; otherwise
        // fall through to the regular path.
        val contentGtin = parsed.contentGtin
        val unitNumber = parsed.count
        // A zero or negative count skips this path, as does a content product that cannot be
        // found.
        if (contentGtin != null && unitNumber != null && unitNumber > 0) {
            val found = resolveFirst(contentGtin)
            if (found != null) {
                return Item(
                    found,
                    unitNumber.toDouble(),
                    null,
                    1,
                    null,
                )
            }
        }
        // Reached only after the SSCC and content-count paths have not returned.
        return when (val outcome = BarcodeResolver.instance.resolve(store, scope, parsed)) {
            is ScannedProduct -> {
                val item = lookupEntry(outcome.product)
                // A scan with a marking code counts as one unit.
                Item(
                    item,
                    if (outcome.markingCode != null) 1.0 else outcome.qty,
                    outcome.markingCode,
                    null,
                    null,
                )
            }

            is AmbiguousResult -> Ambiguous(outcome.products.map { it.name })
            is LabelResult -> Label(outcome.scan)
            is InvalidResult -> ScanEntry.InvalidCode
            is UnknownScan -> {
                // Unknown product: classify the code itself and,
                // for a GTIN, try to match it by number.
                val known = when {
                    parsed.kind.wire == "sscc" && parsed.sscc != null ->
                        Sscc(parsed.sscc!!)

                    contentGtin != null && unitNumber != null && unitNumber > 0 ->
                        Content(contentGtin, unitNumber)

                    else -> {
                        // The parsed gtin, else the whole trimmed code; digits only.
                        val candidate = (parsed.gtin ?: parsed.code.trim())
                            .takeIf { it.all { c -> c.isDigit() } }
                        when {
                            candidate == null ->
                                OtherCode(parsed.code)

                            // Fourteen digits with a valid check digit; the first digit decides
                            // unit level and the alternative code.
                            candidate.length == 14
                                    && isValidCheckedCode(candidate) -> {
                                val variance = candidate[0]
                                // Variance 1..8: the alternative is the EAN-13 rebuilt
                                // from the inner digits; otherwise the code without
                                // its first digit.
                                val ean13Alt = if (variance in '1'..'8') {
                                    if (
                                        candidate.length == 14
                                        && isValidCheckedCode(candidate)
                                    ) {
                                        // Twelve inner digits plus a recomputed check digit give
                                        // thirteen digits, since the old check digit no longer
                                        // fits.
                                        val core = candidate.substring(1, 13)
                                        "$core${checkDigit(core)}"
                                    } else {
                                        null
                                    }
                                } else {
                                    // Variance 0 or 9: the first digit is dropped and the last
                                    // digit is kept unchanged.
                                    candidate.substring(1)
                                }
                                GtinCode(
                                    parsed.code,
                                    candidate,
                                    ean13Alt,
                                    variance == '0',
                                )
                            }

                            // Eight, twelve or thirteen digits are padded to fourteen with leading
                            // zeros, e.g. an 8-digit code gains six, and count as unit level.
                            candidate != null
                                    && (candidate.length == 13 || candidate.length == 8 || candidate.length == 12)
                                    && isValidCheckedCode(candidate) -> GtinCode(
                                parsed.code,
                                candidate.padStart(14, '0'),
                                candidate,
                                true,
                            )

                            else -> OtherCode(parsed.code)
                        }
                    }
                }
                // A GTIN code that is not unit level is matched
                // by number; otherwise the code stays unknown.
                if (known is GtinCode && !known.unitLevel) {
                    // Only codes that are not unit level reach a lookup by number.
                    val byNumber = resolveByNumber(known)
                    if (byNumber != null) {
                        Item(
                            byNumber.first,
                            byNumber.second,
                            null,
                            1,
                            null,
                        )
                    } else {
                        // The unknown entry carries the code reported by the resolver, not the
                        // parsed code.
                        Unknown(outcome.code)
                    }
                } else {
                    Unknown(outcome.code)
                }
            }
        }
    }

    /**
     * The provider is called on every lookup, so each call sees the current cache.
     */
    fun lookupEntry(uni: TsdProduct): StProduct =
        cacheProvider()[uni.id] ?: EntryMapper.toProduct(uni)

    /**
     * Resolve a GTIN code to a product and its quantity per scan. First by the
     * code itself: 1 at unit level, else the pack size (1 when unknown). Then,
     * not at unit level, by its inner GTIN with that product's pack size.
     * Null unless exactly one product matches.
     */
    suspend fun resolveByNumber(gtin: GtinCode): Pair<StProduct, Double?>? {
        // 1) by the code itself
        val own = store.getProductsByBarcodes(scope, BarcodeResolver.candidateCodes(gtin.gtin14))
            .distinctBy { it.id }
        // Zero or several distinct matches fall through to the inner lookup.
        if (own.size == 1) {
            val uni = lookupEntry(own[0])
            // Unit level counts 1; otherwise the pack size, or 1 when it is null.
            val ps = if (gtin.unitLevel) 1.0 else uni.packSize ?: 1.0
            return uni to ps
        }
        // 2) by the inner GTIN
        val inner = gtin.innerGtin
        // Unit-level codes with no single own match stop here.
        if (gtin.unitLevel || inner == null) return null
        val innerMatches = store.getProductsByBarcodes(scope, BarcodeResolver.candidateCodes(inner))
            .distinctBy { it.id }
        if (innerMatches.size != 1) return null
        val uni = lookupEntry(innerMatches[0])
        // The quantity is null when the inner product has no pack size.
        return uni to uni.packSize
    }

    /**
     * Matched items for a batch scan, tallied
     * per product. Codes that do not resolve to
     * a product go to unknownCodes.
     *
     * - A repeated SSCC id counts once; an SSCC
     *   without a cached product is counted as an
     *   orphan box.
     * - A repeated marking code counts once.
     * - Every other scan is resolved by
     *   [resolveEntry] and counted as one box.
     */
    internal suspend fun collectMatches(
        parsedAll: ArrayList<ScanClass>,
        cachedProduct: StProduct?,
    ): BoxResult {
        // Insertion order keeps product tallies in first-scan order.
        val acc = LinkedHashMap<String, TallyAccumulator>()
        val unknownCodes = ArrayList<String>()
        // Holds both SSCC and marking keys; the prefixes keep an SSCC and a marking code with the
        // same text apart.
        val orphanSsccs = HashSet<String>()
        var orphanCount = 0
        for (parsed in parsedAll) {
            when (parsed.kind) {
                // Keyed by SSCC id: a repeated id is one box.
                ElementType.SSCC -> {
                    val id = parsed.sscc ?: parsed.code
                    // A repeated id is skipped whether or not a cached product exists, so it
                    // counts once either way.
                    if (orphanSsccs.add("sscc:$id")) {
                        if (cachedProduct == null) {
                            orphanCount++
                        } else {
                            accumulate(acc, cachedProduct, cachedProduct.packSize, ssccId = id)
                        }
                    }
                }

                // Marking code: each distinct raw code is one unit.
                ElementType.KM -> {
                    // Deduplicated by raw code, so a repeated unresolved marking code is listed as
                    // unknown only once.
                    if (orphanSsccs.add("km:${parsed.code}")) {
                        val markEntry = BarcodeResolver.instance.resolve(store, scope, parsed)
                        if (markEntry is ScannedProduct) {
                            accumulate(
                                acc,
                                lookupEntry(markEntry.product),
                                1.0,
                                markingCode =
                                    markEntry.markingCode
                                        ?: parsed.code,
                            )
                        } else {
                            unknownCodes.add(parsed.code)
                        }
                    }
                }

                else -> when (val entry = resolveEntry(parsed, cachedProduct)) {
                    // Without a quantity and a pack count the box counts as 1.
                    is Item -> accumulate(
                        acc,
                        entry.product,
                        entry.qty ?: if (entry.packs == null) 1.0 else null,
                    )

                    is Unknown -> unknownCodes.add(entry.code)
                    else -> unknownCodes.add(parsed.code)
                }
            }
        }
        // qty is also null for a single box with an unknown quantity; rounding turns 0.1 + 0.2 =
        // 0.30000000000000004 into 0.3.
        return BoxResult(
            tallies =
                acc.values.map { a ->
                    BoxTally(
                        productId = a.product.id,
                        boxes = a.boxes,
                        // Quantity of the only box; null when there are several.
                        perBox = a.perBoxQty.singleOrNull(),
                        // Total quantity, rounded to six decimals to drop
                        // floating point noise; null when any quantity is unknown.
                        qty =
                            a.qtyUnits?.let {
                                (it * 1e6).roundToLong() / 1e6
                            },
                        ssccs = a.units.map(::Sscc),
                    )
                },
            unresolved = unknownCodes.map(::Unknown),
            // SSCCs scanned without a cached product.
            ssccWithoutProduct = orphanCount,
            // Each marking code counted, as one unit of its product.
            codes =
                acc.values
                    .flatMap { a -> a.marks.map { it to Item(a.product, 1.0, it) } }
                    .toMap(),
        )
    }

    /** Accumulator for collectMatches: boxes, quantities, units, marks. */
    private class TallyAccumulator(
        val product: StProduct,
    ) {
        var boxes = 0
        var perBoxQty: MutableList<Double?> = mutableListOf()
        /**
         * Starts at zero so the first known quantity becomes the total; once null it stays null.
         */
        var qtyUnits: Double? = 0.0

        // SSCC ids counted for this product.
        var units: MutableList<String> = mutableListOf()

        // Marking codes for this product.
        var marks: MutableList<String> = mutableListOf()
    }

    private companion object {
        /**
         * Adds one scan to the accumulator:
         * one box, its quantity, and the total
         * quantity, which stays null once any
         * quantity is unknown.
         */
        private fun accumulate(
            acc: MutableMap<String, TallyAccumulator>,
            product: StProduct,
            qty: Double?,
            ssccId: String? = null,
            markingCode: String? = null,
        ) {
            // One accumulator per product id, created on the first scan of that product.
            val a = acc.getOrPut(product.id) { TallyAccumulator(product) }
            a.boxes += 1
            a.perBoxQty.add(qty)
            // For quantities 6, null and 6 the total goes 6, null, null.
            a.qtyUnits = if (qty == null || a.qtyUnits == null) null else a.qtyUnits!! + qty
            if (ssccId != null) a.units.add(ssccId)
            if (markingCode != null) a.marks.add(markingCode)
        }
    }
}
