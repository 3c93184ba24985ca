/*
 * Continuation frame that only forwards its completion and context to ContinuationImpl and adds no
 * state.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class SequencedCoroutine extends ContinuationImpl {
    public SequencedCoroutine(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }
}
