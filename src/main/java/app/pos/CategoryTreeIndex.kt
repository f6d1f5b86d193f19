package app.pos

/** An in-memory index over the category tree: parent links, children per parent and root ids. */
public data class CategoryTreeIndex(
    public val parentOf: Map<String, String?>,
    public val childrenOf: Map<String?, List<String>>,
    public val rootIds: List<String>,
) {
    /** The node's parent id, or `""` when it has none or the id is unknown. */
    public fun parentIdOf(categoryId: String): String = parentOf[categoryId] ?: ""

    /**
     * EMPTY holds no parent links, so parentIdOf always gives its fallback and pathNodes always
     * returns an empty list.
     */
    public companion object {
        /** The shared empty index. */
        public val EMPTY: CategoryTreeIndex =
            CategoryTreeIndex(emptyMap(), emptyMap(), emptyList())
    }
}
