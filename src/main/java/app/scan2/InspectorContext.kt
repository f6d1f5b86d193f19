package app.scan2

/** What the attach step needs of its screen: the loader that sends the product cards' calls. */
interface InspectorContext {
    val loader: CatalogRepository
}
