/*
 * Sends a product request for the current user and hands the reply to an EcomiProductResponse with
 * tag 14 and this service as its executor.
 */
package com.melsanex.product.ecomi;

import com.melsanex.Epoc;
import com.melsanex.commercial.service.CommercialNetworkService;
import com.melsanex.commercial.service.ResponseCallback;

public class EcomiProductService extends CommercialNetworkService {

	public EcomiProductService(ResponseCallback callback) {
		super(callback);

	}

	public void fetchProducts() {
		// The user name is read from the stored credentials on each call.
		invokeWebService(new EcomiProductRequest(Epoc.getAuthCredentials()
				.getUserName()), new EcomiProductResponse(this, 14));

	}
}
