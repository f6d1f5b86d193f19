package app.pos

/**
 * Parent-scoped navigation view over the category nodes.
 *
 *  * [ownCount]`[c]` = the count held by category `c` itself.
 *  * [subtreeCount]`[n]` = the count for node `n`'s whole subtree.
 *  * [navChildren]`[parent]` = the child rows to render under each parent id.
 */
public data class CategoryNav(
    /** Every category node by id. */
    public val byId: Map<String, CdnCategory>,
    public val ownCount: Map<String, Int>,
    public val subtreeCount: Map<String, Int>,
    /** The child rows to render per parent id. */
    public val navChildren: Map<String, List<CdnCategory>>,
    /** True iff any nesting exists. */
    public val hasNesting: Boolean,
) {
    /** The child rows to render under [parentId]; empty when there are none. */
    public fun childrenOf(parentId: String): List<CdnCategory> =
        navChildren[parentId] ?: emptyList()

    /**
     * Ordered ancestry root → … → [categoryId] for the breadcrumb, derived by walking the parent
     * links then reversing (root-first). Cycle-guarded via a visited set. Empty / unknown → empty.
     * The terminal id is included.
     */
    public fun pathNodes(index: CategoryTreeIndex, categoryId: String): List<CdnCategory> {
        // A blank id has no ancestry, so the breadcrumb is empty.
        if (categoryId.isEmpty()) return emptyList()
        // An id absent from parentOf gives an empty path, even if byId holds it.
        if (categoryId !in index.parentOf) return emptyList()
        val chain = mutableListOf<String>()
        var cur: String? = categoryId
        val seen = HashSet<String>()
        // The walk stops at a null parent, at an id missing from parentOf, or at the first
        // repeated id, so a cycle lists each node once.
        while (cur != null && cur in index.parentOf && seen.add(cur)) {
            chain.add(cur)
            cur = index.parentOf[cur]
        }
        // The chain is collected leaf-first and reversed to root-first; ids with no row in byId
        // are skipped.
        return chain.reversed().mapNotNull { byId[it] }
    }

    public companion object {
        public val EMPTY: CategoryNav = CategoryNav(emptyMap(), emptyMap(), emptyMap(), emptyMap(), false)
    }
}
