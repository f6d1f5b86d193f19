/*
 * Immutable value carrying a single text field as one kind of RecognitionStep.
 */
package app.receiving

data class Failed(val text: String) : RecognitionStep
