/*
 * Holds an asked flag with a RegistryCode row that may be null.
 */
package app.marking

data class Registry(val asked: Boolean, val row: RegistryCode?)
