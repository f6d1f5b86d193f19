/*
 * Packs many unrelated UI callbacks into one zero-argument function object. A constructor stores
 * up to three captured values and a case number, and invoke switches on that number and casts the
 * stored values to the types that branch expects. Most branches write to q0.W_2 holders, call a
 * view model or repository, or build a coroutine job and pass it to Va.F_2.z. Four branches return
 * something other than Unit: case 5 returns the mb.J result, cases 6, 11 and 24 return their
 * computed results, and case 25 returns true. The caller must pair each case number with arguments
 * in the matching slots.
 */
package app.audio.flow

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.view.View
import api.ApiConfig
import app.tsd.ui.CellCountRow
import app.tsd.ui.CellSendCoroutine
import app.tsd.ui.CellsController
import app.tsd.ui.CellsDefaults
import app.tsd.ui.CellsState
import app.tsd.ui.StocktakeLoadCoroutine
import app.tsd.ui.StocktakeTab
import app.tsd.ui.StocktakeViewModel
import app.ble.gatt.BroadcastDispatchReceiver
import app.scan2.CollectEntry
import collect.CollectLists
import app.scan2.CollectState
import collect.CsvFormat
import app.scan2.SearchQuery
import dialogs.TextInputViewModel
import app.quavilio.QuavilioUiState
import quavilio.QuavilioViewModel
import quavilio.PositionRow
import app.quavilio.SendRequestJob
import quavilio.SendStatus
import app.quavilio.SentResult
import app.quavilio.WaybillSyncJob
import invoices.InvoiceRefreshJob
import invoices.InvoiceViewModel
import items.ItemEntry
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Locale
import kotlin.jvm.internal.Lambda
import app.strings.StringBundle
import marking.MarkingViewModel
import app.marking.SyncRegistryJob
import orders.Command
import app.orders2.MenuItemDto
import app.orders2.Order
import app.orders2.OrderFile
import app.orders2.OrderRepository
import app.tsd.TsdProduct
import receipts.ReceiptAction
import receipts.ReceiptActionJob
import receipts.ReceiptGroup
import receipts.ReceiptLine
import receipts.ReceiptPosition
import receipts.ReceiptViewModel

// Several no-argument lambdas merged into one class; caseIndex selects the body.
class MultiActionLambda : Lambda<Any?>, () -> Any? {
    /**
     * Selects the branch of invoke. Values 0 to 28 have their own branches; any other value runs
     * the final else branch, which clears secondArg and passes "cancelled" to the callback in
     * firstArg.
     */
    @JvmField
    val caseIndex: Int

    /**
     * Each slot holds whatever the chosen case needs. invoke casts them unchecked, so a value of
     * the wrong type only shows up as ClassCastException when the lambda runs.
     */
    @JvmField
    val firstArg: Any?

    @JvmField
    val secondArg: Any?

    @JvmField
    val thirdArg: Any?

    constructor(scope: Xa.t_2?, adapter: BluetoothAdapter?, context: Context?, receiver: BroadcastDispatchReceiver?) : super(0) {
        // Fixed to case 1, with adapter, context and receiver filling the three slots in order.
        this.caseIndex = 1
        this.firstArg = adapter
        this.secondArg = context
        this.thirdArg = receiver
    }

    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, caseIndex: Int) : super(0) {
        // General form: the caller picks the case and fills the slots by position.
        this.caseIndex = caseIndex
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * The parameter order differs from the slot order: thirdArg comes before the q0.W_2 holder,
     * which lands in secondArg.
     */
    constructor(firstArg: Any?, thirdArg: Any?, secondArg: q0.W_2<Any?>?, caseIndex: Int) : super(0) {
        this.caseIndex = caseIndex
        this.firstArg = firstArg
        this.thirdArg = thirdArg
        this.secondArg = secondArg
    }

    /**
     * Fixed to case 19: the view model goes to firstArg, and the two holders go to secondArg and
     * thirdArg.
     */
    constructor(secondArg: q0.W_2<Any?>?, thirdArg: q0.W_2<Any?>?, viewModel: MarkingViewModel?) : super(0) {
        this.caseIndex = 19
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.firstArg = viewModel
    }

    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            val textState = secondArg as q0.W_2<Any?>
            // The text is read before it is cleared, so the submitted value is what the holder
            // held. Afterwards the text holder becomes an empty string and thirdArg's flag becomes
            // false.
            val value = textState.value as String
            (firstArg as TextInputViewModel).submit(value)
            textState.value = ""
            (thirdArg as q0.W_2<Any?>).value = false
            Unit
        }
        1 -> {
            val adapter = firstArg as BluetoothAdapter
            // Each call has its own runCatching, so a failing cancelDiscovery still lets the
            // receiver be unregistered. Unregistering a receiver that is not registered throws
            // IllegalArgumentException, and that exception is swallowed too.
            runCatching { adapter.cancelDiscovery() }
            val context = secondArg as Context
            val receiver = thirdArg as BroadcastDispatchReceiver
            runCatching { context.unregisterReceiver(receiver) }
            Unit
        }
        2 -> {
            (secondArg as q0.W_2<Any?>).value = firstArg as ItemEntry?
            (thirdArg as q0.W_2<Any?>).value = ya.w_2.A
            Unit
        }
        3 -> {
            val passDelegate = firstArg as W0.K_2
            val layoutDelegate = passDelegate.v0
            layoutDelegate.j = 0
            val children = layoutDelegate.a.t()
            val childCount = children.C
            // First pass: each child's X is saved into Q and then set to Int.MAX_VALUE, and a Y of
            // InLayoutBlock becomes NotUsed. This lets the later pass see which children received
            // a new X during the b() call.
            if (childCount > 0) {
                val content = children.A
                var index = 0
                do {
                    val child = (content[index] as androidx.compose.ui.node.a_2).y0.p!!
                    child.Q = child.X
                    child.X = Int.MAX_VALUE
                    if (child.Y == W0.E_2.InLayoutBlock) {
                        child.Y = W0.E_2.NotUsed
                    }
                } while (++index < childCount)
            }
            val currentDelegate = passDelegate.v0
            val currentChildren = currentDelegate.a.t()
            val currentCount = currentChildren.C
            // Second pass: clears o0.d on every child before the b() call.
            if (currentCount > 0) {
                val content = currentChildren.A
                var index = 0
                do {
                    val child = (content[index] as androidx.compose.ui.node.a_2).y0.p!!
                    child.o0.d = false
                } while (++index < currentCount)
            }
            val lookahead = passDelegate.k().G0
            val measureDelegate = thirdArg as W0.N_2
            // When G0 is non-null, each child's non-null O0() result takes lookahead.Q for the
            // duration of the b() call and is set back to false right after it.
            if (lookahead != null) {
                val placedFlag = lookahead.Q
                val nodes = measureDelegate.a.m()
                val size = nodes.size
                for (i in 0 until size) {
                    val childLookahead = ((nodes[i] as androidx.compose.ui.node.a_2).x0.d as W0.c0_2).O0()
                    if (childLookahead != null) {
                        childLookahead.Q = placedFlag
                    }
                }
            }
            (secondArg as W0.Q_2).A0().b()
            // G0 is read again instead of reusing lookahead, so the reset depends on what k().G0
            // holds after the call.
            if (passDelegate.k().G0 != null) {
                val nodes = measureDelegate.a.m()
                val size = nodes.size
                for (i in 0 until size) {
                    val childLookahead = ((nodes[i] as androidx.compose.ui.node.a_2).x0.d as W0.c0_2).O0()
                    if (childLookahead != null) {
                        childLookahead.Q = false
                    }
                }
            }
            val layoutNode = currentDelegate.a
            val placedChildren = layoutNode.t()
            val placedCount = placedChildren.C
            if (placedCount > 0) {
                val content = placedChildren.A
                var index = 0
                do {
                    val child = (content[index] as androidx.compose.ui.node.a_2).y0.p!!
                    val previousOrder = child.Q
                    val order = child.X
                    // Calls s0() only for children whose X is still Int.MAX_VALUE while their
                    // saved Q differs. For example, Q = 2 with X = Int.MAX_VALUE triggers it, but
                    // Q = Int.MAX_VALUE with X = Int.MAX_VALUE does not.
                    if (previousOrder != order && order == Int.MAX_VALUE) {
                        child.s0()
                    }
                } while (++index < placedCount)
            }
            val alignedChildren = layoutNode.t()
            val alignedCount = alignedChildren.C
            if (alignedCount > 0) {
                val content = alignedChildren.A
                var index = 0
                do {
                    val child = (content[index] as androidx.compose.ui.node.a_2).y0.p!!
                    val alignmentLines = child.o0
                    // Runs after all earlier passes and copies o0.d into o0.e for every child.
                    alignmentLines.e = alignmentLines.d
                } while (++index < alignedCount)
            }
            Unit
        }
        4 -> {
            val view: View = firstArg as X0.a_2
            // Removes the attach-state listener in secondArg from the view, then removes thirdArg
            // from the collection z8.t6_2.c(view).a.
            view.removeOnAttachStateChangeListener(secondArg as X0.A_2)
            val listener = thirdArg as t.a_2
            z8.t6_2.c(view).a.remove(listener)
            Unit
        }
        5 -> {
            val builder = mb.I_2()
            // The URL is baseUrl, one slash, then the path in secondArg, joined without any other
            // processing.
            builder.i("${(firstArg as ApiConfig).baseUrl}/${secondArg as String}")
            builder.c()
            // A null, empty or whitespace-only token adds no Authorization header. Otherwise the
            // header value is "Bearer " followed by the unchanged token.
            val token = thirdArg as String?
            if (token != null && !token.isBlank()) {
                builder.a("Authorization", "Bearer " + token)
            }
            mb.J(builder)
        }
        6 -> {
            val content = (firstArg as q0.R0_2<*>).value as b0.g_2
            val listState = secondArg as b0.A_2
            val range = listState.c.f.value as Qa.g_2
            // keyIndexMap is built from the range read out of listState.c.f and the current
            // content, and this branch returns the result of b0.j_2.
            val keyIndexMap = A0.G_2(range, content)
            val itemScope = thirdArg as b0.b_2
            b0.j_2(listState, content, itemScope, keyIndexMap)
        }
        7 -> {
            val controller = secondArg as CellsController
            val row = thirdArg as CellCountRow
            // The job is built with a null final argument and passed to Va.F_2.z together with the
            // scope in firstArg. The other job-starting cases use the same call shape.
            val job = CellSendCoroutine(controller, row, null)
            Va.F_2.z(firstArg as Va.C_2, null, null, job, 3)
            Unit
        }
        8 -> {
            // Selects the row's cell first, then switches the tab holder to StocktakeTab.CELL.
            val code = (thirdArg as CellCountRow).code
            (firstArg as CellsController).selectCell(code)
            (secondArg as q0.W_2<Any?>).value = StocktakeTab.CELL
            Unit
        }
        9 -> {
            val state = thirdArg as q0.W_2<Any?>
            val viewModel = secondArg as StocktakeViewModel
            val job = StocktakeLoadCoroutine(null, viewModel, state)
            Va.F_2.z(firstArg as Va.C_2, null, null, job, 3)
            Unit
        }
        10 -> {
            val stateFlow = (firstArg as StocktakeViewModel).uiState
            // On each pass the loop re-reads the value and rebuilds the copy from it. It stops
            // only when stateFlow.i returns true for that pair.
            while (true) {
                val current = stateFlow.value
                // 25087: mask of the arguments left at their defaults
                if (stateFlow.i(
                        current,
                        CellsState.copyDefault(
                            current as CellsState, null, null, 0L, null, null, null, null, null, null, null,
                            0.0, ya.w_2.A, null, null, null, 25087
                        )
                    )
                ) {
                    break
                }
            }
            val codes = CellsDefaults.codes
            (secondArg as q0.W_2<Any?>).value = false
            (thirdArg as q0.W_2<Any?>).value = null
            Unit
        }
        11 -> {
            var result: H0.d_2? = null
            val coordinates = secondArg as U0.t_2
            val boundsProvider = thirdArg as () -> Any?
            val node = firstArg as e0.l_2
            // If M0 finds no bounds, result stays null and the branch returns null.
            val bounds = e0.l_2.M0(node, coordinates, boundsProvider)
            if (bounds != null) {
                val parent = node.o0
                // Throws when q1.k.a(parent.v0, 0L) is true; otherwise the bounds are mapped
                // through parent.P0.
                if (q1.k.a(parent.v0, 0L)) {
                    throw IllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                }
                val offset = parent.P0(bounds, parent.v0)
                // Shifts the bounds by the negated d and e components of offset. For example,
                // components (10, 4) move them by (-10, -4).
                result = bounds.f(A8.H3_2.a(-H0.c_2.d(offset), -H0.c_2.e(offset)))
            }
            result
        }
        12 -> {
            // With an active document, the action closes it; the secondArg callback runs only when
            // no document is active.
            if (((thirdArg as q0.R0_2<*>).value as QuavilioUiState).activeDocument != null) {
                (firstArg as QuavilioViewModel).closeDocument()
            } else {
                (secondArg as () -> Any?)()
            }
            Unit
        }
        13 -> {
            val row = firstArg as PositionRow
            (secondArg as q0.W_2<Any?>).value = row.position.displayName
            // The display name is stored even when there is no connection. SendRequestJob starts
            // on the view model's scope only when connection is non-null.
            val position = row.position
            val identity = position.identity
            val quantity = position.quantity()
            val viewModel = thirdArg as QuavilioViewModel
            val connection = viewModel.connection
            if (connection != null) {
                val job = SendRequestJob(viewModel, connection, identity, quantity, null)
                Va.F_2.z(viewModel.scope, null, null, job, 3)
            }
            Unit
        }
        14 -> {
            val viewModel = firstArg as QuavilioViewModel
            // The status is reset every time. The document is closed only after a SentResult while
            // a document is active, and the waybill sync then also needs a non-null tracker.
            viewModel.resetStatus()
            if ((secondArg as SendStatus?) is SentResult && (thirdArg as QuavilioUiState).activeDocument != null) {
                viewModel.closeDocument()
                val tracker = viewModel.tracker
                if (tracker != null) {
                    val job = WaybillSyncJob(viewModel, tracker, null)
                    Va.F_2.z(viewModel.scope, null, null, job, 3)
                }
            }
            Unit
        }
        15 -> {
            val items = thirdArg as List<Any?>
            (firstArg as OrderRepository).updateItems(secondArg as Order, items)
            Unit
        }
        16 -> {
            val order = secondArg as Order
            val command = thirdArg as Command
            (firstArg as OrderRepository).execute(order, command)
            Unit
        }
        17 -> {
            val code = (firstArg as CollectEntry).code
            val flagState = thirdArg as q0.W_2<Any?>
            val presets = CollectLists.presets
            // The query's last flag is the inverse of the boolean in thirdArg (true there gives
            // false). The holder itself is left unchanged.
            val enabled = !(flagState.value as Boolean)
            val query = SearchQuery(code, null, true, enabled)
            (secondArg as q0.W_2<Any?>).value = query
            Unit
        }
        18 -> {
            // Shares the collected entries as semicolon-separated CSV through a send chooser.
            val intent = Intent("android.intent.action.SEND")
            intent.setType("text/csv")
            val strings = firstArg as StringBundle
            intent.putExtra("android.intent.extra.SUBJECT", strings.exportSubject)
            // The header names the five columns. Each entry's text fields go through
            // CsvFormat.escape, and a null name, unit or productId becomes an empty field.
            val builder = StringBuilder("code;name;qty;unit;productId\n")
            for (entry in (secondArg as CollectState).entries as List<CollectEntry>) {
                builder.append(CsvFormat.escape(entry.code))
                builder.append(';')
                builder.append(CsvFormat.escape(entry.name ?: ""))
                builder.append(';')
                val qty = entry.qty
                // Whole quantities print without decimals, so 2.0 becomes 2. Other quantities are
                // formatted to three places with Locale.ROOT, so the separator is a dot, and then
                // trailing zeros and the dot are cut: 1.5 gives 1.500 then 1.5, 0.1234 gives
                // 0.123, and 0.0004 gives 0.000 then 0.
                builder.append(
                    if (qty % 1.0 == 0.0) qty.toLong().toString()
                    else String.format(Locale.ROOT, "%.3f", qty).trimEnd('0').trimEnd('.')
                )
                builder.append(';')
                builder.append(CsvFormat.escape(entry.unit ?: ""))
                builder.append(';')
                builder.append(CsvFormat.escape(entry.productId ?: ""))
                builder.append('\n')
            }
            intent.putExtra("android.intent.extra.TEXT", builder.toString())
            val context = thirdArg as Context
            // Any exception from startActivity, such as ActivityNotFoundException when no app
            // accepts the intent, is caught and dropped.
            runCatching {
                context.startActivity(Intent.createChooser(intent, strings.exportChooserTitle).addFlags(268435456))
            }
            Unit
        }
        19 -> {
            (secondArg as q0.W_2<Any?>).value = null
            // secondArg is cleared before the value is read, and markingSync.submit runs only when
            // thirdArg holds a non-null string.
            val value = (thirdArg as q0.W_2<Any?>).value as String?
            if (value != null) {
                (firstArg as MarkingViewModel).markingSync.submit(value, null)
            }
            Unit
        }
        20 -> {
            (secondArg as q0.W_2<Any?>).value = false
            // The flag is set to false before the sync job is built and launched.
            val viewModel = thirdArg as MarkingViewModel
            val job = SyncRegistryJob(viewModel, null)
            Va.F_2.z(firstArg as Va.C_2, null, null, job, 3)
            Unit
        }
        21 -> {
            val product = thirdArg as TsdProduct?
            (firstArg as (Any?, Any?) -> Any?)(secondArg as ReceiptLine?, product)
            Unit
        }
        22 -> {
            val viewModel = secondArg as ReceiptViewModel
            val action = thirdArg as ReceiptAction
            val job = ReceiptActionJob(viewModel, action, null)
            Va.F_2.z(firstArg as Va.C_2, null, null, job, 3)
            Unit
        }
        23 -> {
            val position = thirdArg as ReceiptPosition?
            (firstArg as (Any?, Any?) -> Any?)(secondArg as ReceiptGroup?, position)
            Unit
        }
        24 -> {
            // When b is null, the certificate list passes through unchanged. Otherwise cleaner.a
            // is called with thirdArg and the list, and its result replaces the list.
            val cleaner = (firstArg as mb.g_2).b
            var certificates = secondArg as List<Certificate>
            if (cleaner != null) {
                certificates = cleaner.a(thirdArg as String, certificates)
            }
            // Every element must be an X509Certificate or the cast throws ClassCastException. The
            // cast list is the branch's return value.
            certificates.map { it as X509Certificate }
        }
        25 -> {
            // The job starts only when the function in c.c returns true for Expanded. The branch
            // returns true in both cases.
            if (((firstArg as n0.w4_2).c.c as (Any?) -> Any?)(n0.x4_2.Expanded) as Boolean) {
                val sheetState = thirdArg as n0.w4_2
                val job = n0.c3_2(sheetState, null)
                Va.F_2.z(secondArg as Va.C_2, null, null, job, 3)
            }
            true
        }
        26 -> {
            val state = thirdArg as q0.W_2<Any?>
            val viewModel = secondArg as InvoiceViewModel
            val job = InvoiceRefreshJob(viewModel, state, null)
            Va.F_2.z(firstArg as Va.C_2, null, null, job, 3)
            Unit
        }
        27 -> {
            (secondArg as q0.W_2<Any?>).value = null
            // The holder is cleared even when the callback is null, and in that case nothing else
            // happens.
            val callback = firstArg as ((Any?) -> Any?)?
            callback?.invoke(thirdArg as OrderFile?)
            Unit
        }
        28 -> {
            val id = (secondArg as MenuItemDto).id
            val value = thirdArg as String?
            (firstArg as (Any?, Any?) -> Any?)(id, value)
            Unit
        }
        else -> {
            (secondArg as q0.W_2<Any?>).value = null
            (firstArg as (Any?, Any?) -> Any?)(thirdArg as String?, "cancelled")
            Unit
        }
    }
}
