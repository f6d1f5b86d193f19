/*
 * Splits text into page-sized accessibility segments. Both methods turn the node's rounded height
 * in root coordinates into a range over whole laid-out lines and return it through getRange. Both
 * lateinit fields must be set before either method is called, or access throws. The companion
 * holds an instance slot and the two directions passed to lineEdgeIndex.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.ui2

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.ResolvedTextDirection
import kotlin.math.roundToInt

/** Moves through the text one visible page (the node's height) at a time. */
class TextLayoutNavigator : androidx.compose.ui.platform.AccessibilityIterators.AbstractTextSegmentIterator() {

    lateinit var textLayoutResult: TextLayoutResult

    lateinit var node: SemanticsNode

    override fun following(current: Int): IntArray? {
        // Empty text has no segments in either direction.
        if (text.length <= 0) {
            return null
        }
        if (current >= text.length) {
            return null
        }
        // If reading the bounds throws IllegalStateException, no segment is produced.
        val pageHeight = try {
            node.boundsInRoot.height.roundToInt()
        } catch (e: IllegalStateException) {
            return null
        }
        // Negative offsets start from 0.
        val start = if (current <= 0) 0 else current
        val startLine = textLayoutResult.getLineForOffset(start)
        // Page bottom in layout pixels, e.g. a start-line top of 100 with a page height of 400
        // gives 500.
        val endTop = textLayoutResult.getLineTop(startLine) + pageHeight
        // At or past the last line's top, the page covers the rest of the text, so lineCount is
        // used and the decrement turns it into the last line.
        var endLine = if (endTop < textLayoutResult.getLineTop(textLayoutResult.lineCount - 1)) {
            textLayoutResult.getLineForVerticalPosition(endTop)
        } else {
            textLayoutResult.lineCount
        }
        // Steps back from the line containing the page bottom, so that partly visible line is left
        // out.
        endLine--
        return getRange(start, lineEdgeIndex(endLine, ltrDirection) + 1)
    }

    override fun preceding(current: Int): IntArray? {
        if (text.length <= 0) {
            return null
        }
        if (current <= 0) {
            return null
        }
        val pageHeight = try {
            node.boundsInRoot.height.roundToInt()
        } catch (e: IllegalStateException) {
            return null
        }
        val length = text.length
        // Offsets past the end are clamped to the text length.
        val end = if (length <= current) length else current
        val endLine = textLayoutResult.getLineForOffset(end)
        val startTop = textLayoutResult.getLineTop(endLine) - pageHeight
        // A page start above the text's top clamps to the first line.
        val startLine = if (startTop > 0.0f) {
            textLayoutResult.getLineForVerticalPosition(startTop)
        } else {
            0
        }
        // At the very end of the text, skip the line that is only partly above the page
        return getRange(lineEdgeIndex(if (end == text.length && startLine < endLine) startLine + 1 else startLine, rtlDirection), end)
    }

    /** Start of the line when its paragraph runs against [direction], otherwise its last character. */
    fun lineEdgeIndex(lineNumber: Int, direction: ResolvedTextDirection): Int {
        val lineStart = textLayoutResult.getLineStart(lineNumber)
        return if (direction != textLayoutResult.getParagraphDirection(lineStart)) {
            textLayoutResult.getLineStart(lineNumber)
        } else {
            textLayoutResult.getLineEnd(lineNumber, false) - 1
        }
    }

    companion object {
        @JvmField
        var instance: TextLayoutNavigator? = null

        @JvmField
        val rtlDirection = ResolvedTextDirection.Rtl

        @JvmField
        val ltrDirection = ResolvedTextDirection.Ltr
    }
}
