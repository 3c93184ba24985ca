/*
 * Outline for a rounded box that builds a path only when GeometryUtils reports the box as not
 * simple, leaving it null otherwise. Equality and hashing use the box alone, and toBounds copies
 * its four edges.
 */
package unnamed;

public final class TypeRef extends Outline {

    public final RoundedBox key;
    public final ShapePath holder;

    public TypeRef(RoundedBox key) {
        this.key = key;
        ShapePath path;
        // only non-simple boxes need an explicit path
        if (!GeometryUtils.isSimple(key)) {
            path = PathFactory.create();
            ShapePath.addRoundedBox(path, key);
        } else {
            path = null;
        }
        this.holder = path;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof TypeRef tr))
            return false;
        return this.key.equals(tr.key);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public Bounds toBounds() {
        return new Bounds(key.left, key.top, key.right, key.bottom);
    }
}
