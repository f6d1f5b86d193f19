/*
 * Paints a square boolean matrix onto a canvas as black modules, with the cell side equal to the
 * smaller canvas dimension divided by the row count; kind picks the loop variant and whether a
 * white backdrop is painted first.
 */
package app.marking

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class GridCanvasDrawer(
    private val cells: Array<BooleanArray>,
    private val kind: Int,
) : Function1<DrawScope, Unit> {
    override fun invoke(scope: DrawScope) {
        val n = cells.size
        when (kind) {
            0 -> {
                // Example: a 200x300 canvas with 25 rows gives 8-pixel cells; here the columns
                // follow each row's own length.
                val cw = scope.size.minDimension / n
                for (r in 0 until n) {
                    val row = cells[r]
                    for (col in row.indices) {
                        if (row[col]) scope.drawRect(
                            Color.Black,
                            Offset(col * cw, r * cw),
                            Size(cw, cw)
                        )
                    }
                }
            }
            3 -> {
                // Columns are iterated up to the row count: the grid is treated as square
                val cw = scope.size.minDimension / n
                for (r in 0 until n) for (col in 0 until n) if (cells[r][col]) scope.drawRect(
                    Color.Black,
                    Offset(col * cw, r * cw),
                    Size(cw, cw)
                )
            }
            2 -> {
                val size = scope.size.minDimension
                val cell = size / n
                // Each square is grown by half a pixel, so adjacent squares overlap slightly and
                // close gaps that fractional cell sizes could leave.
                for (r in 0 until n) for (col in 0 until n) if (cells[r][col]) scope.drawRect(
                    Color.Black,
                    Offset(col * cell, r * cell),
                    Size(cell + 0.5f, cell + 0.5f)
                )
            }
            else -> {
                val size = scope.size.minDimension
                val cell = size / n
                // The white square covers only the n by n grid area, so any strip of the canvas
                // beyond it stays unpainted.
                scope.drawRect(
                    Color.White,
                    Offset.Zero,
                    Size(n * cell, n * cell)
                )
                for (r in 0 until n) for (col in 0 until n) if (cells[r][col]) scope.drawRect(
                    Color.Black,
                    Offset(col * cell, r * cell),
                    Size(cell + 0.5f, cell + 0.5f)
                )
            }
        }
    }
}
