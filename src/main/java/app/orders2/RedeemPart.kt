package app.orders2

import kotlinx.serialization.json.JsonObject

/** One gift-card redemption as sent in `posPayment.partials`. */
typealias RedeemPart = JsonObject
