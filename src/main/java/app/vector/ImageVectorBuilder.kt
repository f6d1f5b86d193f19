package app.vector

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/** The material icons' 24×24 vector builder (what materialIcon(name, autoMirror) starts). */
class ImageVectorBuilder(name: String, autoMirror: Boolean) {
    private val builder = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f, autoMirror = autoMirror)

    /** Adds one filled path; [fillType] is PathFillType's value (0 non-zero, 1 even-odd). */
    fun addPath(nodes: List<PathNode>, fillType: Int, fill: Brush) {
        builder.addPath(nodes, if (fillType == 1) PathFillType.EvenOdd else PathFillType.NonZero, fill = fill)
    }

    fun build(): ImageVector = builder.build()
}

typealias PathBuilder = androidx.compose.ui.graphics.vector.PathBuilder

object VectorDefaults {
    val fillType: PathFillType = DefaultFillType
}
