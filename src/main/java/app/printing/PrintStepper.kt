package app.printing

/** Runs one step of a print job; [app.orders2.PrintStepContinuation] is the suspended frame of [run]. */
class PrintStepper {
    /** Runs [step] (the job's suspending body) and gives back its result; a null step runs nothing. */
    suspend fun run(step: (suspend () -> Any?)?): Any? = step?.invoke()
}
