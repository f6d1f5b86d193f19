package app.obveren

/**
 * Sealed, so a when over this type must cover every state.
 */
sealed interface FeedbackUiState
