package app.warehouse

import app.tsd.CellStatus

/**
 * Texts of the warehouse (handheld) module: home, sessions, module availability, scanning and
 * submitting. Built positionally per language; `stringsFor` in app.core holds the English set.
 */
data class ModuleStrings(
    // entry and warehouse choice
    val title: String,
    val subtitle: String,
    val openWarehouse: String,
    val switchMode: String,
    val warehouseLabel: String,
    val chooseWarehouse: String,
    val mainMarker: String,
    val change: String,
    val noWarehouses: String,
    val noAccessTitle: String,
    val noAccessHint: String,
    val signInHint: String,
    val errorTitle: String,
    val retry: String,
    val back: String,
    // saved copy and queue
    val snapshotAsOf: String,
    val snapshotMissing: String,
    val loadingText: String,
    val offlineHint: String,
    val pendingLabel: String,
    val failedTemplate: String,
    val failed: String,
    val okLabel: String,
    val signInAgain: String,
    // home
    val sectionTitle: String,
    val mySessionsTitle: String,
    val noSessions: String,
    val continueLabel: String,
    val mine: String,
    val positionsTemplate: String,
    val scanSessionHint: String,
    val tasksTitle: String,
    val scannerTitle: String,
    // module availability
    val noPermission: String,
    val turnedOff: String,
    val needsCells: String,
    val notForBusiness: String,
    val comingInUpdate: String,
    val needsConnection: String,
    val notAvailableYet: String,
    // modules
    val priceCheck: String,
    val collectBarcodes: String,
    val receiving: String,
    val putaway: String,
    val transferOut: String,
    val transferIn: String,
    val binMove: String,
    val picking: String,
    val stocktake: String,
    val writeOff: String,
    val supplierReturn: String,
    val repricing: String,
    val priceTagAudit: String,
    val aggregation: String,
    val disaggregation: String,
    val introduction: String,
    val quavilio: String,
    val vetis: String,
    // session status
    val statusInProgress: String,
    val statusSubmitted: String,
    val statusPosted: String,
    val statusCancelled: String,
    // scanning
    val hintText: String,
    val codeLabel: String,
    val addLabel: String,
    val scanWithCamera: String,
    val quantity: String,
    val undoLabel: String,
    val unknownCode: String,
    val invalid: String,
    val notRead: String,
    val ambiguousProduct: String,
    val syncPending: String,
    val syncFailed: String,
    // submit and post
    val submitLabel: String,
    val postLabel: String,
    val postedLabel: String,
    val postNeedsConnection: String,
    val postFailed: String,
    val cancelTitle: String,
    val cancelText: String,
    val dialogConfirmLabel: String,
    val dialogDismissLabel: String,
    val submittedNotice: String,
    val rejectedReason: String,
    val emptyLabel: String,
    val cameraDenied: String,
    // receipt session
    val label: String,
    val submitConfirm: String,
    // dialogs, sync and the stocktake document screen
    val ok: String = "OK",
    val cancel: String = "Cancel",
    val close: String = "Close",
    val sync: String = "Sync",
    val submitQuestion: String = "Submit the stocktake? Its counts are sent for checking.",
    val notFound: String = "Product not found",
    val readyToPost: String = "Ready to post",
    // the cells find screen's product and unplaced rows
    val quantityTemplate: String = "Quantity: {qty}",
    val unplacedLabel: String = "Not placed",
    // the stocktake buttons' second action
    val secondaryActionLabel: String = "Later",
    // the unit under a queued photo's product name
    val unit: String = "pcs",
    // the cell screen's refused product scans
    val productBlocked: String = "This product is blocked",
    val productDisabled: String = "This product is turned off",
    // the stocktake session screen's button that gives a taken recount back
    val cancelRecountLabel: String = "Give the recount back",
    // a submit the server took (the marking session's sync result)
    val syncApplied: String = "accepted",
    // the expiry scan screen's icon descriptions and captions (app.expiry.ContentLambda)
    val primaryIconDescription: String = "Primary action",
    val secondaryIconDescription: String = "Secondary action",
    val actionIconDescription: String = "Action",
    val extraIconDescription: String = "Add",
    val permissionCaption: String = "Camera permission is needed to scan",
    val scanViewFinderA: String = "Point the camera at a code",
    val itemCaption: String = "Item",
    val queueCaption: String = "Queue",
    // the move screens' button and list texts (app.sync3.actionContent)
    val buttonLabel: String = "OK",
    val outlinedActionLabel: String = "More",
    val filledActionLabel: String = "Continue",
    val acceptLabel: String = "Accept",
    val rejectLabel: String = "Reject",
    val textActionLabel: String = "Action",
    val iconOutlinedLabel: String = "Action",
    val assignmentLabel: String = "Tasks",
    val otherSectionTitle: String = "Other",
    val textButtonLabel: String = "Action",
    // the quavilio pairing screen's camera slots
    val scanIconDescription: String = "Scan",
    val noCameraText: String = "No camera",
    val cameraErrorText: String = "Camera error",
    val signalIconDescription: String = "Signal",
    // the shell's small text and icon slots (app/obveren/ScreenContent.kt)
    val titleText: String = "Warehouse",
    val statusIconDescription: String = "Status",
    val remoteSettingsDescription: String = "Remote settings",
    val leadingIconDescription: String = "Icon",
    val trailingIconDescription: String = "Action",
    val primaryText: String = "Main text",
    val secondaryText: String = "Details",
    val infoIconDescription: String = "Info",
    val captionText: String = "Caption",
    val footerText: String = "Footer",
    // the shell's scanner simulation switch (app/core/SessionScreen.kt)
    val simulationLabel: String = "Simulation",
    // the marking print screen's first button (app/marking/PrintScreenContent.kt)
    val actionLabel: String = "Print",
    // the marking session's finish question (app/camera/MarkingScreens.kt)
    val closeQuestion: String = "Finish the session? Its codes are sent and it can no longer be changed.",
) {
    /** Texts under the names the stocktake document screen reads them by. */
    val stocktakeTitle: String get() = stocktake
    val camera: String get() = scanWithCamera
    val submit: String get() = submitLabel
    val qtyLabel: String get() = quantity
    val scanLabel: String get() = codeLabel
    val scanHint: String get() = hintText
    val code: String get() = codeLabel
    val ambiguousMatch: String get() = ambiguousProduct
    val wrongCodeType: String get() = invalid
    /** The texts under the names the cell count screen reads them by. */
    val statusNotice: String get() = offlineHint
    val rejectionReasonFormat: String get() = rejectedReason
    val cancelLabel: String get() = cancelTitle
    /** The texts under the names the stocktake buttons read them by. */
    val closeLabel: String get() = close
    val confirmLabel: String get() = dialogConfirmLabel
    val iconButtonLabel: String get() = scanWithCamera
    val listHint: String get() = emptyLabel
    val primaryActionLabel: String get() = ok
    val dismissLabel: String get() = dialogDismissLabel
    /** Shown on a submitted session that this user may post. */
    val readyToPostNotice: String get() = readyToPost

    /** The label of a session's [status]; an open one is in progress. */
    fun statusLabel(status: CellStatus): String = when (status) {
        CellStatus.OPEN -> statusInProgress
        CellStatus.SUBMITTED -> statusSubmitted
        CellStatus.POSTED -> statusPosted
        CellStatus.CANCELLED -> statusCancelled
    }
    /** The receipt screen's names for the scan and line texts above. */
    val ambiguous: String get() = ambiguousProduct
    val rejectedLabel: String get() = syncFailed
    /** The texts under the names the stocktake session screen reads them by. */
    val connectionNotice: String get() = offlineHint
    val reasonFormat: String get() = rejectedReason

    companion object {
        /** Replaces each `{key}` in [template] with its value. */
        fun format(template: String, vararg pairs: Pair<String, Any>): String {
            var s = template
            for ((k, v) in pairs) s = s.replace("{$k}", v.toString())
            return s
        }
    }
}
