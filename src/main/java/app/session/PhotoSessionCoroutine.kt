/*
 * Standalone suspend helpers, each doing one step of the session work and taking every dependency
 * as a parameter, so they share no state. Some send or submit data: a request after its endpoint
 * address is set, a JSON photo payload, or a pair of strings sent to a fixed host. Others feed
 * flow collectors with transformed values, combined values or observed locations. The order
 * helpers run the repository call inside K with 15000L, and only the fetch path maps its response
 * afterwards.
 */
package app.session

import Va.K
import app.api.fetchMoveLines
import app.locations.LocationsGraph
import app.model.Location
import app.model.LocationUpdate
import app.orders2.OrderRepository
import app.orders2.OrderResponse
import app.orders2.OrderResultMapper
import app.request.HttpRequest
import app.requestconfig.RequestConfig
import app.obveren.ReadyState
import app.obveren.SessionState
import app.obveren.ShellState
import app.obveren.ShellViewModel
import app.transport.RequestSender
import app.upload.DataUploader
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Writes the captured address into the request's endpoint before sending it on.
suspend fun applyAddress(address: String, request: HttpRequest, sender: RequestSender): Any? {
    (request.config as RequestConfig).settings.endpoint.address = address
    // The address is written into the request's config object in place before sending. The cast
    // throws ClassCastException if the config is any other type.
    return sender.send(request)
}

/**
 * The transform finishes before emit is called, so if the transform throws, the collector receives
 * nothing.
 */
suspend fun <T, R> emitTransformed(collector: FlowCollector<R>, value: T, transform: suspend (T) -> R) {
    collector.emit(transform(value))
}

suspend fun <R> emitCombinedOfThree(
    collector: FlowCollector<R>,
    values: Array<Any?>,
    transform: suspend (Any?, Any?, Any?) -> R
) {
    // Only slots 0 to 2 are read, so extra entries are ignored and a shorter array throws
    // ArrayIndexOutOfBoundsException.
    collector.emit(transform(values[0], values[1], values[2]))
}

suspend fun <R> emitCombinedOfTwo(
    collector: FlowCollector<R>,
    values: Array<Any?>,
    transform: suspend (Any?, Any?) -> R
) {
    // Same rule with two slots: only indexes 0 and 1 are passed on.
    collector.emit(transform(values[0], values[1]))
}

suspend fun updateLocation(graph: LocationsGraph, location: Location, update: LocationUpdate) {
    graph.store.update(location, update)
}

suspend fun loadWithTimeout(repository: OrderRepository, first: String, second: String): Any? {
    return K(15000L) { repository.load(first, second) }
}

suspend fun fetchWithTimeout(repository: OrderRepository, first: String, second: String): Any? {
    // Only the raw response comes out of the K block; the mapping runs after it.
    val response: OrderResponse = K(15000L) { repository.fetch(first, second) }
    return OrderResultMapper.map(response)
}

suspend fun uploadPhoto(warehouseId: String, sessionId: String, sessionState: SessionState): Any? {
    // For example, ids W1 and S9 give {warehouseId:W1, sessionId:S9, contentType:image/jpeg}.
    val data = JsonObject(
        mapOf(
            "warehouseId" to JsonPrimitive(warehouseId),
            "sessionId" to JsonPrimitive(sessionId),
            "contentType" to JsonPrimitive("image/jpeg")
        )
    )
    // Passes the relative path sessions/photo to the imported fetchMoveLines extension on the
    // session state.
    return sessionState.fetchMoveLines("sessions/photo", data)
}

// Sends both values to the fixed data host through the uploader's API client.
suspend fun submitData(uploader: DataUploader, first: String, second: String) {
    uploader.services.apiClient.submit("data.service.example", first, second)
}

// Only a ready state has locations to observe; any other state emits nothing.
suspend fun emitLocations(collector: FlowCollector<Any?>, state: ShellState, viewModel: ShellViewModel) {
    val flow = if (state is ReadyState) {
        viewModel.graph().store.observe(state.key)
    } else {
        emptyFlow()
    }
    // emitAll suspends until the chosen flow completes. It returns at once for the empty flow and
    // lasts as long as the observed store flow keeps running.
    collector.emitAll(flow)
}
