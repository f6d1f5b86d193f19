/*
 * Runs a repricing screen: a scan picks a product, a typed amount becomes a session line plus a
 * local store entry, and the submit action closes and syncs the session and may print labels. The
 * session id lives in a Compose state. fetchIfMissing opens a session on the first write and
 * stores the id there, which re-keys the readiness and lines flows. The displayed feed is folded
 * from the local store's entries for that session, skipping lines the session's line list marks as
 * rejected. Scan, entry and submit results all share one nullable text-and-error-flag state.
 */
package app.journal.sync

import android.graphics.Color
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.ColorUtils
import com.google.android.material.resources.MaterialAttributes
import app.tsd.common.TsdScaffold as LoadingIndicator
import app.tsd.common.CollectScans as ScanEffect
import app.draw.ScanEvent
import text.locale.findLocale as messageBundle
import app.orders.Applied
import app.orders.Pending
import app.orders.Rejected
import app.repricing.LabelPrintRouter
import app.repricing.LaterLabel
import app.repricing.PricingStore
import app.repricing.RepricedItem
import app.repricing.RepricingCard
import app.repricing.RepricingEntry
import app.repricing.SyncBadge
import app.scan.ScanStatus
import app.obveren.SessionState
import app.pricing.MessageBundle
import app.sync2.JournalException
import app.sync2.UuidGenerator
import app.tsd.Ambiguous as AmbiguousResult
import app.tsd.BarcodeResolver
import app.tsd.CellStatus
import app.tsd.Invalid as InvalidResult
import app.tsd.JsonObjects
import app.tsd.Label as LabelResult
import app.tsd.store.LineEntity
import app.tsd.ScanLine
import app.tsd.ScannedProduct
import app.tsd.TsdProduct
import app.tsd.UnknownScan
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import java.time.Instant
import java.util.Locale

/** «Переоценка»: скан товара → ввод новой цены → запись в сессию; по «Записать» — синк и печать стикеров. */
@Composable
fun JournalScreen(ctx: SessionState, printer: LabelPrintRouter?) {
    // Keyed on the locale, so the bundle and the print router below are rebuilt only when the
    // locale changes.
    val bundle = remember(ctx.locale) { messageBundle(ctx.locale) }
    val printCtx = LocalContext.current
    val actions = remember(ctx.locale) { LabelPrintRouter(printCtx, ctx.locale) }
    val identity = ctx.actor.identity
    // Локальное хранилище переоценок этой личности на устройстве
    val store = remember(identity) { PricingStore.storeFor(printCtx, ctx.actor.identity) }
    val repricing by store.state.collectAsState()
    // Keyed on the store, so a new identity, which yields a new store above, triggers a fresh
    // refresh.
    LaunchedEffect(store) { store.refresh() }
    val scope = rememberCoroutineScope()
    // id сессии переоценки; null — сессия ещё не открыта
    val session = remember(ctx.tag) { mutableStateOf(ctx.tag) }
    // Keyed on session.value, so when fetchIfMissing writes a new id, a new flow is built for that
    // session; with no id it emits a single null.
    val readiness by remember(session.value) {
        session.value?.let { ctx.sessions.querySessionById(ctx.actor, it) } ?: flowOf(null)
    }.collectAsState(null)
    val lines by remember(session.value) {
        session.value?.let { ctx.sessions.queryLinesBySession(ctx.actor, it) } ?: flowOf(emptyList())
    }.collectAsState(emptyList())
    val online by ctx.online.collectAsState()
    val snapshot by ctx.meta.collectAsState()
    val currency = snapshot?.warehouse?.currency
    val settings = snapshot?.settings

    var pendingProduct by remember { mutableStateOf<TsdProduct?>(null) }
    var amount by remember { mutableStateOf("") }
    var submitting by remember { mutableStateOf(false) }
    var printLabels by remember { mutableStateOf(true) }
    var confirmYes by remember { mutableStateOf(false) }
    // Результат скана/ввода: null = ничего, иначе текст и признак ошибки
    var confirmProduct by remember { mutableStateOf<Pair<String, Boolean>?>(null) }

    // пока статус сессии неизвестен, она считается открытой
    val status = readiness?.status?.let { CellStatus.fromWire(it) ?: CellStatus.OPEN } ?: CellStatus.OPEN
    val closed = status.closed

    // строки, отбитые сервером (lineOpId → код причины), и ещё ждущие синка
    val rejected = lines.filter { it.state == "rejected" }.associate { it.lineOpId to (it.code ?: "?") }
    // Ids of lines still waiting for sync, passed to the card as pendingLineIds.
    val blink = lines.filter { it.state == "pending" }.map { it.lineOpId }.toSet()

    // лента переоценки этой сессии: одна карточка на товар; отбитые сервером строки не учитываются
    val feed = session.value?.let { repricing.repricing[it] }.orEmpty()
        .sortedBy { it.atMs }
        .fold(linkedMapOf<String, RepricedItem>()) { acc, m ->
            if (m.lineOpId !in rejected) {
                // Example: product A gets 900→1000 at t1, then 1000→1200 at t2, giving one card
                // with fromPrice 900, toMinor 1200 and lineOpIds [t2 op, t1 op].
                val key = m.productId
                val toMinor = m.toMinor
                if (toMinor == null) {
                    // Once the card is dropped, a later price for the same product starts with no
                    // previous card, so its fromPrice comes from that later entry.
                    acc -= key // отмена переоценки — карточку убираем
                } else {
                    // Removing and reinserting moves the card to the end of the linked map, so
                    // cards are ordered by their latest change.
                    val prev = acc.remove(key)
                    // «от» — цена до первой переоценки товара
                    acc[key] = RepricedItem(
                        productId = key,
                        name = m.name,
                        barcode = m.barcode,
                        unit = m.unit,
                        fromPrice = prev?.fromPrice ?: m.fromPrice,
                        toMinor = toMinor,
                        skipLabel = m.overridden,
                        lineOpIds = listOf(m.lineOpId) + (prev?.lineOpIds ?: emptyList()),
                    )
                }
            }
            acc
        }.values.toList().toImmutableList()
    // стикеры, ожидающие печати у этой личности
    val laterMy = repricing.later[ctx.actor.sub].orEmpty()

    // записывает одну переоценку товара в сессию (открывая её при необходимости) и в локальное хранилище
    suspend fun recordRepricing(
        product: Triple<String, String, String?>,
        unit: String?,
        fromPrice: Double?,
        skipLabel: Boolean,
        toMinor: Long?,
    ) {
        // The first write opens the session and stores its id, so every later write reuses it.
        val sessionId = fetchIfMissing(session, ctx)
        val now = System.currentTimeMillis()
        val lineOpId = UuidGenerator.generate(now)
        val payload = toMinor?.let { JsonObjects.ofPairs("priceMinor" to JsonPrimitive(it)) }
        // A price gives qtyDelta +1 with a priceMinor attribute; a null price (a cancel) gives −1
        // and no attributes.
        val line = ScanLine(
            lineOpId = lineOpId,
            productId = product.first,
            unknownCode = null,
            qtyDelta = if (toMinor != null) 1.0 else -1.0,
            unit = unit,
            codes = emptyList(),
            at = Instant.ofEpochMilli(now).toString(),
            by = ctx.actor.sub,
            station = ctx.actor.stationId,
            attrs = payload,
        )
        // The line goes into the session before the local store. If submitLines throws, the store
        // never gets the entry.
        ctx.sessions.submitLines(ctx.actor, sessionId, listOf(line), mapOf(lineOpId to product.second))
        // The local entry falls back to "pcs" for a missing unit, while the session line keeps the
        // null unit.
        val entry = RepricingEntry(
            lineOpId, product.first, product.second, product.third, unit ?: "pcs", fromPrice, toMinor, skipLabel, now,
        )
        // Appends to this session's entry list and creates the list when the session has none yet.
        store.update { state ->
            state.copy(repricing = state.repricing + (sessionId to (state.repricing[sessionId].orEmpty() + entry)))
        }
    }

    // «Записать»: закрывает открытую сессию, синкает её и при необходимости печатает стикеры
    suspend fun submitRepricing() {
        // With no session this returns before submitting is set, so neither the badge nor the card
        // sees a submit in progress.
        session.value ?: return
        submitting = true
        try {
            // Only a session whose last composed status is OPEN is submitted; a closed one goes
            // straight to the sync step.
            if (status == CellStatus.OPEN) ctx.sessions.submitSession(ctx.actor, session.value!!)
            // With no readiness snapshot this returns with no message, and finally still clears
            // submitting.
            val current = readiness ?: return
            if (!online) {
                // без связи сессия уйдёт позже
                confirmProduct = bundle.savedLocally to false
                return
            }
            // rejectReason is cleared before the sync attempt. Any exception from reasonSync becomes
            // a null outcome, which the else branch reports as a rejection with reason "?".
            val outcome = runCatching { ctx.reasonSync(current.copy(rejectReason = null)) }.getOrNull()
            confirmProduct = when (outcome) {
                is Applied -> {
                    // n is the number of cards, not lines: three scans of one product plus one of
                    // another give n = 2.
                    val headline = MessageBundle.format(bundle.appliedSummary, "n" to feed.size)
                    val detail = if (printLabels) {
                        // A card's skipLabel comes from the overridden flag of its latest entry,
                        // so only cards without it become labels.
                        val labels = feed.filter { !it.skipLabel }.map {
                            LaterLabel(it.productId, it.name, it.unit, it.barcode, it.toMinor, System.currentTimeMillis())
                        }
                        PricingStore.completeRepricing(actions, store, ctx.actor.sub, labels, currency, settings, bundle)
                    } else null
                    // The detail from completeRepricing may be null, and then only the headline is
                    // shown.
                    listOfNotNull(headline, detail).joinToString("\n") to false
                }
                is Rejected -> {
                    // A forbidden code shows the shared no-permission text instead of the reason.
                    val text = if (outcome.code == "forbidden") ctx.strings.noPermission
                    else MessageBundle.format(bundle.applyFailed, "reason" to outcome.code)
                    text to true
                }
                is Pending -> bundle.savedLocally to false
                else -> MessageBundle.format(bundle.applyFailed, "reason" to (outcome?.toString() ?: "?")) to true
            }
        } catch (e: JournalException) {
            // Only JournalException becomes a message here, falling back to "journal" when it has
            // no text.
            confirmProduct = (e.message ?: "journal") to true
        } finally {
            submitting = false
        }
    }

    // обработка скана: найденный товар становится текущим, в поле суммы — его уже введённая цена
    suspend fun onScanned(event: ScanEvent) {
        // A closed session blocks every scan before it is parsed.
        if (closed) { ctx.feedback(ScanStatus.BLOCKED); return }
        val snap = ctx.snapshot
        // An event that does not parse is ignored with no feedback and no message.
        val parsed = event.parse(ctx.parseOptions()) ?: return
        when (val res = BarcodeResolver.instance.resolve(snap, ctx.scope, parsed)) {
            is ScannedProduct -> {
                pendingProduct = res.product
                amount = feed.find { it.productId == res.product.id }
                    ?.let {
                        // Prefills the product's current price in major units: 1200 gives "12",
                        // and 1250 gives "12.50".
                        if (it.toMinor % 100 == 0L) "${it.toMinor / 100}"
                        else String.format(Locale.ROOT, "%d.%02d", it.toMinor / 100, it.toMinor % 100)
                    }
                    .orEmpty()
                confirmProduct = null
                ctx.feedback(ScanStatus.OK)
            }
            is AmbiguousResult -> {
                ctx.feedback(ScanStatus.BLOCKED)
                confirmProduct = MessageBundle.format(bundle.ambiguousCode, "names" to res.products.joinToString { it.name }) to true
            }
            is UnknownScan -> {
                ctx.feedback(ScanStatus.NOT_FOUND)
                confirmProduct = MessageBundle.format(bundle.unknownCode, "code" to res.code) to true
            }
            is LabelResult, is InvalidResult -> {
                ctx.feedback(ScanStatus.BLOCKED)
                confirmProduct = bundle.unsupportedCode to true
            }
        }
    }

    // ввод суммы вручную для текущего товара
    fun submitManual() {
        val p = pendingProduct ?: return
        // Nothing is recorded unless parseLongOrNull returns a value; otherwise the product and
        // amount stay and the invalid-number message shows.
        val minor = parseLongOrNull(amount)
        if (minor != null) {
            // The product, amount and message are cleared only after recordRepricing returns, so a
            // throw from the session leaves them as they were.
            scope.launch {
                recordRepricing(Triple(p.id, p.name, p.barcodes.firstOrNull()), p.unit, p.price, false, minor)
                pendingProduct = null
                amount = ""
                confirmProduct = null
            }
        } else {
            confirmProduct = bundle.invalidNumber to true
        }
    }

    // Each scan event runs onScanned, which sets the current product and amount or a message.
    ScanEffect(ctx.scans) { event -> onScanned(event) }
    val syncStatus = ctx.online
    LoadingIndicator(
        bundle.title,
        { SyncBadge(ctx, syncStatus, submitting) },
        null,
    ) {
        // The card only receives state and callbacks; every change flows back through the lambdas,
        // and submit runs in the composition's scope.
        RepricingCard(
            bundle = bundle,
            status = status,
            closed = closed,
            online = online,
            syncStatus = syncStatus,
            sessionInfo = readiness,
            feed = feed,
            laterLabels = laterMy,
            rejected = rejected,
            pendingLineIds = blink,
            currency = currency,
            settings = settings,
            product = pendingProduct,
            amount = amount,
            onAmountChange = { amount = it },
            onSubmitAmount = { submitManual() },
            message = confirmProduct,
            onDismissMessage = { confirmProduct = null },
            submitting = submitting,
            printLabels = printLabels,
            onPrintLabelsChange = { printLabels = it },
            confirmOpen = confirmYes,
            onConfirmOpenChange = { confirmYes = it },
            onSubmit = { scope.launch { submitRepricing() } },
        )
    }
}

/** Возвращает id сессии, при необходимости открывая новую и запоминая её в [tag]. */
suspend fun fetchIfMissing(tag: MutableState<String?>, ctx: SessionState): String {
    // An existing id is returned without opening anything.
    tag.value?.let { return it }
    // Writing the new id into tag re-keys anything remembered on it, such as the readiness and
    // lines flows on the screen.
    return ctx.sessions.openSession(ctx.actor, ctx.kind).also { tag.value = it }
}

/**
 * Resolves the theme attribute through the host view's context, passing the view class's canonical
 * name to resolveOrThrow, which throws when the attribute is missing.
 */
fun resolveThemeId(host: View, attr: Int): Int =
    MaterialAttributes.resolveOrThrow(host.context, attr, host.javaClass.canonicalName)

/** Накладывает [overlay] с долей прозрачности [alpha] поверх [base]. */
fun applyAlpha(alpha: Float, base: Int, overlay: Int): Int =
    ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * alpha)), base)
