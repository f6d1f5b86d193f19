/*
 * Wraps syncCells for a given model as a suspend lambda run later.
 */
package app.tsd.ui

import app.scanning.SessionListScreen

internal fun syncSuspendLambda(model: SessionListScreen) = suspend { syncCells(model) }
