/*
 * Turns a DOM exception type string and its message into a CredentialError by matching the full
 * type string against a fixed table. Six types map to their own DOM error classes. Every other
 * known type maps to a CodedDomError with its own integer, numbered 0 through 22 in the table's
 * alphabetical order. Each known branch passes its error, the message and one shared
 * PublicKeyDomException to createDomException, then casts the result to CredentialError. An
 * unknown type throws UnknownDomTypeException inside the try, and the catch turns it into an
 * UnknownCredentialError.
 */
package app.core

import credentials.dom.AbortDomError
import credentials.dom.CodedDomError
import credentials.dom.DataDomError
import credentials.dom.InvalidStateDomError
import credentials.dom.NotAllowedDomError
import credentials.dom.NotSupportedDomError
import credentials.dom.SecurityDomError
import credentials.dom.UnknownDomTypeException
import credentials.exception.PublicKeyDomException
import credentials.result.CredentialError
import credentials.result.UnknownCredentialError

/**
 * Map a DOM exception [type] and its [message] to the matching credential error,
 * or to an [UnknownCredentialError] when the type is not a known DOM exception type.
 */
fun domExceptionFor(type: String, message: String): CredentialError =
    try {
        // Built once, before the type is checked, and passed unchanged to every branch, so it is
        // created even for an unknown type that never uses it. Its CodedDomError(20) uses the same
        // code as the TYPE_UNKNOWN_ERROR branch.
        val match = PublicKeyDomException(CodedDomError(20), null)
        // Matching is exact and case-sensitive on the whole string, prefix included. A bare suffix
        // such as androidx.credentials.TYPE_ABORT_ERROR, or any other prefix, falls to the else
        // branch. The CodedDomError codes are positional, so inserting a type in the middle and
        // renumbering would change which error existing types produce. Only
        // UnknownDomTypeException is caught; any other exception thrown inside the try, including
        // one from the cast after the when, reaches the caller.
        when (type) {
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_ABORT_ERROR" -> createDomException(AbortDomError(), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_CONSTRAINT_ERROR" -> createDomException(CodedDomError(0), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_CLONE_ERROR" -> createDomException(CodedDomError(1), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_ERROR" -> createDomException(DataDomError(), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_ENCODING_ERROR" -> createDomException(CodedDomError(2), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_HIERARCHY_REQUEST_ERROR" -> createDomException(CodedDomError(3), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_IN_USE_ATTRIBUTE_ERROR" -> createDomException(CodedDomError(4), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_CHARACTER_ERROR" -> createDomException(CodedDomError(5), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_MODIFICATION_ERROR" -> createDomException(CodedDomError(6), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_NODE_TYPE_ERROR" -> createDomException(CodedDomError(7), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_STATE_ERROR" -> createDomException(InvalidStateDomError(), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NAMESPACE_ERROR" -> createDomException(CodedDomError(8), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NETWORK_ERROR" -> createDomException(CodedDomError(9), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NO_MODIFICATION_ALLOWED_ERROR" -> createDomException(CodedDomError(10), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_ALLOWED_ERROR" -> createDomException(NotAllowedDomError(), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_FOUND_ERROR" -> createDomException(CodedDomError(11), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_READABLE_ERROR" -> createDomException(CodedDomError(12), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_SUPPORTED_ERROR" -> createDomException(NotSupportedDomError(), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_OPERATION_ERROR" -> createDomException(CodedDomError(13), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_OPT_OUT_ERROR" -> createDomException(CodedDomError(14), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_QUOTA_EXCEEDED_ERROR" -> createDomException(CodedDomError(15), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_READ_ONLY_ERROR" -> createDomException(CodedDomError(16), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_SECURITY_ERROR" -> createDomException(SecurityDomError(), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_SYNTAX_ERROR" -> createDomException(CodedDomError(17), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_TIMEOUT_ERROR" -> createDomException(CodedDomError(18), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_TRANSACTION_INACTIVE_ERROR" -> createDomException(CodedDomError(19), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_UNKNOWN_ERROR" -> createDomException(CodedDomError(20), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_VERSION_ERROR" -> createDomException(CodedDomError(21), message, match)
            "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_WRONG_DOCUMENT_ERROR" -> createDomException(CodedDomError(22), message, match)
            else -> throw UnknownDomTypeException()
        } as CredentialError
    } catch (_: UnknownDomTypeException) {
        // Keeps both the message and the unmatched type string, so an unrecognized type yields a
        // CredentialError value rather than an exception.
        UnknownCredentialError(message, type)
    }
