package app.bridge

/** The Bridge presented a certificate other than the pinned one; [presented] describes it. */
data class CertChanged(val presented: String) : ScanOutcome
