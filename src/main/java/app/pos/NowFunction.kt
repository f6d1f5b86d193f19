/*
 * Top-level clock that returns the current system instant on each call.
 */
package app.pos

import java.time.Instant

val nowFunction: () -> Instant = Instant::now
