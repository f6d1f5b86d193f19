package barcode

import app.barcode2.Scan

/** What the keyboard wedge does with a key: swallow it, pass it on, or finish a scan. */
sealed interface KeyDecision

data object ConsumeDecision : KeyDecision

data object PassDecision : KeyDecision

/** A finished wedge word; the key that ended it is consumed. */
data class ApplyOutcome(val scan: Scan) : KeyDecision
