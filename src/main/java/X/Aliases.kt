// Minified name of androidx.compose.foundation.gestures.
package X

typealias j0_2 = androidx.compose.foundation.gestures.Orientation
