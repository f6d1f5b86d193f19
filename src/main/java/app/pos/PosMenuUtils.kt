package app.pos

import app.cache.ImageEntry
import app.cache.ImageState
import app.core.isNotFoundError
import app.orders2.ApiClient
import app.orders2.ApiException
import app.orders2.OrderLineDto
import app.scan3.ScanProduct
import app.storage.CachedPayload
import app.voice.VoiceApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.Normalizer
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong

/**
 * Helpers for the POS menu: category tree and counts, search filtering, mirror price overrides,
 * order line mapping, and audit event payloads and delivery.
 */
internal object PosMenuUtils {

    // Preset amount buttons.
    internal val presetAmounts = doubleArrayOf(5.0, 10.0, 50.0, 100.0, 500.0)

    /**
     * Rounds [grandTotal] (clamped at 0) to cents and, when [stepAmount] is a finite non-negative
     * value, uses it (rounded to cents) as the final total. Returns the final total, the non-negative
     * difference to the rounded total, and whether the final total covers the rounded total.
     */
    internal fun computeRoundingAdjustment(grandTotal: Double, stepAmount: Double?): RoundingDelta {
        val clamped = max(0.0, grandTotal)
        val roundedTotal = (clamped * 100.0).roundToLong() / 100.0
        // Null, NaN, infinite or negative steps leave the final total at the rounded total.
        val cashRound = stepAmount != null && stepAmount.isFinite() && stepAmount >= 0.0
        val final = if (cashRound) {
            (stepAmount!! * 100.0).roundToLong() / 100.0
        } else {
            roundedTotal
        }
        val adj = max(0.0, final - roundedTotal)
        val adjRounded = (adj * 100.0).roundToLong() / 100.0
        val tolerance = 1e-9
        // The tolerance keeps a final total that equals the rounded total from reading as short
        // because of binary rounding. For example, a total of 12.34 with step 15 gives final 15.0,
        // adjustment 2.66 and covered true. Step 10 gives adjustment 0 (clamped) and covered
        // false.
        return RoundingDelta(final, adjRounded, (final + tolerance) >= roundedTotal)
    }

    /** Clamps negatives + non-finite to 0 then `HALF_UP` to whole cents. */
    internal fun roundToCents(v: Double): Double {
        if (!v.isFinite() || v <= 0.0) return 0.0
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 2.675 rounds to
        // 2.68. The raw binary value would round to 2.67.
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toDouble()
    }

    /** `users/<ownerId>/pos-audit/<LOC>/<YYYY-MM>/<eventId>.json`. */
    internal fun buildAuditPath(ownerId: String, locationId: String, atIso: String, eventId: String): String {
        val locUpper = locationId.uppercase()
        // This takes the first seven characters of atIso, the year-month prefix of an ISO
        // timestamp; a shorter string gives a shorter segment.
        val yyyyMm = atIso.take(7)
        return "users/$ownerId/pos-audit/$locUpper/$yyyyMm/$eventId.json"
    }

    /** Trailing slashes stripped so a `/`-suffixed base doesn't produce `//admin/...`. */
    internal fun buildAuditEndpoint(apiBase: String): String {
        val trimmed = apiBase.trimEnd('/')
        return "$trimmed/admin/storage/pos-audit"
    }

    /** Parses the mirror's price override; an invalid amount or a blank reason yields no override. */
    internal fun readPriceOverride(item: ScanProduct?): PriceOverride? {
        val raw = item?.priceOverride as? JsonObject ?: return null
        // Only an unquoted JSON number is accepted; a quoted "12.5", a boolean or null all give no
        // price.
        val price = (raw["price"] as? JsonPrimitive)
            ?.takeIf { it.isString.not() }
            ?.content
            ?.toDoubleOrNull()
        // The reason must be a JSON string; a number there gives no override.
        val reason = (raw["reason"] as? JsonPrimitive)
            ?.takeIf { it.isString }
            ?.contentOrNull
        if (price == null || price.isFinite().not() || price < 0.0 || reason == null || reason.isBlank()) {
            return null
        }
        return PriceOverride(
            price = price,
            reason = reason,
            at = (raw["at"] as? JsonPrimitive)?.contentOrNull,
            by = (raw["by"] as? JsonPrimitive)?.contentOrNull,
        )
    }

    /** Returns the item with the mirror's override price, or the item itself when the price is unchanged. */
    internal fun CdnMenuItem.applyMirrorPrice(mirrors: Map<String, ScanProduct>): CdnMenuItem {
        val mirror = mirrors[id]
        val price = readPriceOverride(mirror)?.price ?: this.price
        // An unchanged price returns the same instance, so untouched items keep their identity.
        if (price == this.price) return this
        // Every field is copied by hand. A field added to CdnMenuItem must also be listed here to
        // survive a price override.
        return CdnMenuItem(
            id = id,
            name = name,
            description = description,
            price = price,
            status = status,
            stoplist = stoplist,
            hasImage = hasImage,
            sortOrder = sortOrder,
            variantGroups = variantGroups,
            addons = addons,
            modifiers = modifiers,
            allergens = allergens,
            calories = calories,
            proteins = proteins,
            fats = fats,
            carbs = carbs,
            cookingTime = cookingTime,
            specs = specs,
            comboIncludes = comboIncludes,
            itemType = itemType,
        )
    }

    /** Applies the mirror prices to the whole menu; unchanged when no mirror carries a valid override. */
    internal fun CdnMenu.applyMirrorPrices(mirrors: Map<String, ScanProduct>): CdnMenu {
        // When no mirror carries a valid override, the same menu instance is returned.
        if (mirrors.isEmpty() || mirrors.values.none { readPriceOverride(it) != null }) return this
        return CdnMenu(
            locationId = locationId,
            language = language,
            categories = categories.map { category ->
                category.withItems(category.items.map { item -> item.applyMirrorPrice(mirrors) })
            },
            uncategorized = uncategorized.map { it.applyMirrorPrice(mirrors) },
        )
    }

    /**
     * Derives the quantity bounds of a group. The first bound comes from `maxCount` (floored, at
     * least 0) or 1 when `hasMaxFlag` is true, capped by the number of distinct non-empty ids. The
     * second comes from `maxCount`'s counterpart `minCount` (when at least 1) or 1 when `hasMinFlag`
     * is false, and is lowered to the first bound when it exceeds it.
     */
    internal fun computeVisibleLimits(item: HandshakeCrypto): Bounds {
        val base = collectNonBlankIds(item).size

        var maxQty = 0
        val maxCount = item.maxCount
        if (maxCount != null) {
            // For example, maxCount 3.7 gives 3, and with 2 distinct ids it is capped to 2.
            // minCount 5 then exceeds 2 and is lowered to 2.
            maxQty = max(0, floor(maxCount.toDouble()).toInt())
        } else if (item.hasMaxFlag == true) {
            maxQty = 1
        }

        var minQty: Int? = null
        // A minCount below 1, such as 0.5, is ignored as if absent.
        val minCount = item.minCount?.takeIf { it.toDouble() >= 1.0 }
        if (minCount != null) {
            minQty = floor(minCount.toDouble()).toInt()
        } else if (item.hasMinFlag == false) {
            minQty = 1
        }

        val cappedMax = min(maxQty, base)
        // A null minimum counts as 0. The minimum is only ever lowered to the maximum, never raised
        // above its own value.
        val cappedMin: Int? = if (minQty != null && minQty > cappedMax) cappedMax else minQty
        return Bounds(
            min = cappedMin ?: 0,
            max = cappedMax,
        )
    }

    /**
     * Builds the category tree, own item counts, aggregated counts, and the categories whose
     * aggregated count is non-zero.
     */
    internal fun buildCategoryResult(allCategories: List<CdnCategory>): CategoryCounts {
        if (allCategories.isEmpty()) return CategoryCounts.EMPTY
        val tree = buildCategoryTree(allCategories)
        val counts = buildCategoryCounts(allCategories, tree)
        val nodes = allCategories.filter { (counts.subtreeCount[it.id] ?: 0) > 0 }
        // Categories with items in a subcategory stay in `nodes` for navigation; only those with
        // their own items are listed in `categories`.
        val categories = nodes.filter { it.items.isNotEmpty() }
        return CategoryCounts(categories = categories, nodes = nodes, tree = tree, counts = counts)
    }

    /**
     * Builds a parent-child index from the category records. Duplicate and empty ids are skipped,
     * unknown or self parents make a category a root, and categories not reachable from a root
     * (cycles) are detached and promoted to roots.
     */
    internal fun buildCategoryTree(rows: List<CdnCategory>): CategoryTreeIndex {
        if (rows.isEmpty()) return CategoryTreeIndex.EMPTY
        val known = LinkedHashSet<String>()
        val ordered = ArrayList<CdnCategory>(rows.size)
        for (row in rows) {
            // The first row with an id wins; later duplicates are dropped entirely.
            if (row.id.isEmpty() || !known.add(row.id)) continue
            ordered += row
        }

        val requestedParents: MutableMap<String, String?> = LinkedHashMap()
        val childrenOf: LinkedHashMap<String, MutableList<String>> = LinkedHashMap()
        val rootIds = ArrayList<String>()
        for (row in ordered) {
            // Parents are checked against all known ids, so a parent that appears later in the
            // list still counts.
            val parentId = row.parentId
                ?.takeIf { it.isNotEmpty() && it != row.id && known.contains(it) }
            requestedParents += row.id to parentId
            if (parentId == null) {
                rootIds += row.id
            } else {
                childrenOf.getOrPut(parentId) { ArrayList() } += row.id
            }
        }

        val reachable = HashSet<String>()
        for (rootId in rootIds.toList()) markReachable(reachable, childrenOf, rootId)
        // A cycle such as A→B→A is never reached from a root. The first unreached row in input
        // order is detached from its parent and made a root, and marking from it pulls in the rest
        // of the cycle, so B stays a child of A.
        for (row in ordered) {
            if (row.id in reachable) continue
            val parentId = requestedParents[row.id]
            if (parentId != null) {
                childrenOf[parentId]?.let { children ->
                    children.remove(row.id)
                    if (children.isEmpty()) childrenOf.remove(parentId)
                }
            }
            // After this, parentOf holds the effective parent, not the requested one.
            requestedParents += row.id to null
            rootIds += row.id
            markReachable(reachable, childrenOf, row.id)
        }

        return CategoryTreeIndex(
            rootIds = rootIds.toList(),
            parentOf = requestedParents,
            childrenOf = childrenOf.mapValues { (_, children) -> children.toList() },
        )
    }

    internal fun markReachable(
        reachable: HashSet<String>,
        childrenOf: LinkedHashMap<String, MutableList<String>>,
        rootId: String,
    ) {
        val pending = ArrayDeque<String>().apply { addLast(rootId) }
        while (!pending.isEmpty()) {
            val id = pending.removeLast()
            // The reachable set stops revisits, so shared or repeated child ids are visited once.
            if (!reachable.add(id)) continue
            childrenOf[id]?.forEach(pending::addLast)
        }
    }

    /**
     * Own + aggregated category counts over the tree, walked with an explicit stack instead of
     * recursion so deep trees are safe.
     */
    internal fun buildCategoryCounts(
        allCategories: List<CdnCategory>,
        tree: CategoryTreeIndex,
    ): CategoryNav {
        if (allCategories.isEmpty()) return CategoryNav.EMPTY
        // First-occurrence dedupe keeps a single CdnCategory per id.
        val byId = LinkedHashMap<String, CdnCategory>()
        for (category in allCategories) {
            if (category.id.isNotEmpty() && byId.containsKey(category.id).not()) {
                byId[category.id] = category
            }
        }
        val ownCount = LinkedHashMap<String, Int>()
        for ((id, category) in byId) ownCount[id] = category.items.size

        val orderedIds = ArrayList<String>(byId.size)
        val pending = ArrayDeque<String>().apply {
            for (rootId in tree.rootIds) addLast(rootId)
        }
        while (!pending.isEmpty()) {
            val id = pending.removeLast()
            orderedIds += id
            tree.childrenOf[id]?.forEach(pending::addLast)
        }
        val aggregated = HashMap<String, Int>(orderedIds.size)
        // The stack walk appends a parent before any of its children, so walking backwards fills
        // every child's aggregate before its parent needs it. This holds only because
        // buildCategoryTree leaves no cycles.
        for (index in orderedIds.indices.reversed()) {
            val id = orderedIds[index]
            var total = ownCount[id] ?: 0
            for (childId in tree.childrenOf[id].orEmpty()) total += aggregated[childId] ?: 0
            aggregated[id] = total
        }

        // The "" key holds the visible roots.
        val childrenOf = linkedMapOf<String, List<CdnCategory>>()
        // Category ids are never empty (empty ids are skipped), so the "" key cannot collide with
        // a real category.
        childrenOf[""] = collectVisibleChildren(aggregated, byId, tree.rootIds)
        for ((parentId, childIds) in tree.childrenOf) {
            childrenOf[parentId ?: continue] = collectVisibleChildren(aggregated, byId, childIds)
        }

        var hasNestedNonEmpty = false
        // True when any non-root category has items in its own subtree.
        for ((categoryId, parentId) in tree.parentOf) {
            if (parentId != null && (aggregated[categoryId] ?: 0) > 0) {
                hasNestedNonEmpty = true
                break
            }
        }

        return CategoryNav(
            byId = byId,
            ownCount = ownCount,
            subtreeCount = aggregated,
            navChildren = childrenOf,
            hasNesting = hasNestedNonEmpty,
        )
    }

    /** The categories of [ids] with a non-zero aggregated count, in order. */
    internal fun collectVisibleChildren(
        aggregated: HashMap<String, Int>,
        byId: LinkedHashMap<String, CdnCategory>,
        ids: List<String>,
    ): List<CdnCategory> {
        return ids
            .filter { (aggregated[it] ?: 0) > 0 }
            .mapNotNull { byId[it] }
    }

    /** Collects the distinct non-empty ids of the group's items. */
    internal fun collectNonBlankIds(item: HandshakeCrypto): List<String> {
        val ids = item.items.map { it.id }
        // Whitespace-only ids are kept; only empty ones are dropped.
        return ids.filter { it.isNotEmpty() }
            .distinct()
    }

    /** Builds the audit event JSON; blank optional fields are left out and the tip only when positive. */
    internal fun buildEventPayload(input: OfflineRecord, eventId: String, recordedAt: String?): JsonObject =
        buildJsonObject {
            put("eventId", eventId)
            put("type", input.type)
            // A null recordedAt is still written, as a JSON null.
            put("at", recordedAt)
            put("locationId", input.locationId)
            // cashierSub is always present, "" when there is no cashier.
            put("cashierSub", input.cashier?.sub ?: "")
            input.cashier?.name?.takeIf { it.isNotBlank() }?.let { put("cashierName", it) }
            input.cashier?.role?.takeIf { it.isNotBlank() }?.let { put("cashierRole", it) }
            input.orderId?.takeIf { it.isNotBlank() }?.let { put("orderId", it) }
            input.orderNumber?.takeIf { it.isNotBlank() }?.let { put("orderNumber", it) }
            input.receiptId?.takeIf { it.isNotBlank() }?.let { put("receiptId", it) }
            // The amount is always written; negative or non-finite amounts are written as 0.
            put("amount", roundToCents(input.amount))
            val roundedTip = roundToCents(input.tipAmount)
            if (roundedTip > 0) put("tipAmount", roundedTip)
            input.currency?.takeIf { it.isNotBlank() }?.let { put("currency", it) }
            input.detail?.takeIf { it.isNotBlank() }?.let { put("detail", it) }
            input.approvedBySub?.takeIf { it.isNotBlank() }?.let { put("approvedBySub", it) }
            input.approvedByName?.takeIf { it.isNotBlank() }?.let { put("approvedByName", it) }
            put("v", 1)
        }

    /** Largest `course` among [lines] (missing counts as 0), never below [cap]. */
    internal fun maxOrderValue(cap: Int?, lines: ArrayList<DraftEntry>): Int {
        // With no lines the result is cap, or 0 without a cap. For example, cap 2 and courses 1,
        // null and 3 give 3.
        val floor = cap ?: 0
        var longestNew: Int? = null
        for (n in lines) {
            val ll = n.course ?: 0
            if (longestNew == null || longestNew < ll) longestNew = ll
        }
        // All-negative courses with no cap still give 0.
        return max(floor, longestNew ?: 0)
    }

    /** Lowercase, NFD-folded, whitespace-collapsed text for matching catalogue names. */
    internal fun normalizeSearchText(s: String): String {
        if (s.isEmpty()) return s
        val locale = Locale.ROOT
        val lc = s.lowercase(locale).replace('ё', 'е')
        val nfd = Normalizer.normalize(
            lc,
            Normalizer.Form.NFD,
        )
        // Drop combining marks and fold runs of whitespace down to a single space; leading and
        // trailing whitespace is dropped.
        val buf = StringBuilder(nfd.length)
        var prevSpace = false
        for (i in nfd.indices) {
            val ch = nfd[i]
            if (Character.getType(ch) == Character.NON_SPACING_MARK.toInt()) {
                continue
            }
            if (ch.isWhitespace()) {
                // Leading whitespace never sets the flag, and trailing whitespace is never
                // appended because a space is only written before the next kept character. For
                // example, "  Crème  Brûlée " becomes "creme brulee".
                if (buf.isNotEmpty()) prevSpace = true
                continue
            }
            if (prevSpace) {
                buf.append(' ')
                prevSpace = false
            }
            buf.append(ch)
        }
        return buf.toString()
    }

    /**
     * Narrows [allCategories] to [activeCategoryId] when given, then keeps only the items whose
     * normalized name contains the normalized [query]; categories left without items are dropped.
     * [normalizedNameById] supplies precomputed normalized names by item id.
     */
    internal fun filterCategories(
        allCategories: List<CdnCategory>,
        activeCategoryId: String?,
        query: String,
        normalizedNameById: Map<String, String>?,
    ): List<CdnCategory> {
        val narrowed = if (activeCategoryId != null) {
            // An id matching no category yields an empty list even with an empty query.
            allCategories.filter { it.id == activeCategoryId }
        } else {
            allCategories
        }

        val needle = normalizeSearchText(query)
        // With an empty query the categories are returned as they are, including ones without
        // items.
        if (needle.isEmpty()) return narrowed

        val out = ArrayList<CdnCategory>(narrowed.size)
        for (category in narrowed) {
            val filteredItems = mutableListOf<CdnMenuItem>()
            for (item in category.items) {
                // Precomputed names must come from normalizeSearchText, or they will not match the
                // normalized needle.
                val nameNorm = normalizedNameById?.get(item.id) ?: normalizeSearchText(item.name)
                if (nameNorm.contains(needle)) filteredItems.add(item)
            }
            if (filteredItems.isNotEmpty()) out.add(category.withItems(filteredItems))
        }
        return out
    }

    // Formats a value with at most three decimals; whole numbers carry no trailing ".0".
    internal fun formatDecimal(value: Double): String {
        // For example, 2.50049 gives "2.5", 3.0004 gives "3", and NaN gives "0" because
        // Math.round(NaN) is 0.
        val v = Math.round(value * 1000) / 1000.0
        return if (v == floor(v) && !v.isInfinite()) "${v.toLong()}" else "$v"
    }

    /**
     * Joins the labels of the entry's variant, group choices, addons and multi-choice selections
     * (looked up as `groupId:id`) with ", "; ids without a label are skipped.
     */
    internal fun DraftEntry.joinItemLabels(): String {
        val names = nameLookup
        // Label order is the variant, then group choices in map order, then addons, then
        // multi-choice selections.
        val parts = buildList<String> {
            variantId?.let { names[it] }?.let { add(it) }
            groupChoices.values.forEach { id -> names[id]?.let { add(it) } }
            addonIds.forEach { id -> names[id]?.let { add(it) } }
            multiChoices.forEach { (groupId, ids) ->
                ids.forEach { id ->
                    names["$groupId:$id"]?.let { add(it) }
                }
            }
        }
        return parts.joinToString(separator = ", ")
    }

    /** Maps an order line to a draft entry, applying defaults for missing values. */
    internal fun OrderLineDto.toDraftEntry(): DraftEntry = DraftEntry(
        id,
        name,
        displayName ?: name,
        price,
        weighted == true,
        quantity,
        groupChoices ?: emptyMap(),
        groupQuantities ?: emptyMap(),
        addonIds ?: emptyList(),
        addonQuantities ?: emptyMap(),
        multiChoices?.filterValues { it.isNotEmpty() } ?: emptyMap(),
        modifierMap ?: emptyMap(),
        status = status ?: "new",
        tags = tags ?: emptyList(),
        note = note,
        seat = seat?.takeIf { it > 0 },
        takeaway = takeaway == true,
        course = course?.takeIf { it > 0 },
        variantId = variantId?.takeIf { it.isNotBlank() },
        sent = sent == true,
        comment = comment?.takeIf { it.isNotBlank() },
    )

    /**
     * Builds the `{ [lineId]: { disposition, reason } }` fragment for a voided line. Returns `null`
     * when there is neither a disposition nor a non-blank reason.
     */
    internal fun buildLineDisposition(lineId: String, meta: VoidMeta?): JsonObject? {
        if (meta == null) return null
        val reason = meta.reason
        val disposition = meta.disposition
        // A blank reason alone gives no fragment; a disposition alone gives one without a reason.
        if (disposition == null && (reason == null || reason.isBlank())) return null
        val entry = buildJsonObject {
            if (disposition != null) put("disposition", disposition.wire)
            if (reason != null && reason.isNotBlank()) put("reason", reason)
        }
        return JsonObject(linkedMapOf<String, JsonElement>(lineId to entry))
    }

    /**
     * Sends the audit event to the storage endpoint. HTTP 2xx counts as stored; other client errors
     * except 401 and 404 as rejected; everything else as unavailable.
     */
    internal suspend fun sendAuditEvent(
        audit: VoiceApiClient,
        apiBase: String,
        event: JsonObject,
    ): AuditOutcome {
        return try {
            val endpoint = buildAuditEndpoint(apiBase)
            val body = buildJsonObject { put("event", event) }
            withContext(Dispatchers.IO) {
                audit.recordAuditEvent(endpoint, body)
            }
            AuditOutcome.STORED
        } catch (e: ApiException) {
            val status = e.code
            // An exception that still carries a 2xx status counts as stored.
            if (status in 200..299) {
                AuditOutcome.STORED
            } else if (status != 0 && status != 401 && status != 404 && status < 500) {
                AuditOutcome.REJECTED
            } else {
                AuditOutcome.UNAVAILABLE
            }
        } catch (e: CancellationException) {
            // Cancellation must propagate, not be reported as UNAVAILABLE.
            throw e
        } catch (_: Exception) {
            AuditOutcome.UNAVAILABLE
        }
    }

    /**
     * [sendAuditEvent] in the form its resumed frame, [ReceiptRetryContinuation], calls it: the
     * continuation first. Gives the outcome, or COROUTINE_SUSPENDED while the send is under way.
     */
    @JvmStatic
    fun retryReceipt(continuation: Continuation<AuditOutcome>, audit: VoiceApiClient?, apiBase: String?, event: JsonObject?): Any? =
        suspend { sendAuditEvent(requireNotNull(audit), requireNotNull(apiBase), requireNotNull(event)) }
            .startCoroutineUninterceptedOrReturn(continuation)

    /** Fetches [path] from [client], falling back to its cached copy; see [resolveCachedValue]. */
    internal suspend fun <T> fetchWithCache(
        client: ApiClient,
        path: String,
        empty: T,
        parse: (String) -> T,
    ): ImageEntry<T> = resolveCachedValue(
        { client.fetchText(path) },
        { client.readCached(path) },
        empty,
        { System.currentTimeMillis() },
        parse,
    )

    /**
     * Tries [fetch] and [parse] for a FRESH entry. A not-found error yields EMPTY with [empty].
     * Any other failure falls back to [loadCached]: a cached record without a body yields CACHED with
     * [empty], a parsable body yields CACHED with the parsed value, and otherwise the result is FAILED.
     */
    internal suspend fun <T> resolveCachedValue(
        fetch: suspend () -> String,
        loadCached: suspend () -> CachedPayload?,
        empty: T,
        now: () -> Long?,
        parse: (String) -> T,
    ): ImageEntry<T> {
        // A successful fetch returns from inside the try. A parse failure on fresh text is caught
        // here too and falls back to the cache like a fetch failure.
        val error = try {
            val text = fetch()
            return ImageEntry(
                state = ImageState.FRESH,
                payload = parse(text),
                fetchedAt = now(),
                error = null,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e
        }
        // Not-found answers EMPTY straight away, without consulting the cache.
        if (isNotFoundError(error)) {
            return ImageEntry(
                state = ImageState.EMPTY,
                payload = empty,
                fetchedAt = now(),
                error = null,
            )
        }
        // A failing cache read counts as no cache and gives FAILED with the fetch error.
        val cached = runCatching { loadCached() }.onFailure { if (it is CancellationException) throw it }.getOrNull()
            ?: return ImageEntry(
                state = ImageState.FAILED,
                payload = null,
                fetchedAt = null,
                error = error,
            )
        // A non-positive savedAt is reported as an unknown fetch time (null).
        val savedAt = cached.savedAt.takeIf { it > 0L }
        val body = cached.body
            ?: return ImageEntry(
                state = ImageState.CACHED,
                payload = empty,
                fetchedAt = savedAt,
                error = error,
            )
        // A parser that returns null is treated like one that throws: FAILED.
        val parsed = runCatching { parse(body) }.getOrNull()
            ?: return ImageEntry(
                state = ImageState.FAILED,
                payload = null,
                fetchedAt = null,
                error = error,
            )
        return ImageEntry(
            state = ImageState.CACHED,
            payload = parsed,
            fetchedAt = savedAt,
            error = error,
        )
    }
}
