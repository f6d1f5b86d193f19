package barcode

import barcode.gs1.HidKey

/** One buffered wedge key with its event time; separators (GS) are flagged. */
data class KeystrokeEvent(val key: HidKey, val timestamp: Long, val isSeparatorKey: Boolean)
