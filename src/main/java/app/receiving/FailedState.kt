/*
 * Holds an error message as a Defaults state, printed as Failed(error=...).
 */
package app.receiving

data class FailedState(val error: String) : Defaults {
    override fun toString(): String = "Failed(error=$error)"
}
