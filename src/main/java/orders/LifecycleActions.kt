package orders

/** The courier-lifecycle callbacks of one order; [NONE] when its actions are disabled. */
class LifecycleActions(
    val onStart: (() -> Unit)?,
    val onAdvance: (() -> Unit)?,
    val onFinish: (() -> Unit)?,
) {
    companion object {
        val NONE = LifecycleActions(null, null, null)
    }
}
