/*
 * A single callable with two modes chosen by constructor argument order: list-first makes a
 * checkbox handler that adds or removes query in selected; query-first makes a product predicate
 * requiring the lowercased name to contain query and the id to be unselected.
 */
package app.stocktake

import java.util.Locale

internal class TallyFilter private constructor(private val kind: Int, private val query: String, private val selected: MutableList<String>) : (Any?) -> Any? {
    constructor(selected: MutableList<String>, query: String) : this(0, query, selected)
    constructor(query: String, selected: MutableList<String>) : this(1, query, selected)
    override operator fun invoke(o: Any?): Any? = when (kind) {
        0 -> {
            val checked = o as Boolean
            if (checked) selected.add(query) else selected.remove(query)
            Unit
        }
        else -> {
            val product = o as StProduct
            val s = product.name.lowercase(Locale.ROOT)
            s.contains(query) && !selected.contains(product.id)
        }
    }
}
