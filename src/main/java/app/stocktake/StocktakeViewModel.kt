package app.stocktake

import app.obveren.SessionState
import app.tsd.Ok
import app.tsd.SessionState as TsdSession
import app.tsd.TsdApiClient
import app.tsd.TsdStore
import app.tsd.UserContext
import app.tsd.store.SessionStateEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The stocktake document screens' model over [StocktakeRepository]: the list screen creates or
 * opens a stocktake session, the document screen counts in it, sends a recount and submits it.
 * [requestSync] asks the shell to sync once a stocktake is submitted; [flush] runs after the pending
 * counts are sent.
 */
class StocktakeViewModel(
    private val who: UserContext,
    private val documents: TsdStore,
    private val api: TsdApiClient,
    private val warehouseId: String,
    private val requestSync: () -> Unit,
    private val flush: suspend () -> Unit,
) {
    private val repo = StocktakeRepository(who, api)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var resolver: ResolveService? = null
    private val extras = HashSet<String>()

    val state: StateFlow<StocktakeState> = repo.stateFlow

    /** Takes the operation's catalog for the product lookups, then sends the counts whenever it is online. */
    suspend fun observe(ctx: SessionState) {
        resolver = ResolveService(ctx.snapshot, ctx.scope) { state.value.products }
        ctx.online.collect { online -> if (online) flushPending() }
    }

    /** Opens the listed stocktake [doc]. */
    fun open(doc: SessionStateEntity) {
        scope.launch { repo.resume(doc.id) }
    }

    /** Starts a stocktake of [scopeMode] ([zones] for a partial one) and keeps its [note] as the comment. */
    suspend fun create(scopeMode: String, countRule: String, blind: Boolean, zones: List<String>, note: String) {
        val id = repo.open(StocktakeScope(scopeMode, if (scopeMode == "full") emptyList() else zones), countRule, blind)
            ?: return
        if (note.isNotBlank()) repo.saveComment(note)
        keep(id)
    }

    /** Re-reads the open document [docId] from the server while [online]. */
    suspend fun reload(docId: String?, online: Boolean) {
        if (docId != null && online) repo.refresh()
    }

    suspend fun refresh() {
        if (state.value.sessionId != null) repo.refresh()
    }

    /** Sends the pending counts, then the shell's queue. */
    suspend fun flushPending() {
        if (state.value.sessionId != null) repo.syncEvents()
        flush()
    }

    /** The product a code stands for in the warehouse catalog. */
    suspend fun findItem(code: String): StProduct? = resolver?.resolveFirst(code)

    /** A scanned [amount] of [item] in [cell]. */
    suspend fun addCount(item: StProduct, amount: Double, cell: String?, parsed: Any?) {
        repo.remember(item)
        repo.recordEvent(item.id, amount, cell)
    }

    /** The kit's components, [qty] kits of them. */
    suspend fun addKit(match: KitMatch, qty: Double) {
        for (component in match.kit.components) {
            repo.recordEvent(component.itemId, (component.quantity ?: 1.0) * qty, null)
        }
    }

    /** The components' typed quantities, each counted as given. */
    suspend fun countKit(kit: ItemKit, quantities: Map<String, String>, cell: String?) {
        for (component in kit.components) {
            val qty = quantities[component.itemId]?.replace(',', '.')?.toDoubleOrNull() ?: continue
            if (qty > 0.0) repo.recordEvent(component.itemId, qty, cell)
        }
    }

    /** [item] stands at [value] in [cell] from now on. */
    suspend fun setCount(item: StProduct, value: Double, cell: String?) {
        repo.remember(item)
        repo.addCount(item.id, value, cell)
    }

    /** Whether [id] was added as an item outside the stocktake. */
    fun isExtraItem(id: String): Boolean = id in extras

    /** [item], which the stocktake does not hold, counted at [value]. */
    suspend fun addExtra(item: StProduct, value: Double, cell: String?) {
        extras.add(item.id)
        setCount(item, value, cell)
    }

    fun saveComment(text: String) = repo.saveComment(text)

    /** Sends the chosen products to a recount. */
    suspend fun requestRecount(ids: List<String>) = repo.createRecountTask(null, ids)

    /** Counts every remaining product at zero. */
    suspend fun zeroRemaining() {
        for (slot in state.value.remaining) repo.addCount(slot.productId, 0.0, null)
    }

    suspend fun submit() {
        repo.submit()
        state.value.sessionId?.let { keep(it) }
        requestSync()
    }

    /** Stores the server's copy of session [id] on the device, where the list screen reads it. */
    private suspend fun keep(id: String) {
        val session = (api.fetchSession(warehouseId, id) as? Ok)?.value as? TsdSession ?: return
        documents.syncSession(who, session)
    }
}
