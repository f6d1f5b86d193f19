package app.quavilio

/**
 * Account state wrapping a failure reported as an QuavilioProblem.
 */
data class Problem(val problem: QuavilioProblem) : AccountStore
