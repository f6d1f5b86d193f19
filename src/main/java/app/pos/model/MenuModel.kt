package app.pos.model

import app.pos.CategoryNav
import app.pos.CategoryTreeIndex
import app.pos.CdnCategory
import app.pos.DraftEntry
import java.text.Normalizer

// The taking screen's menu helpers over the location's categories and draft lines.

/** Lowercase text without accents and with single spaces, for matching search input. */
fun searchKey(text: String): String =
    Normalizer.normalize(text.lowercase(), Normalizer.Form.NFD)
        .replace(Regex("\\p{Mn}+"), "")
        .trim()
        .replace(Regex("\\s+"), " ")

/** Parent links, children per parent and roots; a category with an unknown or own parent is a root. */
fun buildCategoryIndex(categories: List<CdnCategory>): CategoryTreeIndex {
    val ids = categories.map { it.id }.filter { it.isNotEmpty() }.toSet()
    val parentOf = LinkedHashMap<String, String?>()
    val childrenOf = LinkedHashMap<String?, MutableList<String>>()
    val rootIds = ArrayList<String>()
    for (category in categories) {
        if (category.id.isEmpty() || parentOf.containsKey(category.id)) continue
        val parent = category.parentId?.takeIf { it in ids && it != category.id }
        parentOf[category.id] = parent
        if (parent == null) rootIds += category.id else childrenOf.getOrPut(parent) { ArrayList() } += category.id
    }
    return CategoryTreeIndex(parentOf, childrenOf, rootIds)
}

/** Item counts per category and per subtree, and the children with items under each parent ("" for the roots). */
fun buildCategoryTree(categories: List<CdnCategory>, index: CategoryTreeIndex): CategoryNav {
    val byId = LinkedHashMap<String, CdnCategory>()
    for (category in categories) if (category.id.isNotEmpty()) byId.putIfAbsent(category.id, category)
    val ownCount = byId.mapValues { it.value.items.size }
    val subtreeCount = HashMap<String, Int>()
    fun count(id: String, seen: MutableSet<String>): Int = subtreeCount[id] ?: if (!seen.add(id)) 0 else
        ((ownCount[id] ?: 0) + index.childrenOf[id].orEmpty().sumOf { count(it, seen) }).also { subtreeCount[id] = it }
    byId.keys.forEach { count(it, HashSet()) }
    fun visible(ids: List<String>) = ids.filter { (subtreeCount[it] ?: 0) > 0 }.mapNotNull { byId[it] }
    val navChildren = LinkedHashMap<String, List<CdnCategory>>()
    navChildren[""] = visible(index.rootIds)
    for ((parent, children) in index.childrenOf) if (parent != null) navChildren[parent] = visible(children)
    val hasNesting = index.parentOf.any { (id, parent) -> parent != null && (subtreeCount[id] ?: 0) > 0 }
    return CategoryNav(byId, ownCount, subtreeCount, navChildren, hasNesting)
}

/** The line's chosen options as its display name lists them after the item name, e.g. "Large, Extra cheese". */
fun modifierSummary(line: DraftEntry): String =
    line.displayName.removePrefix(line.name).trim().removeSurrounding("(", ")")
