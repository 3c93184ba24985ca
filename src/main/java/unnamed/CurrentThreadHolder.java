package unnamed;

// Holds one event loop per thread, created on first use.
public abstract class CurrentThreadHolder {
  public static final ThreadLocal CURRENT = new ThreadLocal();

  /**
   * Each thread gets its own loop, created lazily and bound to the calling thread.
   */
  public static ThreadEventLoop current() {
    ThreadLocal currentThread = CURRENT;
    ThreadEventLoop current = (ThreadEventLoop) currentThread.get();
    if (current == null) {
      current = new BlockingThreadLoop(Thread.currentThread());
      currentThread.set(current);
    }
    return current;
  }
}
