/*
 * Value holder for six packed colour longs. Equality and hashing cover all six, so sets with the
 * same colours compare equal and hash alike.
 */
package unnamed;

public final class ColorSet {
   public final long firstColor;
   public final long secondColor;
   public final long thirdColor;
   public final long fourthColor;
   public final long fifthColor;
   public final long sixthColor;

   public ColorSet(long firstColor, long secondColor, long thirdColor, long fourthColor, long fifthColor, long sixthColor) {
      this.firstColor = firstColor;
      this.secondColor = secondColor;
      this.thirdColor = thirdColor;
      this.fourthColor = fourthColor;
      this.fifthColor = fifthColor;
      this.sixthColor = sixthColor;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && other instanceof ColorSet) {
         ColorSet that = (ColorSet)other;
         long own = this.firstColor;
         long theirs = that.firstColor;
         int unspecified = nv.h;
         // Fields are compared pairwise through o23.a in declaration order, stopping at the first
         // mismatch.
         return o23.a(own, theirs) && o23.a(this.secondColor, that.secondColor) && o23.a(this.thirdColor, that.thirdColor) && o23.a(this.fourthColor, that.fourthColor) && o23.a(this.fifthColor, that.fifthColor) && o23.a(this.sixthColor, that.sixthColor);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      int unspecified = nv.h;
      long first = this.firstColor;
      // The first five colours are folded through ju1.e with factor 31, and the sixth colour's
      // Long hash is added last without a multiplier. Every field feeds in, which keeps hashCode
      // consistent with equals.
      int result = ju1.e(ju1.e(ju1.e(ju1.e(Long.hashCode(first) * 31, 31, this.secondColor), 31, this.thirdColor), 31, this.fourthColor), 31, this.fifthColor);
      return Long.hashCode(this.sixthColor) + result;
   }
}
