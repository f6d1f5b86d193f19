package app.receiving

import app.tsd.TsdStore

// The names the receiving scan flow (SubmitFlow -> app.core.handleScanResult) gives the receiving pieces.

/** The receiving texts. */
typealias ReceivingStrings = app.receiving2.MessageBundle

/** The local sessions and their outbox of commands. */
typealias OutboxRepository = TsdStore

/** The invoice photo upload and recognition. */
typealias Uploader = InvoiceRecognitionApi

/** A line of the purchase order being received. */
typealias PoItem = PurchaseOrderLine

/** The order's lines by product id. */
typealias ReceivingItem = PurchaseOrderLine
