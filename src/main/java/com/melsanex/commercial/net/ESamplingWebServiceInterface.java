/*
 * Declares four eSampling calls, each taking a flag that chooses synchronous or asynchronous
 * dispatch.
 */
package com.melsanex.commercial.net;

public interface ESamplingWebServiceInterface 
{

	public void getAMACountriesAndStates(boolean synchronously);
	public void getOrderStatus(boolean synchronously);
	public void getRoster(boolean synchronously);
	public void getUserInfo(boolean synchronously);
	
}
