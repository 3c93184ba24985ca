package unnamed;

import java.util.Set;

public final class SetAssigner extends Operation {
  public static final SetAssigner INSTANCE = new SetAssigner(0, 1, 1);

  public SetAssigner(int i, int i1, int i2) {
    super(i, i1, i2);
  }

  @Override
  public final void execute(OperationArgs currentFile, Applier directoryKey, SlotWriter properties, RememberTracker state, ErrorContext path) {
    ScopeKey identifiers = (ScopeKey) currentFile.getObject(0);
    Set counters = state.pendingSet;
    if (counters == null) {
      return;
    }
    SetWrapper messageBundle = new SetWrapper(counters);
    ScopeMap modelFillState = state.scopeMap;
    if (modelFillState == null) {
      long[] emptySlots = MapDefaults.EMPTY_SLOTS;
      modelFillState = new ScopeMap();
      state.scopeMap = modelFillState;
    }
    modelFillState.put(identifiers, messageBundle);
    state.entries.add(new PendingEntry(messageBundle, -1));
  }
}
