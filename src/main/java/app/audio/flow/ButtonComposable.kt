/*
 * Renders a button's content from an integer kind. Kinds 0, 1 and 3 show only the theme's
 * secondary label. Kind 2 shows the SignalEnvelope icon, a 6 dp spacer and the primary label. Any
 * other kind shows a keyboard icon, a spacer and the keyboard label. The keyboard vector is kept
 * in KeyboardIconHolder, so later compositions reuse one ImageVector instead of rebuilding it.
 */
package app.audio.flow

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.q
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import app.camera.KeyboardIconHolder
import app.camera.SignalEnvelope
import app.color.ColorValue
import app.theme.ButtonTheme
import app.vector.PathBuilder
import app.vector.VectorDefaults
import app.vector.ImageVectorBuilder

@Composable
internal fun ButtonComposable(theme: ButtonTheme, kind: Int) {
    // Kinds match by exact value, so negative or unlisted numbers all fall through to the keyboard
    // branch.
    when (kind) {
        0 -> Text(text = theme.secondaryLabel)
        1 -> Text(text = theme.secondaryLabel)
        2 -> {
            // The primary label is both the content description and the visible text, so the icon
            // and the text announce the same string.
            Icon(imageVector = SignalEnvelope.icon(), contentDescription = theme.primaryLabel)
            Spacer(Modifier.q(6.dp))
            Text(text = theme.primaryLabel)
        }
        3 -> Text(text = theme.secondaryLabel)
        else -> {
            // The keyboard icon is built on first use and cached afterwards.
            val icon = KeyboardIconHolder.icon ?: run {
                val builder = ImageVectorBuilder("Filled.Keyboard", false)
                // Read but unused; the path below is added with fill type 0.
                val fillType = VectorDefaults.fillType
                val fill = SolidColor(ColorValue.defaultFill)
                val path = PathBuilder()
                // The first subpath outlines the keyboard body from x 2 to 22 and y 5 to 19, a 20
                // by 14 box whose corners are rounded by relative curves about 2 units across.
                path.moveTo(20f, 5f)
                path.lineTo(4f, 5f)
                path.curveToRelative(-1.1f, 0f, -1.99f, .9f, -1.99f, 2f)
                path.lineTo(2f, 17f)
                path.curveToRelative(0f, 1.1f, .9f, 2f, 2f, 2f)
                path.horizontalLineToRelative(16f)
                path.curveToRelative(1.1f, 0f, 2f, -.9f, 2f, -2f)
                path.lineTo(22f, 7f)
                path.curveToRelative(0f, -1.1f, -.9f, -2f, -2f, -2f)
                path.close()
                // Each of the next subpaths traces a 2 by 2 square, e.g. (11,8) to (13,10);
                // together they form key rows at y 8 and y 11 with columns starting at x 5, 8, 11,
                // 14 and 17.
                path.moveTo(11f, 8f)
                path.horizontalLineToRelative(2f)
                path.verticalLineToRelative(2f)
                path.horizontalLineToRelative(-2f)
                path.lineTo(11f, 8f)
                path.close()
                path.moveTo(11f, 11f)
                path.horizontalLineToRelative(2f)
                path.verticalLineToRelative(2f)
                path.horizontalLineToRelative(-2f)
                path.verticalLineToRelative(-2f)
                path.close()
                path.moveTo(8f, 8f)
                path.horizontalLineToRelative(2f)
                path.verticalLineToRelative(2f)
                path.lineTo(8f, 10f)
                path.lineTo(8f, 8f)
                path.close()
                path.moveTo(8f, 11f)
                path.horizontalLineToRelative(2f)
                path.verticalLineToRelative(2f)
                path.lineTo(8f, 13f)
                path.verticalLineToRelative(-2f)
                path.close()
                path.moveTo(7f, 13f)
                path.lineTo(5f, 13f)
                path.verticalLineToRelative(-2f)
                path.horizontalLineToRelative(2f)
                path.verticalLineToRelative(2f)
                path.close()
                path.moveTo(7f, 10f)
                path.lineTo(5f, 10f)
                path.lineTo(5f, 8f)
                path.horizontalLineToRelative(2f)
                path.verticalLineToRelative(2f)
                path.close()
                // This subpath is an 8 by 2 bar from x 8 to 16 and y 15 to 17, below both key
                // rows.
                path.moveTo(16f, 17f)
                path.lineTo(8f, 17f)
                path.verticalLineToRelative(-2f)
                path.horizontalLineToRelative(8f)
                path.verticalLineToRelative(2f)
                path.close()
                path.moveTo(16f, 13f)
                path.horizontalLineToRelative(-2f)
                path.verticalLineToRelative(-2f)
                path.horizontalLineToRelative(2f)
                path.verticalLineToRelative(2f)
                path.close()
                path.moveTo(16f, 10f)
                path.horizontalLineToRelative(-2f)
                path.lineTo(14f, 8f)
                path.horizontalLineToRelative(2f)
                path.verticalLineToRelative(2f)
                path.close()
                path.moveTo(19f, 13f)
                path.horizontalLineToRelative(-2f)
                path.verticalLineToRelative(-2f)
                path.horizontalLineToRelative(2f)
                path.verticalLineToRelative(2f)
                path.close()
                path.moveTo(19f, 10f)
                path.horizontalLineToRelative(-2f)
                path.lineTo(17f, 8f)
                path.horizontalLineToRelative(2f)
                path.verticalLineToRelative(2f)
                path.close()
                // All subpaths share one node list, so they are added as a single path with one
                // solid fill from ColorValue.defaultFill.
                builder.addPath(path.nodes, 0, fill)
                builder.build()
            }.also { KeyboardIconHolder.icon = it }
            // The keyboard label is both the content description and the visible text, as in the
            // kind 2 layout.
            Icon(imageVector = icon, contentDescription = theme.keyboardLabel)
            Spacer(Modifier.q(6.dp))
            Text(text = theme.keyboardLabel)
        }
    }
}
