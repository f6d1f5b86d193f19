/*
 * Sealed marker for action states; every implementation must share this module and package.
 */
package app.obveren

sealed interface ActionState
