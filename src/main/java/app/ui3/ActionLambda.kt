/*
 * Packs many unrelated one-argument callbacks into one class: each instance holds five untyped
 * slots plus a mode, and invoke casts the slots back to the types that mode expects before acting.
 * The constructors only fill the slots and invoke never writes them, so any state that changes
 * between calls lives in the objects the slots point to, such as Refs, state holders and the
 * repository's lists. Modes 0, 3 and 6 set something up and return a DisposeAction built from it.
 * Modes 5, 9 and the default branch fill a lazy list scope, and the rest update state or draw and
 * return Unit.
 */
package app.ui3

import android.content.Context
import android.os.Bundle
import app.camera2.AnalyzeTask
import camera.CameraBinding
import effects.DisposeAction
import app.pos.FloorElement
import app.pos.FloorItemKinds
import app.pos.ui.FloorPlanLayout
import app.pos.ui.LazyItemDescriptor
import app.locale2.CashHintBundle
import app.stock.ShiftJournal
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.sync3.ItemFieldSelector
import app.dispatch2.ContentEffect
import app.dispatch2.SurfaceConfig
import app.picking2.MessageSet
import app.warehouse.ModuleStrings
import app.orders2.DetailUi
import app.orders2.MenuItemDto
import app.orders2.Order
import app.orders2.OrderFile
import app.orders2.OrderRepository
import app.orders2.ServedMark
import app.picking.PickIdHandler
import app.picking.PickingState
import app.tsd.ui.TsdItemRenderer
import scanner.LifecycleOwnerHolder
import app.obveren.SessionState
import app.i18n.StringTable

/**
 * What each slot means depends on mode; a caller must pass values of exactly the types invoke
 * casts to for that mode, or invoke throws ClassCastException.
 */
class ActionLambda : Lambda<Any?>, Ka.c_2 {
    /**
     * Chooses the branch in invoke; values 0 to 9 have their own branch and any other value falls
     * to the shift-journal list branch.
     */
    @JvmField val mode: Int
    @JvmField val receiver: Any?
    @JvmField val primary: Any?
    @JvmField val key: Any?
    @JvmField val secondary: Any?
    @JvmField val extra: Any?

    constructor(receiver: Any?, primary: Any?, key: Any?, secondary: Any?, extra: Any?, mode: Int) : super(1) {
        this.mode = mode
        this.receiver = receiver
        this.primary = primary
        this.key = key
        this.secondary = secondary
        this.extra = extra
    }

    /**
     * Fills the slots for mode 2: status goes to key, so a status of "served" also removes a
     * served mark before the detail state is updated.
     */
    constructor(status: String, repository: OrderRepository, order: Order, item: MenuItemDto?, itemId: String) : super(1) {
        mode = 2
        key = status
        receiver = repository
        primary = order
        secondary = item
        extra = itemId
    }

    /**
     * Fills the slots for mode 6, with testTag in key and the dismiss callback in primary, in the
     * order popup.j receives them in invoke.
     */
    constructor(popup: u1.s_2, onDismiss: Ka.a_2, properties: u1.w_2, testTag: String, layoutDirection: q1.l_2) : super(1) {
        mode = 6
        receiver = popup
        primary = onDismiss
        secondary = properties
        key = testTag
        extra = layoutDirection
    }

    /**
     * The argument o has a different type per mode (a scope, a draw scope, an updated file, an
     * index, a back-stack entry or a tap position) and is cast inside each branch.
     */
    override fun invoke(o: Any?): Any? {
        when (mode) {
            0 -> {
                val scope = o as q0.E_2
                val state = extra as q0.W_2
                val callback = A0.i_2(22, state)
                val contract = secondary as i.a_2
                val launcher = (primary as h.i_2).d(key as String, contract, callback)
                val holder = receiver as LauncherHolder
                // The launcher returned by primary.d is stored in holder, and that same holder is
                // what the returned DisposeAction is built from.
                holder.launcher = launcher
                return DisposeAction(4, holder)
            }
            1 -> {
                val drawScope = o as W0.H_2
                drawScope.a()
                val alpha = a4.y_2.g(((receiver as V.c_2).d() as Number).toFloat(), 0.0f, 1.0f)
                if (alpha != 0.0f) {
                    val selection = (key as k1.w_2).b
                    // b packs two 32-bit values into one Long and shr 32 keeps the high half; for
                    // example a packed value of (5 shl 32) or 9 yields 5, which primary.e then
                    // maps to an offset.
                    val offset = (primary as k1.p_2).e((selection shr 32).toInt())
                    val layoutProxy = (secondary as h0.t0_2).d()
                    val layoutResult = layoutProxy?.a
                    val cursorRect = if (layoutResult != null) {
                        layoutResult.c(offset)
                    } else {
                        H0.d_2(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    val cursorWidth = drawScope.C(h0.e0_2.b)
                    // Half the stroke width is the margin applied on both sides when cursorX is
                    // bounded on the next line.
                    val halfWidth = cursorWidth / 2
                    // Keep the cursor line fully inside the drawing area.
                    val cursorX = a4.y_2.b(a4.y_2.d(cursorRect.a + halfWidth, H0.f_2.d(drawScope.A.f()) - halfWidth), halfWidth)
                    val start = A8.H3_2.a(cursorX, cursorRect.b)
                    val end = A8.H3_2.a(cursorX, cursorRect.d)
                    // Draws the line from start to end using extra, the stroke width and the alpha
                    // computed above; nothing is drawn when that alpha is exactly 0.
                    drawScope.d(extra as I0.m_2, start, end, cursorWidth, 0, alpha, null, 3)
                }
                return Unit
            }
            2 -> {
                // o may be null; the replacement item then falls back to secondary.
                val updatedFile = o as OrderFile?
                if ((key as String) == "served") {
                    val repository = receiver as OrderRepository
                    val orderId = (primary as Order).id
                    val item = secondary as MenuItemDto?
                    val itemCode = item?.code
                    if (itemCode != null) {
                        // Locks the marks list itself, so the backward search and removeAt see the
                        // same contents as any other code that locks this list.
                        synchronized(repository.servedMarks) {
                            // Drop the newest mark for this order line.
                            var index = -1
                            val marks = repository.servedMarks
                            val iterator = marks.listIterator(marks.size)
                            while (iterator.hasPrevious()) {
                                val mark = iterator.previous() as ServedMark
                                if (mark.orderId == orderId && mark.itemCode == itemCode) {
                                    // After previous() returns an element, nextIndex() is that
                                    // element's index; for marks [A, B, A] with A matching, the
                                    // first previous() returns the last A and nextIndex() gives 2.
                                    index = iterator.nextIndex()
                                    break
                                }
                            }
                            // No match leaves the marks list unchanged.
                            if (index >= 0) {
                                repository.servedMarks.removeAt(index)
                            }
                        }
                    }
                }
                val repository = receiver as OrderRepository
                // file is taken from the current detail state and may be null; in that case only
                // the pending edits and the fixed fields of the copy change.
                var file = (repository.detailState.value as DetailUi).file
                val itemId = extra as String
                val items = updatedFile?.items
                val replacement = if (items != null) {
                    (items.firstOrNull { (it as MenuItemDto).id == itemId } as MenuItemDto?) ?: (secondary as MenuItemDto?)
                } else {
                    secondary as MenuItemDto?
                }
                val stateFlow = repository.detailState
                val value = stateFlow.value as DetailUi
                val pendingEdits = (repository.detailState.value as DetailUi).pendingEdits
                val remaining = ya.D_2.l(itemId, pendingEdits)
                // Both a current file and a replacement are needed; otherwise file goes into the
                // copy unchanged.
                if (file != null && replacement != null) {
                    // Only items whose id equals itemId are swapped, so item order and count stay
                    // the same.
                    val updatedItems = file.items.map { if ((it as MenuItemDto).id == itemId) replacement else it }
                    file = OrderFile.copyDefault(file, updatedItems, null, null, null, null, null, -17, 16383)
                }
                // The new DetailUi is copied from value, the snapshot read above, with file and
                // remaining set into it.
                stateFlow.k(null, DetailUi.copyDefault(value, file, null, remaining, false, null, null, false, 491))
                return Unit
            }
            3 -> {
                val scope = o as q0.E_2
                val context = receiver as Context
                val providerFuture = O.e_2.b(context)
                val disposed = kotlin.jvm.internal.v_2(0)
                val lifecycleOwner = primary as androidx.lifecycle.x_2
                val binding = key as CameraBinding
                val ownerHolder = secondary as LifecycleOwnerHolder
                val state = extra as q0.W_2
                // AnalyzeTask receives the future itself along with the scope, lifecycle owner,
                // binding, owner holder and state, and is handed to providerFuture.a together with
                // the value from F1.g_2.b(context).
                providerFuture.a(AnalyzeTask(scope, disposed, providerFuture, lifecycleOwner, binding, ownerHolder, state), F1.g_2.b(context))
                // The same disposed object goes to both AnalyzeTask and the returned
                // DisposeAction, so the two share it.
                return DisposeAction(scope, disposed)
            }
            4 -> {
                val index = (o as Number).toInt()
                val expanded = primary as q0.W_2
                // Each call flips expanded, so two calls restore the original value.
                expanded.value = !(expanded.value as Boolean)
                val surfaceConfig = extra as SurfaceConfig
                val listState = key as b0.A_2
                val context = secondary as Qa.g_2
                val effect = ContentEffect(listState, index, context, surfaceConfig, null)
                // The tapped index travels inside the effect handed to Va.F_2.z together with
                // receiver.
                Va.F_2.z(receiver as Va.C_2, null, null, effect, 3)
                return Unit
            }
            5 -> {
                val scope = o as b0.s_2
                val picks = (receiver as PickingState).picks
                val size = picks.size
                val keyOf = ItemFieldSelector(4, picks)
                val typeOf = ItemFieldSelector(5, picks)
                val pickHandler = secondary as PickIdHandler
                val alternatePickHandler = extra as PickIdHandler
                val messageSet = primary as MessageSet
                val label = key as String
                val renderer = TsdItemRenderer(picks, messageSet, label, pickHandler, alternatePickHandler)
                val content = y0.a_2(renderer, true, -632812321)
                (scope as b0.g_2).f(size, keyOf, typeOf, content)
                return Unit
            }
            6 -> {
                val popup = receiver as u1.s_2
                val params = popup.q0_3
                // The popup is added as a view to p0 with its own q0_3 params before j passes it
                // the remaining slots.
                popup.p0.addView(popup, params)
                popup.j(primary as Ka.a_2, secondary as u1.w_2, key as String, extra as q1.l_2)
                return DisposeAction(12, popup)
            }
            7 -> {
                val entry = o as w2.j_2
                (receiver as Ref.BooleanRef).element = true
                val entries = primary as List<*>
                val index = entries.indexOf(entry)
                val added: List<*>
                if (index != -1) {
                    val consumed = key as Ref.IntRef
                    val from = consumed.element
                    val until = index + 1
                    // Hands over the entries between the consumed position and this entry,
                    // inclusive; with consumed 0 and the entry at index 2 that is indices 0 to 2
                    // and consumed becomes 3. Entries must come in list order, since a from
                    // greater than until makes subList throw.
                    added = entries.subList(from, until)
                    consumed.element = until
                } else {
                    // An entry not in the list gets ya.w_2.A instead, and consumed is left as is.
                    added = ya.w_2.A
                }
                val destination = entry.B
                (secondary as w2.y_2).a(destination, extra as Bundle?, entry, added)
                return Unit
            }
            8 -> {
                val position = (o as H0.c_2).a
                // The width is the high 32 bits of s0, taken the same way as the packed selection
                // in mode 1.
                val viewWidth = ((receiver as R0.K_2).s0 shr 32).toInt().toFloat()
                val layout = primary as FloorPlanLayout
                // For example a 800-pixel view with scale 20 gives 40 pixels per plan unit, so a
                // tap at x 120 maps to plan x 3 plus offsetX.
                val pixelsPerUnit = viewWidth / layout.scale
                // A zero width with a positive scale, or a negative scale, gives a pixelsPerUnit
                // that is not above zero; hit-testing is then skipped and no callback fires.
                if (!(pixelsPerUnit <= 0.0f)) {
                    val planX = H0.c_2.d(position) / pixelsPerUnit + layout.offsetX
                    val planY = H0.c_2.e(position) / pixelsPerUnit + layout.offsetY
                    // Hit-test from the topmost element down.
                    var hit: FloorElement? = null
                    for (candidate in ya.o_2.D(key as List<*>)) {
                        val element = candidate as FloorElement
                        // Only elements of an interactive kind with a non-empty label can be hit.
                        if (FloorItemKinds.interactiveKinds.contains(element.normalizedKind())) {
                            val label = element.label
                            if (label != null && label.length != 0) {
                                val two = 2.0
                                val width = element.width
                                val centerX = (width / two + element.x).toFloat()
                                val height = element.height
                                val centerY = (height / two + element.y).toFloat()
                                val rotation = element.rotation
                                // The angle is negated so the tap is rotated back into the
                                // element's unrotated frame; a null rotation counts as 0.
                                val angle = -Math.toRadians(rotation ?: 0.0).toFloat()
                                val dx = planX - centerX
                                val dy = planY - centerY
                                val radians = angle.toDouble()
                                // Worked example: a width-4, height-2 element at 0,0 with rotation
                                // 0 has its center at 2,1; a tap at plan 3,1 gives dx 1 and dy 0,
                                // so pointX is 3 and pointY is 1, inside 0..4 by 0..2, and the
                                // element is hit.
                                val localX = Math.cos(radians).toFloat() * dx - Math.sin(radians).toFloat() * dy
                                val rotatedX = dx * Math.sin(radians).toFloat()
                                val localY = dy * Math.cos(radians).toFloat() + rotatedX
                                val boxWidth = width.toFloat()
                                val pointX = boxWidth / 2.0f + localX
                                val boxHeight = height.toFloat()
                                val pointY = boxHeight / 2.0f + localY
                                // Edges count as inside, since all four bounds are inclusive.
                                if (0.0f <= pointX && pointX <= boxWidth && 0.0f <= pointY && pointY <= boxHeight) {
                                    hit = element
                                    break
                                }
                            }
                        }
                    }
                    if (hit != null) {
                        // The value is null when the map has no entry for the hit element's id,
                        // and the callback still runs.
                        val value = (extra as Map<*, *>)[hit.id]
                        (secondary as Ka.e_2).invoke(hit, value)
                    }
                }
                return Unit
            }
            9 -> {
                val scope = o as b0.s_2
                // receiver is passed through ya.o_2.r0 and then ya.o_2.m0, and the size,
                // descriptor and renderer all use that resulting list.
                val sorted = ya.o_2.m0(ya.o_2.r0(receiver as List<*>))
                val size = sorted.size
                val typeOf = LazyItemDescriptor(9, sorted)
                val hints = primary as CashHintBundle
                val label = key as String
                val secondLabel = secondary as String
                val onSelect = extra as Ka.c_2
                val renderer = TsdItemRenderer(sorted, hints, label, secondLabel, onSelect)
                val content = y0.a_2(renderer, true, -632812321)
                (scope as b0.g_2).f(size, null, typeOf, content)
                return Unit
            }
            else -> {
                val scope = o as b0.s_2
                val entries = (receiver as ShiftJournal).entries
                val size = entries.size
                // entries must be an ArrayList; this cast throws otherwise.
                val list = entries as ArrayList<*>
                val keyOf = LazyItemDescriptor(11, list)
                val typeOf = LazyItemDescriptor(12, list)
                val holder = primary as A0.z_2
                val moduleStrings = key as ModuleStrings
                val stringTable = secondary as StringTable
                val sessionState = extra as SessionState
                val renderer = TsdItemRenderer(list, holder, moduleStrings, stringTable, sessionState, 4)
                val content = y0.a_2(renderer, true, -632812321)
                (scope as b0.g_2).f(size, keyOf, typeOf, content)
                return Unit
            }
        }
    }
}
