/*
 * Draws a button label as a composable body. For kind 0 it passes two tests on the changed flags
 * to the Composer's shouldRender, then either emits the stored label through TextKit.text or calls
 * skipGroup. Any other kind throws IllegalArgumentException.
 */
package unnamed;

import kotlin.Unit;

/** A button's label, by kind. Kind 0: the text it was made with. */
public final class LabelContent implements TriFunction {
    private final String label;
    private final byte kind;

    public LabelContent(String label, byte kind) {
        this.label = label;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        if (kind != 0) {
            throw new IllegalArgumentException("LabelContent kind " + kind);
        }
        Composer c = (Composer) composer;
        int flags = (Integer) changed;
        if (c.shouldRender(flags & 1, (flags & 0x11) != 16)) {
            TextKit.text(label, null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, c, 0, 0, 262142);
        } else {
            c.skipGroup();
        }
        return Unit.INSTANCE;
    }
}
