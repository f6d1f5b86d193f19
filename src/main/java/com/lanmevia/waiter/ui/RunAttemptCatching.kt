/*
 * Runs one sync attempt and returns any thrown exception inside a Result instead.
 */
package com.lanmevia.waiter.ui

import app.sync2.SyncEngine

private suspend fun SyncEngine.runAttemptCatching() = runCatching { runAttempt() }
