package app.orders2

/** The default catalog that [ApiClient] opens lazily. */
interface Catalog
