package com.melsanex.net.engine;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.melsanex.logging.EpocLogger;

/**
 * Holds the result of an HTTP request and passes it on to the TaskExecutor.
 */
public class HttpResponse2 {
	
	/**
	 * Time taken to read the response
	 */
	protected long timeToRead;
	
	/**
	 * Payload size in bytes associated with the response
	 */
	protected int bytesRead;
	
	/**
	 * Raw data associated with the payload. 
	 */
	protected byte[] data;
	
	/**
	 * Response Id
	 */
	private int id;
	
	/**
	 * Exceptions, either returned by the server or generated due to some
	 * problem during execution. 
	 */
	private Throwable error;
	protected TaskExecutor service;
	
	public HttpResponse2( TaskExecutor service ) {
		this.service = service;
	}
	
	public HttpResponse2( TaskExecutor service , int id ) {
		this.service = service;
		this.id = id;
	}
	
	/**
	 * Returns data transferred.
	 */
	public int getBytesRead( ) {
		return this.bytesRead;
	}

	/**
	 * Returns the data to be handled by users.
	 *   
	 * @return raw data after reading the response.
	 */
	public byte[] getData( ){
		return this.data;
	}
	
	/**
	 * @return The exception happening if occurs.
	 */
	public Throwable getError( ) { 
		return this.error;
	}
	
	/**
	 * @return Response Id
	 */
	public int getId( ) {
		return this.id;
	}
	
	/**
	 * @return List of the query params used to request this content
	 */
	public List<BasicNameValuePair> getRequestQueryParams( ) {
		return this.requestQueryParams;
	}
	
	/**
	 * @return The full url associated with this response
	 */
	public String getRequestURL() {
		return this.requestURL;
	}

	public long getTimeToRead() {
		return this.timeToRead;
	}

	/**
	 * Called in case of an error in the result data.  
	 * 
	 * @param error Exceptions, either returned by the server or generated due to some problem during execution. 
	 */
	public void handleError(Throwable error) {
		this.error = error;
		service.deliverError( this );
	}

	/**
	 * Use to handle responses.
	 * 
	 * @param data Raw HTTP payload
	 * @param timeToRead 
	 * @param eTag It represents HTTP ETag metadata 
	 */
	public void handleResponse( byte[] data, long timeToRead , int bytesRead , String eTag ) throws Exception{
		
		this.data = data;
		this.timeToRead = timeToRead;
		this.bytesRead = bytesRead;
		
		// Hand the result to the service
		try {
			service.deliverResult( this );
		} catch(Exception e) {
			EpocLogger.debug(this, "!! Reponse.handleResponse() catch and throw exception!");
			throw e;
		}
	}
	
	private String requestURL;
	private List<BasicNameValuePair> requestQueryParams;
	
	public void setRequestQueryParams(List<BasicNameValuePair> requestQueryParams) {
		this.requestQueryParams = requestQueryParams;
	}
	public void handleResponse( byte[] data , long timeToRead , String requestURL, int bytesRead) throws Exception{
		
		this.data = data;
		this.timeToRead = timeToRead;
		this.bytesRead = bytesRead;
		this.requestURL = requestURL;
		
		// Hand the result to the service
		try {
			service.deliverResult( this );
		} catch(Exception e) {
			EpocLogger.debug(this, "!! Reponse.handleResponse() catch and throw exception!");
			throw e;
		}
	}
}
