/*
 * Invoking it fetches path's entry from a fixed host via fetchEntry.
 */
package app.pos

import app.orders2.ApiClient

private class FetchFloorPlanFileContinuation(
  private val api: ApiClient,
  private val path: String,
) { private val host = "storage.example"; suspend operator fun invoke() = api.fetchEntry(host, path) }
