package unnamed;

import kotlinx.coroutines.flow.FlowCollector;

import java.util.concurrent.CancellationException;

/** Excepción sin stacktrace para abortar un flow cuando no se necesitan más elementos. */
public final class FlowAbortException extends CancellationException {
    /**
     * Transient, so the collector is dropped if the exception is serialized.
     */
    public final transient FlowCollector collector;

    public FlowAbortException(FlowCollector collector) {
        super("Flow was aborted, no more elements needed");
        this.collector = collector;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // Skips stack capture so the abort costs little; the trace is always empty.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
