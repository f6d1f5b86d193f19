/*
 * Bundles many unrelated no-argument actions into one function object. The constructor stores a
 * receiver (owner), an argument (arg) and a case number, and invoke casts owner and arg to the
 * types that case expects before running it. The actions cover voice control (forwarding
 * recognizer text, mute, toggling listening, picking items or locations), closing resources,
 * stopping BLE scans and scanner receivers, removing registry listeners, layout and accessibility
 * work, expiry-lot selection and write-off, and cell-repository resets. Cases share no state with
 * each other. Each case needs its caller to pass owner and arg of the matching types, or the casts
 * throw ClassCastException.
 */
package app.voice

import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.AndroidViewHolder
import androidx.core.content.ContextCompat
import app.barcode.ScanTracker
import app.barcode2.ScanResultReceiver
import app.barcode2.ScannerController
import app.ble.gatt.BleScanCallback
import app.core.failure
import app.expiry.ExpiryCache
import app.expiry.ExpiryRow
import app.expiry.Urgency
import app.expiry.WriteoffPick
import app.io.IoUtils
import app.lint.SessionEvent
import app.options.NamedOption
import app.orders.SessionConfig
import vendor.VendorIntentSpec as IntentSpec
import vendor.VendorProfile
import app.registry.DisposableHolder
import app.registry.RegistryListener
import app.obveren.SessionState
import app.tsd.MoveType
import app.tsd.ui.AwaitLoadCoroutine
import app.tsd.ui.CellInfo
import app.tsd.ui.CellsRepo
import app.tsd.ui.TsdScreensKt
import java.util.ArrayList
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Zero-argument callbacks; [caseIndex] selects which one runs. */
class ActionRunner(
    val owner: Any?,
    val caseIndex: Int,
    val arg: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * The scope argument is discarded. Only owner, arg and caseIndex are kept, and caseIndex moves
     * from last place here to the middle of the primary constructor.
     */
    constructor(scope: Xa.t_2, owner: Any?, arg: Any?, caseIndex: Int) :
            this(owner, caseIndex, arg)

    override fun invoke(): Any? {
        // Holds the result of the linear searches in cases 3 and 4. It is set back to null when
        // the iterator runs out without a match.
        var found: Any? = null
        return when (caseIndex) {
            0 -> {
                // Case 0 does nothing while the holder's stateHolder is null. Otherwise arg must
                // be a Pair of two strings, which are passed to the request continuation.
                val f = owner as SpeechRecognizerHolder
                val callback = f.stateHolder
                if (callback != null) {
                    val pair = arg as Pair<String, String>
                    val s1 = pair.first
                    val s2 = pair.second
                    val vc = callback.owner as VoiceController
                    val uiState = vc.uiState
                    // The phase is set to Processing before the request is launched, so the UI is
                    // already in that phase while the request runs; copy keeps every other field
                    // of the current state.
                    uiState.value = uiState.value.copy(phase = ListeningState.Processing)
                    vc.launchRequest(
                        VoiceMenuContinuation(
                            vc,
                            s1,
                            s2,
                            null
                        )
                    )
                }
                Unit
            }
            1 -> {
                val voiceController = owner as VoiceController
                val msgString = arg as String
                // The equality check makes a stale callback harmless. If a newer message has
                // replaced the one this action was created for, the recognizer is not released and
                // the speech queue does not advance.
                if (voiceController.showMessage == msgString) {
                    voiceController.showMessage = null
                    voiceController.recognizerHolder.release()
                    voiceController.speakNext()
                }
                Unit
            }
            2 -> {
                // The owner's reference is closed unconditionally, while the arg's reference is
                // closed only when its element is non-null.
                IoUtils.closeQuietly((owner as Ref.ObjectRef<java.io.Closeable?>).element)
                val secondClosable = (arg as Ref.ObjectRef<java.io.Closeable?>).element
                if (secondClosable != null) {
                    IoUtils.closeQuietly(secondClosable)
                }
                Unit
            }
            3 -> {
                // Case 3 selects an item by id from the current command's items, and the first
                // match wins. If the command, its items or a match is missing, nothing happens.
                // For example, with items whose ids are 4 and 7 and a target of 7, the second item
                // is picked.
                val targetItemId = (arg as CandidateItem).itemId
                val vc = owner as VoiceController
                val command = vc.uiState.value.command
                if (command != null) {
                    val itemsList = command.items
                    if (itemsList != null) {
                        val iter = itemsList.iterator()
                        while (true) {
                            if (!iter.hasNext()) { found = null; break }
                            val el = iter.next()
                            if ((el as CandidateItem).itemId == targetItemId) { found = el; break }
                        }
                        val picked = found as CandidateItem?
                        if (picked != null) {
                            // The item's category name replaces the title when present. When it is
                            // null, the command keeps its existing title.
                            val title = picked.categoryName ?: command.title
                            vc.handleResponse(
                                command.copy(
                                    selectedItemId = picked.itemId,
                                    selectedItemName = picked.itemName,
                                    title = title
                                )
                            )
                        }
                    }
                }
                Unit
            }
            4 -> {
                // Case 4 is the same lookup as case 3, applied to locations by locationId. The
                // command's title is left unchanged.
                val targetLocationId = (arg as LocationCandidate).locationId
                val vc = owner as VoiceController
                val command = vc.uiState.value.command
                if (command != null) {
                    val list = command.locations
                    if (list != null) {
                        val iter = list.iterator()
                        while (true) {
                            if (!iter.hasNext()) { found = null; break }
                            val el = iter.next()
                            if ((el as LocationCandidate).locationId == targetLocationId) { found = el; break }
                        }
                        val loc = found as LocationCandidate?
                        if (loc != null) {
                            vc.handleResponse(
                                command.copy(
                                    selectedLocationId = loc.locationId,
                                    selectedLocationName = loc.locationName
                                )
                            )
                        }
                    }
                }
                Unit
            }
            5 -> {
                val vc = owner as VoiceController
                // Case 5 toggles listening. If the recognizer is listening, it stops. Otherwise it
                // starts only when RECORD_AUDIO is granted, and a denied permission makes the call
                // a silent no-op. arg is cast to Context only in the start branch.
                val isListening = vc.listenState.stateFlow.value.phase == ListeningState.Listening
                if (isListening) {
                    vc.stopListening()
                } else {
                    val ctx = arg as Context
                    val perm = ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.RECORD_AUDIO)
                    if (perm == PackageManager.PERMISSION_GRANTED) {
                        vc.startListening()
                    }
                }
                Unit
            }
            6 -> {
                // The new muted flag is the inverse of the snapshot passed in arg, not of the
                // current uiState. For example, muted false gives newMuted true, which disables
                // TTS and stops current speech; unmuting re-enables TTS without stopping anything.
                val st = arg as VoiceUiState
                val newMuted = !st.muted
                val vc = owner as VoiceController
                val tts = vc.tts
                tts.enabled = !newMuted
                if (newMuted) {
                    tts.stop()
                }
                val uiState = vc.uiState
                // Only muted changes here; the rest of the state is copied from the current
                // uiState value.
                uiState.value = uiState.value.copy(muted = newMuted)
                Unit
            }
            7 -> {
                (owner as F0.b_2).o0.invoke(arg as F0.c_2)
                Unit
            }
            8 -> {
                // Case 8 overwrites the owner's ObjectRef element with the value computed from
                // arg.
                val sizeResolver = (arg as G0.v_2).L0()
                (owner as Ref.ObjectRef<Any?>).element = sizeResolver
                Unit
            }
            9 -> {
                // Case 9 stops the scan for this callback. Any Throwable thrown by stopScan is
                // passed to failure instead of propagating to the caller.
                val bleScanner = owner as BluetoothLeScanner
                val scanCallback = arg as BleScanCallback
                try {
                    bleScanner.stopScan(scanCallback)
                } catch (e: Throwable) {
                    failure(e)
                }
                Unit
            }
            10 -> {
                // Case 10 clears both tracker collections and then assigns a fresh empty list to
                // the UI state, so its observers see the reset.
                val scanTracker = owner as ScanTracker
                scanTracker.pendingMulti.clear()
                scanTracker.counts.clear()
                (arg as MutableState<List<Any?>>).value = emptyList()
                Unit
            }
            11 -> {
                // Case 11 unregisters through the application context. unregisterReceiver throws
                // IllegalArgumentException for a receiver that is not registered. That error is
                // passed to failure, and the release-broadcast step below still runs.
                val scannerController = owner as ScannerController
                val receiver = arg as ScanResultReceiver
                try {
                    (scannerController.context as Context).applicationContext.unregisterReceiver(receiver)
                } catch (e: Throwable) {
                    failure(e)
                }
                // The release broadcast is sent only while the controller is active and the
                // profile setup is "honeywell-claim". Any other profile sends an empty list.
                if (scannerController.active) {
                    // When no profile is stored, nothing is sent, even while the controller is
                    // active.
                    val config = scannerController.data as VendorProfile?
                    if (config != null) {
                        val broadcasts: List<IntentSpec> =
                            if (config.setup.kind == "honeywell-claim") {
                                listOf(IntentSpec(
                                    "com.honeywell.aidc.action.ACTION_RELEASE_SCANNER",
                                    "com.intermec.datacollectionservice",
                                    emptyMap()
                                ))
                            } else {
                                emptyList()
                            }
                        ScannerController.sendBroadcasts(scannerController, broadcasts)
                    }
                }
                Unit
            }
            12 -> {
                (owner as Function1<SessionEvent, Unit>).invoke(arg as SessionEvent)
                Unit
            }
            13 -> {
                // Case 13 is the only case that returns the provider's result instead of Unit.
                val cfg = owner as SessionConfig
                val provider = cfg.installationId
                val ctx = arg as Context
                provider.invoke(ctx)
            }
            14 -> {
                (owner as Xa.j_2).h(arg)
                Unit
            }
            15 -> {
                // Case 15 stores the value computed from arg into the owner's ObjectRef, replacing
                // whatever it held before.
                val providable = arg as W.O_2
                val cl = U0.T_2.a
                val value = W0.f_2.p(providable, cl)
                (owner as Ref.ObjectRef<Any?>).element = value
                Unit
            }
            16 -> {
                // Case 16 walks the owner's chain in two levels. If bit 8 is clear in H of
                // queue.f, the whole walk is skipped. Otherwise links are followed from queue.e
                // through L. Each link with bit 8 set in C_3 gets a depth-first walk of its
                // subtree, driven by an explicit stack.
                val host = owner as LayoutNode
                val queue = host.x0
                if (((queue.f as C0.n_2).H and 8) != 0) {
                    var link: C0.n_2? = queue.e as W0.q0_2
                    while (link != null) {
                        if ((link.C_3 and 8) != 0) {
                            var currentNode: C0.n_2? = link
                            var stack: s0.f_2? = null
                            while (currentNode != null) {
                                if (currentNode is W0.p0_2) {
                                    val pn = currentNode
                                    // When n0() is true, a new c1.k is created, flagged with C and
                                    // stored in arg, so later nodes reuse it. Otherwise the
                                    // instance already in arg is used. In both cases z receives
                                    // arg's current element.
                                    val activeSession = if (pn.n0()) {
                                        val s = c1.k()
                                        (arg as Ref.ObjectRef<Any?>).element = s
                                        s.C = true
                                        s
                                    } else (arg as Ref.ObjectRef<Any?>).element
                                    if (pn.o0()) {
                                        (activeSession as c1.k).B = true
                                    }
                                    pn.z(
                                        ((arg as Ref.ObjectRef<c1.k>).element as c1.k)
                                    )
                                } else if ((currentNode.C_3 and 8) != 0 && currentNode is W0.n_2) {
                                    // Only children with bit 8 set count, and they are found
                                    // through M. The first such child becomes the next node
                                    // directly. From the second one on, the pending current node
                                    // and each further child are pushed onto a stack created with
                                    // room for 16. For example, with flagged children A and C and
                                    // an unflagged B, A is taken first, then at C both A and C are
                                    // pushed.
                                    val dn = currentNode
                                    var child = dn.n0
                                    var branches = 0
                                    while (child != null) {
                                        if ((child.C_3 and 8) != 0) {
                                            branches += 1
                                            if (branches == 1) {
                                                currentNode = child
                                            } else {
                                                if (stack == null) stack = s0.f_2(arrayOfNulls<C0.n_2>(16))
                                                if (currentNode != null) {
                                                    stack.c(currentNode)
                                                    currentNode = null
                                                }
                                                stack.c(child)
                                            }
                                        }
                                        child = child.M
                                    }
                                    // With exactly one flagged child, the walk descends straight
                                    // into it without touching the stack. With zero or several,
                                    // the next node is taken from the stack.
                                    if (branches == 1) continue
                                }
                                // The inner loop ends once this returns null for the stack.
                                currentNode = W0.f_2.f(stack)
                            }
                        }
                        link = link.L
                    }
                }
                Unit
            }
            17 -> {
                // Case 17 chooses a placement scope: the one on the measure result when present,
                // otherwise the owning AndroidComposeView's.
                val node = owner as W0.N_2
                val measureResult = node.a().j0
                val placementScope = if (measureResult != null && measureResult.X != null) {
                    measureResult.X!!
                } else {
                    val vh = W0.f_2.C(node.a) as AndroidComposeView
                    vh.placementScope
                }
                val modifierNode = arg as W0.M_2
                val layerBlock = modifierNode.z0
                // Both branches place the node at the offsets A0 and B0. They differ only in
                // whether the non-null z0 block is passed along.
                if (layerBlock == null) {
                    val targetNode = node.a()
                    val xOff = modifierNode.A0
                    val yOff = modifierNode.B0
                    U0.U_2.e(targetNode, xOff, yOff)
                } else {
                    val targetNode = node.a()
                    val xOff = modifierNode.A0
                    val yOff = modifierNode.B0
                    U0.U_2.l(targetNode, xOff, yOff, layerBlock)
                }
                Unit
            }
            18 -> {
                val empty = W0.c0_2.A0_3
                val carrier = owner as W0.c0_2
                val modifierChain = arg as I0.o_2
                carrier.K0(modifierChain)
                Unit
            }
            19 -> {
                // Case 19 runs the removal and the emptiness check under the registry lock, so a
                // concurrent add cannot slip in between them. release runs only when this call
                // actually removed the listener and it was the last one. A repeated dispose of the
                // same listener finds nothing to remove and never releases twice.
                val registry = (owner as DisposableHolder).registry
                val listener = arg as RegistryListener
                val lock = registry.lock
                synchronized(lock) {
                    val removed = registry.listeners.remove(listener)
                    if (removed && registry.listeners.isEmpty()) {
                        registry.release()
                    }
                }
                Unit
            }
            20 -> {
                val nameStr = (arg as NamedOption).name
                (owner as Function1<String, Unit>).invoke(nameStr)
                Unit
            }
            21 -> {
                // Case 21 detaches the view holder. removeViewInLayout removes the view without
                // requesting a new layout pass.
                val host = owner as AndroidComposeView
                val holder = arg as AndroidViewHolder
                val viewGroup = host.androidViewsHandler
                viewGroup.removeViewInLayout(holder)
                val nodeMap = host.androidViewsHandler.layoutNodeToHolder
                // The holder-to-node entry is removed first, and the node it returned is then used
                // as the key for the reverse map. Both directions are cleared; for a holder that
                // is not in the map, the reverse removal receives a null key.
                val node = host.androidViewsHandler.holderToLayoutNode.remove(holder)
                nodeMap.remove(node)
                val viewField = Q1.X_2.a
                holder.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
                Unit
            }
            22 -> {
                // Case 22 computes how far each provider's current value has moved from the last
                // recorded start. For example, a left value of 12.5 against a start of 10 gives a
                // leftDelta of 2.5. A missing provider or a missing start yields 0.
                val controller = owner as X0.I0_2
                val leftProvider = controller.L
                val rightProvider = controller.M
                val leftStart = controller.C
                val rightStart = controller.H
                val leftDelta = if (leftProvider != null && leftStart != null) {
                    (leftProvider.a.invoke() as Number).toFloat() - leftStart
                } else 0.0f
                val rightDelta = if (rightProvider != null && rightStart != null) {
                    (rightProvider.a.invoke() as Number).toFloat() - rightStart
                } else 0.0f
                // Work happens only when at least one side moved: the root bounds are refreshed,
                // the host is invalidated, and the providers are recorded for the resolved node
                // before C is called.
                if (leftDelta != 0.0f || rightDelta != 0.0f) {
                    val overlay = arg as X0.L_2
                    val resolvedVirtualId = overlay.G(controller.A)
                    val virtualRootSlot = overlay.t().get(overlay.m0)
                    if (virtualRootSlot as X0.J0_2? != null) {
                        try {
                            val infoObj = overlay.n0
                            if (infoObj != null) {
                                val b = overlay.l(virtualRootSlot as X0.J0_2)
                                infoObj.setBoundsInScreen(b)
                            }
                        } catch (_: IllegalStateException) {}
                    }
                    overlay.H.invalidate()
                    val targetNode = overlay.t().get(resolvedVirtualId)
                    if (targetNode as X0.J0_2? != null) {
                        val info = (targetNode as X0.J0_2).a
                        if (info != null) {
                            val provider = info.c
                            if (provider != null) {
                                if (leftProvider != null) {
                                    overlay.p0.put(resolvedVirtualId, leftProvider)
                                }
                                if (rightProvider != null) {
                                    overlay.q0.put(resolvedVirtualId, rightProvider)
                                }
                                overlay.C(provider)
                            }
                        }
                    }
                }
                // The start values are rewritten on every call, whether or not anything moved, so
                // the next delta is measured from this call. On the first call with a null start
                // the delta is 0, and this step only seeds the start.
                if (leftProvider != null) {
                    controller.C = leftProvider.a.invoke() as Float
                }
                if (rightProvider != null) {
                    controller.H = rightProvider.a.invoke() as Float
                }
                Unit
            }
            23 -> {
                // Case 23 toggles the row's lotId in the selection and assigns a new set so
                // observers are notified. For example, {a} toggled with a gives {} and toggled
                // with b gives {a, b}.
                val selectionState = arg as MutableState<Set<Any?>>
                val currentSet = selectionState.value
                val row = owner as ExpiryRow
                val currentId = row.lot.lotId
                selectionState.value = if (currentSet.contains(currentId)) {
                    selectionState.value.minus(row.lot.lotId)
                } else {
                    selectionState.value.plus(row.lot.lotId)
                }
                Unit
            }
            24 -> {
                // Case 24 deselects only lots that are expired, known and in "active" state, and
                // other selected ids stay. For example, a selection of {1, 2, 3} where only lot 2
                // qualifies becomes {1, 3}.
                val selectionState = arg as MutableState<Set<Any?>>
                val currentSet = selectionState.value
                val rows = owner as List<ExpiryRow>
                val filtered = ArrayList<ExpiryRow>()
                for (r in rows) {
                    if (r.urgency == Urgency.EXPIRED && r.known && r.lot.state == "active") {
                        filtered.add(r)
                    }
                }
                val list = ArrayList<Any?>(filtered.size)
                for (r in filtered) {
                    list.add(r.lot.lotId)
                }
                selectionState.value = currentSet.minus(list)
                Unit
            }
            25 -> {
                // Case 25 builds one write-off pick per row, in row order, and stores them under
                // the session's scope key.
                val batch = ExpiryCache.map
                val sessionState = owner as SessionState
                val startId = sessionState.scope
                val rows = arg as List<ExpiryRow>
                val colList = ArrayList<WriteoffPick>(rows.size)
                for (r in rows) {
                    val lot = r.lot
                    val prodId = lot.productId
                    val rawQty = lot.qty
                    // The quantity falls back to 1.0 when it is null or not positive. For example,
                    // 3.0 stays 3.0, while 0.0 and -2.0 both become 1.0.
                    val qtyVal = if (rawQty != null) {
                        (if (rawQty > 0.0) rawQty else null) ?: 1.0
                    } else 1.0
                    val exp = r.lastDay
                    val lotCode = lot.lotCode
                    colList.add(WriteoffPick(qtyVal, prodId, lotCode, exp))
                }
                // An empty row list removes the scope's cache entry instead of storing an empty
                // list.
                if (colList.isEmpty()) {
                    val cache = ExpiryCache.map
                    cache.remove(startId)
                } else {
                    val cache = ExpiryCache.map
                    cache.put(startId, colList)
                }
                val callback = sessionState.onWriteoff
                // The write-off callback runs whether or not any picks were cached. When
                // onWriteoff is null, this step is skipped.
                callback?.invoke(MoveType.WRITEOFF)
                Unit
            }
            26 -> {
                // Case 26 uses a compare-and-set loop that retries until its update applies to an
                // unchanged value, so concurrent changes to other fields are not lost. Only
                // assignments, qty and codes are reset.
                val repo = owner as CellsRepo
                val flow = repo.state
                while (true) {
                    val prev = flow.value
                    if (flow.compareAndSet(
                            prev, prev.copy(
                                assignments = null,
                                qty = 0.0,
                                codes = emptyList()
                            )
                        )
                    ) break
                }
                val list = TsdScreensKt.blockingErrors
                (arg as MutableState<Any?>).value = null
                Unit
            }
            27 -> {
                // Case 27 launches the load coroutine in the owner's scope and returns immediately
                // without waiting for it.
                val repo = arg as CellsRepo
                val block = AwaitLoadCoroutine(repo, null)
                (owner as CoroutineScope).launch(block = block)
                Unit
            }
            else -> {
                // Every index not matched above, including negative ones, passes the cell's code
                // to the owner function.
                val info = arg as CellInfo
                val code = info.code
                (owner as Function1<String, Unit>).invoke(code)
                Unit
            }
        }
    }
}
