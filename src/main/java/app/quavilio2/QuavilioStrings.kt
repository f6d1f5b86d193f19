package app.quavilio2

/**
 * Texts of the QUAVILIO screen: bridge pairing, bridge problems, waybill acceptance and the
 * write-off of opened bottles. Built positionally per language; QuavilioUi holds the English set.
 */
data class QuavilioStrings(
    // bridge pairing
    val title: String,
    val intro: String,
    val findBridge: String,
    val searching: String,
    val noBridgeFound: String,
    val bridgeHost: String,
    val hostLabel: String,
    val pinLabel: String,
    val pinHint: String,
    val fingerprint: String,
    val readFingerprint: String,
    val fingerprintMatches: String,
    val fingerprintDiffers: String,
    val fingerprintOk: String,
    val pairHint: String,
    val fingerprintMismatch: String,
    val pair: String,
    val wrongPin: String,
    val tooManyAttempts: String,
    val bridgeTooOld: String,
    val pairFailed: String,
    val fingerprintChanged: String,
    val echoMismatch: String,
    val echoMismatchLeft: String,
    val forgetBridge: String,
    val checkingBridge: String,
    val utmOnline: String,
    val utmDown: String,
    val bridgeUnreachable: String,
    val bridgeForgotPhone: String,
    val noUtm: String,
    val bridgeOutdated: String,
    val accessUnconfirmed: String,
    val accessStale: String,
    val roleNoAccess: String,
    val roleReadOnly: String,
    val otherAccount: String,
    val noPointAccess: String,
    val pairAgain: String,
    val bridgeUnlinked: String,
    val certChanged: String,
    val fingerprintUnchecked: String,
    val bridgeRefused: String,
    // waybills and marks
    val waybillsTab: String,
    val openedTab: String,
    val readWaybills: String,
    val firstViewWarning: String,
    val noWaybills: String,
    val waybillTitle: String,
    val marksCount: String,
    val notRegistered: String,
    val scanMarks: String,
    val marksProgress: String,
    val positionWaiting: String,
    val positionRemaining: String,
    val positionComplete: String,
    val positionOver: String,
    val markAccepted: String,
    val markDuplicate: String,
    val markNotOnWaybill: String,
    val notExciseMark: String,
    val notOnWaybillCount: String,
    val returnBottles: String,
    val quantityReceived: String,
    val allAsWaybill: String,
    val countUnmarkedFirst: String,
    val sendAct: String,
    val rejectWaybill: String,
    val sendActQuestion: String,
    val actAccepted: String,
    val actDifferences: String,
    val actRejected: String,
    val actIrreversible: String,
    val send: String,
    val cancel: String,
    val queued: String,
    val alreadySent: String,
    val noAnswer: String,
    val checkAnswer: String,
    val noReceiptYet: String,
    val receiptAccepted: String,
    val receiptRejected: String,
    val notSent: String,
    // opened bottles and write-off
    val writeOffHint: String,
    val writeOffScope: String,
    val noBottles: String,
    val writeOffWithin: String,
    val overdueBy: String,
    val unknownBatch: String,
    val chooseBatch: String,
    val bottleDuplicate: String,
    val reason: String,
    val writeOffByAct: String,
    val writeOffQuestion: String,
    val remove: String,
    // action bar
    val homeLabel: String,
    val listLabel: String,
    // the screen's single text slots (subtitle, label, hint, action, error, empty list, caption)
    val subtitle: String,
    val label: String,
    val hint: String,
    val action: String,
    val error: String,
    val empty: String,
    val caption: String,
) {
    /** The write-off send button's label ({n}: the bottles). */
    val sendWriteOffsLabel: String get() = writeOffByAct

    companion object {
        /** Replaces each `{key}` in [template] with its value. */
        fun format(template: String, vararg pairs: Pair<String, Any>): String {
            var s = template
            for ((k, v) in pairs) s = s.replace("{$k}", v.toString())
            return s
        }
    }
}
