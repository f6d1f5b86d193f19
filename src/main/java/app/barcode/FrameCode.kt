/*
 * Holds one decoded barcode's raw text, its symbology if known, and its frame box.
 */
package app.barcode

import barcode.gs1.BarcodeSymbology

data class FrameCode(val raw: String, val symbology: BarcodeSymbology?, val box: FrameBox)
