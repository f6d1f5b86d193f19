package app.pos

/**
 * The category listing of a menu: [categories] with own items, [nodes] with items anywhere in their
 * subtree, the parent-child [tree] and the per-category [counts].
 */
internal data class CategoryCounts(
    val categories: List<CdnCategory>,
    val nodes: List<CdnCategory>,
    val tree: CategoryTreeIndex,
    val counts: CategoryNav,
) {
    companion object {
        val EMPTY = CategoryCounts(emptyList(), emptyList(), CategoryTreeIndex.EMPTY, CategoryNav.EMPTY)
    }
}
