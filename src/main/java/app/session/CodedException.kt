/*
 * Wraps a client-side SDK exception so that it carries an integer code alongside its message.
 */
package app.session

import aws.smithy.kotlin.runtime.ClientException as RequestContext

class CodedException(val code: Int, message: String) : RequestContext(message)
