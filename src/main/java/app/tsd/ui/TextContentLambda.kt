/*
 * Builds a composable lambda that renders text with one of five text components picked by variant,
 * with 4 and above falling back to NoteText; changed is accepted but never read.
 */
package app.tsd.ui

import androidx.compose.runtime.Composable
import app.core.InfoText
import app.core.NoteText
import app.scan2.SectionHeader
import app.scan2.SectionLabel

/**
 * Показывает [text] одним из текстовых компонентов; [variant] выбирает компонент.
 */
internal fun TextContentLambda(
    text: String,
    changed: Int,
    variant: Int,
): @Composable () -> Unit = {
    when (variant) {
        0 -> BodyText(text)
        1 -> SectionLabel(text)
        2 -> InfoText(text)
        3 -> SectionHeader(text)
        else -> NoteText(text)
    }
}
