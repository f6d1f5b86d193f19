/*
 * Bundles many unrelated one-argument callbacks into one function class: each instance captures a
 * receiver, a kind number and an argument, and invoke casts p1, receiver and argument to the types
 * the chosen kind expects. The kinds cover Compose drawing and lazy-list content, lifecycle and
 * accessibility hooks, reducers that return a copied immutable state, lock-guarded removal of
 * waiters, JSON decoding, printer setup updates, navigation and order patching. Kind 15 builds a
 * kind 16 instance and hands it to the setup store, so those two work as a pair. Any kind not
 * matched by 0 to 28 runs the table-label body, and a kind paired with values of the wrong runtime
 * types fails with ClassCastException at the first cast.
 */
package app.dispatch2

import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import app.camera.ContentDescriptionUtils
import app.dispatch.ComposeHolder
import app.dispatch.FrameAwaiter
import app.dispatch.FrameClock
import app.dispatch.ItemList
import app.dispatch.ShutDownState
import app.fold.Config
import app.journal.sync.MapPositionProvider
import app.journal.sync.MapPositionResult
import app.journal.sync.MapViewHost
import app.json.JsonFields
import app.locale2.HallState
import app.options.OptionsUpdate
import app.orders2.ItemIdRef
import app.orders2.Order
import app.p2p.P2PConnectionManager
import app.patches.MapPatch
import app.patches.Patch
import app.picking.InvoiceActions
import app.picking.PickCached
import app.picking.PickOutcome
import app.picking.PickingStoreState
import app.repricing.AuditEntry
import app.pos.CdnAddon
import app.pos.CodeEntry
import app.pos.NewReservationInput
import app.pos.OrderCheckoutViewModel
import app.pos.ReservationStore
import app.pos.ReservationsFile
import app.pos.StaffRepository
import app.pos.TableCode
import app.pos.TakingUiState
import app.pos.VoidMeta
import print.PrintService
import print.PrintSetup
import print.PrintTarget
import print.PrinterProfile
import app.printing.tspl.PrinterOptions
import app.receiving.ItemSelectorLambda
import app.receiving.PhotoCaptured
import app.repricing.AuditEntry as RepricingAuditEntry
import app.repricing.PricingState
import app.repricing.RepricingEntry
import app.stocktake.ColumnState
import app.stocktake.Discrepancy
import app.warehouse.ModuleStrings
import app.sync3.ActionBuilder
import app.sync3.PhotoLineItemContent
import app.tokens.RingSizes
import app.tsd.ApiResult
import app.tsd.Ok
import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

/**
 * Function object shared by several callbacks; [kind] selects the body that
 * runs on [invoke].
 */
@Suppress("UNCHECKED_CAST")
class SwitchFunction(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Side-effect kinds return Unit, reducer kinds return a new state object built with copy, and
     * kind 23 may return null, so callers must know which kind they hold to use the result.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Draws the selector handle, its line to the dial center and the center dot.
            0 -> {
                // The drawing steps below depend on their order, because each blend mode combines
                // with whatever pixels the layer already holds when that call runs.
                val drawScope = p1 as ContentDrawScope
                val state = receiver as SpinnerState
                with(drawScope) {
                    val center = Offset(
                        state.selectorPosition.value.x.toPx(),
                        state.selectorPosition.value.y.toPx(),
                    )
                    // The handle radius is half the ring width in pixels; for example, a width of
                    // 40 dp at density 2 gives 80 px and a radius of 40 px.
                    val radius = RingSizes.width.toPx() / 2f
                    val colorScheme = argument as BrushHolder
                    val dotColor = colorScheme.color
                    // The Clear circle is drawn before drawContent, and the Xor circle after it,
                    // at the same selector center, so the handle is composited against the content
                    // rather than simply painted over it.
                    drawCircle(Color.Black, radius, center, blendMode = BlendMode.Clear)
                    drawContent()
                    drawCircle(dotColor, radius, center, blendMode = BlendMode.Xor)
                    val trailRadius = RingSizes.dot.toPx()
                    val angle = state.angle
                    // The offset is a polar-to-Cartesian step on the selector angle in radians;
                    // with angle 0 and radius 40 px it is (40, 0).
                    val dotOffset = Offset(
                        cos(angle.value) * radius,
                        sin(angle.value) * radius,
                    )
                    // Subtracting the offset puts the line end on the far side of the selector
                    // center; continuing the example, it lands 40 px to the left.
                    val topLeft = center - dotOffset
                    // The line starts at this.center, the draw scope's own center, not at the
                    // local center of the selector, and uses RingSizes.dot as its stroke width.
                    drawLine(dotColor, this.center, topLeft, trailRadius, blendMode = BlendMode.SrcOver)
                    val dotRadius = RingSizes.stroke.toPx()
                    val cornerRadius = dotRadius / 2f
                    // The center dot radius is half of RingSizes.stroke, so a 4 px stroke gives a
                    // 2 px dot.
                    drawCircle(dotColor, cornerRadius, this.center)
                    // DstOver paints the trail color only where nothing has been drawn yet, so it
                    // stays behind the handle, the line and the content.
                    drawCircle(colorScheme.trail, radius, center, blendMode = BlendMode.DstOver)
                }
                return Unit
            }
            // On resume, refresh the accessibility flags and register the listener.
            1 -> {
                // Only ON_RESUME does anything here; every other lifecycle event falls through and
                // returns Unit.
                if (p1 as Lifecycle.Event == Lifecycle.Event.ON_RESUME) {
                    val listener = receiver as AccessibilityListener
                    val am = argument as AccessibilityManager
                    // The flags are read before the listeners are added, so the state is current
                    // even when no change event arrives after resume.
                    listener.enabled.value = am.isEnabled
                    listener.touchExplorationEnabled.value = am.isTouchExplorationEnabled
                    am.addTouchExplorationStateChangeListener(listener)
                    am.addAccessibilityStateChangeListener(listener)
                }
                return Unit
            }
            // Caches the fetched body under the document key.
            2 -> {
                val state = p1 as PickingStoreState
                val actions = receiver as InvoiceActions
                val key = actions.document.key
                // The argument must be an Ok result, or the cast throws; the body is stored as
                // text together with the time from now(), converted from any Number to Long.
                val pair = Pair(key, PickCached(((argument as ApiResult) as Ok).value.toString(), (actions.now.invoke() as Number).toLong()))
                // Adding a pair to the map replaces any cached entry with the same document key,
                // so each document keeps only its latest body.
                return state.copy(lists = state.lists + pair)
            }
            // Stores the entry for the result, or null when there is no result.
            3 -> {
                // A null outcome writes null to the state, which clears any earlier entry.
                val result = p1 as PickOutcome?
                (argument as MutableState<Pair<*, *>?>).value =
                    result?.let { ContentDescriptionUtils.entryFor(receiver as AuditEntry, it) }
                return Unit
            }
            // Emits the message together with the captured sender.
            4 -> {
                val message = p1 as String
                (receiver as P2PConnectionManager).outgoing.tryEmit(Pair(argument as String, message))
                return Unit
            }
            // Appends an audit entry for the item.
            5 -> {
                val state = p1 as PricingState
                val item = receiver as String
                // An item with no audits yet starts from an empty list; for example, audits {"A":
                // [e1]} plus e2 for "A" gives {"A": [e1, e2]}.
                val current = state.audits[item] ?: emptyList()
                return state.copy(audits = state.audits + Pair(item, current + (argument as RepricingAuditEntry)))
            }
            // Appends a reprice entry for the item.
            6 -> {
                val state = p1 as PricingState
                val item = receiver as String
                // The same append rule as the audit kind applies, but to the entries map, so the
                // two histories are kept apart.
                val current = state.entries[item] ?: emptyList()
                return state.copy(entries = state.entries + Pair(item, current + (argument as RepricingEntry)))
            }
            // Removes the reverted labels of the item.
            7 -> {
                val state = p1 as PricingState
                val item = receiver as String
                // An item with no labels still gets a key in laterLabels, mapped to an empty list,
                // after this runs.
                val current = state.laterLabels[item] ?: emptyList()
                // Labels are matched by their code against the captured set; for example, labels
                // with codes a, b and c and the set {b} leave a and c.
                val remaining = current.filter { !(argument as Set<String>).contains(it.code) }
                return state.copy(laterLabels = state.laterLabels + Pair(item, remaining))
            }
            // Drops the awaiter when its wait ends.
            8 -> {
                val clock = receiver as FrameClock
                val awaiterRef = argument as Ref.ObjectRef<*>
                // The removal runs under the clock's lock, so it is serialized with any other code
                // that takes the same lock to change the awaiter list.
                synchronized(clock.lock) {
                    // The reference must have been filled before this callback runs; if it is
                    // still null, the throw reports it as an uninitialized lateinit.
                    val awaiter = awaiterRef.element
                        ?: throw UninitializedPropertyAccessException("lateinit property awaiter has not been initialized")
                    clock.awaiters.remove(awaiter as FrameAwaiter<*>)
                }
                return Unit
            }
            // Drops the continuation when its wait ends.
            9 -> {
                val config = receiver as Config
                val continuation = argument as CancellableContinuation<*>
                // Removal happens under the config lock; a continuation that is no longer in the
                // list leaves it unchanged.
                synchronized(config.lock) {
                    (config.waiters as MutableList<Any?>).remove(continuation)
                }
                return Unit
            }
            // Records the close cause and switches to the shut down state.
            10 -> {
                var cause = p1 as Throwable?
                val handleSharing = receiver as ComposeHolder
                // Reading the causes and writing both the close cause and the state happen inside
                // one lock, so other code holding the same lock sees them change together.
                synchronized(handleSharing.lock) {
                    var causeVal = argument as Throwable?
                    if (causeVal != null) {
                        // When both causes exist and the incoming one is not a cancellation, it is
                        // attached to the captured cause as suppressed; for example, captured
                        // IOException and incoming IllegalStateException give an IOException
                        // carrying one suppressed exception.
                        if (cause != null) {
                            if (cause is CancellationException) {
                                cause = null
                            }
                            if (cause != null) {
                                causeVal.addSuppressed(cause)
                            }
                        }
                    } else {
                        // Without a captured cause the close cause is null, and the incoming cause
                        // is dropped even when it is not null.
                        causeVal = null
                    }
                    handleSharing.closeCause = causeVal
                    // The state switches to ShutDown in every branch, whether or not a cause was
                    // recorded.
                    handleSharing.state.value = ShutDownState.ShutDown
                }
                return Unit
            }
            // Records the value and adds it to the optional collection.
            11 -> {
                (receiver as ItemList).record(p1)
                (argument as MutableCollection<Any?>?)?.add(p1)
                return Unit
            }
            // Removes the lines with the given code and records the void.
            12 -> {
                val voidMeta = p1 as VoidMeta
                val orderDraft = receiver as OrderCheckoutViewModel
                val draft = orderDraft.uiState.value
                val targetCode = argument as String
                // The any check skips everything when no line has the code, so a void is recorded
                // only for a code that was actually on the draft.
                if (draft.lines.any { it.code == targetCode }) {
                    val filteredLines = draft.lines.filter { it.code != targetCode }
                    orderDraft.uiState.value = draft.copy(lines = filteredLines)
                    // recordVoid gets the draft from before the removal, so it still sees the
                    // voided lines; the totals are recalculated last, from the filtered state.
                    orderDraft.recordVoid(draft, targetCode, voidMeta)
                    orderDraft.recalculate()
                }
                return Unit
            }
            // Reads the reservations of one table from the raw file.
            13 -> {
                val raw = p1 as String
                // The whole file is decoded on every call, and a malformed string throws from
                // decodeFromString.
                val reservationsFile = (receiver as ReservationStore).json.decodeFromString(ReservationsFile.serializer(), raw)
                // A table key that is missing, or whose map is null, gives an empty list;
                // otherwise the result follows the order of the table map's values.
                return reservationsFile.tables[argument as String]?.values?.toList() ?: emptyList<Any?>()
            }
            // Parses the table codes that apply to clients, optionally for one location.
            14 -> {
                val raw = p1 as String
                val json = (receiver as StaffRepository).json
                val jsPositions = json.decodeFromString(MapSerializer(String.serializer(), CodeEntry.serializer()), raw)
                // An entry is kept when its audience is Client or absent, its code is not blank
                // and, if a location was captured, its locationId equals it; for example, audience
                // Staff is dropped.
                return jsPositions.entries.filter { (_, value) -> value.audience == "Client" || value.audience == null }
                    .filter { (_, value) -> !value.code.isNullOrBlank() }
                    .filter { (_, value) -> argument as String? == null || value.locationId == argument }
                    .map { (key, value) -> TableCode(key, value.code!!, value.locationId ?: "", value.active == true, value.type ?: "percentage", value.amount ?: 0.0) }
                    .sortedBy { it.codeName }
            }
            // Applies the toggled option to the printer profile.
            15 -> {
                val enabled = p1 as Boolean
                // The toggled value is wrapped in an update, which kind 16 below receives as its
                // argument and applies as a function on the profile's options.
                val update = OptionsUpdate(3, enabled)
                val profile = argument as PrinterProfile
                (receiver as PrintService).setupStore.update(SwitchFunction(profile, 16, update))
                return Unit
            }
            // Replaces the options of the matching printer profile.
            16 -> {
                val setup = p1 as PrintSetup
                val target = receiver as PrinterProfile
                val printers = setup.printers.map { updateProfile ->
                    if (updateProfile.id == target.id) {
                        val options = (argument as (PrinterOptions) -> Any?).invoke(updateProfile.options) as PrinterOptions
                        updateProfile.copy(options = options)
                    } else {
                        updateProfile
                    }
                }
                return setup.copy(printers = printers)
            }
            // Puts the profile in place of the printer with the given id and selects it.
            17 -> {
                val setup = p1 as PrintSetup
                val printerId = argument as String
                // Every printer with the given id is removed and the profile is appended at the
                // end, so a replaced printer moves to the last position; the profile's own id is
                // not compared with printerId.
                val others = setup.printers.filter { it.id != printerId }
                val printers = others + (receiver as PrinterProfile)
                // An existing target is kept, and DEVICE is used only when the setup had none.
                return setup.copy(printers = printers, selectedId = printerId, target = setup.target ?: PrintTarget.DEVICE)
            }
            // Chains the given modifier onto the node's modifier.
            18 -> {
                (receiver as androidx.compose.ui.node.a_2).W((p1 as Modifier).then(argument as Modifier))
                return Unit
            }
            // Keeps the captured bytes and marks the capture as done.
            19 -> {
                val bytes = p1 as ByteArray
                (receiver as MutableList<ByteArray>).add(bytes)
                (argument as MutableState<Any?>).value = PhotoCaptured
                return Unit
            }
            // Updates the position provider and repositions the host.
            20 -> {
                val host = receiver as MapViewHost
                // The provider is set before updatePosition, so the repositioning uses the new
                // provider.
                host.setPositionProvider(argument as MapPositionProvider)
                host.updatePosition()
                return MapPositionResult()
            }
            // List content: an empty-state item, then one item per entry.
            21 -> {
                val scope = p1 as LazyListScope
                val state = receiver as State<List<Any?>>
                val obj = argument as ModuleStrings
                // The empty-state item is added only while the list is empty, and then the items
                // call below adds zero rows.
                if (state.value.isEmpty()) {
                    scope.item(
                        content = composableLambdaInstance(1748418941, true, ActionBuilder(obj, 12))
                            as @Composable LazyItemScope.() -> Unit,
                    )
                }
                val value = state.value
                // The positional arguments fill the count, key, contentType and itemContent slots
                // of LazyListScope.items, in that order, and all read the same list snapshot.
                scope.items(
                    value.size,
                    ItemSelectorLambda(5, value),
                    ItemSelectorLambda(6, value),
                    composableLambdaInstance(-632812321, true, PhotoLineItemContent(value, obj, 1))
                        as @Composable LazyItemScope.(Int) -> Unit,
                )
                return Unit
            }
            // Navigation options: no enter/exit animation; for a graph outside the
            // current hierarchy, pop up to the start destination.
            22 -> {
                val builder = p1 as NavOptionsBuilder
                builder.anim {
                    // Enter and exit are set to 0 and the pop animations to -1, so the pop
                    // transitions are not given a resource here.
                    enter = 0
                    exit = 0
                    popEnter = -1
                    popExit = -1
                }
                val destination = receiver as NavDestination
                if (destination is NavGraph) {
                    val controller = argument as NavController
                    // The walk runs from the destination through each of its parents; if none of
                    // them is the parent of the current destination, d gets the start
                    // destination's id and e is set to true.
                    if (generateSequence(destination) { it.parent }.none { it == controller.currentDestination?.parent }) {
                        builder.d = controller.graph.findStartDestination().id
                        builder.e = true
                    }
                }
                return Unit
            }
            // Navigates to the entry's destination and maps the entry to the resulting one.
            23 -> {
                val entry = p1 as NavBackStackEntry
                val destination = entry.destination as? NavDestination
                if (destination != null) {
                    val options = argument as NavOptions?
                    val navigator = receiver as Navigator<NavDestination>
                    // The navigator may return a different destination than the one asked for, or
                    // null.
                    val matchedDestination = navigator.navigate(destination, entry.arguments, options, null)
                    if (matchedDestination != null) {
                        // When the same destination comes back, the original entry is reused, with
                        // its arguments unchanged.
                        if (matchedDestination == destination) {
                            return entry
                        }
                        // A different destination gets a fresh back stack entry whose arguments
                        // are the old ones with that destination's defaults added.
                        return navigator.state.createBackStackEntry(
                            matchedDestination,
                            matchedDestination.addInDefaultArgs(entry.arguments),
                        )
                    }
                }
                // A null from navigate yields null, which the caller gets in place of an entry.
                return null
            }
            // Applies manual patches to the orders and adds patched orders missing from the list.
            24 -> {
                val canon = p1 as List<Order>
                val rawStatuses = receiver as Map<String, Patch>
                val resolveLifecycle = argument as (String?) -> String?
                if (rawStatuses.isEmpty()) return canon

                val patched = canon.map { order ->
                    val patch = rawStatuses[order.id.uppercase()]
                    if (patch != null) {
                        order.copy(
                            status = MapPatch.applyStatus(order.status, patch),
                            handedOver = order.handedOver || patch.handedOver,
                        )
                    } else {
                        order
                    }
                }

                // Ids are uppercased on both sides, so a created patch is added only when no canon
                // order matches its id in any case.
                val canonSet = canon.map { it.id.uppercase() }.toSet()
                val synthesized = rawStatuses.values
                    .filter { it.created && !canonSet.contains(it.orderId.uppercase()) }
                    .mapNotNull { patch ->
                        val obj = patch.payload ?: return@mapNotNull null
                        val rawItems = (obj["items"] as? JsonArray)
                            ?.mapNotNull { it as? JsonObject }
                            ?: emptyList()
                        // An item needs itemId or id, or it is dropped; its quantity comes from
                        // quantity, then qty, then defaults to 1.0.
                        val items = rawItems.mapNotNull { item ->
                            val itemId = JsonFields.stringOf(item, "itemId")
                                ?: JsonFields.stringOf(item, "id")
                                ?: return@mapNotNull null
                            val qty = JsonFields.doubleOf("quantity", item) ?: JsonFields.doubleOf("qty", item) ?: 1.0
                            ItemIdRef(itemId, qty, null)
                        }

                        // An order is skipped when neither the payload's locationId nor the
                        // resolver applied to the patch's table gives a location.
                        val locationId = JsonFields.stringOf(obj, "locationId")
                            ?: resolveLifecycle(patch.table)
                            ?: return@mapNotNull null
                        // A missing status starts as new, and the patch is then applied to it just
                        // as for canon orders.
                        val status = MapPatch.applyStatus(JsonFields.stringOf(obj, "status") ?: "new", patch)
                        val waiter = obj["waiter"] as? JsonObject
                        // Without a top-level totalPrice, the sum of the items' totalPrice values
                        // is used, each missing one counting as 0.0.
                        val totalPrice = JsonFields.doubleOf("totalPrice", obj)
                            ?: rawItems.sumOf { JsonFields.doubleOf("totalPrice", it) ?: 0.0 }
                        val orderId = JsonFields.stringOf(obj, "orderId") ?: patch.orderId
                        // orderNumber is read as a numeric string, then as an int, then defaults
                        // to 0.
                        val orderNumber = JsonFields.stringOf(obj, "orderNumber")?.toIntOrNull()
                            ?: JsonFields.intOf("orderNumber", obj)
                            ?: 0
                        val createdAt = JsonFields.stringOf(obj, "createdAt") ?: JsonFields.stringOf(obj, "placedAt")
                        val updatedAt = JsonFields.stringOf(obj, "updatedAt") ?: JsonFields.stringOf(obj, "createdAt")
                        // The item count rounds the summed quantities up; quantities 1.5 and 2
                        // give 3.5 and then 4.
                        val itemCount = ceil(items.sumOf { it.quantity }).toInt()
                        val waiterSub = waiter?.let { JsonFields.stringOf(it, "sub") } ?: JsonFields.stringOf(obj, "waiterSub")
                        val waiterName = waiter?.let { JsonFields.stringOf(it, "name") } ?: JsonFields.stringOf(obj, "waiterName")
                        // handedOver is true only when the payload holds the boolean true or the
                        // patch itself is handed over.
                        val handedOver = (obj["handedOver"] as? JsonPrimitive)?.booleanOrNull == true || patch.handedOver

                        Order(
                            orderId,
                            orderNumber,
                            locationId,
                            status,
                            totalPrice,
                            0.0,
                            createdAt,
                            updatedAt,
                            JsonFields.stringOf(obj, "qrCode"),
                            JsonFields.stringOf(obj, "qrCodeName"),
                            itemCount,
                            false,
                            items,
                            JsonFields.stringOf(obj, "interfaceLanguage"),
                            JsonFields.stringOf(obj, "orderType"),
                            JsonFields.stringOf(obj, "customerName"),
                            JsonFields.stringOf(obj, "paymentMethod"),
                            0.0,
                            waiterSub,
                            waiterName,
                            JsonFields.stringOf(obj, "paymentStatus"),
                            null,
                            JsonFields.stringOf(obj, "source"),
                            handedOver,
                            JsonFields.intOf("guests", obj),
                            null,
                        )
                    }
                // Patched canon orders keep their order, and synthesized orders follow them at the
                // end.
                return patched + synthesized
            }
            // Keeps only digits, dots and commas, at most 10 characters.
            25 -> {
                val fn = p1 as String
                val canon = (argument as ColumnState).key
                (receiver as MutableMap<String, String>).put(canon, fn.filter { c -> c.isDigit() || c == '.' || c == ',' }.take(10))
                return Unit
            }
            // Stores the checked state under the column key.
            26 -> {
                val checked = p1 as Boolean
                val key = (argument as Discrepancy).column.key
                (receiver as MutableMap<String, Boolean>).put(key, checked)
                return Unit
            }
            // Passes the input on and resets the flag.
            27 -> {
                (receiver as (NewReservationInput) -> Any?).invoke(p1 as NewReservationInput)
                (argument as MutableState<Boolean>).value = false
                return Unit
            }
            // Adds or removes the addon id depending on the checked state.
            28 -> {
                val isChecked = p1 as Boolean
                val cdnAddon = argument as CdnAddon
                val selected = receiver as MutableList<String>
                if (isChecked) {
                    // add does not check for an existing id, so the same id can appear more than
                    // once, and remove drops only the first match.
                    selected.add(cdnAddon.id)
                } else {
                    selected.remove(cdnAddon.id)
                }
                return Unit
            }
            // Table label for a 1-based number, falling back to the numbered template.
            else -> {
                val index = (p1 as Number).toInt()
                // The number is 1-based, so 1 reads the first label; 0, negatives and numbers past
                // the end give null.
                val tableLabel = (receiver as TakingUiState).settings.tables.labels.getOrNull(index - 1)
                // A blank label counts as missing; for example, labels ["Patio", " "] and number 2
                // give the template with {n} replaced by 2.
                return tableLabel?.trim()?.takeIf { it.isNotEmpty() }
                    ?: (argument as HallState).strings.tableFallback.replace("{n}", index.toString())
            }
        }
    }
}
