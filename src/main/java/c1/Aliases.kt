// Minified name of androidx.compose.ui.semantics.
package c1

typealias w_2 = androidx.compose.ui.semantics.SemanticsPropertyReceiver
