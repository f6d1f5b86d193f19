// Minified name of androidx.navigation.
package w2

typealias j_2 = androidx.navigation.NavBackStackEntry
/** The nav graph's view-model store holder (internal in navigation-runtime). */
@Suppress("INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")
typealias n_2 = androidx.navigation.NavControllerViewModel
