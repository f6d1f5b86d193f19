/*
 * A RecognitionStep with status text and an optional found-line count, printed as Working(...).
 */
package app.receiving

data class WorkingState(val text: String, val linesFound: Int?) : RecognitionStep {
    override fun toString(): String = "Working(text=$text, linesFound=$linesFound)"
}
