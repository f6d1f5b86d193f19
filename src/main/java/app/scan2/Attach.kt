/*
 * Wraps one code string as a CardCommand value, compared by code.
 */
package app.scan2

data class Attach(val code: String) : CardCommand
