/*
 * Wraps one long that holds two packed fractions. Equality, hashing and the text form all work on
 * that long alone, and static helpers operate on raw longs.
 */
package unnamed;

/** Transform origin stored as a packed pair of fractions. */
public final class TransformOrigin {
    public static final long Center;
    public static final int $stable = 0;

    public TransformOrigin(long j) {
        this.packedValue = j;
    }

    public final long packedValue;

    public static String toString_impl(long j) {
        return "TransformOrigin(packedValue=" + j + ')';
    }

    public static final boolean equals_impl0(long j, long j2) {
        return j == j2;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TransformOrigin) && this.packedValue == ((TransformOrigin) obj).packedValue;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        return toString_impl(this.packedValue);
    }

    static {
        // Center packs 0.5f for both axes through PackedOffsets.pack, giving the midpoint on each
        // axis.
        Center = PackedOffsets.pack(0.5f, 0.5f);
    }
}
