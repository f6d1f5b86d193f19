/*
 * Bundles the receiving screen's services, caches and state holders so that a scan event can be
 * forwarded with a single argument. It has no logic of its own: handle passes every constructor
 * value, plus the scan, to handleScanResult, which does all the work. Note that draft is fixed
 * when the object is built, while draftState can change afterwards.
 */
package app.receiving

import app.core.handleScanResult
import app.draw.ScanEvent
import app.obveren.SessionState
import app.tsd.TsdSettings

/**
 * Передаёт событие сканирования в handleScanResult вместе с состоянием экрана приёмки.
 */
class SubmitFlow(
    private val enabled: Boolean,
    private val services: SessionState,
    private val repository: OutboxRepository,
    private val uploader: Uploader,
    private val queue: ReceivingStrings,
    private val cache: MutableMap<String, String?>,
    private val draft: SessionDraft,
    private val draftState: MutableState2<SessionDraft?>,
    private val saveState: MutableState2<String?>,
    private val headers: Map<String, ReceivingItem>,
    private val extras: LinkedHashMap<String, String>,
    private val retry: Boolean,
    private val token: String,
    private val store: MutableMap<String, String>,
    private val errorState: MutableState2<String?>,
    private val stateHolder: MutableState2<PoItem?>,
    private val settings: TsdSettings,
    private val loadingState: MutableState2<Boolean>,
    private val resultState: MutableState2<String?>,
) {
    suspend fun handle(scan: ScanEvent) {
        // The arguments are positional and must follow handleScanResult's parameter order. Several
        // share a type, such as saveState, errorState and resultState, so swapping two of them
        // would still compile but route values to the wrong state.
        handleScanResult(
            enabled,
            services,
            repository,
            uploader,
            queue,
            cache,
            draft,
            draftState,
            saveState,
            headers,
            extras,
            retry,
            token,
            store,
            errorState,
            stateHolder,
            settings,
            loadingState,
            resultState,
            scan,
        )
    }
}
