@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

// Minified names of material3's theme values; colors are read as packed longs, as the callers pass them on.
package app.dispatch2

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

typealias A6_2 = Typography
typealias K0_2 = ColorScheme

/** [a] is LocalTypography. */
object C6_2 {
    val a get() = LocalTypography
}

/** [a] is LocalColorScheme. */
object N0_2 {
    val a get() = LocalColorScheme
}

// Typography styles in declaration order.
val Typography.f: TextStyle get() = headlineSmall
val Typography.g: TextStyle get() = titleLarge
val Typography.h: TextStyle get() = titleMedium
val Typography.i: TextStyle get() = titleSmall
val Typography.j: TextStyle get() = bodyLarge
val Typography.k: TextStyle get() = bodyMedium
val Typography.l: TextStyle get() = bodySmall
val Typography.m: TextStyle get() = labelLarge
val Typography.n: TextStyle get() = labelMedium
val Typography.o: TextStyle get() = labelSmall

// ColorScheme colors in declaration order.
val ColorScheme.b: Long get() = onPrimary.value.toLong()
val ColorScheme.p: Long get() = surface.value.toLong()
val ColorScheme.q: Long get() = onSurface.value.toLong()
val ColorScheme.z: Long get() = onErrorContainer.value.toLong()
// error, read as the Color the caller tints with (LabelComposable's icon 20).
val ColorScheme.w: Color get() = error
