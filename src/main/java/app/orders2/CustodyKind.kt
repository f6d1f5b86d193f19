package app.orders2

/** Where a delivery order is on the courier custody track: the detail sheet's name for [DeliveryStatus]. */
typealias CustodyKind = DeliveryStatus
