/*
 * Immutable value holding a network type and a mobile subtype, either of which may be null, with
 * equality and hashing over both fields. The nested builder b collects the two values through
 * setters that return the builder for chaining, and its c method copies them into a new instance;
 * a field never set stays null.
 */
package com.google.android.datatransport.cct.internal;

final class i_2 extends o {

  private final o.c_2 networkType;

  private final o.b mobileSubtype;

  private i_2(o.c_2 networkType, o.b mobileSubtype) {
    this.networkType = networkType;
    this.mobileSubtype = mobileSubtype;
  }

  @Override
  public o.b b() {
    return mobileSubtype;
  }

  @Override
  public o.c_2 c() {
    return networkType;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    // Any o is accepted and compared through its c and b accessors, so an instance of another o
    // type with equal values is equal to this one.
    if (other instanceof o) {
      o that = (o) other;
      return ((this.networkType == null) ? (that.c() == null) : this.networkType.equals(that.c()))
           && ((this.mobileSubtype == null) ? (that.b() == null) : this.mobileSubtype.equals(that.b()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts from 1 and, for each field, multiplies by 1000003 and XORs in the field's hash, with
    // null counting as 0 and int overflow wrapping silently.
    int h = 1;
    h *= 1000003;
    h ^= (networkType == null) ? 0 : this.networkType.hashCode();
    h *= 1000003;
    h ^= (mobileSubtype == null) ? 0 : this.mobileSubtype.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "NetworkConnectionInfo{"
        + "networkType=" + networkType + ", "
        + "mobileSubtype=" + mobileSubtype
        + "}";
  }

  /**
   * c can be called before either setter, which yields an instance with both fields null.
   */
  static final class b extends o.a_2 {

    private o.c_2 networkType;

    private o.b mobileSubtype;

    @Override
    public o.a_2 a(o.b mobileSubtype) {
      this.mobileSubtype = mobileSubtype;
      return this;
    }

    @Override
    public o.a_2 b(o.c_2 networkType) {
      this.networkType = networkType;
      return this;
    }

    @Override
    public o c() {
      return new i_2(
          this.networkType,
          this.mobileSubtype);
    }

  }

}
