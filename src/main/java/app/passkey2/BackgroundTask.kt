/*
 * A callable task that runs one of four actions, chosen by the constructor that built it. Each
 * constructor sets [st] and stores its arguments into the same shared untyped fields in its own
 * order, and [invoke] casts each field back to the type that constructor stored there. The
 * variants are: start the scan query coroutine, print a pick-place label, start the pending sync
 * coroutine, or start printing the current product. Because the fields are shared, the order of
 * assignments in a constructor and the casts in its matching branch must be changed together.
 */
package app.passkey2

import androidx.compose.runtime.MutableState
import app.data.DataRepository
import app.queue.PrintSink
import app.items.PrintUi
import app.labels.LabelFormat
import app.labels.PaperKind
import app.labels.PrintRequest
import app.labels.PrintTask
import app.pending.pendingSync
import app.pendingtexts.PendingStrings
import app.picking.PickPlace
import app.picking.PickView
import app.picking.pickFetchJob
import print.PrintService
import print.PrintSetup
import print.PrintTarget
import app.printer.locale.PrinterStrings
import app.picking2.MessageSet
import app.tsd.CrashLogger
import app.tsd.TsdProduct
import app.ui.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs one of several actions chosen by [st]. The fields are named after the pick-place
 * print action; the other actions keep their own captured values in the same fields.
 */
class BackgroundTask : () -> Unit {
    /**
     * Set to 0, 1, 2 or 3 by the constructors; 0, 1 and 2 have their own branches, and any other
     * value, in practice only 3, falls to the else branch.
     */
    val st: Int
    val scope: CoroutineScope
    /**
     * The only state every variant keeps under this name: a message target in the print branch and
     * the holder of the current TsdProduct in the else branch.
     */
    val state: MutableState<*>
    /**
     * In the other variants this field holds the first MutableState argument rather than a
     * PickPlace.
     */
    val place: Any?
    val printService: Any?
    val printSetup: Any?
    val printSink: Any?
    val texts: Any?
    val pickView: Any?
    val target: Any?
    val printerStrings: Any?

    override fun invoke() {
        when (st) {
            0 -> {
        // The coroutine is launched and not awaited, so invoke returns before the query runs.
        scope.launch {
            // Fields map back to the st = 0 constructor: pickView and target are its two
            // functions, printerStrings its error handler, and place through texts its first to
            // fifth states.
            queryScanCoroutine(
                state,
                pickView as Function<*>,
                target as Function<*>,
                printerStrings as ScanErrorHandler,
                place as MutableState<*>,
                printService as MutableState<*>,
                printSetup as MutableState<*>,
                printSink as MutableState<*>,
                texts as MutableState<*>
            )
        }
            }
            1 -> {
        val pickPlace = place as PickPlace
        // The place number is used both in the heading text and in the label passed to the print
        // task.
        val placeId = pickPlace.placeNo
        // The footer count is the number of line ids, e.g. a place with 3 line ids gives a footer
        // formatted with n = 3.
        val pickCount = pickPlace.lineIds.size
        // If either the print service or the setup is null, nothing happens at all; only a missing
        // sink leads to a message.
        val printer = printService as PrintService?
        if (printer != null) {
            val config = printSetup as PrintSetup?
            if (config != null) {
                val sink = printSink as PrintSink?
                if (sink == null) {
                    val strings = printerStrings as PrinterStrings
                    // The message depends on where printing was aimed: DEVICE picks
                    // deviceTargetMessage, any other target picks otherTargetMessage.
                    StringUtils.postMessage(
                        if (target as PrintTarget == PrintTarget.DEVICE) strings.deviceTargetMessage
                        else strings.otherTargetMessage,
                        true, state
                    )
                } else {
                    val sr = texts as MessageSet
                    // The "n" placeholder takes the place number, e.g. place 12 fills the heading
                    // pattern with n = 12.
                    val heading = MessageSet.format(sr.placeHeading, arrayOf("n" to placeId))
                    val ui = pickView as PickView
                    // The label body is the summary of the view's current list at the moment
                    // invoke runs.
                    val body = ui.list.summary()
                    val footer = MessageSet.format(sr.countLabel, arrayOf("n" to pickCount))
                    val task = PrintTask(
                        974, heading, null, null,
                        footer,
                        body, null, ui.list.placeLabel(placeId)
                    )
                    // Label width, height and gap come from the user's PrintSetup, so the request
                    // follows the configured paper size.
                    val request = PrintRequest(
                        PaperKind.WAREHOUSE,
                        config.labelWidth, config.labelHeight,
                        LabelFormat(904, true, true, true, true),
                        config.labelGap
                    )
                    // The heading is passed on its own as well as inside the task, and the actual
                    // fetch and print work happens in this launched coroutine.
                    scope.launch { pickFetchJob(sr, printer, heading, task, request, sink, state) }
                }
            }
        }
            }
            2 -> {
        // Fields map back to the st = 2 constructor: printSetup is the logger, printSink the
        // repository, texts the strings, pickView the list, and place, target, printerStrings and
        // printService its first to fourth states.
        scope.launch { pendingSync(printSetup as CrashLogger, printSink as DataRepository, texts as PendingStrings,
    pickView as ArrayList<*>, state, place as MutableState<*>,
    target as MutableState<*>, printerStrings as MutableState<*>, printService as MutableState<*>) }
            }
            else -> {
        // Nothing is printed while the state holds no product; the product's payload is what gets
        // printed.
        val product = state.value as TsdProduct?
        if (product != null) {
            // Fields map back to the st = 3 constructor: sink, target, strings, first state,
            // service, request, second state and task, in this argument order.
            PrintUi.startPrint(
                printSink as PrintSink, scope, texts as PrintTarget, pickView as PrinterStrings,
                place as MutableState<*>, target as PrintService, printerStrings as PrintRequest,
                printService as MutableState<*>, printSetup as PrintTask, product.payload)
        }
            }
        }
    }

    /**
     * Builds the pending sync variant (st = 2).
     */
    constructor(
        scope: CoroutineScope,
        logger: CrashLogger,
        repository: DataRepository,
        strings: PendingStrings,
        list: ArrayList<*>,
        state: MutableState<*>,
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>
    ) {
        st = 2
        this.scope = scope
        printSetup = logger
        printSink = repository
        texts = strings
        pickView = list
        this.state = state
        place = first
        target = second
        printerStrings = third
        printService = fourth
    }

    /**
     * Builds the scan query variant (st = 0); the five states are stored in order into place,
     * printService, printSetup, printSink and texts.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        onFirst: Function<*>,
        onSecond: Function<*>,
        errorHandler: ScanErrorHandler,
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>,
        fifth: MutableState<*>
    ) {
        st = 0
        this.scope = scope
        this.state = state
        pickView = onFirst
        target = onSecond
        printerStrings = errorHandler
        place = first
        printService = second
        printSetup = third
        printSink = fourth
        texts = fifth
    }

    /**
     * Builds the pick-place print variant (st = 1); service, setup and sink may be null, which the
     * null checks in invoke handle.
     */
    constructor(
        place: PickPlace,
        printService: PrintService?,
        printSetup: PrintSetup?,
        printSink: PrintSink?,
        texts: MessageSet,
        pickView: PickView,
        scope: CoroutineScope,
        target: PrintTarget,
        printerStrings: PrinterStrings,
        state: MutableState<*>
    ) {
        st = 1
        this.place = place
        this.printService = printService
        this.printSetup = printSetup
        this.printSink = printSink
        this.texts = texts
        this.pickView = pickView
        this.scope = scope
        this.target = target
        this.printerStrings = printerStrings
        this.state = state
    }

    /**
     * Builds the product print variant (st = 3).
     */
    constructor(
        state: MutableState<*>,
        task: PrintTask,
        sink: PrintSink,
        scope: CoroutineScope,
        target: PrintTarget,
        strings: PrinterStrings,
        first: MutableState<*>,
        service: PrintService,
        request: PrintRequest,
        second: MutableState<*>
    ) {
        st = 3
        this.state = state
        printSetup = task
        printSink = sink
        this.scope = scope
        texts = target
        pickView = strings
        place = first
        this.target = service
        printerStrings = request
        printService = second
    }
}
