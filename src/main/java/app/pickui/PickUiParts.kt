package app.pickui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.testTag
import app.camera.submitCode
import app.obveren.SessionState
import q0.content

/** The code field's add button: sends what was typed as a scan. */
class CodeFieldTrailing(private val context: SessionState, private val code: MutableState<Any?>) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.content {
        TextButton(onClick = { submitCode(context, code) }, Modifier.testTag("tsd-pick-code-add")) { Text(context.strings.addLabel) }
    }
}

/** The keyboard's done action of the code field: the marking screens' handler, whose kind 1 sends what was typed as a scan. */
typealias CodeSubmit = app.marking.ActionHandler

/** Draws a QR [grid] as black squares on white, fitted to the canvas. */
class QrDrawer(private val grid: Array<BooleanArray>, private val kind: Int) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        drawRect(Color.White)
        val cells = grid.size.coerceAtLeast(1)
        val cell = minOf(size.width, size.height) / cells
        for (y in grid.indices) for (x in grid[y].indices) {
            if (grid[y][x]) drawRect(Color.Black, Offset(x * cell, y * cell), Size(cell, cell))
        }
    }
}
