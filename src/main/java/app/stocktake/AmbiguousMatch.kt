/*
 * A ScanEntry variant that carries a list of candidate names.
 */
package app.stocktake

data class Ambiguous(val names: List<String>) : ScanEntry
