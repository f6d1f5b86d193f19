package app.orders2

/** How the delivery card presents the address: as a link that opens a map search. */
data class DeliveryOptions(val mapSearchUrl: String = "https://www.google.com/maps/search/?api=1&query=")
