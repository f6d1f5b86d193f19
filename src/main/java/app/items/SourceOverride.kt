package app.items

import print.PrintSetup
import print.PrintTarget

/** Setup transforms handed to the printer store: one clears the permanent key, the others pick the source. */
internal val clearPermanentKey: (PrintSetup) -> PrintSetup = { it.copy(permanentKey = null) }

/**
 * Only the source changes; the permanent key and other setup fields carry over.
 */
internal val selectDevice: (PrintSetup) -> PrintSetup = { it.copy(source = PrintTarget.DEVICE) }

internal val selectPcQueue: (PrintSetup) -> PrintSetup = { it.copy(source = PrintTarget.PC_QUEUE) }
