// Minified names of kotlin.collections.
package ya

typealias A_2<T> = IndexedValue<T>
typealias z_2<T, K> = Grouping<T, K>
