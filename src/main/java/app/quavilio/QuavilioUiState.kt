package app.quavilio

import kotlinx.serialization.json.JsonObject

/**
 * Screen state for the QUAVILIO flow; defaults start with bridge set to Loading. The reason default
 * needs STAGE_NAMES to be non-empty, since last() throws otherwise.
 */
data class QuavilioUiState(
    val bridge: AccountStore = Loading,
    val pairedHost: String? = null,

    val pair: PairDraft = PairDraft(),

    val tab: WaybillType = WaybillType.WAYBILLS,
    val waybills: List<QuavilioWaybill> = emptyList(),
    val waybillsLoaded: Boolean = false,
    val waybillsLoading: Boolean = false,
    val waybillsProblem: QuavilioProblem? = null,

    val open: QuavilioWaybill? = null,
    val recRev: Int = 0,
    val scanNote: ScanNote? = null,
    val sending: Boolean = false,
    val sendResult: PairingListener? = null,

    val lastAct: JsonObject? = null,

    val docStatus: QuavilioDocStatus? = null,
    val docStatusProblem: QuavilioProblem? = null,

    val writeoff: List<WriteoffItem> = emptyList(),
    val writeoffNote: MarkResult? = null,
    val pendingMark: String? = null,

    val rests: List<Any>? = null,
    val restsLoading: Boolean = false,
    val restsProblem: QuavilioProblem? = null,
    val reason: String = QuavilioUtils.STAGE_NAMES.last(),
)
