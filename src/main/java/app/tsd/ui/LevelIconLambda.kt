/*
 * Holds small function objects used by the Compose UI: a state reducer that installs freshly
 * loaded cells into a LevelLoadModels copy, a per-paragraph callback that fills a float array with
 * character bounding boxes, and a draw callback for the pull-to-refresh arc and arrow.
 * ParagraphBoxesLambda is meant to be run once per paragraph, top to bottom. Across those calls it
 * shares two mutable refs, the next write position and the accumulated height, so each paragraph's
 * boxes land after the previous ones and below them. RefreshArrowLambda reuses one Path object,
 * which it rebuilds from scratch on every draw.
 */
package app.tsd.ui

import android.text.Layout
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.text.AndroidParagraph
import androidx.compose.ui.text.ParagraphInfo
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.android.HorizontalPositionCache
import indicator.ArcRadius
import indicator.ArrowHeight
import indicator.ArrowWidth
import indicator.StrokeWidth
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Captures the load result up front, so applying it to any prior state gives the same cells,
 * snapshot and size.
 */
internal class LevelIconLambda(
    private val zSource: List<*>,
    private val source: CellPosition,
    private val size: Long,
    private val trigger: RefreshTrigger,
) : Lambda<LevelLoadModels>(1), Function1<LevelLoadModels, LevelLoadModels> {
    override fun invoke(state: LevelLoadModels): LevelLoadModels {
        // Clears any previous message and stamps the update time from the trigger's clock at the
        // moment the reducer runs, not when it was built.
        return state.copy(
            cells = zSource,
            snapshot = source.snapshot(),
            size = size,
            message = null,
            updatedAt = trigger.clock(),
        )
    }
}

/** Writes the bounding boxes of one paragraph's part of [range] into [array], shifted by the height of the paragraphs above. */
internal class ParagraphBoxesLambda(
    private val range: TextRange,
    private val array: FloatArray,
    private val arrayStart: Ref.IntRef,
    private val currentHeight: Ref.FloatRef,
) : Lambda<Unit>(1), Function1<ParagraphInfo, Unit> {
    override fun invoke(paragraphInfo: ParagraphInfo) {
        // Clamps the requested range to this paragraph; e.g. range 5..12 over a paragraph spanning
        // 0..8 gives 5..8, which is three characters and twelve floats.
        val start = if (paragraphInfo.startIndex > range.start) paragraphInfo.startIndex else range.start
        val end = if (paragraphInfo.endIndex >= range.end) range.end else paragraphInfo.endIndex
        // Converts the clamped global indices into offsets within this paragraph's own text.
        val localRange = TextRange(paragraphInfo.toLocalIndex(start), paragraphInfo.toLocalIndex(end))
        var index = arrayStart.element
        val paragraph = paragraphInfo.paragraph as AndroidParagraph
        val startOffset = localRange.start
        val endOffset = localRange.end
        val textLayout = paragraph.layout
        val layout = textLayout.layout
        val length = layout.text.length
        require(startOffset >= 0) { "startOffset must be > 0" }
        require(startOffset < length) { "startOffset must be less than text length" }
        require(endOffset > startOffset) { "endOffset must be greater than startOffset" }
        require(endOffset <= length) { "endOffset must be smaller or equal to text length" }
        // Each character needs four floats (left, top, right, bottom), so the space left after the
        // current write position must fit them all.
        require(array.size - index >= (endOffset - startOffset) * 4) {
            "array.size - arrayStart must be greater or equal than (endOffset - startOffset) * 4"
        }
        val firstLine = layout.getLineForOffset(startOffset)
        // endOffset is exclusive, so the last line is found from the last included character.
        val lastLine = layout.getLineForOffset(endOffset - 1)
        val horizontalCache = HorizontalPositionCache(textLayout)
        for (lineIndex in firstLine..lastLine) {
            val lineStart = layout.getLineStart(lineIndex)
            val lineEnd = textLayout.getLineEnd(lineIndex)
            val actualStart = max(startOffset, lineStart)
            val actualEnd = min(endOffset, lineEnd)
            val lineTop = textLayout.getLineTop(lineIndex)
            val lineBottom = textLayout.getLineBottom(lineIndex)
            val isLtrLine = layout.getParagraphDirection(lineIndex) == Layout.DIR_LEFT_TO_RIGHT
            val isRtlLine = !isLtrLine
            // For each character, which cached position is its left edge and which its right
            // depends on both the line and the character direction. The last argument is true only
            // when the two directions match.
            for (offset in actualStart until actualEnd) {
                val isRtlChar = layout.isRtlCharAt(offset)
                val left: Float
                val right: Float
                if (isLtrLine && !isRtlChar) {
                    left = horizontalCache.get(offset, false, false, true)
                    right = horizontalCache.get(offset + 1, true, true, true)
                } else if (isLtrLine && isRtlChar) {
                    right = horizontalCache.get(offset, false, false, false)
                    left = horizontalCache.get(offset + 1, true, true, false)
                } else if (isRtlLine && isRtlChar) {
                    right = horizontalCache.get(offset, false, false, true)
                    left = horizontalCache.get(offset + 1, true, true, true)
                } else {
                    left = horizontalCache.get(offset, false, false, false)
                    right = horizontalCache.get(offset + 1, true, true, false)
                }
                array[index] = left
                array[index + 1] = lineTop
                array[index + 2] = right
                array[index + 3] = lineBottom
                index += 4
            }
        }
        // Boxes were written with line-local tops and bottoms; this pass shifts only the ones
        // written for this paragraph down by the height of all paragraphs above it.
        val boxesEnd = localRange.length * 4 + arrayStart.element
        var box = arrayStart.element
        while (box < boxesEnd) {
            array[box + 1] += currentHeight.element
            array[box + 3] += currentHeight.element
            box += 4
        }
        // Advancing the shared refs lets the next paragraph append after these boxes and below
        // this paragraph.
        arrayStart.element = boxesEnd
        currentHeight.element += paragraph.height
    }
}

/** Draws the rotating arc with its arrow head for the current pull progress. */
internal class RefreshArrowLambda(
    private val progress: () -> Float,
    private val alphaState: State<Float>,
    private val color: Color,
    private val arrow: Path,
) : Lambda<Unit>(1), Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // Worked example: percent 0.7 gives adjustedPercent 0.5, no overshoot, rotation -0.025,
        // start -9°, end 135°, a 144° sweep and scale 0.5. At percent 1 the sweep reaches 288°.
        val percent = progress()
        // Nothing is drawn as sweep until progress passes 0.4. From there adjustedPercent rises
        // linearly to 1 at full progress.
        val adjustedPercent = max(min(1.0f, percent) - 0.4f, 0.0f) * 5 / 3
        // Only pulling beyond 1 counts as overshoot, capped at 2. x - x²/4 then rises with
        // diminishing steps up to 1 at the cap, adding extra spin.
        val overshootPercent = (abs(percent) - 1.0f).coerceIn(0.0f, 2.0f)
        val tensionPercent = overshootPercent - overshootPercent.pow(2) / 4
        val rotation = (0.4f * adjustedPercent + -0.25f + tensionPercent) * 0.5f
        val startAngle = rotation * 360
        val endAngle = (0.8f * adjustedPercent + rotation) * 360
        val scale = min(1.0f, adjustedPercent)
        val alpha = alphaState.value
        with(drawScope) {
            rotate(degrees = rotation) {
                // Half the stroke is added so the arc's outer edge, not its centerline, sits at
                // ArcRadius beyond the stroke.
                val arcRadius = StrokeWidth.toPx() / 2.0f + ArcRadius.toPx()
                val boundsCenter = size.center
                val arcBounds = Rect(
                    boundsCenter.x - arcRadius,
                    boundsCenter.y - arcRadius,
                    boundsCenter.x + arcRadius,
                    boundsCenter.y + arcRadius,
                )
                drawArc(
                    color = color,
                    startAngle = startAngle,
                    sweepAngle = endAngle - startAngle,
                    useCenter = false,
                    topLeft = arcBounds.topLeft,
                    size = arcBounds.size,
                    alpha = alpha,
                    style = Stroke(width = StrokeWidth.toPx(), cap = StrokeCap.Butt),
                )
                // The arrow Path is kept across draws, so it must be cleared or each frame would
                // append another triangle.
                arrow.reset()
                arrow.moveTo(0.0f, 0.0f)
                // Builds a downward-pointing triangle whose width and height shrink with scale, so
                // the head grows in as the arc lengthens.
                arrow.lineTo(ArrowWidth.toPx() * scale / 2, ArrowHeight.toPx() * scale)
                arrow.lineTo(ArrowWidth.toPx() * scale, 0.0f)
                val radius = min(arcBounds.width, arcBounds.height) / 2.0f
                val inset = ArrowWidth.toPx() * scale / 2.0f
                // Places the triangle centered on the arc's right-hand edge, at angle zero, before
                // it is rotated to the arc's end.
                arrow.translate(Offset(arcBounds.center.x + radius - inset, arcBounds.center.y - StrokeWidth.toPx()))
                // Rotating by the end angle moves the head to the tip of the sweep.
                rotate(degrees = endAngle - StrokeWidth.toPx()) {
                    drawPath(path = arrow, color = color, alpha = alpha, style = Stroke(width = StrokeWidth.toPx()))
                }
            }
        }
    }
}
