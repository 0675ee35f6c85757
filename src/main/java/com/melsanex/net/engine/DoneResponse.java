/*
 * Passes the service and the constant 3 to the Response constructor.
 */
package com.melsanex.net.engine;

/**
 * <code>Response</code> marking completion.
 *
 */
public class DoneResponse extends Response {

	public DoneResponse(AbstractNetworkService service) {
		super(service, 3);
	}

}
