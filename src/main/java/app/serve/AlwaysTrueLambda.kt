package app.serve

/** Provider that always answers `true`. */
object AlwaysTrueLambda : () -> Boolean {
    /**
     * One shared instance is enough, since it holds no state.
     */
    override fun invoke(): Boolean = true
}
