package app.orders

/** What a lookup gives back: the parsed [FoundResult] or a [NetworkError]. */
sealed interface PriceEntry
