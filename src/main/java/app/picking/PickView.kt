package app.picking

/**
 * Only current is nullable; every other field must be supplied.
 */
data class PickView(
    val list: PickList,
    val events: List<Any>,
    val states: Map<String, Any>,
    val status: CachedCredentials,
    val summary: Summary,
    val places: List<Any>,
    val pending: List<Any>,
    val rejectedByLine: Map<String, Any>,
    val current: PickLine?,
    val mine: Boolean,
)
