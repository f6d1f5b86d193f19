package app.core

import app.quavilio.ApiResult
import app.quavilio.CertChanged
import app.quavilio.Failed
import app.quavilio.NetworkError
import app.quavilio.NoDevice
import app.quavilio.Ok
import app.quavilio.Refused
import app.quavilio.Unauthorized
import app.quavilio.Uncertain
import app.quavilio.QuavilioProblem
import app.quavilio.PairingFailure

/** [ApiResult] → [QuavilioProblem]; для [Ok] — null. */
internal fun toCallResult(call: ApiResult): QuavilioProblem? = when (call) {
    is Ok -> null
    is NetworkError -> QuavilioProblem(PairingFailure.UNREACHABLE, call.message)
    // Unauthorized carries no message. NoDevice with oldBridge maps like "quavilio_grant_unknown_kid". A
    // null presented cert becomes "". An unrecognised Refused code falls back to REFUSED.
    Unauthorized -> QuavilioProblem(PairingFailure.NOT_PAIRED)
    is NoDevice -> QuavilioProblem(if (call.oldBridge) PairingFailure.OLD_BRIDGE else PairingFailure.NO_DEVICE, call.message)
    is Failed -> QuavilioProblem(PairingFailure.FAILED, call.message)
    is Uncertain -> QuavilioProblem(PairingFailure.UNCERTAIN, call.message)
    is CertChanged -> QuavilioProblem(PairingFailure.CERT_CHANGED, call.presented.orEmpty())
    is Refused -> QuavilioProblem(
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
