package app.quavilio

/**
 * The per-index lambdas LazyListScope.items(list) hands on. Kind 15 is the default content type
 * (CameraStateLambda's list, given no content type): null for every row.
 */
class ListItemLambda(
    private val kind: Int,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = when (kind) {
        15 -> {
            items[index]
            null
        }
        else -> throw UnsupportedOperationException("ListItemLambda kind $kind")
    }
}
