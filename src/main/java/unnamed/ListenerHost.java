package unnamed;

/** Holds a list of composable entries and renders them in order. */
public final class ListenerHost {
    public final ListenerList listeners = new ListenerList();

    /** Adds an entry at the end of the list. */
    public static void addListener(ListenerHost host, ComposeFunction2 observer, ComposableLambda transparent, Callback callback, int flags) {
        // Bit 8 of flags marks that no transparent lambda was passed.
        if ((flags & 8) != 0) transparent = null;
        ListenerWrapper listener = new ListenerWrapper(observer, host, transparent, callback);

        // Each entry is wrapped in a composable lambda with a fixed key and rendered in insertion
        // order.
        host.listeners.add(new ComposableLambda(-1789283891, true, listener));
    }

    /** Renders every entry in order. */
    public final void render(Owner owner, Composer composer, int flags) {
        composer.startRestartGroup(-798501095);

        // The change bits for owner (4 or 2) and for this host (32 or 16) are merged into the
        // caller's flags.
        int changed = flags | (composer.changed(owner) ? 4 : 2) | (composer.changed(this) ? 32 : 16);

        // Entries render only when the composer decides to execute; otherwise the whole group is
        // skipped.
        if (composer.shouldExecute(changed & 1, (changed & 19) != 18)) {
            ListenerList list = this.listeners;
            int i2 = 0;
            int size = list.size();
            while (i2 < size) {
                ((ComposeFunction3) list.get(i2)).invoke(owner, composer, changed & 14);
                i2++;
            }
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block keeps the original flags and owner so that recomposition calls
            // render again with them.
            scope.block = new UpdateBlock((byte) 4, flags, this, owner);
        }
    }
}
