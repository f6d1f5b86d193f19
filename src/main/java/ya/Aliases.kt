// Minified names of kotlin.collections.
package ya

typealias z_2<T, K> = Grouping<T, K>
