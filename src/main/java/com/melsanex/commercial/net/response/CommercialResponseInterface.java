package com.melsanex.commercial.net.response;

import com.melsanex.commercial.EpocCommercialErrors;

/**
 * This interface allows the response body to be processed at a higher level 
 * (the calling class). The result is an EpocEssErrorCode.
 *
 */
public interface CommercialResponseInterface {
	/**
	 * Called on success; the returned code reaches the listener unchanged.
	 */
	public EpocCommercialErrors.EpocEssErrorCode processResponse();
}
