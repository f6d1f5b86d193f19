/*
 * Account state for being unpaired, with an optional reason problem.
 */
package app.quavilio

data class NotPaired(val why: QuavilioProblem?) : AccountStore
