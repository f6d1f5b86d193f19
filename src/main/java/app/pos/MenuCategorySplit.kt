/*
 * Bundles sellable items, category nodes, a tree index and navigation; EMPTY pairs empty lists
 * with the matching EMPTY index and navigation.
 */
package app.pos

data class MenuCategorySplit(
    val sellable: List<CdnMenuItem>,
    val nodes: List<CdnCategory>,
    val index: CategoryTreeIndex,
    val nav: CategoryNav,
) {
    companion object {
        val EMPTY = MenuCategorySplit(
            sellable = emptyList(),
            nodes = emptyList(),
            index = CategoryTreeIndex.EMPTY,
            nav = CategoryNav.EMPTY,
        )
    }
}
