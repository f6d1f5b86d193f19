// Minified name of androidx.compose.ui.unit.
package q1

typealias l_2 = androidx.compose.ui.unit.LayoutDirection
