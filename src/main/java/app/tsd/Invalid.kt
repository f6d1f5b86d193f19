/*
 * Lookup outcome holding only the scan, with no product attached.
 */
package app.tsd

import barcode.gs1.ScanClass

data class Invalid(
    val scan: ScanClass,
) : LookupOutcome
