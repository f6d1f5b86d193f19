// Minified names of androidx.compose.ui.layout.
package U0

typealias M_2 = androidx.compose.ui.layout.MeasureScope
typealias U_2 = androidx.compose.ui.layout.Placeable.PlacementScope
typealias V_2 = androidx.compose.ui.layout.Placeable
