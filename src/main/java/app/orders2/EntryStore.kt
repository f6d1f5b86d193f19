package app.orders2

/** A store of entries that [ApiClient] opens lazily (data and orders buckets). */
interface EntryStore
