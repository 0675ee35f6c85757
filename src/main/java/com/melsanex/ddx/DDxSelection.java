package com.melsanex.ddx;

/**
 * A finding that the user chose, for which the differential is being (or has been) computed.
 */
public class DDxSelection {

	private final DDxFinding finding;

	public DDxSelection(DDxFinding finding) {
		this.finding = finding;
	}

	public DDxFinding getFinding() {
		return finding;
	}
}
