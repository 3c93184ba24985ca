/*
 * Coroutine context element that is also its own key type, with a byte tag that matters only in
 * getKey. Every other method does the same for each tag: plus, minusKey and get delegate to
 * CommonHelpers, and fold applies the operation once to the initial value and this element.
 */
package unnamed;

public final class ContextElement implements CoroutineContextElement, ContextKey {
  public final byte variant;

  public ContextElement(byte variant) {
    this.variant = variant;
  }

  /**
   * Shared key that getKey returns for every tag-0 element.
   */
  public static final TypedKey KEY = new TypedKey((byte) 5);

  public static final ContextElement FIRST = new ContextElement((byte) 1);

  public static final ContextElement SECOND = new ContextElement((byte) 2);

  @Override
  public final ContextKey getKey() {
    // Tag 1 returns the FIRST singleton, which equals this only for FIRST itself. Any tag other
    // than 0 or 1, SECOND included, keys on the element itself.
    switch (this.variant) {
      case 0:
        return KEY;
      case 1:
        return FIRST;
      default:
        return this;
    }
  }

  @Override
  public final CoroutineContext plus(CoroutineContext context) {
    switch (this.variant) {
      case 0:
        return CommonHelpers.plusContext(this, context);
      case 1:
        return CommonHelpers.plusContext(this, context);
      default:
        return CommonHelpers.plusContext(this, context);
    }
  }

  @Override
  public final CoroutineContextElement minusKey(ContextKey key) {
    switch (this.variant) {
      case 0:
        return CommonHelpers.elementLookup(this, key);
      case 1:
        return CommonHelpers.elementLookup(this, key);
      default:
        return CommonHelpers.elementLookup(this, key);
    }
  }

  @Override
  public final Object fold(ComposeFunction2 operation, Object initial) {
    switch (this.variant) {
      case 0:
        return operation.invoke(initial, this);
      case 1:
        return operation.invoke(initial, this);
      default:
        return operation.invoke(initial, this);
    }
  }

  @Override
  public final CoroutineContext get(ContextKey key) {
    switch (this.variant) {
      case 0:
        return CommonHelpers.contextLookup(this, key);
      case 1:
        return CommonHelpers.contextLookup(this, key);
      default:
        return CommonHelpers.contextLookup(this, key);
    }
  }
}
