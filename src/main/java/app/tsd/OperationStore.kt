package app.tsd

import app.data.OperationSource
import app.tsd.store.ProductRepository

/** The catalog and the local database the TSD operations work on. */
class OperationStore(val products: () -> ProductRepository, val source: OperationSource)
