/*
 * Mutable pairing of an Owner with a long expiry value.
 */
package unnamed;

public final class ExpiringOwner extends OwnerBase {

	public Owner owner;
	public long expiresAt;
}
