// Stands for a library name: Compose's Composer under its obfuscated name and member names (see ComposeContext).
package unnamed;

public class nz extends ComposeContext {
    /** The compound key hash (T) and whether nodes are being inserted (S), kept current. */
    public long T;
    public boolean S;

    protected nz(androidx.compose.runtime.Composer real) {
        super(real);
    }

    @Override
    protected void sync() {
        super.sync();
        T = compoundKeyHash;
        S = inserting;
    }

    public final boolean O(int flags, boolean changed) { return shouldExecute(flags, changed); }
    public final Object j(Object key) { return key instanceof df0 ? ((df0) key).key.read(real) : ((LocalKey) key).read(real); }
    public final void Y(int key) { startReplaceGroup(key); }
    public final boolean h(Object value) { return changedInstance(value); }
    public final boolean f(Object value) { return changed(value); }
    public final Object L() { return rememberedValue(); }
    public final void j0(Object value) { updateRememberedValue(value); }
    public final void p(boolean node) { endGroup(node); }
    public final gy1 l() { return new gy1(real.getCurrentCompositionLocalMap()); }
    public final void c0() { startReusableNode(); }
    public final void k(b00 factory) { createNode(factory); }
    public final void m0() { useNode(); }
    public final void R() { skipToGroupEnd(); }
}
