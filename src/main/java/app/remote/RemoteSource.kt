package app.remote

import app.net.ApiClient

/** Carries a command to its endpoint: route `tsd:sessions/<op>` goes to `/admin/tsd/sessions/<op>`. */
class RemoteSource(private val client: () -> ApiClient) {

    suspend fun send(route: String, payloadJson: String): Pair<Int, String> =
        client().post("/admin/" + route.replaceFirst(':', '/'), payloadJson)
}
