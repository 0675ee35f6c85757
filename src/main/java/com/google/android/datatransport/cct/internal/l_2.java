/*
 * Abstract value type with seven accessors and a nested abstract builder whose f returns the built
 * l_2; the static factories a and b start an f_2.b builder already given a string or a byte array
 * through the package-private setters d and e.
 */
package com.google.android.datatransport.cct.internal;

public abstract class l_2 {

	public static a_2 a(String json) {
		return new f_2.b().d(json);
	}

	public static a_2 b(byte[] bytes) {
		return new f_2.b().e(bytes);
	}

	public abstract Integer c();

	public abstract long d();

	public abstract long e();

	public abstract o f();

	public abstract byte[] g();

	public abstract String h();

	public abstract long i();

	public abstract static class a_2 {

		public abstract a_2 a(long value);

		public abstract a_2 b(o networkConnectionInfo);

		public abstract a_2 c(Integer value);

		abstract a_2 d(String value);

		abstract a_2 e(byte[] value);

		public abstract l_2 f();

		public abstract a_2 g(long value);

		public abstract a_2 h(long value);
	}
}
