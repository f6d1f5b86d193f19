package app.orders2

/** Order writes use the same object paths and body encoding as [ReservationFiles]. */
typealias RequestUtils = ReservationFiles
