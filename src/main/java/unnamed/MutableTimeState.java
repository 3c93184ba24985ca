/*
 * Layout-aware node that calls its listener with a wrapped size only when the new packed size
 * differs from the stored one, then stores that size; it always asks for automatic invalidation.
 */
package unnamed;

public final class MutableTimeState extends ModifierNode implements LayoutAwareNode {
  public ValueCallback listener;
  public long currentTime;

  @Override
  public final void onRemeasured(long size) {
    if (!PackedSize.isEqual(this.currentTime, size)) {
      this.listener.invoke(new PackedSize(size));
      this.currentTime = size;
    }
  }

  @Override
  public final boolean shouldAutoInvalidate() {
    return true;
  }
}
