/*
 * Feedback state carrying a string code; as a data class, it is compared by that value.
 */
package app.obveren

data class NoAccess(val code: String) : FeedbackUiState
