package app.pos

import android.app.Application
import app.auth.AuthRepository
import app.disk.DraftStore
import app.disk.TicketDraft
import app.orders2.Order
import app.orders2.OrderRepository
import app.orders2.ResolvedEmployee
import app.orders2.SignalResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import network.OfflineRefs

/** The waiter side names the order-taking controller PosController. */
typealias PosController = OrderCheckoutViewModel

/** Sends one draft line to its order (DraftSender.sendDrafts). */
typealias ItemAppendCoroutine = suspend (DraftEntry) -> SignalResult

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
) {
    val ordersController = ordersCtl
    val orderLineFlowStore = TableCodeRepository(ordersCtl.apiClient)
    val printer: OfflineRefs? = offlineOrders
    val locationProvider: () -> ResolvedEmployee? = staffProvider

    val _uiState = MutableStateFlow(TakingUiState(locale = locale))
    val uiStateFlow: MutableStateFlow<TakingUiState> get() = _uiState
    val takingState: MutableStateFlow<TakingUiState> get() = _uiState
    val taking: StateFlow<TakingUiState> = _uiState.asStateFlow()

    /** The receipt an order is taken in exchange for, if any. */
    val selectedOrderFlow = MutableStateFlow<String?>(null)
    val online = MutableStateFlow(isOnline())

    /** The newest unfinished ticket found in [draftStore], offered for resuming. */
    val pendingOrderFlow = MutableStateFlow<TicketDraft?>(null)
    val pendingDraft: StateFlow<TicketDraft?> = pendingOrderFlow.asStateFlow()

    init {
        scope.launch { pendingOrderFlow.value = draftStore.loadLatest(ownerId())?.takeUnless { it.isBare() } }
    }

    private suspend fun ownerId(): String = sessions.getOwnerId()

    /** Opens a new ticket for [table] at [locationId] (the first location when null), resuming its draft. */
    fun startNewOrder(table: TableCode? = null, locationId: String? = null) {
        open(table, locationId ?: table?.locationId, null)
    }

    /** Opens a ticket that adds lines to the existing order [o]. */
    fun startAddItems(o: Order) {
        open(null, o.locationId, o)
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
            val menu = runCatching { orderLineFlowStore.searchTableCode(location.s3Prefix, locale) }.getOrNull()
            val categories = menu?.let { m -> if (m.uncategorized.isEmpty()) m.categories else m.categories + CdnCategory(items = m.uncategorized) }.orEmpty()
            _uiState.value = _uiState.value.copy(
                loading = false,
                categories = categories,
                menuLoadFailed = menu == null,
                lines = draft?.lines?.map { it.toDraftEntry() } ?: _uiState.value.lines,
                orderNotes = draft?.orderNotes ?: _uiState.value.orderNotes,
                guests = draft?.guests ?: _uiState.value.guests,
            )
            if (draft != null) pendingOrderFlow.value = null
        }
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
        if (draft.isBare()) draftStore.deleteDraft(draft.ownerId, draft.locationId) else draftStore.saveDraft(draft)
    }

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
    variantId = variantId,
)
