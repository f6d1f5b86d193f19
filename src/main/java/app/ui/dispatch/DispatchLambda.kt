/*
 * Bundles many unrelated zero-argument callbacks into one Function0 class. The constructor
 * captures two untyped values and an integer, and invoke uses that integer to pick a branch that
 * casts the two values to the types that branch expects. Some branches change view-model or
 * Compose state, or launch coroutines on a supplied scope. Others compute and return a value: a
 * file path, a serial descriptor, a name map, a magnifier position or a result object. The caller
 * must pair each kind with values of the matching types, or the casts throw ClassCastException
 * when invoke runs.
 */
package app.ui.dispatch

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.quavilio.CacheLoadJob
import app.quavilio.Candidate
import app.quavilio.EchoVerdict
import app.quavilio.QuavilioPairing
import app.quavilio.QuavilioRest
import app.quavilio.QuavilioUiState
import app.quavilio.QuavilioUtils
import app.quavilio.QuavilioWaybill
import app.quavilio.PairingViewModel
import app.quavilio.RemoveEntryCoroutine
import app.quavilio.SubmitAction
import app.quavilio.WriteoffItem
import app.picking.InvoiceActions
import app.picking.PickLine
import app.picking.PickPlace
import app.picking.PickProduct
import app.picking.SubstituteSent
import app.scan2.Attach
import app.scan2.LookupResult
import app.scan2.LookupScreenKt
import app.scan2.SearchQuery
import app.session.SessionInfo
import app.sync3.DraftMove
import app.sync3.IncomingTransfer
import app.sync3.SupplierRef
import java.io.File
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * The meaning of first and second depends entirely on kind. Any kind not matched by a numbered
 * branch falls through to the final else branch, which toggles the selected pick line.
 */
class DispatchLambda(val first: Any?, val kind: Int, val second: Any?) :
    Function0<Any?> {
    /**
     * Casts to generic types such as MutableState<Boolean> cannot be checked at runtime, so only
     * the raw type is verified.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // The last expression of each branch is the return value: Unit for plain actions, true for
        // branches 11 and 25, and a computed object for the rest.
        return when (kind) {
            0 -> {
                // The State in first is read at invocation time, so each call sees its current
                // value rather than the value when this object was built.
                val content = (first as State<*>).value as c0.k
                val state = second as app.ui.dispatch.H_2
                val range = state.a.f.value as Qa.g_2
                val keyIndexMap = A0.G_2(range, content)
                c0.m_2(state, content, keyIndexMap)
            }

            1 -> {
                // A non-null first is returned unchanged. Otherwise a value is built from second's
                // coordinates, and the result stays null if those coordinates are null.
                val rect = first as H0.d_2?
                var result: Any? = null
                if (rect == null) {
                    val coordinates = (second as e0.g_2).L0()
                    if (coordinates != null) {
                        val size = m8.a_2.e(coordinates.z())
                        result = A8.I3_2.a(H0.c_2.b, size)
                    }
                } else {
                    result = rect
                }
                result
            }

            2 -> {
                // Shares its call shape with branch 16: first is the name, the descriptor array is
                // empty, and only the kind and the builder wrapping second differ.
                val kind = gb.b_2.b
                val descriptors = arrayOfNulls<SerialDescriptor>(0)
                val serializer = second as eb.c_2
                val builder = eb.b_2(serializer, 1)
                app.core.D7_2.b(first as String, kind, descriptors, builder)
            }

            3 -> {
                val viewModel = first as PairingViewModel
                val candidate = second as Candidate
                // update may run its lambda more than once when another writer races it, so the
                // lambda only copies state and has no side effects.
                viewModel.uiState.update { state ->
                    state.copy(
                        form = state.form.copy(
                            candidateId = candidate.id,
                            candidateName = candidate.name,
                            candidateDetails = candidate.details,
                            confirmed = false,
                            errorMessage = null
                        )
                    )
                }
                // Choosing a candidate resets confirmed to false and clears errorMessage, so a
                // confirmation or error from the previous candidate does not carry over.
                Unit
            }

            4 -> {
                val viewModel = first as PairingViewModel
                // Errors are always cleared first, so they end up enabled only when the decision
                // check below passes.
                viewModel.clearErrors()
                val state = second as QuavilioUiState
                // Errors are enabled only when the "decision" field of the response equals
                // REJECTED.wire. With no result the view model is closed instead.
                if (state.result != null) {
                    val response = state.response
                    viewModel.setErrorsEnabled_(
                        (if (response != null) QuavilioUtils.stringField("decision", response) else null) ==
                            EchoVerdict.REJECTED.wire
                    )
                } else {
                    viewModel.close()
                }
                Unit
            }

            5 -> {
                val viewModel = first as PairingViewModel
                val waybill = second as QuavilioWaybill
                // The load runs in the view model's scope, so it is tied to that scope's lifetime
                // rather than to the caller.
                val job = CacheLoadJob(waybill, viewModel, null)
                viewModel.scope.launch(block = job)
                Unit
            }

            6 -> {
                // The mark is taken from the item now, before the coroutine starts.
                val mark = (second as WriteoffItem).mark
                val viewModel = first as PairingViewModel
                val job = RemoveEntryCoroutine(viewModel, mark, null)
                viewModel.scope.launch(block = job)
                Unit
            }

            7 -> {
                val viewModel = first as PairingViewModel
                val rest = second as QuavilioRest
                // The waybill id is read from uiState when invoked. If it is null, nothing is
                // submitted and no error is reported.
                val waybillId = viewModel.uiState.value.waybillId
                if (waybillId != null) {
                    val job = SubmitAction(viewModel, waybillId, rest, null)
                    viewModel.scope.launch(block = job)
                }
                Unit
            }

            8 -> {
                (second as MutableState<Boolean>).value = false
                (first as PairingViewModel).close()
                // The flag in second is lowered before close is called.
                Unit
            }

            // Falls back to the session's default title only when the pairing's title is null.
            9 -> {
                (first as QuavilioPairing).title ?: (second as SessionInfo).settings.defaultTitle
            }

            10 -> {
                val newValue = first as k1.w_2
                val selection = newValue.b
                val state = second as MutableState<k1.w_2>
                // The write is skipped only when both the selection check and the composition
                // comparison match the stored value. An early return from invoke still yields
                // Unit.
                if (e1.F_2.a(selection, state.value.b)) {
                    val composition = state.value.c
                    if (newValue.c == composition) {
                        return Unit
                    }
                }
                state.value = newValue
                Unit
            }

            11 -> {
                // Forwards second's action to first's callback and returns true.
                val onImeAction = (first as h0.t0_2).u
                val imeAction = (second as k1.n_2).e
                onImeAction.invoke(k1.m_2(imeAction))
                true
            }

            12 -> {
                val text = (first as SearchQuery).text
                // The query text is wrapped in a new Attach and stored in second. This happens
                // even if the text is unchanged, so the state always receives a new object.
                val attach = Attach(text)
                LookupScreenKt.screens
                (second as MutableState<Attach>).value = attach
                Unit
            }

            13 -> {
                // Does the same as branch 12, reading the text through the SearchQuery type of
                // first.
                val text = ((first as LookupResult) as SearchQuery).text
                val attach = Attach(text)
                LookupScreenKt.screens
                (second as MutableState<Attach>).value = attach
                Unit
            }

            14 -> {
                // Preferences DataStore file inside the app's files directory
                val context = first as Context
                val name = (second as i2.b_2).a
                // For example, a name of "settings" gives
                // filesDir/datastore/settings.preferences_pb under the application context's files
                // directory.
                val fileName = "$name.preferences_pb"
                val filesDir = context.applicationContext.filesDir
                File(filesDir, "datastore/$fileName")
            }

            15 -> {
                val serializer = first as ib.u_2
                // A descriptor already held in serializer.c is returned as is. A new one is built
                // only when that field is null.
                var descriptor = serializer.c as SerialDescriptor?
                if (descriptor == null) {
                    val values = serializer.b as Array<Enum<*>>
                    val length = values.size
                    // The new descriptor is named by second and sized to the number of enum
                    // constants. For example, an enum with three constants gets three elements,
                    // added in the order of the values array.
                    val enumDescriptor = ib.t_2(second as String, length)
                    descriptor = enumDescriptor
                    for (value in values) {
                        enumDescriptor.k(value.name, false)
                    }
                }
                descriptor
            }

            16 -> {
                // Shares its call shape with branch 2, using a different kind and a builder made
                // from the constant 19 and second.
                val kind = gb.j_2.e
                val descriptors = arrayOfNulls<SerialDescriptor>(0)
                val serializer = second as ib.u_2
                val builder = Y6.u_2(19, serializer)
                app.core.D7_2.b(first as String, kind, descriptors, builder)
            }

            17 -> {
                // Magnifier center for the selection handle being dragged
                val magnifierSize = ((second as MutableState<*>).value as q1.k).a
                val manager = first as j0.J
                val dragPosition = manager.i()
                val center: Long
                // Each missing precondition returns the fallback H0.c_2.d: no drag position, empty
                // or absent text, no handle, or no layout.
                if (dragPosition != null) {
                    var text: e1.f_2? = null
                    val state = manager.d
                    if (state != null) {
                        val delegate = state.a
                        if (delegate != null) {
                            text = delegate.a
                        }
                    }
                    if (text != null && text.A.length != 0) {
                        val handle = manager.o.value as app.lambda.G_2?
                        val handleCase = if (handle == null) -1 else j0.M_2.`$SwitchMap$h0$G_2`[handle.ordinal]
                        if (handleCase != -1) {
                            val position: Long
                            if (handleCase != 1 && handleCase != 2) {
                                if (handleCase != 3) {
                                    throw B8.b_2(0)
                                }
                                val selection = manager.k().b
                                e1.F_2.c
                                // Case 3 takes the low 32 bits of the packed selection, while
                                // cases 1 and 2 below take the high 32 bits.
                                position = selection and 0xffffffffL
                            } else {
                                val selection = manager.k().b
                                e1.F_2.c
                                position = selection shr 32
                            }
                            val rawOffset = position.toInt()
                            val layoutState = manager.d
                            val layoutResult = layoutState?.d()
                            if (layoutState != null && layoutResult != null) {
                                val currentState = manager.d
                                val currentText = currentState?.a?.a
                                if (currentText != null) {
                                    // The mapped offset is clamped to 0..text length, so a stale
                                    // or out-of-range selection cannot index past the text.
                                    val offset = a4.y_2.h(manager.b.e(rawOffset), 0, currentText.A.length)
                                    val localX = H0.c_2.d(layoutResult.d(dragPosition.a))
                                    val textLayout = layoutResult.a
                                    val line = textLayout.g(offset)
                                    val lineLeft = textLayout.i(line)
                                    val lineRight = textLayout.j(line)
                                    // The drag x is clamped into the line's horizontal span. For
                                    // example, with a span of 10..200 and a drag x of 250, centerX
                                    // is 200.
                                    val centerX = a4.y_2.g(localX, min(lineLeft, lineRight), max(lineLeft, lineRight))
                                    // The fallback is used when the drag is more than half the
                                    // magnifier width past the line. With a width of 100, a drag x
                                    // of 250 (distance 50) keeps the magnifier, but 260 (distance
                                    // 60) drops it.
                                    if (abs(localX - centerX) > (magnifierSize shr 32).toInt() / 2) {
                                        center = H0.c_2.d
                                    } else {
                                        val lineTop = textLayout.l(line)
                                        // The vertical center is halfway between the line's l and
                                        // e values. For example, with a top of 40 and 80, the
                                        // center is (80-40)/2+40 = 60.
                                        center = A8.H3_2.a(centerX, (textLayout.e(line) - lineTop) / 2 + lineTop)
                                    }
                                } else {
                                    center = H0.c_2.d
                                }
                            } else {
                                center = H0.c_2.d
                            }
                        } else {
                            center = H0.c_2.d
                        }
                    } else {
                        center = H0.c_2.d
                    }
                } else {
                    center = H0.c_2.d
                }
                H0.c_2(center)
            }

            18 -> {
                // Map of every accepted JSON name to its element index
                val map = LinkedHashMap<String, Int>()
                val json = second as jb.c_2
                val caseInsensitive = json.a.n
                val descriptor = first as SerialDescriptor
                // Names are lowercased only when the case-insensitive flag is set and the
                // descriptor kind equals gb.i_2.b. Lowercasing takes precedence over any naming
                // strategy.
                val lowercase = caseInsensitive && descriptor.kind == gb.i_2.b
                val namingStrategy = kb.n_2.t(json, descriptor)
                val count = descriptor.elementsCount
                for (index in 0 until count) {
                    val annotations = descriptor.getElementAnnotations(index)
                    val jsonNamesList = ArrayList<Any?>()
                    for (annotation in annotations) {
                        if (annotation is jb.w_2) {
                            jsonNamesList.add(annotation)
                        }
                    }
                    // Only the single annotation that ya.o_2.c0 picks from the collected jb.w_2
                    // annotations supplies alternative names.
                    val jsonNames = ya.o_2.c0(jsonNamesList) as jb.w_2?
                    val alternativeNames = jsonNames?.names
                    if (alternativeNames != null) {
                        for (alternativeName in alternativeNames) {
                            val key = if (lowercase) alternativeName.lowercase() else alternativeName
                            kb.n_2.f(map, descriptor, key, index)
                        }
                    }
                    // With neither lowercasing nor a naming strategy, the element name itself is
                    // not added here, and only alternative names are registered.
                    val name: String? = if (lowercase) {
                        descriptor.getElementName(index).lowercase()
                    } else if (namingStrategy != null) {
                        namingStrategy.a(descriptor, descriptor.getElementName(index))
                    } else {
                        null
                    }
                    if (name != null) {
                        kb.n_2.f(map, descriptor, name, index)
                    }
                }
                // An empty result is returned as emptyMap rather than the empty LinkedHashMap.
                if (map.isEmpty()) emptyMap<String, Int>() else map
            }

            19 -> {
                val descriptor = first as SerialDescriptor
                val count = descriptor.elementsCount
                // The array is indexed by element index, so names[i] is the transformed name of
                // element i.
                val names = arrayOfNulls<String>(count)
                for (index in 0 until count) {
                    val name = descriptor.getElementName(index)
                    names[index] = (second as jb.x_2).a(descriptor, name)
                }
                names
            }

            20 -> {
                (first as (IncomingTransfer) -> Any?).invoke(second as IncomingTransfer)
                Unit
            }

            21 -> {
                (first as (DraftMove) -> Any?).invoke(second as DraftMove)
                Unit
            }

            22 -> {
                (first as (SupplierRef, Any?) -> Any?).invoke(second as SupplierRef, null)
                Unit
            }

            23 -> {
                val draggableState = first as app.tsd.store.A_2
                val dragScope = draggableState.m as app.dispatch2.A_2
                // A NaN target skips the offset updates, but i(second) below still runs in every
                // case.
                val targetOffset = draggableState.d().d(second)
                if (!targetOffset.isNaN()) {
                    val owner = dragScope.a
                    (owner.i as q0.a0_2).e(targetOffset)
                    (owner.j as q0.a0_2).e(0.0f)
                    draggableState.j(null)
                }
                draggableState.i(second)
                Unit
            }

            24 -> {
                (first as n0.w4_2).d = second as q1.b_2
                Unit
            }

            25 -> {
                val sheet = first as n0.w4_2
                // The coroutine is launched on second's scope only when sheet.c.c accepts
                // PartiallyExpanded. True is returned either way.
                if (sheet.c.c(n0.x4_2.PartiallyExpanded)) {
                    val job = n0.d3_2(sheet, null)
                    (second as CoroutineScope).launch(block = job)
                }
                true
            }

            26 -> {
                val listener = first as app.dispatch2.G2_2
                val manager = second as AccessibilityManager
                // The same listener object is removed from both registries, so it must implement
                // both listener interfaces.
                manager.removeTouchExplorationStateChangeListener(listener)
                manager.removeAccessibilityStateChangeListener(listener)
                Unit
            }

            27 -> {
                (first as InvoiceActions).setMessage(null)
                val code = (second as PickProduct).code
                // A SubstituteSent carrying the product code is returned to the caller. This
                // branch does nothing else with it.
                SubstituteSent(code)
            }

            28 -> {
                val placeId = (second as PickPlace).placeId
                (first as InvoiceActions).selectPlace(placeId)
                Unit
            }

            else -> {
                val selected = second as MutableState<PickLine?>
                val current = selected.value
                val currentId = current?.id
                val line = first as PickLine
                selected.value = if (currentId != line.id) line else null
                Unit
            }
        }
    }
}
