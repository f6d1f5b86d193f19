/*
 * Holds an optional file together with an AuthRepository and has no behaviour.
 */
package app.orders2

import app.auth.AuthRepository
import java.io.File

class SessionStore(
    val file: File?,
    val sessions: AuthRepository,
)
