/*
 * Records the tracker's pending set under the scope key held in argument slot 0. The scope map is
 * created on first need, and an entry pointing at the same wrapper is appended.
 */
package unnamed;

import java.util.Set;

public final class SetAssigner extends Operation {
  public static final SetAssigner INSTANCE = new SetAssigner(0, 1, 1);

  public SetAssigner(int i, int i1, int i2) {
    super(i, i1, i2);
  }

  @Override
  public final void execute(OperationArgs args, Applier applier, SlotWriter slots, RememberTracker state, ErrorContext errorContext) {
    ScopeKey scopeKey = (ScopeKey) args.getObject(0);
    Set pendingSet = state.pendingSet;
    // With no pending set, the call returns before touching the map or the entry list.
    if (pendingSet == null) {
      return;
    }
    SetWrapper wrapper = new SetWrapper(pendingSet);
    ScopeMap scopeMap = state.scopeMap;
    if (scopeMap == null) {
      long[] emptySlots = MapDefaults.EMPTY_SLOTS;
      scopeMap = new ScopeMap();
      state.scopeMap = scopeMap;
    }
    // A key that is already present is remapped to the new wrapper; the entry is appended with -1
    // either way.
    scopeMap.put(scopeKey, wrapper);
    state.entries.add(new PendingEntry(wrapper, -1));
  }
}
