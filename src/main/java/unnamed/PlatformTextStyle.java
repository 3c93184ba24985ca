/*
 * Value holder whose equality, hash and string form all cover both style parts, treating two null
 * parts as equal and hashing a null part as 0.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Platform-specific span and paragraph style pair; either part may be null. */
public final class PlatformTextStyle {
    public final PlatformParagraphStyle paragraphStyle;
    public final PlatformSpanStyle spanStyle;

    /**
     * Parameter order is span style first, then paragraph style, which is the reverse of the field
     * declarations.
     */
    public PlatformTextStyle(PlatformSpanStyle spanStyle, PlatformParagraphStyle paragraphStyle) {
        this.spanStyle = spanStyle;
        this.paragraphStyle = paragraphStyle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlatformTextStyle)) {
            return false;
        }
        PlatformTextStyle platformTextStyle = (PlatformTextStyle) obj;
        // Intrinsics.areEqual accepts null on either side, so two styles whose parts are both null
        // compare equal.
        if (!Intrinsics.areEqual(this.paragraphStyle, platformTextStyle.paragraphStyle) || !Intrinsics.areEqual(this.spanStyle, platformTextStyle.spanStyle)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        PlatformSpanStyle spanStyle = this.spanStyle;
        int hashCode = spanStyle != null ? spanStyle.hashCode() : 0;
        PlatformParagraphStyle paragraphStyle = this.paragraphStyle;
        // Example: a null span and a paragraph with hash 7 give 0 * 31 + 7 = 7.
        return (hashCode * 31) + (paragraphStyle != null ? paragraphStyle.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "PlatformTextStyle(spanStyle=" + this.spanStyle + ", paragraphSyle=" + this.paragraphStyle + ')';
    }
}
