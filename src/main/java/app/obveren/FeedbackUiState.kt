package app.obveren

/**
 * Sealed, so a when over this type must cover every state.
 */
sealed interface FeedbackUiState {
    /** Nothing loaded yet. */
    data object Idle : FeedbackUiState

    /** The account or the warehouse list is being read. */
    data object Loading : FeedbackUiState

    /** The warehouse list could not be read. */
    data object Error : FeedbackUiState
}
