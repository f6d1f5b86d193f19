package app.core

import app.obveren.SessionState
import app.stocktake.StProduct
import app.stocktake.StocktakeSlot
import app.stocktake.StocktakeState
import app.tsd.CellStatus
import app.tsd.SnapshotMeta
import app.tsd.TsdSettings
import app.tsd.TsdStore
import app.tsd.UserContext
import app.tsd.store.SessionStateEntity
import barcode.gs1.ParseOptions
import barcode.gs1.ScanClass
import java.text.DateFormat
import java.util.Date

// The names the stocktake document screens (StocktakeScreens.kt) read the operation's parts by.

/** The device's TSD sessions (stocktakes among them). */
val SessionState.documents: TsdStore get() = sessions
val SessionState.warehouseId: String get() = actor.warehouseId
val SessionState.sync: StocktakeSync get() = StocktakeSync(this)

fun SessionState.scanConfig(): ParseOptions = parseOptions()
fun SessionState.setKeyboardFocus(focused: Boolean) = onInputFocus(focused)

/** Sync requests of the stocktake screens; the shell reloads the warehouse and its sessions. */
class StocktakeSync(private val ctx: SessionState) {
    fun requestSync() = ctx.onRefreshed()
    fun flush() = ctx.onRefreshed()
}

fun TsdStore.observeDocuments(who: UserContext) = querySessionsByWarehouse(who)
fun TsdStore.observeDocument(who: UserContext, id: String) = querySessionById(who, id)

val SessionStateEntity.type: String get() = kind

/** A listed stocktake's title: when it was started. */
val SessionStateEntity.title: String
    get() = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(createdAtMs))

/** The snapshot's settings and cell plan under the stocktake screens' names. */
val SnapshotMeta.flags: TsdSettings get() = settings
val SnapshotMeta.layoutJson: String? get() = cellsJson

fun TsdSettings.bool(path: String, default: Boolean): Boolean = getBoolean(path, default)
fun TsdSettings.string(path: String, default: String): String = getString(path, default)
fun TsdSettings.manualQuantity(): Boolean = isManualQtyAllowed()

/** A cell label's code, or the whole scanned text. */
val ScanClass.value: String? get() = cellCode
val ScanClass.raw: String get() = code

val StocktakeState.docId: String? get() = sessionId
val StocktakeState.document: StocktakeState get() = this

/** Posted or cancelled: nothing more is counted. */
val StocktakeState.closed: Boolean get() = status == CellStatus.POSTED || status == CellStatus.CANCELLED
val StocktakeState.submitted: Boolean get() = status == CellStatus.SUBMITTED
val StocktakeState.recountOpen: Boolean get() = recountTasks.isNotEmpty()
val StocktakeState.canSendRecount: Boolean get() = canAssign
val StocktakeState.itemsById: Map<String, StProduct> get() = products
val StocktakeState.bookQuantities: Map<String, Double> get() = expected
val StocktakeState.lines: List<StocktakeSlot> get() = slots

/** The stocktake's products: its scope's, then those with a book quantity. */
val StocktakeState.plannedItems: List<StProduct>
    get() = (scopeProducts + expected.keys.filter { id -> scopeProducts.none { it.id == id } }.map(::productOf))

/** The products with a book quantity that are not counted yet. */
val StocktakeState.remainingItems: List<StProduct> get() = remaining.map { productOf(it.productId) }

private fun StocktakeState.productOf(id: String): StProduct = products[id] ?: StProduct(id, id, "pcs", null, null, null, false)
