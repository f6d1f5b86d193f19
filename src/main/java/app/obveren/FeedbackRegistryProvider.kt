package app.obveren

/** The process-wide [FeedbackRegistry] the operation modules register their screens in. */
object FeedbackRegistryProvider {
    private val registry = FeedbackRegistry()

    fun get(): FeedbackRegistry = registry
}

/** The registry of installed operation modules. */
fun moduleRegistry(): FeedbackRegistry = FeedbackRegistryProvider.get()
