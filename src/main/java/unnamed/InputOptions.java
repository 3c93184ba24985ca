/*
 * Immutable value object that is compared and hashed over all five fields; both constructors end
 * in the two-boolean one, which derives the flags.
 */
package unnamed;

/** Window options: a flags value built from the constructor arguments, plus four switches that are always on. */
public final class InputOptions {
    public final int flags;
    public final boolean enabled;
    public final boolean focusable;
    public final boolean clickable;
    public final boolean visible;

    public InputOptions(int mask, boolean focusable) {
        // When the lowest bit of mask is set, focusable is forced to false; clippingEnabled is
        // always passed as true here.
        this(((mask & 1) != 0) ? false : focusable, true);
    }

    public InputOptions(boolean focusable, boolean clippingEnabled) {
        LocalKey defaults = Defaults.DEFAULT;
        // A false focusable adds 8 to the base value; for example, focusable=false with clipping
        // off gives 262152 | 512 = 262664.
        int i = focusable ? 262144 : 262152;
        this.flags = clippingEnabled ? i : i | 512;
        this.enabled = true;
        this.focusable = true;
        this.clickable = true;
        this.visible = true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InputOptions)) {
            return false;
        }
        InputOptions mouseBehavior = (InputOptions) obj;
        if (this.flags != mouseBehavior.flags || this.enabled != mouseBehavior.enabled || this.focusable != mouseBehavior.focusable || this.clickable != mouseBehavior.clickable || this.visible != mouseBehavior.visible) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = HashUtils.combine(HashUtils.combine(HashUtils.combine(this.flags * 31, 31, this.enabled), 31, this.focusable), 31, this.clickable);
        // 1237 equals Boolean.hashCode(false).
        return (Boolean.hashCode(this.visible) + hash) * 31 + 1237;
    }
}
