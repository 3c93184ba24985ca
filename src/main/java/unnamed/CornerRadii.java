/*
 * Immutable value of four corner StyleSpecs, in constructor order top-left, top-right,
 * bottom-right, bottom-left, compared and hashed field by field.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class CornerRadii {
    public final StyleSpec first;
    public final StyleSpec second;
    public final StyleSpec third;
    public final StyleSpec fourth;

    public CornerRadii(StyleSpec topLeft, StyleSpec topRight, StyleSpec bottomRight, StyleSpec bottomLeft) {
        this.first = topLeft;
        this.second = topRight;
        this.third = bottomRight;
        this.fourth = bottomLeft;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Null and any non-CornerRadii are unequal; the fields are then compared null-safely in
        // order, stopping at the first difference.
        if (obj == null || !(obj instanceof CornerRadii that)) return false;

        if (!Intrinsics.areEqual(this.first, that.first)) return false;
        if (!Intrinsics.areEqual(this.second, that.second)) return false;
        if (!Intrinsics.areEqual(this.third, that.third)) return false;
        if (!Intrinsics.areEqual(this.fourth, that.fourth)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A 31-based polynomial over the four field hashes, with null counted as 0; hashes 1, 2, 3
        // and 4 give ((1·31+2)·31+3)·31+4 = 31810.
        int hash = (this.first != null ? this.first.hashCode() : 0);
        hash = hash * 31 + (this.second != null ? this.second.hashCode() : 0);
        hash = hash * 31 + (this.third != null ? this.third.hashCode() : 0);
        hash = hash * 31 + (this.fourth != null ? this.fourth.hashCode() : 0);
        return hash;
    }
}
