package app.pos

import app.orders2.ApiClient

/**
 * Uses the same fixed host as the file variant but goes through api.fetch.
 */
private class FetchFloorPlanContinuation(private val api: ApiClient, private val path: String) {
  private val host = "storage.example"; suspend operator fun invoke() = api.fetch(host, path)
}
