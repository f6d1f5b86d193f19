/*
 * Implements one callable object that picks one of twenty-two behaviours by kind, and each reads
 * its inputs by casting the three captured fields and the call argument. Some branches change
 * repository state: they drop a finished job, flag a waiter call or assign a table. Several fill a
 * LazyListScope with keyed rows, and others set up a graphics layer, draw an embedded Android
 * view, register lifecycle observers or compute a table status. Kinds 8, 9, 12 and the final else
 * return a disposer, a new tracking state or a status record, and all other kinds return Unit.
 */
package app.orders2

import android.graphics.Canvas
import android.view.View
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.AndroidViewHolder
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.FragmentNavigator
import app.voice.ui.DispatchLambda
import app.core.submitManualCode
import app.dialogs.ChipContent
import app.dialogs.ConfirmDialog
import app.dialogs.ServedAction
import app.dispatch2.SettleCompletion
import app.dispatch2.SettleSheet
import app.effects.DisposeAction
import app.groups.GroupedList
import app.groups.RowKey
import app.headers.HeaderContent
import app.input.InputController
import app.listcontent.EmptyContent
import app.listcontent.GroupedRowContent
import app.listcontent.RowContent
import app.listkeys.IndexedKey
import app.observers.EventObserver
import app.picker.PickerFooter
import app.picker.PickerKey
import app.plans.PlanSelection
import app.pos.FloorElement
import app.pos.PosEntry
import app.pos.PosSection
import app.pos.Reservation
import app.pos.TableStatus
import app.pos.TableStatusInfo
import app.text.AppStrings
import app.tracking.TrackedValue
import app.tracking.TrackingClock
import app.tracking.TrackingEntry
import app.tracking.TrackingState
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One-argument callback whose behaviour is selected by kind; first, second and third are its captured values.
class ActionHandler(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // For each kind, the casts decide what first, second, third and arg must hold. A wrongly
        // built handler fails with ClassCastException only when it is invoked, not when it is
        // constructed.
        return when (kind) {
            0 -> {
                val repo = first as OrderRepository
                val jobs = repo.jobsByKey
                val item = second as KeyedItem
                // The identity check removes the entry only while it still maps to the job
                // captured in third. A newer job stored later under the same key is left in place.
                if (jobs[item.key] === third) {
                    repo.jobsByKey.remove(item.key)
                }
                Unit
            }
            1 -> {
                val repo = first as OrderRepository
                val stateFlow = repo.ordersState
                val current = stateFlow.value
                val order = second as Order
                // Appends the order id to flaggedIds and marks only the matching order
                // waiterCalled, so orders with other ids are copied through unchanged.
                val flagged = stateFlow.value.flaggedIds + order.id
                val orders = stateFlow.value.orders.map {
                    if (it.id == order.id) it.copy(waiterCalled = true) else it
                }
                val details = third as OrderDetails?
                val latest = stateFlow.value
                // All three fields are written in one assignment, so collectors see a single
                // combined update. For example, with detailsById {A→d1}, order B and details d2,
                // the result is {A→d1, B→d2}. With null details the map stays as it was.
                stateFlow.value = current.copy(
                    orders = orders,
                    flaggedIds = flagged,
                    detailsById = if (details != null) latest.detailsById + (order.id to details) else latest.detailsById,
                )
                Unit
            }
            2 -> {
                val response = arg as OrderResponse?
                val orderId = (second as Order).id
                // The response's tableCode wins. If the response or its tableCode is null, the
                // code captured in third is used instead, and that code may also be null.
                val tableCode = response?.tableCode ?: third as String?
                (first as OrderRepository).assignTable(orderId, tableCode)
                Unit
            }
            3 -> {
                val scope = arg as LazyListScope
                val rows = first as State<List<Any?>>
                val isEmpty = rows.value.isEmpty()
                // An empty list adds a single placeholder item. The items call below still runs
                // with a size of zero, so it adds no rows.
                if (isEmpty) {
                    scope.item(content = composableLambdaInstance(-23672605, true, EmptyContent(second, 18)))
                }
                val items = rows.value
                // The four arguments are the count, a key factory, a content-type factory and the
                // row content, all built from the same snapshot of the list.
                scope.items(
                    items.size,
                    IndexedKey(13, items),
                    IndexedKey(14, items),
                    composableLambdaInstance(-632812321, true, RowContent(items, third, second, 2)),
                )
                Unit
            }
            4 -> {
                val scope = arg as LazyListScope
                val rows = first as List<Any?>
                scope.items(
                    rows.size,
                    IndexedKey(20, rows),
                    IndexedKey(21, rows),
                    composableLambdaInstance(-632812321, true, RowContent(rows, second, third, 3)),
                )
                Unit
            }
            5 -> {
                val scope = arg as LazyListScope
                val grouped = first as GroupedList
                val items = grouped.items
                scope.items(
                    items.size,
                    IndexedKey(28, items),
                    IndexedKey(29, items),
                    composableLambdaInstance(-632812321, true, GroupedRowContent(items, grouped, second, third, 5)),
                )
                Unit
            }
            6 -> {
                val layer = arg as GraphicsLayerScope
                val scale = second as State<Float>
                // One State from second scales both axes equally. Alpha comes from third and the
                // transform origin from first, and all are read each time the layer block runs.
                layer.scaleX = scale.value
                layer.scaleY = scale.value
                layer.alpha = (third as State<Float>).value
                layer.transformOrigin = (first as MutableState<TransformOrigin>).value
                Unit
            }
            7 -> {
                val velocity = (arg as Number).toFloat()
                // The sheet settles with the fling velocity taken from arg. The completion handler
                // attached to the job runs however the job ends, whether it finishes normally,
                // fails or is cancelled.
                val job = (first as CoroutineScope).launch(block = SettleSheet(second, velocity, null))
                job.invokeOnCompletion(SettleCompletion(second, third, 1))
                Unit
            }
            8 -> {
                val observer = EventObserver(1, second)
                val lifecycle = first as Lifecycle
                lifecycle.addObserver(observer)
                // The observer is already registered at this point. The DisposeAction built from
                // third, the lifecycle and that same observer is returned to the caller.
                DisposeAction(third, lifecycle, observer, 1)
            }
            9 -> {
                val state = arg as TrackingState
                val value = (second as TrackedValue).current().toString()
                val time = (third as TrackingClock).now()
                val entry = TrackingEntry(value, time)
                val key = first as String
                // Adding a pair to the map replaces any entry under the same key, so each key
                // keeps only its latest value and timestamp.
                state.copy(entries = state.entries + (key to entry))
            }
            10 -> {
                val prev = arg as Map<Any?, Any?>
                val keys = prev.keys.toList()
                val onServed = first as (List<Any?>, String) -> Unit
                // The callback receives every key of the previous map before the confirmation
                // dialog is built.
                onServed(keys, "served")
                // The "{n}" placeholder becomes the entry count, so a map with three entries puts
                // "3" into the text.
                val text = (second as AppStrings).SERVED_COUNT.replace("{n}", prev.size.toString())
                (third as MutableState<Any?>).value = ConfirmDialog(text, ServedAction(prev, 5, onServed))
                Unit
            }
            11 -> {
                val scope = arg as LazyListScope
                val rows = first as List<Any?>
                // The key is null here, so the rows are keyed by position. Branches 3, 4, 5 and 19
                // pass a key factory instead.
                scope.items(
                    rows.size,
                    null,
                    RowKey(12, rows),
                    composableLambdaInstance(-632812321, true, ChipContent(rows, second, third, 0)),
                )
                Unit
            }
            12 -> {
                val element = arg as FloorElement
                val tableCode = element.codeId
                val order = if (tableCode != null) (third as Map<String, Order>)[tableCode] else null
                val reservations = first as Map<String, Reservation>
                // The reservation is looked up first by the element's own id, and only if that
                // misses by its table code.
                var reservation = reservations[element.id]
                if (reservation == null) {
                    reservation = if (tableCode != null) reservations[tableCode] else null
                }
                // Because && binds tighter than ||, WAITER_CALL applies when the table code is in
                // the set from second or the matched order has waiterCalled. For example, an
                // occupied table whose code is in that set shows WAITER_CALL, not OCCUPIED.
                // Otherwise the order of precedence is OCCUPIED, then RESERVED, then FREE.
                val status = if (tableCode != null && (second as Set<String>).contains(tableCode) || order != null && order.waiterCalled) {
                    TableStatus.WAITER_CALL
                } else if (order != null) {
                    TableStatus.OCCUPIED
                } else if (reservation != null) {
                    TableStatus.RESERVED
                } else {
                    TableStatus.FREE
                }
                TableStatusInfo(element.id, tableCode, element.label, status, order?.id, reservation?.id)
            }
            13 -> {
                val canvas = (arg as DrawScope).drawContext.canvas
                val holder = first as AndroidViewHolder
                // A GONE view is skipped entirely. For any other view, isDrawing stays true only
                // while this block runs.
                if (holder.view.visibility != View.GONE) {
                    holder.isDrawing = true
                    val composeView = (second as LayoutNode).owner as? AndroidComposeView
                    // If the node's owner is not an AndroidComposeView, nothing is drawn, but
                    // isDrawing is still reset below.
                    if (composeView != null) {
                        val nativeCanvas: Canvas = canvas.nativeCanvas
                        // the views handler is obtained before the view is drawn
                        composeView.androidViewsHandler
                        (third as AndroidViewHolder).draw(nativeCanvas)
                    }
                    holder.isDrawing = false
                }
                Unit
            }
            14 -> {
                val plan = arg as List<Any?>
                val target = (second as PlanSelection).target
                val name = (third as MutableState<String>).value
                (first as (Any?, List<Any?>, String) -> Unit).invoke(target, plan, name)
                Unit
            }
            15 -> {
                submitManualCode(first as String, second as (Any?) -> Any?, third as InputController)
                Unit
            }
            16 -> {
                // Surrounding whitespace is removed before the text is forwarded, so "  A12 "
                // arrives as "A12". Third is then called with an empty string.
                val text = (second as String).trim()
                (first as (String) -> Unit).invoke(text)
                (third as (String) -> Unit).invoke("")
                Unit
            }
            17 -> {
                val navigator = first as FragmentNavigator
                val fragment = second as Fragment
                // The fragment counts as pending when any queued operation's first element equals
                // the fragment's tag.
                val pending = navigator.pendingOps.any { it.first == fragment.tag }
                // Nothing is observed when arg is null or an operation for this fragment is still
                // pending. The observer is added only once the view lifecycle has reached at least
                // CREATED.
                if (arg != null && !pending) {
                    val lifecycle = fragment.viewLifecycleOwner.lifecycle
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        lifecycle.addObserver(navigator.viewObserverFactory.invoke(third as NavBackStackEntry) as LifecycleObserver)
                    }
                }
                Unit
            }
            18 -> {
                val value = arg as String
                val entryId = (second as PosEntry).id
                (first as (String, String) -> Unit).invoke(entryId, value)
                (third as MutableState<Any?>).value = null
                Unit
            }
            19 -> {
                val scope = arg as LazyListScope
                val section = first as PosSection
                // The section header is added as its own item before the section's rows.
                scope.item(content = composableLambdaInstance(50533342, true, HeaderContent(section, second, third, 16)))
                val entries = section.items
                scope.items(
                    entries.size,
                    PickerKey(7, entries),
                    PickerKey(8, entries),
                    composableLambdaInstance(-632812321, true, RowContent(entries, section, second, 7)),
                )
                Unit
            }
            20 -> {
                val scope = arg as LazyListScope
                // A fixed list of five options is rendered as rows, followed by a single footer
                // item.
                val options = listOf(0, 5, 10, 15, 20)
                scope.items(
                    options.size,
                    null,
                    PickerKey(10, options),
                    composableLambdaInstance(-632812321, true, GroupedRowContent(options, first, second, third, 12)),
                )
                scope.item(content = composableLambdaInstance(111238665, true, PickerFooter(first, third)))
                Unit
            }
            else -> {
                val stateHolder = first as SaveableStateHolderImpl
                val key = second
                // Registering a key that already has a holder throws. This rejects two live uses
                // of the same key.
                if (stateHolder.registryHolders.containsKey(key)) {
                    throw IllegalArgumentException("Key $key was used multiple times ")
                }
                // The key's entry is removed from savedStates when its registry holder is
                // registered. The returned DisposeAction is built from that holder, the state
                // holder and the key.
                stateHolder.savedStates.remove(key)
                val registry = third as SaveableStateHolderImpl.RegistryHolder
                stateHolder.registryHolders[key] = registry
                DisposeAction(registry, stateHolder, key)
            }
        }
    }
}
