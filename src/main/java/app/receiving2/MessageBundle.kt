package app.receiving2

/** Receiving UI strings; the defaults are English. */
data class MessageBundle(
    val uploadingMessage: String = "Uploading invoice photos…",
    val recognizingMessage: String = "Recognizing the invoice…",
    val timeoutText: String = "Recognition is taking too long — try again later",
    val failedTemplate: String = "Failed: {reason}",    // {reason}
    val basisNoneTitle: String = "Without a basis",
    val basisNoneHint: String = "Receive the goods as they are scanned, with no order or invoice",
    val actDownload: String = "Download the act",
    val pdfSaved: String = "Act saved: {file}",    // {file}
    val actNoPlan: String = "The receipt has no order to make an act against",
    val basisPhotoTitle: String = "By invoice photo",
    val recognitionTitle: String = "Invoice recognition",
    val resultTitle: String = "Recognized invoice",
    val photosTemplate: String = "Photos: {count}",    // {count}
    val takePhoto: String = "Take a photo",
    val recognize: String = "Recognize",
    val newProduct: String = "New: {name}",    // {name}
    val receiveByInvoice: String = "Receive by this invoice",
    val receivingTabLines: String = "Lines",
    val receivingTabPlan: String = "Plan",
    val defaultTitle: String = "Receiving",
    val invoiceTitle: String = "Invoice {number}",    // {number}
    val supplierTitle: String = "Supplier: {supplier}",    // {supplier}
    val unknownSupplier: String = "Unknown supplier",
    val participantsCount: String = "Participants: {n}",    // {n}
    val blindNotice: String = "Blind receiving: the plan is hidden",
    val pendingCount: String = "Lines after submit: {n}",    // {n}
    val awaitingApproval: String = "Awaiting approval",
    val postedDoc: String = "Posted: {doc}",    // {doc}
    val planFactProgress: String = "Received {done} of {total} lines",    // {done}, {total}
    val noDifferences: String = "No discrepancies",
    val reopen: String = "Reopen",
    val autoAdd: String = "Add on scan",
    val removeSelected: String = "Remove selected",
    // receiving rows' status texts
    val statusShort: String = "Short by {q}",    // {q}
    val statusOver: String = "Over by {q}",    // {q}
    val statusUnexpected: String = "Not in the plan",
    val statusPending: String = "Not counted yet",
    val statusUnknown: String = "Unknown product",
    val statusMatched: String = "Matches the plan",
    val countedOfTotal: String = "{q} of {total}",    // {q}, {total}
    // entry screen: basis choice, buttons and notices
    val titleText: String = "Receiving",
    val subtitleText: String = "What are we receiving against",
    val offlineNotice: String = "No connection \u2014 working from the saved copy",
    val listNote: String = "Open purchase orders",
    val noOrderText: String = "No open purchase orders",
    val primaryLabel: String = "OK",
    val secondaryLabel: String = "Later",
    val outlinedLabel: String = "Back",
    val outlinedAltLabel: String = "Refresh",
    val outlinedExtraLabel: String = "Retry",
    val textButtonLabel: String = "More",
    val dismissLabel: String = "Close",
    // participants
    val title: String = "Participants",
    val label: String = "Counting together",
    val hint: String = "Colleagues join this receipt by scanning its code",
    val desc: String = "Participants",
    val caption: String = "Receipt code",
    val buttonText: String = "Show the code",
    val fallback: String = "No participants yet",
) {
    /** The discrepancies tab's label with their [count]. */
    fun receivingTabDiff(count: Int): String = "Discrepancies ($count)"

    companion object {
        /** Replaces each {key} in [template] with its value. */
        fun format(template: String, vararg ks: Pair<String, Any>): String {
            var s = template
            for ((k, v) in ks) s = s.replace("{$k}", v.toString())
            return s
        }
    }
}
