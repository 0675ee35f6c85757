package com.melsanex.net.engine;

import android.net.Uri;

import com.melsanex.Epoc;
import com.melsanex.analytics.SearchRequestBase;
import com.melsanex.util2.CommercialFileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This class has the responsibility to store the required information 
 * to make a HTTP Request.<p/>
 */
public abstract class HttpRequest2<Type> {
		
	private static long		nextId = 0;
		
	// String constants
	private static final String	MEDIA_FORM_URLENCODED 	= "application/x-www-form-urlencoded";
	private static final String HTTPS 					= "https";
	private static final String GET 					= "GET";
	private static final String TRUE 					= "true";
	
	// Request settings
	private int		connectTimeout			= 30000;
	private int		readTimeout				= 30000;
	private String	method					= GET;
	private String	contentType				= MEDIA_FORM_URLENCODED;
	private String 	keepAlive				= TRUE;
	private String 	path;
	private String 	authority;
	private String 	url;
	private String 	scheme					= HTTPS;
	
	private final long requestId;
	
	protected boolean cacheEnabled			= false;
	protected boolean devMode				= false;
	
	private int retryCount = 1;
	private String responseType = "data";
	private boolean enabled = true;

	private boolean isDevMode() {
		boolean result = false;
		return result;
	}
	
	/**
	 * This field keeps query parameters
	 */
	protected final Map<String, String> queryParams;

	/**
	 * Headers: The headers are submitted with the HTTP request, being the associates an entry key-value.
	 */
	protected final Map<String, String> headers;

	/**
	 * Form fields of the request
	 */
	protected final Map<String, String> formFields;	
	
	/**
	 * Constructs the request with some default settings.
	 * 
	 */
	public HttpRequest2() {
		this.queryParams =  new HashMap<String, String>();
		this.headers = new HashMap<String, String>();
		this.formFields = new HashMap<String, String>();
		this.requestId = nextId++;
		if(Epoc.isDebuggable()){
			devMode = true;
		}		
	}
		
	public String getContentType() {
		return this.contentType;
	}
	
	public String getPath() {
		return this.path;
	}
	
	/**
	 * Returns host address (authority) and port if needed. 
	 * @return
	 */
	public String getAuthority() {
		return this.authority;
	}

	public int getConnectTimeout() {
		return this.connectTimeout;
	}

	public long getRequestId() {
		return requestId;
	}

	public String getMethod() {
		return this.method;
	}
	
	/**
	 * @return Query parameters 
	 */
	public Map<String, String> getQueryParams( ){
		return this.queryParams;
	}
	
	/** 
	 * Headers: The headers are submitted with the HTTP request, being the associates an entry key-value.
	 * @return
	 */
	public Map<String, String> getHeaders(){
		return this.headers;
	}
	
	public String getKeepAlive() {
		return this.keepAlive;
	}
	
	/**
	 * Returns the URI scheme: http or https
	 * @return
	 */
	public String getScheme(){
		return this.scheme;
	}


	public int getReadTimeout() {
		return readTimeout;
	}
	
	/**
	 * Returns the full URL
	 * @return
	 */
	public String getUrl(){
		return url;
	}
	
	/**
	 * Returns boolean indicating if cache is enabled for this request
	 * @return
	 */
	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	/**
	 * Whether the task adds the WebView User-Agent header to this request.
	 */
	public boolean isUserAgentEnabled() {
		return enabled;
	}

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public void setAuthority(String authority) {
        if("10.0.2.2:8080".equals(Epoc.getInstance().getAppPreferences().getProxy())){
            this.scheme = "http";
        }else{
            this.scheme = "https";
        }
        this.authority = authority;
    }
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
    public void setMethod(String method) {
        this.method = method;
    }
    public void setKeepAlive(String keepAlive) {
        this.keepAlive = keepAlive;
    }
    public void setScheme(String scheme) {
        if(isDevMode() && !authority.startsWith("cdn")){
            this.scheme = "http";
        }else if(authority != null && SearchRequestBase.withScheme(authority).startsWith("http://")){
            // a host:port setting (a server on this machine) is reached over http, as the host interceptors do
            this.scheme = "http";
        }else{
            this.scheme = scheme;
        }
    }
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setUrl(String url) {
        if(isDevMode()){
            if(url.startsWith("http://cdn") || url.startsWith("https")){
                this.scheme = "https";
            }else{
                this.scheme = "http";
            }
        }else if(!CommercialFileUtils.isNullOrEmpty(url)){
            //This assumes that there is a protocol scheme specified as part of the URL
            if(url.startsWith("https")) {
                this.scheme = "https";
            } else if(url.startsWith("http")) {
                this.scheme = "http";
            }
        }
            this.url = url;
    }

    /**
	 * @return builds an Uri object from scheme, authority, path and query parameters
	 */
	public Uri buildUri() {
		Uri.Builder uriBuilder =  new Uri.Builder().scheme(this.getScheme()).encodedAuthority(this.getAuthority()).path(this.getPath());
        
        for(Map.Entry<String, String> entry: this.queryParams.entrySet()){
        	uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        
        return uriBuilder.build();
	}
	
	/**
	 * Adds a header, ignored when name or value is null.
	 * @param name
	 * @param value
	 */
	public void addHeader(String name, String value) {
        
        if(name != null && value != null){
            this.headers.put(name, value);
        }
        
    }
	
	/**
	 * Adds a request query parameter. In case of setting the same parameter twice,
	 * the value will be overwritten.
	 * 
	 * @param name The name of the parameter
	 * @param value The value of the parameter
	 */
	public void addQueryParam(String name, String value) {
		if(name != null && value != null){
			this.queryParams.put(name, value);
		}
	}
	
}
