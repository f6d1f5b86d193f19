package app.obveren

import app.tsd.MoveType

class SessionKeyActionLambda(
    private val viewModel: ShellViewModel,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Kinds 0 and 1 select p1 as a MoveType with no id. Any other kind closes the operation.
        when (kind) {
        0 -> {
            val p1 = p1 as MoveType
        viewModel.selectKind(p1, null)
        }
        1 -> {
            val p1 = p1 as MoveType
        viewModel.selectKind(p1, null)
        }
        else -> {
        viewModel.closeOperation()
        }
        }
    }
}
