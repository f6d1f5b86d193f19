package app.pos

import android.app.Application
import app.auth.AuthRepository
import app.disk.DraftStore
import app.disk.TicketDraft
import app.confirm.ConfirmationTracker
import app.orders2.CartLine
import app.orders2.FlashTarget
import app.orders2.ReceiptDiscount
import app.orders2.resolveTarget
import app.orders2.CashShift
import app.orders2.FiscalSaleService
import app.orders2.OpenShiftsResponse
import app.orders2.Order
import app.orders2.OrderRepository
import app.orders2.OrderItem
import app.orders2.ResolvedEmployee
import app.orders2.SignalResult
import timber.log.Timber
import app.orders2.LocationInfo
import app.orders2.PosSettingsBridge
import app.orders2.ProcessingException
import app.orders2.ReceiptAudit
import app.orders2.ReceiptOperator
import app.orders2.ReceiptStatus as SaleStatus
import app.orders2.SaleRequest
import app.orders2.SessionStore
import app.voice.VoiceApiClient
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import network.OfflineRefs
import strings.Strings as PaymentStrings

/** The waiter side names the order-taking controller PosController. */
typealias PosController = OrderCheckoutViewModel

/** The sale gate ([ItemLabelJob]) names it PosViewModel. */
typealias PosViewModel = OrderCheckoutViewModel

/** Sends one draft line to its order (DraftSender.sendDrafts). */
typealias ItemAppendCoroutine = suspend (DraftEntry) -> SignalResult

/** The sender of [order]'s draft lines at [location]: each line goes out as the order's item change. */
internal fun appendItemCoroutine(viewModel: OrderCheckoutViewModel, location: LocationInfo, order: Order): ItemAppendCoroutine =
    { draft -> viewModel.ordersController.orderSync.appendToOrder(location.s3Prefix, order.id, draft.toJson()) }

/**
 * Order taking for one table: loads the location's menu from the CDN, keeps the ticket's lines,
 * guests and notes, saves them as a draft in [draftStore] and sends them (submitOrder, appendItem).
 * Orders taken while offline carry a reference from [printer].
 */
class OrderCheckoutViewModel(
    val app: Application,
    val sessions: AuthRepository,
    val scope: CoroutineScope,
    ordersCtl: OrderRepository,
    val locale: String,
    val staffProvider: () -> ResolvedEmployee?,
    val draftStore: DraftStore,
    offlineOrders: OfflineRefs? = null,
    val isOnline: () -> Boolean = { true },
    private val bridge: PosSettingsBridge? = null,
    /** The paired bridge whose fiscal outbox takes a sale the device's register did not. */
    bridgeConfig: suspend () -> peldarel.BridgeConfig? = { null },
) {
    val ordersController = ordersCtl
    val orderLineFlowStore = TableCodeRepository(ordersCtl.apiClient)
    val printer: OfflineRefs? = offlineOrders
    val locationProvider: () -> ResolvedEmployee? = staffProvider
    /** The orders controller under the name the payment pieces (FetchAndNotify) read it. */
    val orders: OrderRepository get() = ordersController
    /** The payment texts the payment pieces report with. */
    val strings = PaymentStrings()
    /** Where receipt databases fetched by [RemoteLookupJob] are kept (under the app's cache directory). */
    val receiptCache by lazy { SessionStore(app.cacheDir, sessions) }

    val _uiState = MutableStateFlow(TakingUiState(locale = locale))
    val uiStateFlow: MutableStateFlow<TakingUiState> get() = _uiState
    val takingState: MutableStateFlow<TakingUiState> get() = _uiState
    val taking: StateFlow<TakingUiState> = _uiState.asStateFlow()

    /** The error the sale gate ([ItemLabelJob]) last showed, which its next pass clears. */
    var _pendingOrderId: String? = null

    /** The open location's sale-gate index. */
    internal val syncRepository = SyncRepository(ordersCtl.apiClient, sessions) { _uiState.value.location }

    /** The receipt an order is taken in exchange for, if any. */
    val selectedOrderFlow = MutableStateFlow<String?>(null)
    val online = MutableStateFlow(isOnline())

    /** Records payments, their receipts and fiscal sales (the device's LAN register when set, else the cloud). */
    internal val fiscalSales = FiscalSaleService(ordersCtl.orderSync, VoiceApiClient(sessions), ordersCtl.connection, bridgeConfig, null)

    /** The open location's POS view settings, loaded through [bridge] when a ticket opens. */
    val config = MutableStateFlow(PosViewSettings())

    /** The newest unfinished ticket found in [draftStore] once signed in ([ResolvePlanContinuation]), offered for resuming. */
    val pendingOrderFlow = MutableStateFlow<TicketDraft?>(null)
    val pendingDraft: StateFlow<TicketDraft?> = pendingOrderFlow.asStateFlow()
    val pendingDraftState: MutableStateFlow<TicketDraft?> get() = pendingOrderFlow

    /** The venue's table codes, sorted; a saved draft's table is found here. */
    var orderSummaries: List<TableCode> = emptyList()

    private suspend fun ownerId(): String = sessions.getOwnerId()

    /** Opens a new ticket for [table] at [locationId] (the first location when null), resuming its draft. */
    fun startNewOrder(table: TableCode? = null, locationId: String? = null) {
        open(table, locationId ?: table?.locationId, null)
    }

    /** Opens a ticket that adds lines to the existing order [o]. */
    fun startAddItems(o: Order) {
        open(null, o.locationId, o)
        _uiState.value = _uiState.value.copy(draftMode = true)
    }

    private fun open(table: TableCode?, locationId: String?, target: Order?) {
        val locations = ordersController.state.value.locations
        val location = locations.firstOrNull { it.id == locationId } ?: locations.firstOrNull()
        selectedOrderFlow.value = null
        _uiState.value = TakingUiState(active = true, loading = true, location = location, table = table, targetOrder = target, locale = locale)
        if (location == null) {
            _uiState.value = _uiState.value.copy(loading = false, menuLoadFailed = true)
            return
        }
        scope.launch {
            val draft = if (target == null) draftStore.loadLatest(ownerId())?.takeIf { it.locationId == location.id && it.tableId == table?.id && it.targetOrderId == null } else null
            val menu = loadMenu(location)
            val categories = menu?.let(::categoriesOf).orEmpty()
            bridge?.let { locationLoadJob(this@OrderCheckoutViewModel, location, it) }
            _uiState.value = _uiState.value.copy(
                loading = false,
                view = config.value,
                categories = categories,
                menuLoadFailed = menu == null,
                lines = draft?.lines?.map { it.toDraftEntry() } ?: _uiState.value.lines,
                orderNotes = draft?.orderNotes ?: _uiState.value.orderNotes,
                guests = draft?.guests ?: _uiState.value.guests,
            )
            if (draft != null) pendingOrderFlow.value = null
        }
    }

    private suspend fun loadMenu(location: LocationInfo): CdnMenu? =
        runCatching { orderLineFlowStore.searchTableCode(location.s3Prefix, locale) }.getOrNull()

    private fun categoriesOf(m: CdnMenu): List<CdnCategory> =
        if (m.uncategorized.isEmpty()) m.categories else m.categories + CdnCategory(items = m.uncategorized)

    /** Shows [menu] in the open ticket while it is still at [locationId], keeping its lines. */
    internal fun applySessionIfActive(menu: CdnMenu, locationId: String) {
        val state = _uiState.value
        if (!state.active || state.location?.id != locationId) return
        _uiState.value = state.copy(loading = false, categories = categoriesOf(menu), menuLoadFailed = false)
    }

    /** Loads the menu of [location] again into the open ticket, keeping its lines. */
    fun openLocation(location: LocationInfo) {
        scope.launch {
            val menu = loadMenu(location)
            val state = _uiState.value
            _uiState.value = state.copy(loading = false, categories = menu?.let(::categoriesOf) ?: state.categories, menuLoadFailed = menu == null)
        }
    }

    /** Opens the options of [item]; an item with nothing to choose is added at once. */
    fun addItem(item: CdnMenuItem) {
        if (item.variantGroups.isEmpty() && item.addons.isEmpty() && item.modifiers.isEmpty()) {
            addLine(item, emptyMap(), emptyList(), 1, emptyMap())
        } else {
            _uiState.value = _uiState.value.copy(editing = item)
        }
    }

    /** Adds [item] at a RU location: the sale gate ([ItemLabelJob]) refuses it when it needs a QUAVILIO or marking check. */
    suspend fun priceOverrides(item: CdnMenuItem) = ItemLabelJob(this, item).run()

    /** The unit price of [item] at the open location's menu, as the ticket charges it. */
    fun fetchItemPrice(item: CdnMenuItem): Double = item.price

    /** The open cash shifts of [locationId] (users/{owner}/locations/{id}/open-shifts.json); null when unreadable. */
    suspend fun fetchLineItems(locationId: String): List<CashShift>? = runCatching {
        val body = ordersController.apiClient.get("data.example", "users/${ownerId()}/locations/$locationId/open-shifts.json")
        Json { ignoreUnknownKeys = true }.decodeFromString(OpenShiftsResponse.serializer(), body).shifts
    }.getOrNull()

    /** Applies a change to [line] of the unsent ticket; the screen offers undo ([DraftEntry] restore) after a removal. */
    fun loadLineState(line: DraftEntry, change: () -> Unit) {
        if (_uiState.value.lines.any { it.key == line.key }) change()
    }

    /** Adds [item] with the chosen variants (group id to variant id), addons and modifiers; an equal unsent line grows instead. */
    fun addLine(item: CdnMenuItem, variants: Map<String, String>, addons: List<String>, qty: Int, modifiers: Map<String, List<String>>) {
        val state = _uiState.value
        val chosenVariants = item.variantGroups.mapNotNull { g -> g.variants.firstOrNull { it.id == variants[g.id] } }
        val chosenAddons = item.addons.filter { it.id in addons }
        val chosenOptions = item.modifiers.flatMap { g -> g.options.filter { it.id in modifiers[g.id].orEmpty() } }
        val price = item.price + chosenVariants.sumOf { it.price } + chosenAddons.sumOf { it.price } + chosenOptions.sumOf { it.price }
        val labels = chosenVariants.map { it.name } + chosenAddons.map { it.name } + chosenOptions.map { it.name }
        val entry = DraftEntry(
            id = item.id,
            name = item.name,
            displayName = if (labels.isEmpty()) item.name else item.name + " (" + labels.joinToString(", ") + ")",
            price = price,
            isWeighted = item.itemType == "weighted",
            quantity = qty.toDouble(),
            groupChoices = variants.filterKeys { k -> item.variantGroups.any { it.id == k } },
            addonIds = chosenAddons.map { it.id },
            modifiers = modifiers.filterValues { it.isNotEmpty() },
            variantId = chosenVariants.firstOrNull()?.id,
            seat = state.activeGuestNo.takeIf { it > 0 },
        )
        val same = state.lines.indexOfFirst { it.key == entry.key }
        val lines = if (same < 0) state.lines + entry
        else state.lines.mapIndexed { i, l -> if (i == same) l.copy(quantity = l.quantity + entry.quantity) else l }
        _uiState.value = state.copy(lines = lines, editing = null)
        onLinesChanged()
    }

    /** Sets the quantity of the line with [key]; zero or less removes it. */
    fun changeQuantity(key: String, quantity: Double) {
        val state = _uiState.value
        val lines = if (quantity <= 0.0) state.lines.filterNot { it.key == key }
        else state.lines.map { if (it.key == key) it.copy(quantity = quantity) else it }
        _uiState.value = state.copy(lines = lines)
        onLinesChanged()
    }

    fun setNotes(notes: String?) {
        _uiState.value = _uiState.value.copy(orderNotes = notes)
        onLinesChanged()
    }

    fun setGuests(guests: Int?) {
        _uiState.value = _uiState.value.copy(guests = guests)
        onLinesChanged()
    }

    /** Puts the line with [key] on [course] (null: no course) and guest [seat] (null: shared). */
    fun setLineCourse(key: String, course: Int?, seat: Int?) {
        val state = _uiState.value
        _uiState.value = state.copy(lines = state.lines.map { if (it.key == key) it.copy(course = course, seat = seat) else it })
        onLinesChanged()
    }

    /** Saves the ticket as a draft shortly after a change. */
    fun onLinesChanged() {
        scope.launch { refreshDelay() }
    }

    /** Writes [state] to [draftStore]; a ticket with nothing in it removes the draft. */
    suspend fun persist(state: TakingUiState) {
        val location = state.location ?: return
        if (!state.active) return
        val draft = TicketDraft(
            ownerId = ownerId(),
            locationId = location.id,
            tableId = state.table?.id,
            targetOrderId = state.targetOrder?.id,
            lines = state.lines.map { it.toTicketLine() },
            orderNotes = state.orderNotes,
            savedAtMs = System.currentTimeMillis(),
            guests = state.guests,
        )
        if (draft.isBare()) ConnectionTask(draftStore, draft)() else draftStore.saveDraft(draft)
    }

    /** Keeps [state]'s unsent ticket as its draft ([persist]). */
    suspend fun saveTransaction(state: TakingUiState) = persist(state)

    /** Forgets the sent ticket and its draft. */
    fun clearOrder() {
        val state = _uiState.value
        _uiState.value = state.copy(lines = emptyList(), orderNotes = null, guests = null)
        val location = state.location ?: return
        scope.launch { draftStore.deleteDraft(ownerId(), location.id) }
    }

    fun closeTaking() {
        _uiState.value = _uiState.value.copy(active = false)
    }

    /** Forgets the ticket and its draft and closes it. */
    fun closeDraft() {
        clearOrder()
        closeTaking()
    }

    /** Sends [state]'s ticket as a new order taken by [waiter]. */
    suspend fun submitNewOrder(state: TakingUiState, waiter: ResolvedEmployee, onResult: (String?, Boolean) -> Unit) {
        val location = state.location
        if (location == null) {
            _uiState.value = _uiState.value.copy(submitting = false)
            onResult(null, false)
            return
        }
        submitOrder(onResult, state, location)
    }

    /** Adds [state]'s new lines, notes and guest count to the existing order [order]. */
    suspend fun submitEdits(state: TakingUiState, waiter: ResolvedEmployee, order: Order, onResult: (String?, Boolean) -> Unit) {
        val location = state.location ?: ordersController.state.value.locations.firstOrNull { it.id == order.locationId }
        val body = buildJsonObject {
            if (state.lines.isNotEmpty()) put("appendItems", JsonArray(state.lines.map { it.toJson() }))
            if (state.hasNoteChanges()) put("notes", state.orderNotes?.trim().orEmpty())
            state.guests?.takeIf { state.hasGuestChanges() }?.let { put("guests", it) }
            put("updatedBy", waiter.uid)
            put("updatedAt", java.time.Instant.now().toString())
        }
        val result = if (location == null) null else ordersController.orderSync.postUpdate(location.s3Prefix, order.id, "update", body)
        if (result?.success == true) {
            closeDraft()
            _uiState.value = _uiState.value.copy(submitting = false)
            onResult(order.id, false)
            ordersController.refreshOrders()
        } else {
            val detail = mapPaymentError(result?.error)
            val message = if (detail == null) ordersController.strings.submitFailed else ordersController.strings.submitFailed + ": " + detail
            _uiState.value = _uiState.value.copy(submitting = false, error = message)
            onResult(null, false)
        }
    }

    /** The lines of [o]'s open detail as receipt text, one "quantity x name  sum" a line. */
    fun buildReceiptText(o: Order): String {
        val detail = ordersController.callState.value.order?.takeIf { it.orderId == o.id } ?: return ""
        return detail.items.filter { it.workflowStatus != "cancelled" }.joinToString("\n") { item ->
            val qty = if (item.quantity % 1.0 == 0.0) item.quantity.toLong().toString() else item.quantity.toString()
            "$qty x ${item.itemName ?: item.itemId}  " + String.format(Locale.ROOT, "%.2f", item.totalPrice)
        }
    }

    /**
     * Records the payment of [o]: [amount] by [method], the tip given in minor units, cash [received] and
     * [change]; each stage goes to [onStage]. [receiptText] and [receiptRef] go with it as the receipt.
     */
    suspend fun payOrder(
        o: Order,
        receiptText: String,
        amount: Double,
        method: String,
        tipMinor: String?,
        receiptRef: String?,
        shiftId: String?,
        discountPercent: Double,
        cashierSub: String?,
        onStage: (PaymentStage) -> Unit,
        received: Double?,
        change: Double?,
        terminal: JsonObject?,
    ) {
        val tip = (tipMinor?.toDoubleOrNull() ?: 0.0) / 100.0
        val domain = ordersController.resolveLocation(o.locationId)
        // Cash is charged less the location's cash discount, as the payment sheet shows it.
        val discount = if (method == "cash" && discountPercent > 0.0 && amount > 0.0) Math.round(amount * discountPercent) / 100.0 else 0.0
        val total = Math.round((amount - discount) * 100) / 100.0
        val receipt = buildJsonObject {
            terminal?.forEach { (k, v) -> put(k, v) }
            if (receiptRef != null) put("receiptRef", receiptRef)
            if (receiptText.isNotEmpty()) put("receiptText", receiptText)
            if (discountPercent > 0.0) put("cashDiscountPercent", discountPercent)
        }
        val lines = ordersController.callState.value.order?.takeIf { it.orderId == o.id }?.items.orEmpty()
            .filter { it.workflowStatus != "cancelled" }.map { CartLine(it.itemName ?: it.itemId, null, it.quantity, it.itemPrice) }
        val sale = SaleRequest(
            domain, o.id, o.id, o.locationId, method, lines, lines.sumOf { it.qty * it.unitPrice }, 0.0, tip, total, received, change,
            shiftId = shiftId, cashier = cashierSub, audit = staffProvider()?.let { ReceiptAudit(ReceiptOperator(it.uid)) }, extras = receipt,
            discount = if (discount > 0.0) ReceiptDiscount(discount, discountPercent) else null,
        )
        // The payment shows as done once it is recorded; the receipt and the fiscal sale follow.
        val result = try {
            fiscalSales.processPayment(sale) { if (it == SaleStatus.PAID) onStage(PaymentReadyStage(total, tip, method, null)) }
        } catch (e: ProcessingException) {
            onStage(ErrorEvent(mapPaymentError(e.message?.removePrefix("update signal failed: ")) ?: ordersController.strings.flashActionFailed))
            return
        }
        onStage(PaymentFlagStage(result.receipt != null || receiptRef != null || receiptText.isNotEmpty(), null))
        ordersController.reload()
        // The server confirms the payment once the order file shows the order paid; one still unpaid after the last check was refused.
        val canon = ConfirmationTracker.pollConfirmation(ConfirmationTracker.retryDelays) {
            resolveTarget(FlashTarget.OrderStatus(o.id, o.status, "paid"), ordersController.fetchOrder(domain, o.id))
        }
        onStage(PaymentReadyStage(total, tip, method, canon))
    }

    /** Table codes marked to be closed once their orders are settled. */
    val pendingClose = MutableStateFlow<Set<String>>(emptySet())

    fun togglePendingClose(tableCode: String) {
        val marked = pendingClose.value
        pendingClose.value = if (tableCode in marked) marked - tableCode else marked + tableCode
    }

    /** Marks the table of order [orderId], or [tableCode] when the order is not listed. */
    fun togglePendingCloseByOrderId(orderId: String, tableCode: String) {
        val order = ordersController.state.value.orders.firstOrNull { it.id == orderId }
        togglePendingClose(order?.tableCode ?: tableCode)
    }

    /** Puts [order] into the orders list in place of the one with its id, or adds it. */
    fun upsertOrderLocal(order: Order) {
        val state = ordersController._state.value
        val orders = if (state.orders.any { it.id == order.id }) state.orders.map { if (it.id == order.id) order else it } else state.orders + order
        ordersController._state.value = state.copy(orders = orders)
    }

    /** Shows [items] as the lines of order [orderId] while its detail is open. */
    fun updateLocalItems(orderId: String, items: List<OrderItem>) {
        val detail = ordersController.callState.value
        if (detail.order?.orderId == orderId) ordersController.callState.value = detail.copy(order = detail.order.copy(items = items))
    }

    /**
     * Takes the answer [result] to a line change of order [orderId] ([label] names the change in the log): on success the
     * ticket's lines become [update] of them; a failure shows the error with the line's [name].
     */
    fun handlePaymentEvent(orderId: String, name: String, result: SignalResult, label: String, update: (List<DraftEntry>) -> List<DraftEntry>) {
        val state = _uiState.value
        if (result.success) {
            _uiState.value = state.copy(lines = update(state.lines))
        } else {
            Timber.w("%s on order %s failed: %s", label, orderId, result.error)
            _uiState.value = state.copy(error = name + ": " + (mapPaymentError(result.error) ?: ordersController.strings.submitFailed))
        }
    }

    /** The text shown after a failed send, or null when the error says nothing. */
    fun mapPaymentError(error: String?): String? = error?.trim()?.takeIf { it.isNotEmpty() }
}

/** Lines are kept in drafts as [TicketLine]s: the line key stands as the line id. */
internal fun DraftEntry.toTicketLine() = TicketLine(
    lineId = key,
    itemId = id,
    name = name,
    quantity = quantity,
    soldByWeight = isWeighted,
    itemPrice = price,
    variants = groupChoices,
    addons = addonIds,
    modifiers = modifiers.mapValues { it.value.joinToString(",") },
    optionNames = mapOf("" to displayName),
    note = note,
    course = course,
    held = held,
    guestNo = seat,
    variantId = variantId,
)

internal fun TicketLine.toDraftEntry() = DraftEntry(
    id = itemId,
    name = name,
    displayName = optionNames[""] ?: name,
    price = itemPrice,
    isWeighted = soldByWeight,
    quantity = quantity,
    groupChoices = variants,
    addonIds = addons,
    modifiers = modifiers.mapValues { it.value.split(",") },
    note = note,
    seat = guestNo,
    course = course,
    held = held,
    variantId = variantId,
)
