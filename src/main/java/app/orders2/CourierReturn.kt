package app.orders2

/** A return of the order to the venue, bound to the holder who started it. */
typealias CourierReturn = Return
