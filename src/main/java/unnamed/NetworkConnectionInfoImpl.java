/*
 * Value object pairing a network type with a mobile subtype, either of which may be null;
 * equality, hashing and the text form all use both fields.
 */
package unnamed;

public final class NetworkConnectionInfoImpl extends ConnectionInfo {
	public final NetworkKind networkType;
	public final MobileKind mobileSubtype;

	public NetworkConnectionInfoImpl(NetworkKind networkType, MobileKind mobileSubtype) {
		this.networkType = networkType;
		this.mobileSubtype = mobileSubtype;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof ConnectionInfo) {
			NetworkConnectionInfoImpl other = (NetworkConnectionInfoImpl) obj;
			NetworkKind networkType = this.networkType;
			// A null field matches only a null field.
			if (networkType != null ? networkType.equals(other.networkType) : other.networkType == null) {
				MobileKind mobileSubtype = this.mobileSubtype;
				MobileKind otherMobileSubtype = other.mobileSubtype;
				if (mobileSubtype != null ? mobileSubtype.equals(otherMobileSubtype) : otherMobileSubtype == null) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		NetworkKind networkType = this.networkType;
		// Computes (h1 ^ 1000003) * 1000003 ^ h2, with 0 for a null field, so the two fields
		// contribute differently and swapping their values generally changes the hash.
		int hash = ((networkType == null ? 0 : networkType.hashCode()) ^ 1000003) * 1000003;
		MobileKind mobileSubtype = this.mobileSubtype;
		return hash ^ (mobileSubtype != null ? mobileSubtype.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "NetworkConnectionInfo{networkType=" + this.networkType + ", mobileSubtype=" + this.mobileSubtype + "}";
	}
}
