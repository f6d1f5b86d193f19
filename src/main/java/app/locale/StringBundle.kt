package app.locale

/**
 * Strings for transfers between warehouses, write-offs and supplier returns. The defaults are
 * English; the other languages are in [LocaleBundles.bundles], built positionally in this order.
 */
data class StringBundle(
    // sending a transfer
    val transferTo: String = "To warehouse: {name}",
    val transferWhere: String = "Where are you sending the goods?",
    val noOtherWarehouses: String = "No other warehouses are available",
    val change: String = "Change",
    val send: String = "Send",
    val transferOutPostedMessage: String = "Transfer sent — the receiving warehouse will see it in incoming",
    // incoming transfers
    val incomingTitle: String = "Incoming transfers",
    val incomingEmpty: String = "No incoming transfers",
    val transferFrom: String = "From: {name}",
    val transferSummary: String = "{n} items · {qty} pcs",
    val statusInTransit: String = "In transit",
    val statusReceiving: String = "Receiving in progress",
    val statusReceived: String = "Received",
    val offlineCachedList: String = "No connection — showing the last loaded list",
    val refresh: String = "Refresh",
    val receive: String = "Receive",
    val transferInPostedMessage: String = "Transfer received",
    // receiving with fact / plan
    val factOfPlan: String = "{fact} of {plan}",
    val notInTransfer: String = "Not in the transfer",
    val blindReceiving: String = "Blind receiving: expected quantities are hidden",
    val checkDiscrepancies: String = "Check the discrepancies",
    val allMatches: String = "Everything matches",
    val shortage: String = "Shortage: {list}",
    val surplus: String = "Surplus: {list}",
    val notInTransferList: String = "Not in the transfer: {list}",
    val receiveWithDiscrepancies: String = "Receive with discrepancies",
    // write-off reasons
    val reason: String = "Reason",
    val reasonSpoiled: String = "Spoiled",
    val reasonDamaged: String = "Defect / breakage",
    val reasonExpired: String = "Expired",
    val reasonMixUp: String = "Mix-up",
    val reasonOther: String = "Other",
    val reasonCustom: String = "Your reason",
    // expired lots
    val expiredLots: String = "Expired lots",
    val expiresToday: String = "expires today",
    val lotUntil: String = "Lot {lot} · until {date}",
    // write-off photos
    val writeOff: String = "Write off",
    val photosNeeded: String = "A photo is needed for {n} items — without it the write-off can't be submitted",
    val photoFor: String = "Write-off photo: {name}",
    val takePhoto: String = "Take photo",
    val noPhoto: String = "Without photo",
    val photo: String = "Photo",
    val photosWaiting: String = "Photos waiting to be sent: {n}",
    val photoRejected: String = "Photo not sent: {reason}",
    val delete: String = "Delete",
    // supplier returns
    val supplier: String = "Supplier",
    val supplierWhere: String = "Who are you returning the goods to?",
    val noSuppliers: String = "No suppliers — add them in the web admin",
    val byReceipt: String = "By receipt",
    val withoutReceipt: String = "Without receipt",
    val receiptLine: String = "Receipt {number} · {date}",
    val returnTo: String = "Return to {name}",
    val factOfPlanReceived: String = "{fact} of {plan} received",
    val moreThanReceived: String = "More than received",
    // submitting and offline
    val transferPostingMessage: String = "Submitted — a manager will post it",
    val submittedOffline: String = "Submitted — it will be sent when the connection is back",
    val photosOfflineNotice: String = "Photos are still waiting to be sent — connect to the network",
    val offlineNoData: String = "No connection and no saved data",
) {
    // dialog buttons (English only: LocaleBundles passes its 58 slots by position)
    val close: String = "Close"
    val cancel: String = "Cancel"
    val scan: String = "Scan"
    val retry: String = "Retry"
    val skip: String = "Skip"
    val confirm: String = "Confirm"
    val done: String = "Done"
    // the moves screen's heading (PreviewLambda)
    val title: String = "Moves"
    val subtitle: String = "Write-offs, returns and transfers"

    companion object {
        /** Replaces each `{key}` in [template] with its value. */
        fun format(template: String, vararg pairs: Pair<String, Any>): String {
            var s = template
            for ((k, v) in pairs) s = s.replace("{$k}", v.toString())
            return s
        }
    }
}

