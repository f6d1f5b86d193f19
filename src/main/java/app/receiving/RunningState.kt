/*
 * A Defaults state with an optional stage and found-line count, printed as Running(...).
 */
package app.receiving

data class RunningState(val stage: String?, val linesFound: Int?) : Defaults {
    override fun toString(): String = "Running(stage=$stage, linesFound=$linesFound)"
}
