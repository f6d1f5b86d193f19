package app.tsd.store

import app.tsd.BarcodeResolver
import app.tsd.LookupOutcome
import barcode.gs1.ScanClass

/** Names the cell screens use for classes that stand elsewhere. */
typealias ApiSuccess = app.tsd.Ok
typealias DocumentStatus = app.tsd.CellStatus
typealias SessionMeta = app.tsd.SnapshotMeta
typealias ProductFound = app.tsd.ScannedProduct
typealias ProductNotFound = app.tsd.UnknownScan
typealias ProductAmbiguous = app.tsd.Ambiguous
typealias ProductBlocked = app.tsd.Invalid
typealias ProductUnavailable = app.tsd.Label

/** A product scan resolved against the warehouse's local catalog. */
object ProductLookup {
    suspend fun lookup(catalog: ProductRepository, scope: String, scan: ScanClass): LookupOutcome =
        BarcodeResolver.instance.resolve(catalog, scope, scan)
}
