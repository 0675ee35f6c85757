/*
 * Maps each content service to a fixed integer code. The codes have gaps, so use code(), not
 * ordinal(), to get a service's number.
 */
package com.melsanex.identifiers;

public enum ContentService {
	MsgCenterContentService(1),
	MRCContentService(3),
	AppDirectoryContentService(4),
	DXContentService(7),
	ESSContentService(8),
	ESamplingContentService(9),
	IDContentService(11),
	LabsContentService(12),
	MedDictionaryContentService(13),
	RXContentService(14),
	SupplementalContentService(15),
	NewsContentService(17),
	TileSyncService(18),
	CNContentService(19),
	HKUploadService(20),
	STMContentService(21),
	DynamicMonographContentService(22);

	private final Integer code;

	ContentService(Integer code) {
		this.code = code;
	}
	
	public Integer code() {
		return code;
	}
	
	/**
	 * Prints the name followed by the code, for example RXContentService as
	 * "RXContentService(14)".
	 */
	@Override
	public String toString() {
		return this.name() + "(" + code + ")";
	}
}
