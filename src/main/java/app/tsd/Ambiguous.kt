/*
 * Lookup outcome carrying several candidate products matched for one scan.
 */
package app.tsd

import barcode.gs1.ScanClass

data class Ambiguous(
    val products: List<TsdProduct>,
    val scan: ScanClass,
) : LookupOutcome
