/*
 * Packs five unrelated callbacks into one Function1 class, and the kind field picks the branch
 * that invoke runs. Kind 0 builds a camera preview view from a Context, and kind 1 starts an
 * upload of captured bytes. Kinds 2, 3 and 4 add header, conditional and list sections to a list
 * scope. Each secondary constructor fixes its kind and spreads its arguments over the twelve
 * generic slots, so the casts in invoke hold only while each branch reads the slots in the order
 * its constructor filled them. stateSink is used by every kind: kinds 0 and 1 write it directly,
 * and the others pass it on to child content.
 */
package app.barcode

import android.content.Context
import app.audio.flow.TsdScreenContent
import app.quavilio.ScreenContentLambda2
import app.quavilio.ScreenLambda3
import app.picking.ButtonSlotRenderer
import app.picking.InvoiceActions
import app.picking.OrderState
import app.picking.PickCursor
import app.picking.PickLine
import app.picking.PickListItem
import app.picking.PickView
import app.picking.ProductNameResolver
import app.picking2.MessageSet
import app.printer.locale.PrinterStrings
import app.queue.PrintSink
import app.receiving.ComposeContentLambda
import app.receiving.ItemSelectorLambda
import app.scan2.CollectRowContent
import app.scan2.TsdScreenContent as ScanTsdScreenContent
import app.obveren.FeedbackRegistryProvider
import app.obveren.SessionListComposables
import app.obveren.SessionListContent
import app.obveren.SessionState
import app.obveren.ShellViewModel
import app.sync3.ActionBuilder
import app.sync3.ItemFieldSelector
import app.sync3.PendingPhoto
import app.sync3.SyncAccountCoroutine
import app.sync3.SyncStore
import app.sync3.UploadQueue
import app.tsd.SnapshotMeta
import app.warehouse.ModuleStrings
import java.util.concurrent.ExecutorService
import print.PrintService
import print.PrintSetup
import print.PrintTarget
import q0.R0_2
import q0.W_2

/**
 * The primary constructor is private, so every instance comes from one of the five secondary
 * constructors. The field names are slot labels, and a slot's type changes with the kind: source
 * holds an ExecutorService for kind 0, a coroutine scope for kind 1, InvoiceActions for kind 2, a
 * MessageSet for kind 3 and a SnapshotMeta for kind 4.
 */
@Suppress("UNCHECKED_CAST")
class CameraPreviewLambda private constructor(
    val kind: Int,
    val stateSink: W_2,
    val extraB: Any?,
    val extraC: Any?,
    val extraD: Any?,
    val extraF: Any?,
    val source: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quaternary: Any?,
    val extraA: Any?,
    val extraE: Any?,
) : kotlin.jvm.internal.Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Kind 1: captureState becomes stateSink, and the five states land in extraB, extraC, extraD,
     * extraE and extraF, with fourthState in extraE. invoke hands them to SyncAccountCoroutine in
     * first-to-fifth order.
     */
    constructor(
        scope: ab.c_2,
        captureState: W_2,
        uploadQueue: UploadQueue,
        session: SessionState,
        pendingPhoto: PendingPhoto,
        syncStore: SyncStore,
        firstState: W_2,
        secondState: W_2,
        thirdState: W_2,
        fourthState: W_2,
        fifthState: W_2,
    ) : this(
        1,
        captureState,
        firstState,
        secondState,
        thirdState,
        fifthState,
        scope,
        uploadQueue,
        session,
        pendingPhoto,
        syncStore,
        fourthState,
    )

    /**
     * Kind 2: the PickView, PrintSink and MessageSet fill extraB, extraC and extraD, and
     * InvoiceActions sits in source. These are exactly the slots the kind 2 branch casts back.
     */
    constructor(
        view: PickView,
        printSink: PrintSink,
        messages: MessageSet,
        actions: InvoiceActions,
        state: W_2,
        printService: PrintService,
        session: SessionState,
        scope: ab.c_2,
        printSetup: PrintSetup,
        printTarget: PrintTarget,
        printerStrings: PrinterStrings,
    ) : this(
        2,
        state,
        view,
        printSink,
        messages,
        printService,
        actions,
        session,
        scope,
        printSetup,
        printTarget,
        printerStrings,
    )

    /**
     * Kind 3: messages goes to source and the cursor to extraD. line may be null, and invoke uses
     * that null to choose between the line content section and the ComposeSlot section.
     */
    constructor(
        view: PickView,
        line: PickLine?,
        cursor: PickCursor,
        messages: MessageSet,
        actions: InvoiceActions,
        scope: ab.c_2,
        firstAction: Function1<Any?, Any?>,
        secondAction: Function1<Any?, Any?>,
        state: W_2,
        thirdAction: Function1<Any?, Any?>,
        nameResolver: ProductNameResolver,
    ) : this(
        3,
        state,
        view,
        line,
        cursor,
        actions,
        messages,
        scope,
        firstAction,
        secondAction,
        thirdAction,
        nameResolver,
    )

    /**
     * Kind 0: previewViewState becomes stateSink, which later receives the created preview view.
     * invoke passes the other arguments to CameraBinder in this parameter order, with the provider
     * future inserted first and the new view third.
     */
    constructor(
        previewViewState: W_2,
        executor: ExecutorService,
        firstState: W_2,
        config: aa.a_2,
        spec: AiSpec,
        secondState: W_2,
        thirdState: W_2,
        fourthState: W_2,
        tag: String,
        owner: androidx.lifecycle.x_2,
        fifthState: W_2,
    ) : this(
        0,
        previewViewState,
        secondState,
        thirdState,
        fifthState,
        firstState,
        executor,
        fourthState,
        config,
        spec,
        tag,
        owner,
    )

    /**
     * Kind 4: fifthState becomes stateSink, and sixthState is the state given to TsdScreenContent.
     * seventhState and eighthState must be R0_2 instances whose values are lists, because invoke
     * renders those lists as row sections.
     */
    constructor(
        viewModel: ShellViewModel,
        strings: ModuleStrings,
        meta: SnapshotMeta,
        firstState: W_2,
        secondState: W_2,
        thirdState: W_2,
        fourthState: W_2,
        fifthState: W_2,
        sixthState: W_2,
        seventhState: W_2,
        eighthState: W_2,
    ) : this(
        4,
        fifthState,
        sixthState,
        viewModel,
        strings,
        firstState,
        meta,
        secondState,
        thirdState,
        fourthState,
        seventhState,
        eighthState,
    )

    /**
     * p1 must be a Context for kind 0, a ByteArray for kind 1, and a list scope for kinds 2 and
     * above; any other argument fails its cast with ClassCastException. Kind 0 returns the new
     * preview view, and every other kind returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val context = p1 as Context
                val previewView = P.n_2(context)
                previewView.setImplementationMode(P.j_2.COMPATIBLE)
                // The view is stored in stateSink before the camera binding is registered, so
                // readers of that state get the view even while binding is still pending.
                stateSink.value = previewView
                val providerFuture = O.e_2.b(context)
                // CameraBinder receives the same provider future it is registered on, together
                // with the constructor's camera inputs and states.
                val binder = CameraBinder(
                    providerFuture,
                    source as ExecutorService,
                    previewView,
                    extraF as W_2,
                    tertiary as aa.a_2,
                    quaternary as AiSpec,
                    extraB as W_2,
                    extraC as W_2,
                    secondary as W_2,
                    extraA as String,
                    extraE as androidx.lifecycle.x_2,
                    extraD as W_2,
                )
                // The camera is bound once the provider future completes, on the main executor
                providerFuture.a(binder, F1.g_2.b(previewView.context))
                // The caller receives the freshly created view, one new view per Context passed
                // in.
                return previewView
            }
            1 -> {
                val bytes = p1 as ByteArray
                // stateSink is set to null as soon as the bytes arrive, before the upload is even
                // constructed.
                stateSink.value = null
                // The final null fills SyncAccountCoroutine's last parameter. Only the bytes come
                // from the call; all other inputs are fixed when the lambda is built.
                val upload = SyncAccountCoroutine(
                    secondary as UploadQueue,
                    tertiary as SessionState,
                    quaternary as PendingPhoto,
                    bytes,
                    extraA as SyncStore,
                    extraB as W_2,
                    extraC as W_2,
                    extraD as W_2,
                    extraE as W_2,
                    extraF as W_2,
                    null,
                )
                Va.F_2.z(source as Va.C_2, null, null, upload, 3)
                return Unit
            }
            2 -> {
                // Sections are added in a fixed order: the header, then an extra section only when
                // there are no places, then one row per place.
                val scope = p1 as b0.s_2
                val pickView = extraB as PickView
                val printSink = extraC as PrintSink
                val messages = extraD as MessageSet
                val actions = source as InvoiceActions
                val header = ScreenLambda3(printSink, messages, actions, pickView, stateSink, 5)
                b0.s_2.a(scope, null, y0.a_2(header, true, -358997219), 3)
                val view = extraB as PickView
                // With an empty places list, the ButtonSlotRenderer section is added, and the list
                // call below still runs with a size of 0.
                if (view.places.isEmpty()) {
                    val emptySlot = ButtonSlotRenderer(extraD as MessageSet, 9)
                    b0.s_2.a(scope, null, y0.a_2(emptySlot, true, -176148424), 3)
                }
                val places = view.places
                val size = places.size
                // The key and content-type selectors are ItemFieldSelector instances over places,
                // built with 6 and 7. The row content gets the whole places list along with the
                // print and invoice inputs.
                val keys = ItemFieldSelector(6, places)
                val contentTypes = ItemFieldSelector(7, places)
                val row = PickListItem(
                    places,
                    view,
                    source as InvoiceActions,
                    extraF as PrintService,
                    extraD as MessageSet,
                    secondary as SessionState,
                    tertiary as ab.c_2,
                    quaternary as PrintSetup,
                    extraC as PrintSink,
                    extraA as PrintTarget,
                    extraE as PrinterStrings,
                    stateSink,
                )
                (scope as b0.g_2).f(size, keys, contentTypes, y0.a_2(row, true, -632812321))
                return Unit
            }
            3 -> {
                // Order of sections: a non-final order gets the header; then comes the line
                // content when a line is set or a ComposeSlot when it is null; HANDED_OVER and
                // CANCELLED each add a ButtonSlotRenderer; the lines list is added in every case.
                // For example, a null line and a non-final status give header, ComposeSlot and
                // lines.
                val scope = p1 as b0.s_2
                val view = extraB as PickView
                val isFinal = view.status.final
                val coroutineScope = secondary
                if (!isFinal) {
                    val header = ScreenLambda3(
                        extraD as PickCursor,
                        source as MessageSet,
                        extraF as InvoiceActions,
                        coroutineScope as ab.c_2,
                        tertiary as Function1<Any?, Any?>,
                        6,
                    )
                    b0.s_2.a(scope, null, y0.a_2(header, true, 1403660693), 3)
                }
                val status = view.status
                val line = extraC as PickLine?
                if (line != null && !status.final) {
                    val lineContent = ScanTsdScreenContent(
                        extraB as PickView,
                        extraC as PickLine,
                        source as MessageSet,
                        quaternary as Function1<Any?, Any?>,
                        extraD as PickCursor,
                        stateSink,
                        extraA as Function1<Any?, Any?>,
                        coroutineScope as ab.c_2,
                        tertiary as Function1<Any?, Any?>,
                        extraF as InvoiceActions,
                    )
                    b0.s_2.a(scope, null, y0.a_2(lineContent, true, -1468503668), 3)
                }
                val messages = source as MessageSet
                if (line == null && !status.final) {
                    b0.s_2.a(scope, null, y0.a_2(ComposeSlot(view, 25, messages), true, 1067103757), 3)
                }
                // These two status checks do not depend on status.final, so they run whether or
                // not the sections above were skipped.
                if (status == OrderState.HANDED_OVER) {
                    b0.s_2.a(scope, null, y0.a_2(ButtonSlotRenderer(messages, 18), true, -692256114), 3)
                }
                if (status == OrderState.CANCELLED) {
                    b0.s_2.a(scope, null, y0.a_2(ButtonSlotRenderer(messages, 19), true, 1843351311), 3)
                }
                val lines = view.list.lines
                val size = lines.size
                val keys = ItemFieldSelector(8, lines)
                val contentTypes = ItemFieldSelector(9, lines)
                // CollectRowContent also receives the possibly null current line, the first and
                // second actions, and the name resolver held in extraE.
                val row = CollectRowContent(
                    lines,
                    source as MessageSet,
                    extraF as InvoiceActions,
                    view,
                    quaternary as Function1<Any?, Any?>,
                    extraE as ProductNameResolver,
                    extraC as PickLine?,
                    tertiary as Function1<Any?, Any?>,
                    2,
                )
                (scope as b0.g_2).f(size, keys, contentTypes, y0.a_2(row, true, -632812321))
                return Unit
            }
            else -> {
                // Order of sections: summary, screen, an expiry section, an ActionBuilder section,
                // the session rows, another ActionBuilder section, then either the pending rows or
                // an empty-list section, and finally the footer.
                val scope = p1 as b0.s_2
                val summary = ScreenContentLambda2(
                    extraD as ModuleStrings,
                    source as SnapshotMeta,
                    extraF as W_2,
                    secondary as W_2,
                    tertiary as W_2,
                    quaternary as W_2,
                    stateSink,
                )
                b0.s_2.a(scope, null, y0.a_2(summary, true, -462899439), 3)
                val viewModel = extraC as ShellViewModel
                val strings = extraD as ModuleStrings
                val screen = TsdScreenContent(viewModel, extraB as W_2, strings, 10)
                b0.s_2.a(scope, null, y0.a_2(screen, true, -655676102), 3)
                // The expiry section is added only when the feedback registry returns an entry for
                // the id "expiry"; a null result skips it.
                if (FeedbackRegistryProvider.get().getById("expiry") != null) {
                    val expiry = ComposeContentLambda(source as SnapshotMeta, 4, viewModel)
                    b0.s_2.a(scope, null, y0.a_2(expiry, true, -1546445418), 3)
                }
                b0.s_2.a(scope, null, y0.a_2(ActionBuilder(strings, 24), true, 1440159449), 3)
                // The rendered session list is derived from the list held in extraA's state;
                // session rows are given null keys, while the pending rows below get a key
                // selector.
                val sessions = ya.o_2.F((extraA as R0_2).value as List<Any?>, 2)
                val size = sessions.size
                val contentTypes = ItemSelectorLambda(9, sessions)
                val sessionRow = SessionListContent(sessions, strings, viewModel, 0)
                val content = scope as b0.g_2
                content.f(size, null, contentTypes, y0.a_2(sessionRow, true, -632812321))
                b0.s_2.a(scope, null, y0.a_2(ActionBuilder(strings, 25), true, -758972296), 3)
                val pendingState = extraE as R0_2
                // An empty pending list adds only the ActionBuilder section built with 26. A
                // non-empty list adds the shared header and then one SessionListContent row (built
                // with 1) per entry. Both paths end with the footer.
                if ((pendingState.value as List<Any?>).isEmpty()) {
                    b0.s_2.a(scope, null, y0.a_2(ActionBuilder(strings, 26), true, 1733691007), 3)
                } else {
                    b0.s_2.a(scope, null, SessionListComposables.header, 3)
                    val pending = pendingState.value as List<Any?>
                    val pendingSize = pending.size
                    val pendingKeys = ItemSelectorLambda(10, pending)
                    val pendingContentTypes = ItemSelectorLambda(11, pending)
                    val pendingRow = SessionListContent(pending, strings, viewModel, 1)
                    content.f(pendingSize, pendingKeys, pendingContentTypes, y0.a_2(pendingRow, true, -632812321))
                }
                b0.s_2.a(scope, null, SessionListComposables.footer, 3)
                return Unit
            }
        }
    }
}
