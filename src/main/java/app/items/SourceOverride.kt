package app.items

import print.PrintSetup
import print.PrintTarget

/** Setup transforms handed to the printer store: one drops the paired PC bridge with its permanent key, the others pick the source. */
internal val clearPermanentKey: (PrintSetup) -> PrintSetup = { it.copy(bridge = null) }

/**
 * Only the source changes; the permanent key and other setup fields carry over.
 */
internal val selectDevice: (PrintSetup) -> PrintSetup = { it.copy(target = PrintTarget.DEVICE) }

internal val selectPcQueue: (PrintSetup) -> PrintSetup = { it.copy(target = PrintTarget.PC_QUEUE) }
