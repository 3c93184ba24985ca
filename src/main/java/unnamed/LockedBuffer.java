/*
 * Pairs a long array and a boolean array of one given size with two separate reentrant locks and
 * two volatile flags. Both arrays start zeroed, and a negative size throws
 * NegativeArraySizeException.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class LockedBuffer {
  public final long[] counts;
  public final boolean[] states;
  public final ReentrantLock lock = new ReentrantLock();
  public final ReentrantLock writeLock;
  public volatile boolean isClosed;
  public volatile boolean isDirty;

  public LockedBuffer(int size) {
    this.counts = new long[size];
    this.states = new boolean[size];
    this.writeLock = new ReentrantLock();
  }
}
