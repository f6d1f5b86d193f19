package app.core

import app.quavilio.ApiResult
import app.quavilio.QuavilioProblem
import app.quavilio.PairingFailure

/** [ApiResult] → [QuavilioProblem]; для [ApiResult.Ok] — null. */
internal fun toCallResult(call: ApiResult): QuavilioProblem? = when (call) {
    is ApiResult.Ok -> null
    is ApiResult.Unreachable -> QuavilioProblem(PairingFailure.UNREACHABLE, call.message)
    // NotPaired carries no message. NoDevice with oldBridge maps like "quavilio_grant_unknown_kid". A
    // null presented cert becomes "". An unrecognised Refused code falls back to REFUSED.
    ApiResult.NotPaired -> QuavilioProblem(PairingFailure.NOT_PAIRED)
    is ApiResult.NoDevice -> QuavilioProblem(if (call.oldBridge) PairingFailure.OLD_BRIDGE else PairingFailure.NO_DEVICE, call.message)
    is ApiResult.PairingFailed -> QuavilioProblem(PairingFailure.FAILED, call.message)
    is ApiResult.Uncertain -> QuavilioProblem(PairingFailure.UNCERTAIN, call.message)
    is ApiResult.CertChanged -> QuavilioProblem(PairingFailure.CERT_CHANGED, call.presented.orEmpty())
    is ApiResult.Refused -> QuavilioProblem(
        when (call.code) {
            "quavilio_no_section" -> PairingFailure.NO_SECTION
            "quavilio_grant_out_of_scope" -> PairingFailure.OUT_OF_SCOPE
            "quavilio_grant_expired", "quavilio_stale_grant", "quavilio_grant_not_yet_valid" -> PairingFailure.GRANT_STALE
            "quavilio_bridge_unlinked" -> PairingFailure.UNLINKED
            "quavilio_grant_wrong_installation", "quavilio_device_unbound", "lan_tls_required" -> PairingFailure.REPAIR
            "quavilio_grant_unknown_kid" -> PairingFailure.OLD_BRIDGE
            "quavilio_grant_wrong_owner" -> PairingFailure.WRONG_OWNER
            "quavilio_read_only" -> PairingFailure.READ_ONLY
            "quavilio_grant_missing" -> PairingFailure.GRANT_MISSING
            else -> PairingFailure.REFUSED
        },
        // пустой message → непрозрачный code
        call.message.ifEmpty { call.code },
    )
}
