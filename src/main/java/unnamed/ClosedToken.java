/*
 * Channel state holding the cause it closed with. Two tokens are equal when their causes are equal
 * or both null, a null cause hashes to 0, and toString shows Closed(cause).
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClosedToken extends ChannelState {
  public final Throwable cause;

  public ClosedToken(Throwable cause) {
    this.cause = cause;
  }

  public final boolean equals(Object obj) {
    return obj instanceof ClosedToken && Intrinsics.areEqual(this.cause, ((ClosedToken) obj).cause);
  }

  public final int hashCode() {
    Throwable error = this.cause;
    return error != null ? error.hashCode() : 0;
  }

  public final String toString() {
    return "Closed(" + this.cause + ')';
  }
}
