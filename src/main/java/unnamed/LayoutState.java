/*
 * Holds a fixed density with mutable layout fields; constraints start at
 * ConstraintsFactory.createDefault(0, 0, 15), cachedValue at 0 and layoutInfo at null.
 */
package unnamed;

public final class LayoutState {

    public final Density density;
    public long constraints;
    public float cachedValue;
    public LayoutInfo layoutInfo;

    public LayoutState(Density density) {
        this.density = density;
        this.constraints = ConstraintsFactory.createDefault(0, 0, 15);
    }
}
