package unnamed;

/**
 * Resumption state for fetchPrimaryCalendarId, which is re-entered with a null argument and this
 * continuation.
 */
public final class ChannelContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final GoogleCalendarClient source;

  public ChannelContinuation(GoogleCalendarClient source, ContinuationImpl completion) {
    super(completion);
    this.source = source;
  }

  @Override
  public final Object invokeSuspend(Object outcome) {
    this.result = outcome;
    // flags the call as a resumption of this continuation
    this.label |= Integer.MIN_VALUE;
    return this.source.fetchPrimaryCalendarId(null, this);
  }
}
