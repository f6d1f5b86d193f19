package app.repricing

/** The local repricing state store under the name the screens use. */
typealias PricingStore = RepricingStore

/** The price label printer under the name the price check screen uses. */
typealias RepricingActions = LabelPrintRouter

/** A label to print: the later-label record, which carries what a price label shows. */
typealias PriceEntry = LaterLabel
