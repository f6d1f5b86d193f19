package app.pos

import app.orders2.ApiClient

/**
 * Uses the same fixed host as the file variant but goes through api.fetchText.
 */
private class FetchFloorPlanContinuation(private val api: ApiClient, private val path: String) {
  private val host = "storage.example"; suspend operator fun invoke() = api.fetchText(host, path)
}
