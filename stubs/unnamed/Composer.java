// Stands for a library name: Compose's Composer, as the first commit's compiled-form code calls it. It hands every
// call on to the real composer, keeps the composer's state that the code reads as fields (inserting, the compound key
// hash) current, and adds the other names that code calls its members by.
package unnamed;

public class Composer implements androidx.compose.runtime.Composer {
    public final androidx.compose.runtime.Composer real;
    /**
     * These fields are snapshots taken by sync, not live reads like the real composer's
     * properties. After a call that does not sync (remembered values, changed checks,
     * skipToGroupEnd), they keep the value from the last synced call.
     */
    public boolean inserting;
    public long keyHash;
    public long compoundKeyHash;
    /** The compound key hash (T) and whether nodes are being inserted (S), as the obfuscated code reads them. */
    public long T;
    public boolean S;

    /** Composer.Empty, the marker of a slot that holds nothing yet. */
    public static final Object Empty = androidx.compose.runtime.Composer.Companion.getEmpty();

    public Composer(androidx.compose.runtime.Composer real) {
        this.real = real;
        sync();
    }

    /** The first commit's composer for a real one. */
    public static Composer of(androidx.compose.runtime.Composer real) {
        return real instanceof Composer ? (Composer) real : new Composer(real);
    }

    private void sync() {
        inserting = real.getInserting();
        // keyHash, compoundKeyHash and T all take the long composite key hash, whereas the real
        // getCompoundKeyHash, forwarded below, gives an int.
        keyHash = compoundKeyHash = real.getCompositeKeyHashCode();
        T = compoundKeyHash;
        S = inserting;
    }

    /**
     * Takes the flags first and swaps them into the real shouldExecute's (changed, flags) order;
     * shouldRender on the next line is the same call under another name.
     */
    public final boolean shouldExecute(int flags, boolean changed) { return real.shouldExecute(changed, flags); }
    public final boolean shouldRender(int flags, boolean changed) { return real.shouldExecute(changed, flags); }
    public final boolean changedScope(Object value) { return real.changed(value); }
    public final boolean changedLong(long value) { return real.changed(value); }
    public final boolean changedInt(int value) { return real.changed(value); }
    public final boolean changedBoolean(boolean value) { return real.changed(value); }
    public final LocalMap currentCompositionContext() { return currentLocals(); }
    public final CompositionLocals currentCompositionLocalScope() { return currentLocals(); }
    public final void skipGroup() { real.skipToGroupEnd(); }
    public final void startGroup(int key) { startReplaceGroup(key); }
    /** Closes a node (true) or a group (false). */
    public final void endGroup(boolean node) { if (node) endNode(); else endReplaceGroup(); }
    public final void end(boolean node) { endGroup(node); }
    public final void reuseNode() { useNode(); }
    /**
     * Builds a new wrapper on each call, so two reads are distinct objects that LocalMap.equals
     * still counts equal when they hold the same map.
     */
    public final CompositionLocals currentLocals() { return new CompositionLocals(real.getCurrentCompositionLocalMap()); }
    public final Object current(LocalKey key) { return key.read(real); }
    public final Object consume(LocalKey key) { return key.read(real); }

    // The names InvitationListContent and CalendarHeaderContent call these by.
    public final boolean O(int flags, boolean changed) { return shouldExecute(flags, changed); }
    /**
     * Accepts only a df0 or a LocalKey; a key of any other type fails the cast with
     * ClassCastException.
     */
    public final Object j(Object key) { return key instanceof df0 ? ((df0) key).key.read(real) : ((LocalKey) key).read(real); }
    public final void Y(int key) { startReplaceGroup(key); }
    public final boolean h(Object value) { return changedInstance(value); }
    public final boolean f(Object value) { return changed(value); }
    public final Object L() { return rememberedValue(); }
    public final void j0(Object value) { updateRememberedValue(value); }
    public final void p(boolean node) { endGroup(node); }
    public final gy1 l() { return new gy1(real.getCurrentCompositionLocalMap()); }
    public final void c0() { startReusableNode(); }
    public final void k(NodeFactory factory) { createNode(factory); }
    public final void m0() { useNode(); }
    public final void R() { skipToGroupEnd(); }

    @Override public androidx.compose.runtime.Applier<?> getApplier() { return real.getApplier(); }
    @Override public boolean getInserting() { return real.getInserting(); }
    @Override public boolean getSkipping() { return real.getSkipping(); }
    @Override public boolean getDefaultsInvalid() { return real.getDefaultsInvalid(); }
    @Override public androidx.compose.runtime.RecomposeScope getRecomposeScope() { return real.getRecomposeScope(); }
    @Override public java.lang.Object getRecomposeScopeIdentity() { return real.getRecomposeScopeIdentity(); }
    @Override public int getCompoundKeyHash() { return real.getCompoundKeyHash(); }
    @Override public long getCompositeKeyHashCode() { return real.getCompositeKeyHashCode(); }
    @Override public void startReplaceableGroup(int p0) { real.startReplaceableGroup(p0); sync(); }
    @Override public void endReplaceableGroup() { real.endReplaceableGroup(); sync(); }
    @Override public void startReplaceGroup(int p0) { real.startReplaceGroup(p0); sync(); }
    @Override public void endReplaceGroup() { real.endReplaceGroup(); sync(); }
    @Override public void startMovableGroup(int p0, java.lang.Object p1) { real.startMovableGroup(p0, p1); sync(); }
    @Override public void endMovableGroup() { real.endMovableGroup(); sync(); }
    @Override public void startDefaults() { real.startDefaults(); sync(); }
    @Override public void endDefaults() { real.endDefaults(); sync(); }
    @Override public androidx.compose.runtime.Composer startRestartGroup(int p0) { var result = real.startRestartGroup(p0); sync(); return result; }
    /** The real scope, whose restart block the code sets as a field. */
    @Override public RecomposeScope endRestartGroup() { var result = real.endRestartGroup(); sync(); return result == null ? null : new RecomposeScope(result); }
    @Override public void insertMovableContent(androidx.compose.runtime.MovableContent<?> p0, java.lang.Object p1) { real.insertMovableContent(p0, p1); }
    @Override public void insertMovableContentReferences(java.util.List<kotlin.Pair<androidx.compose.runtime.MovableContentStateReference, androidx.compose.runtime.MovableContentStateReference>> p0) { real.insertMovableContentReferences(p0); }
    @Override public void sourceInformation(java.lang.String p0) { real.sourceInformation(p0); }
    @Override public void sourceInformationMarkerStart(int p0, java.lang.String p1) { real.sourceInformationMarkerStart(p0, p1); }
    @Override public void sourceInformationMarkerEnd() { real.sourceInformationMarkerEnd(); }
    @Override public void skipToGroupEnd() { real.skipToGroupEnd(); }
    @Override public void deactivateToEndGroup(boolean p0) { real.deactivateToEndGroup(p0); }
    @Override public void skipCurrentGroup() { real.skipCurrentGroup(); }
    @Override public void startNode() { real.startNode(); sync(); }
    @Override public void startReusableNode() { real.startReusableNode(); sync(); }
    @Override public <T> void createNode(kotlin.jvm.functions.Function0<? extends T> p0) { real.createNode(p0); sync(); }
    @Override public void useNode() { real.useNode(); sync(); }
    @Override public void endNode() { real.endNode(); sync(); }
    @Override public void startReusableGroup(int p0, java.lang.Object p1) { real.startReusableGroup(p0, p1); sync(); }
    @Override public void endReusableGroup() { real.endReusableGroup(); sync(); }
    @Override public void disableReusing() { real.disableReusing(); }
    @Override public void enableReusing() { real.enableReusing(); }
    @Override public int getCurrentMarker() { return real.getCurrentMarker(); }
    @Override public void endToMarker(int p0) { real.endToMarker(p0); sync(); }
    @Override public <V, T> void apply(V p0, kotlin.jvm.functions.Function2<? super T, ? super V, kotlin.Unit> p1) { real.apply(p0, p1); }
    @Override public java.lang.Object joinKey(java.lang.Object p0, java.lang.Object p1) { return real.joinKey(p0, p1); }
    @Override public java.lang.Object rememberedValue() { return real.rememberedValue(); }
    @Override public void updateRememberedValue(java.lang.Object p0) { real.updateRememberedValue(p0); }
    @Override public boolean changed(java.lang.Object p0) { return real.changed(p0); }
    @Override public boolean changed(boolean p0) { return real.changed(p0); }
    @Override public boolean changed(char p0) { return real.changed(p0); }
    @Override public boolean changed(byte p0) { return real.changed(p0); }
    @Override public boolean changed(short p0) { return real.changed(p0); }
    @Override public boolean changed(int p0) { return real.changed(p0); }
    @Override public boolean changed(float p0) { return real.changed(p0); }
    @Override public boolean changed(long p0) { return real.changed(p0); }
    @Override public boolean changed(double p0) { return real.changed(p0); }
    @Override public boolean changedInstance(java.lang.Object p0) { return real.changedInstance(p0); }
    @Override public void recordUsed(androidx.compose.runtime.RecomposeScope p0) { real.recordUsed(p0); }
    @Override public boolean shouldExecute(boolean p0, int p1) { return real.shouldExecute(p0, p1); }
    @Override public void recordSideEffect(kotlin.jvm.functions.Function0<kotlin.Unit> p0) { real.recordSideEffect(p0); }
    @Override public androidx.compose.runtime.CompositionLocalMap getCurrentCompositionLocalMap() { return real.getCurrentCompositionLocalMap(); }
    @Override public <T> T consume(androidx.compose.runtime.CompositionLocal<T> p0) { return real.consume(p0); }
    @Override public void startProviders(androidx.compose.runtime.ProvidedValue<?>[] p0) { real.startProviders(p0); sync(); }
    @Override public void endProviders() { real.endProviders(); sync(); }
    @Override public void startProvider(androidx.compose.runtime.ProvidedValue<?> p0) { real.startProvider(p0); sync(); }
    @Override public void endProvider() { real.endProvider(); sync(); }
    @Override public androidx.compose.runtime.tooling.CompositionData getCompositionData() { return real.getCompositionData(); }
    @Override public void collectParameterInformation() { real.collectParameterInformation(); }
    @Override public androidx.compose.runtime.CompositionContext buildContext() { return real.buildContext(); }
    @Override public kotlin.coroutines.CoroutineContext getApplyCoroutineContext() { return real.getApplyCoroutineContext(); }
    @Override public androidx.compose.runtime.ControlledComposition getComposition() { return real.getComposition(); }
    @Override public void disableSourceInformation() { real.disableSourceInformation(); }
}
