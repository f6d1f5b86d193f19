package app.batches

/** Expiry texts for languages beyond the built-in en, ru and ka, by language code. */
object ExpiryLabels {
    val labelsByLocale: Map<String, BatchesStrings> = emptyMap()
}
