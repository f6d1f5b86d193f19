package app.scan2

/** The outcome of creating a product, as carried by [CreateResult]. */
interface ResolveResponse
