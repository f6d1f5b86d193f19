/*
 * Builds the lookup objects from one SessionState: a single WarehouseApi instance is shared by
 * CatalogRepository and ProductLookup, and LookupStore gets a tsd-lookup directory under filesDir.
 */
package app.scan2

import app.obveren.SessionState
import app.storage.LookupStore
import java.io.File

/** Связка онлайн-контура /lookup: клиент, загрузчик карточек, поиск и кеш. */
class LookupComponents(ctx: SessionState, filesDir: File) {
    val lookupClient = WarehouseApi(ctx.api, ctx.actor, ctx.locale)
    val cardLoader = CatalogRepository(lookupClient)
    val productLookup = ProductLookup(ctx.snapshot, ctx.scope, lookupClient)
    val lookupStore = LookupStore(2, File(filesDir, "tsd-lookup"))
}
