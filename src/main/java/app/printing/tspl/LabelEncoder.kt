package app.printing.tspl

import barcode.Label

/** Turns a label into the bytes one printer language needs. */
interface LabelEncoder {
    fun encode(label: Label, copies: Int, options: PrinterOptions): ByteArray
}
