/*
 * Returns the held defaults, or, when none is set, a fresh Defaults whose isEnabled is false.
 */
package com.melsanex.appversion;

public class OptionalHolder {
	
	public Defaults defaults;

	public Defaults getDefaults() {
		Defaults current = defaults;
		if (current == null)
			return new Defaults();
		return current;
	}

	
	public static class Defaults {
		public boolean isEnabled() {
			return false;
		}
	}
}
