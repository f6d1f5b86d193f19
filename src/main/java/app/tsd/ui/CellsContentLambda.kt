/*
 * Builds a composable lambda for the cells screen that renders one piece of content from the
 * message bundle, chosen by variant. Variants 0 to 25 have their own branches, and any other value
 * uses a fallback. The lambda takes an Any? argument but never reads it; its output depends only
 * on state and variant. Each branch shows an icon-and-label row, a plain Text, a BodyText
 * paragraph or a BlockHint with a fixed string key.
 */
package app.tsd.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.camera.PrimaryActionIcon
import app.camera.SecondaryActionIcon
import app.core.Gap
import app.i18n2.MessageBundle

/**
 * Содержимое кнопок и элементов списка экрана ячеек; [variant] выбирает, что показать.
 */
internal fun CellsContentLambda(
    state: MessageBundle,
    variant: Int,
): @Composable (Any?) -> Unit = {
    when (variant) {
        // In this icon-and-label row the 18 dp icon has a null contentDescription, so only the
        // label that follows carries text for accessibility.
        0 -> {
            // s is only a local alias for state, and every branch reads its strings through it.
            val s = state
            Icon(
                imageVector = PrimaryActionIcon.get(),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            // Here a 4 dp gap sits between the icon and the label, while variants 17 and 18 use 6
            // dp.
            Gap(Modifier.width(4.dp))
            Text(s.primaryActionLabel, maxLines = 1)
        }
        1 -> {
            val s = state
            // BlockHint gets the text plus a fixed key string, and each hint branch passes its own
            // literal key.
            BlockHint(s.countNoneText, "tsd-cells-count-none")
        }
        2 -> {
            val s = state
            BlockHint(s.countEmptyText, "tsd-cells-count-empty")
        }
        3 -> {
            val s = state
            // This Text sets no maxLines, so it may wrap, unlike the one-line labels in variants
            // 0, 5 and 12.
            Text(s.countEmptyActionLabel)
        }
        4 -> {
            val s = state
            BlockHint(s.countDiffHiddenText, "tsd-cells-count-diff-hidden")
        }
        // Variants 5 and 12 render identical output, the outlined action label limited to one
        // line.
        5 -> {
            val s = state
            Text(s.outlinedActionLabel, maxLines = 1)
        }
        6 -> {
            val s = state
            // BodyText is used in variants 6, 8, 22, 23 and the fallback for row and note text
            // that has no hint key.
            BodyText(s.countRowText)
        }
        7 -> {
            val s = state
            Text(s.outlinedButtonLabel)
        }
        8 -> {
            val s = state
            BodyText(s.countNoteText)
        }
        9 -> {
            val s = state
            BlockHint(s.countNoLayoutText, "tsd-cells-count-no-layout")
        }
        10 -> {
            val s = state
            BlockHint(s.countHintText, "tsd-cells-count-hint")
        }
        11 -> {
            val s = state
            Text(s.countHintActionLabel)
        }
        12 -> {
            val s = state
            Text(s.outlinedActionLabel, maxLines = 1)
        }
        13 -> {
            val s = state
            BlockHint(s.findHintText, "tsd-cells-find-hint")
        }
        14 -> {
            val s = state
            BlockHint(s.findCopyText, "tsd-cells-find-copy")
        }
        15 -> {
            val s = state
            BlockHint(s.findNoneText, "tsd-cells-find-none")
        }
        // Variant 16 duplicates variant 14, with the same copy text and the same key.
        16 -> {
            val s = state
            BlockHint(s.findCopyText, "tsd-cells-find-copy")
        }
        // Variants 17 and 18 share the secondary icon and the 6 dp gap and differ only in the
        // label they read.
        17 -> {
            val s = state
            Icon(
                imageVector = SecondaryActionIcon.get(),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Gap(Modifier.width(6.dp))
            Text(s.secondaryActionLabel)
        }
        18 -> {
            val s = state
            Icon(
                imageVector = SecondaryActionIcon.get(),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Gap(Modifier.width(6.dp))
            Text(s.secondaryOutlinedActionLabel)
        }
        19 -> {
            val s = state
            Text(s.stepActionLabel)
        }
        20 -> {
            val s = state
            BlockHint(s.allPlacedText, "tsd-cells-all-placed")
        }
        21 -> {
            val s = state
            Text(s.allPlacedActionLabel)
        }
        22 -> {
            val s = state
            BodyText(s.placedRowText)
        }
        23 -> {
            val s = state
            BodyText(s.placedNoteText)
        }
        24 -> {
            val s = state
            BlockHint(s.noSuggestText, "tsd-cells-no-suggest")
        }
        25 -> {
            val s = state
            BlockHint(s.stepProductText, "tsd-cells-step-product")
        }
        else -> {
            // Variant 26 and any value outside 0 to 25, including negatives, land here and show
            // the step note.
            val s = state
            BodyText(s.stepNoteText)
        }
    }
}
