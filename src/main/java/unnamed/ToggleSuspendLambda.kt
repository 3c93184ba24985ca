package unnamed

/**
 * Every call throws NullPointerException, so awaiting it never completes normally.
 */
class ToggleSuspendLambda : suspend () -> Unit {
    // The body always fails before it can suspend.
    override suspend fun invoke() {
        throw NullPointerException()
    }
}
