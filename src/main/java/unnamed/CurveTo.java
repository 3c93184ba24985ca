/*
 * Immutable path command holding three x/y coordinate pairs, passed to the PathCommand constructor
 * with the value 2, with value-based equality, hashing and a readable string form.
 */
package unnamed;

public final class CurveTo extends PathCommand {
	public final float x1;
	public final float y1;
	public final float x2;
	public final float y2;
	public final float x3;
	public final float y3;

	public CurveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		super(2);
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.x3 = x3;
		this.y3 = y3;
	}

	@Override
	public final boolean equals(Object other) {
		if(this == other) return true;
		if(!(other instanceof CurveTo)) return false;
		CurveTo that = (CurveTo)other;
		// Float.compare is used instead of ==, so NaN fields compare equal to themselves and 0.0f
		// and -0.0f count as different, which keeps equals consistent with Float.hashCode.
		if(Float.compare(this.x1, that.x1) != 0) return false;
		if(Float.compare(this.y1, that.y1) != 0) return false;
		if(Float.compare(this.x2, that.x2) != 0) return false;
		if(Float.compare(this.y2, that.y2) != 0) return false;
		if(Float.compare(this.x3, that.x3) != 0) return false;
		return Float.compare(this.y3, that.y3) == 0;
	}

	@Override
	public final int hashCode() {
		// The hash starts from x1's hash times 31, folds y1 through x3 in with HashUtils.hashStep
		// using multiplier 31, then adds y3's hash.
		int hash = Float.hashCode(this.x1) * 31;
		hash = HashUtils.hashStep(this.y1, hash, 31);
		hash = HashUtils.hashStep(this.x2, hash, 31);
		hash = HashUtils.hashStep(this.y2, hash, 31);
		hash = HashUtils.hashStep(this.x3, hash, 31);
		return Float.hashCode(this.y3) + hash;
	}

	@Override
	public final String toString() {
		// Output reads like CurveTo(x1=1.0, y1=2.0, ...), with the y3 value and the ')' character
		// handed to StringUtils.appendAndClose to finish the string.
		StringBuilder stringBuilder = new StringBuilder("CurveTo(x1=");
		stringBuilder = stringBuilder.append(this.x1);
		stringBuilder = stringBuilder.append(", y1=");
		stringBuilder = stringBuilder.append(this.y1);
		stringBuilder = stringBuilder.append(", x2=");
		stringBuilder = stringBuilder.append(this.x2);
		stringBuilder = stringBuilder.append(", y2=");
		stringBuilder = stringBuilder.append(this.y2);
		stringBuilder = stringBuilder.append(", x3=");
		stringBuilder = stringBuilder.append(this.x3);
		stringBuilder = stringBuilder.append(", y3=");
		return StringUtils.appendAndClose(stringBuilder, this.y3, ')');
	}
}
