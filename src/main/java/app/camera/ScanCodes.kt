package app.camera

import barcode.gs1.ScanClass

/** Scan codes as shown and searched: a GS1 or marking code by its GTIN, any other by its text. */
object ScanCodes {
    fun toDisplayCode(scan: ScanClass): String = scan.gtin ?: scan.code
}
