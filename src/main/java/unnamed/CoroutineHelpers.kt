/*
 * Waits on an EventAwaitScope for input events, looping until the changes in one event pass a
 * test, then returns the first change or null. runLoop and runLoopFinal differ only in the flags
 * they hand to isReady. runUntilSettled runs every change until none is pressed. waitUntilStable
 * also checks the Final pass and gives up with null once any change is consumed, and waitForDelay
 * bounds a wait by the scope's timeout.
 */
package unnamed

val DefaultOptions: DefaultHandlerLambda = DefaultHandlerLambda(3, null, 2)

suspend fun runLoop(scope: EventAwaitScope, requireUnconsumed: Boolean = true, pass: EventPass = EventPass.Main): Any? {
    var event = scope.awaitEvent(pass)
    while (!isReady(event, requireUnconsumed, false)) {
        event = scope.awaitEvent(pass)
    }
    return event.items[0]
}

suspend fun runLoopFinal(scope: EventAwaitScope, pass: EventPass): Any? {
    var event = scope.awaitEvent(pass)
    // Consumed changes still pass here, but when every change has state 2 the event also needs one
    // of the 0x21 flag bits.
    while (!isReady(event, false, true)) {
        event = scope.awaitEvent(pass)
    }
    return event.items[0]
}

suspend fun runUntilSettled(scope: EventAwaitScope) {
    var event = scope.awaitEvent(EventPass.Main)
    while (true) {
        // Changes are run before the pressed check, so the last event's changes also run before
        // the function returns.
        for (entry in event.items) {
            entry.run()
        }
        var tracked = false
        for (entry in event.items) {
            if (entry.pressed) {
                tracked = true
                break
            }
        }
        if (!tracked) {
            return
        }
        event = scope.awaitEvent(EventPass.Main)
    }
}

suspend fun launchScoped(
    inputScope: InputScope,
    handler: ComposeFunction3 = DefaultOptions,
    callback: EventCallback
) {
    PermissionUtils.runScoped(LaunchBlock(inputScope, handler, null, null, callback, null))
}

fun launchUndispatched(taskScope: TaskScope, holder: StateHolder, block: ComposeFunction2): Task {
    val continuation = CalendarSyncContinuation(holder, block, null, 3)
    return CoroutineBuilders.launch(taskScope, null, StartMode.UNDISPATCHED, continuation, 1)
}

// Returns the value left in the holder, or TimedOutResult when the wait runs out of time.
suspend fun waitForDelay(scope: EventAwaitScope, pass: EventPass): Any? {
    val holder = ResultHolder()
    // PendingResult is stored first, so if TimeoutBlock never writes the holder, that marker is
    // what gets returned.
    holder.value = PendingResult
    try {
        val timeout = scope.settings().timeoutMillis()
        val block = TimeoutBlock(pass, holder, null, 3)
        scope.withTimeout(timeout, block)
    } catch (failure: TimeoutFailure) {
        return TimedOutResult
    }
    return holder.value
}

suspend fun waitUntilStable(scope: EventAwaitScope, pass: EventPass): Any? {
    var event = scope.awaitEvent(pass)
    while (true) {
        val changes = event.items
        var same = true
        for (entry in changes) {
            if (!(JsonUtils.isReleased(entry))) {
                same = false
                break
            }
        }
        if (same) return changes[0]
        for (change in changes) {
            // Any consumed change, or any change outside the node size plus touch padding, ends
            // the wait with null.
            if (change.isConsumed() || JsonUtils.isOutside(change, scope.node.size, scope.touchPadding())) return null
        }
        val finalEvent = scope.awaitEvent(EventPass.Final)
        for (entry2 in finalEvent.items) {
            if (entry2.isConsumed()) {
                return null
            }
        }
        event = scope.awaitEvent(pass)
    }
}

fun isReady(event: InputEvent, requireUnconsumed: Boolean, requireFlags: Boolean): Boolean {
    val tracked = event.items
    // When every change has state 2, one of the 0x21 flag bits must be set.
    if (requireFlags && tracked.all { it.state == 2 }) {
        if ((event.flags and 0x21) == 0) return false
    }
    for (change in tracked) {
        // requireUnconsumed picks which JsonUtils check applies. A single failing change rejects
        // the event, and an empty item list passes.
        if (if (requireUnconsumed) !JsonUtils.isNewDown(change) else !JsonUtils.isNewDownIgnoringConsumed(change)) return false
    }
    return true
}
