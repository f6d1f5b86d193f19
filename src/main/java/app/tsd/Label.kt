/*
 * Lookup outcome holding only the scan, with no product list attached.
 */
package app.tsd

import barcode.gs1.ScanClass

data class Label(
    val scan: ScanClass,
) : LookupOutcome
