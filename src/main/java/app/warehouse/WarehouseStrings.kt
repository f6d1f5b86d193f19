package app.warehouse

/** Module texts of further languages by language code; a language not here falls back to English. */
object WarehouseStrings {
    val bundles: Map<String, ModuleStrings> = emptyMap()
}
