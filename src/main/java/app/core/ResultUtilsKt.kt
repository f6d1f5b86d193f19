/*
 * Sanitizes names with the default sanitizer, reads the value of a schema's TraitValue trait, and
 * builds or rethrows Result failures.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import app.text.NameSanitizer
import app.tokens.TokenSchema
import app.tokens.traits.TraitValue

fun String.sanitizeName(): String = NameSanitizer.default.sanitize(this)

// Only a trait of exactly this class counts, not a subclass.
internal inline fun TokenSchema.findTraitValue(): String {
	val trait = traits.firstOrNull { it.javaClass == TraitValue::class.java }
	// A schema without that trait throws IllegalArgumentException instead of yielding a default
	// value.
	requireNotNull(trait) { "Expected to find trait ${TraitValue::class} in $this but was not present." }
	return (trait as TraitValue).value
}

fun failure(exception: Throwable): Result.Failure = Result.Failure(exception)

fun throwOnFailure(value: Any?) {
    // Any other value, including null, returns without effect.
    if (value is Result.Failure) throw value.exception
}
