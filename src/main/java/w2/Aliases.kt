// Minified name of androidx.navigation.
package w2

typealias j_2 = androidx.navigation.NavBackStackEntry
