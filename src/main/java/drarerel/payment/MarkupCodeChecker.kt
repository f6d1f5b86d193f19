package drarerel.payment

import app.lambda.DispatchLambda
import java.util.concurrent.atomic.AtomicReference

internal object MarkupCodeChecker {
    /**
     * Runs the FN check and the OISM check for [code], reads the OISM result and saves it;
     * the first step that fails ends the run with its error.
     */
    suspend fun checkMarkupCode(core: EmptyResult, code: String): MarkupCodeResult {
        // The steps run in a fixed order: FN check, OISM check, OISM read, then save. Each error
        // carries the name of the step that failed.
        val relation = ActorRelation(code)
        val fnCheck = DispatchLambda(core, 23, relation)
        val fnCheckResult = core.execute(fnCheck)
        val fnCheckError = fnCheckResult.exceptionOrNull()
        if (fnCheckError != null) {
            return FailedMarkupCode("SendMarkupCodeFnCheck: ${fnCheckError.message}")
        }
        val oismArgs = PendingTimestampsBlock()
        val oismCheck = DispatchLambda(core, 24, oismArgs)
        val oismCheckResult = core.execute(oismCheck)
        val oismCheckError = oismCheckResult.exceptionOrNull()
        if (oismCheckError != null) {
            return FailedMarkupCode("SendMarkupCodeOismCheck: ${oismCheckError.message}")
        }
        val oismResult = fetchMarkupCodeOism(core)
        val oismError = oismResult.exceptionOrNull()
        if (oismError != null) {
            return FailedMarkupCode("GetMarkupCodeOismResult: ${oismError.message}")
        }
        val oism = oismResult.getOrThrow()
        // The save runs only after the OISM result has been read without error.
        val saveResult = core.execute(FiscalCallback(0, core))
        val saveError = saveResult.exceptionOrNull()
        if (saveError != null) {
            return FailedMarkupCode("SaveMarkupCodeCheckResult: ${saveError.message}")
        }
        return SuccessMarkupCode(oism)
    }

    /** Reads the OISM result; an empty result stands in when none was delivered. */
    suspend fun fetchMarkupCodeOism(core: EmptyResult): Result<OismCheckResult> {
        val reference = AtomicReference<OismCheckResult?>(null)
        val read = DispatchLambda(core, 25, reference)
        // A failed read is returned unchanged; the reference is read only after execute has
        // returned.
        return core.execute(read).map {
            reference.get() ?: OismCheckResult(0, 0, "", "", "", "", "", "")
        }
    }
}
