/*
 * Four public constructors each fix kind 0 to 3 and place their typed arguments into eight untyped
 * slots, and invoke casts the slots back according to the kind. Kind 0 reads its two arguments as
 * a pid and a quantity and starts LevelLoadCoroutine through Va.F_2.z. Kinds 1 to 3 read them as a
 * composer and changed flags, then build a click handler and a content lambda and pass them to
 * S1_2.o or S1_2.a. The slot layout differs between constructors, so any change to a constructor
 * must be matched by the casts in its invoke branch.
 */
package app.tsd.ui

import android.content.Context
import app.barcode.CameraPreviewLambda
import app.camera2.SessionStarter
import app.i18n2.MessageBundle
import app.inventory.LabelSet
import app.locale.StringBundle
import app.passkey2.RestoreBlock
import app.scan2.ActionTask
import app.obveren.SessionState
import app.stocktake.ButtonLambda
import app.stocktake.StocktakeRepository
import app.sync3.SyncStore
import app.sync3.TextButtonContent
import app.sync3.UploadQueue
import app.warehouse.ModuleStrings
import java.util.concurrent.ExecutorService
import q0.*

class TsdScreenLambda2 private constructor(
        private val kind: Int,
        private val scope: Any?,
        private val state: q0.W_2,
        private val host: Any?,
        private val otherState: q0.W_2,
        private val dependency: Any?,
        private val handler: Any?,
        private val callbacks: Any?,
    ) : (Any?, Any?) -> Unit {

        // Kind 0 slots: pendingState goes to dependency, controller to handler and messages to
        // callbacks.
        constructor(
            scope: ab.c_2,
            host: SessionState,
            state: q0.W_2,
            controller: CellsController,
            otherState: q0.W_2,
            messages: MessageBundle,
            pendingState: q0.W_2,
        ) : this(0, scope, state, host, otherState, pendingState, controller, messages)

        // Kind 1 slots: syncStore goes to dependency, uploadQueue to handler and strings to
        // callbacks.
        constructor(
            scope: ab.c_2,
            state: q0.W_2,
            host: SessionState,
            otherState: q0.W_2,
            syncStore: SyncStore,
            uploadQueue: UploadQueue,
            strings: ModuleStrings,
        ) : this(1, scope, state, host, otherState, syncStore, uploadQueue, strings)

        // Kind 2 has no coroutine scope: starter takes the scope slot, service the host slot,
        // context goes to dependency, preview to handler and strings to callbacks.
        constructor(
            state: q0.W_2,
            otherState: q0.W_2,
            starter: SessionStarter,
            service: ExecutorService,
            context: Context,
            preview: CameraPreviewLambda,
            strings: StringBundle,
        ) : this(2, starter, state, service, otherState, context, preview, strings)

        // Kind 3 slots: repository goes to dependency and labels to handler; host is still the
        // SessionState.
        constructor(
            scope: ab.c_2,
            state: q0.W_2,
            repository: StocktakeRepository,
            labels: LabelSet,
            otherState: q0.W_2,
            host: SessionState,
            strings: ModuleStrings,
        ) : this(3, scope, state, host, otherState, repository, labels, strings)

        override fun invoke(rawResult: Any?, rawFallback: Any?) {
            when (kind) {
                0 -> {
                    // The first argument must be a String. The second can be any Number and is
                    // widened to Double, so 3 becomes 3.0.
                    val pid = rawResult as String
                    val quantity = (rawFallback as Number).toDouble()
                    // The scope is declared as ab.c_2, but here it is cast to Va.C_2, so the
                    // object passed in must be both types or the cast throws.
                    Va.F_2.z(
                        (scope as Va.C_2),
                        null,
                        null,
                        LevelLoadCoroutine(
                            pid,
                            (host as SessionState),
                            state,
                            quantity,
                            (handler as CellsController),
                            otherState,
                            (callbacks as MessageBundle),
                            (dependency as q0.W_2),
                            null,
                        ),
                        3,
                    )
                }
                1 -> {
                    val composer = rawResult as q0.m_2
                    val changed = (rawFallback as Number).toInt()
                    // Calls V() only when changed masked with 11 equals 2 and H() is true. For
                    // example, changed 2 gives 2 and checks H(), while changed 3 gives 3 and
                    // always builds the button.
                    if (((changed and 11) == 2 && (composer as q0.p_2).H())) {
                        (composer as q0.p_2).V()
                    } else {
                        // A new RestoreBlock is built from the six captured values each time this
                        // branch runs.
                        val onClick = RestoreBlock((scope as ab.c_2), state, (host as SessionState), otherState, (dependency as SyncStore), (handler as UploadQueue))
                        val moduleStrings = (callbacks as ModuleStrings)
                        app.dispatch2.S1_2.o(onClick, null, false, null, null, null, null, null, null, y0.f_2.b(composer, 1561091899, ReadOpsBlock(moduleStrings, 28)), composer, 805306368, 510)
                    }
                }
                2 -> {
                    val composer = rawResult as q0.m_2
                    val changed = (rawFallback as Number).toInt()
                    if (((changed and 11) == 2 && (composer as q0.p_2).H())) {
                        (composer as q0.p_2).V()
                    } else {
                        // Both states must hold Booleans. The shutter is enabled only when state
                        // is true and otherState is false, so true with true gives false.
                        val shutterEnabled = (state.value as Boolean) && !(otherState.value as Boolean)
                        // Attaches the string "tsd-photo-shutter" to the base modifier C0.l_2.A.
                        val modifier = X0.M_2.A(C0.l_2.A, "tsd-photo-shutter")
                        // The handler receives otherState, the same state that gates
                        // shutterEnabled.
                        val onClick = ActionTask((scope as SessionStarter), (host as ExecutorService), otherState, (dependency as Context), (handler as CameraPreviewLambda))
                        val strings = (callbacks as StringBundle)
                        val content = y0.f_2.b(composer, -547260427, TextButtonContent(strings, 4))
                        // Unlike kinds 1 and 3, which always pass false in this position, this
                        // call uses S1_2.a and passes the computed shutterEnabled.
                        app.dispatch2.S1_2.a(onClick, modifier, shutterEnabled, null, null, null, null, null, null, content, composer, 805306416, 504)
                    }
                }
                else -> {
                    val composer = rawResult as q0.m_2
                    val changed = (rawFallback as Number).toInt()
                    if (((changed and 11) == 2 && (composer as q0.p_2).H())) {
                        (composer as q0.p_2).V()
                    } else {
                        val sessionState = (host as SessionState)
                        val coroutineScope = (scope as ab.c_2)
                        val stocktakeRepository = (dependency as StocktakeRepository)
                        val labelSet = (handler as LabelSet)
                        // The arguments differ from kind 1: a repository and labels take the place
                        // of a sync store and an upload queue, which selects a different
                        // RestoreBlock constructor.
                        val onClick = RestoreBlock(coroutineScope, state, stocktakeRepository, labelSet, otherState, sessionState)
                        // Attaches "tsd-stocktake-zero-confirm" to the base modifier, as kind 2
                        // does with its own string.
                        val modifier = X0.M_2.A(C0.l_2.A, "tsd-stocktake-zero-confirm")
                        val moduleStrings = (callbacks as ModuleStrings)
                        app.dispatch2.S1_2.o(onClick, modifier, false, null, null, null, null, null, null, y0.f_2.b(composer, -79903196, ButtonLambda(moduleStrings, 6)), composer, 805306416, 508)
                    }
                }
            }
        }
    }
