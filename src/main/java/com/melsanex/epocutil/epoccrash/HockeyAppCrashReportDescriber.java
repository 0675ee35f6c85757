package com.melsanex.epocutil.epoccrash;

import com.melsanex.epocutil.Base64;
import com.melsanex.epocutil.EPOCConfigureLog4J;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.epocutil.epoccrypto.AESEncrypter;
import com.melsanex.epocutil.epoccrypto.RSAEncrypter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the "description" field contents of a HockeyApp
 * crash report.  That field is a formatted JSON object string.
 *
 */
public class HockeyAppCrashReportDescriber {

    public static String HOCKEYAPP_URL_BASE = "https://rink.hockeyapp.net/api/2/apps/";
    public static String HOCKEYAPP_URL_CRASHES = "/crashes";
    public static final String HOCKEYAPP_APP_ID_INHOUSE = "YOUR_HOCKEYAPP_APP_ID_INHOUSE";
    public static final String HOCKEYAPP_APP_ID_PRODUCTION = "YOUR_HOCKEYAPP_APP_ID_PRODUCTION";
       
    /* 
     * CONTEXT VALUES FOR THE JSON BLOB
     */
    public static final String VALUE_PLATFORM_ANDROID = "Android";
    public static final int VALUE_CONTENT_VERSION_1 = 1;
    public static final String VALUE_COMPRESSION_GZIP = "gzip";
    public static final String VALUE_COMPRESSION_NONE = "none";
    public static final String VALUE_ENCRYPTION_AES256 = "AES-256";
    public static final String VALUE_ENCRYPTION_NONE = "none";
    public static final String VALUE_KEY_ENCRYPTION_RSA = "RSA";
    public static final String VALUE_KEY_ENCRYPTION_NONE = "none";


    /*
     * STRING KEYS FOR THE JSON BLOB
     */    
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_CONTENT_VERSION = "contentVersion";
    public static final String KEY_BLOB = "blob";
    public static final String KEY_COMPRESSION = "compression";
    public static final String KEY_AESIV = "AESIV";
    public static final String KEY_ENCRYPTION = "encryption";
    public static final String KEY_KEY_CIPHER = "keyCipher";
    public static final String KEY_KEY_ENCRYPTION = "keyEncryption";

    /*
     *  STRING KEYS FOR THE INTERNAL STRING
     */
    public static final String KEY_SESSION_COUNT_ALL = "sessionCountAllAppVersions";
    public static final String KEY_SESSION_COUNT_CURRENT = "sessionCountCurrentAppVersion";
    public static final String KEY_CONSOLE_LOG = "consoleLog";
    
    /**
     * Generates a description for the upcoming crash report.  The description is a
     * formatted JSON string, and is compiled in four sections:  
     * 
     * 1)  The overall description of the payload itself (platform, content version,
     *     compression and encryption types).
     * 2)  A compressed and encrypted JSON object carrying the "real" data we need.
     * 3)  The AES initialization vector (IV) in a separate JSON field to simplify 
     *     extraction.
     * 4)  The AES key, encrypted with the Melsanex public key, in a separate JSON 
     *     field.
     * 
     * @return The HockeyApp description string, as above.  On error inside this
     *      function, an empty or partial JSON string may be returned.
     */
    public static String getDescription() {
        JSONObject encryptedContainerBlob = new JSONObject();
        
        try {
            /*
             *  Read the string contents for this (used for the "blob" field), and
             *  generate the encrypted/compressed form of it.
             */
            JSONObject sensitiveDataJSONobject = generatePrivateJson();
            byte[] compressedData = null;
            byte[] encryptedData = null;
            String sensitiveDataJSONString = sensitiveDataJSONobject.toString();
            // compression
            ByteArrayInputStream bais = null;
            GZIPOutputStream gzos = null;
            ByteArrayOutputStream baos = null;
            try {
                bais = new ByteArrayInputStream(sensitiveDataJSONString.getBytes("UTF-8"));
                baos = new ByteArrayOutputStream();
                gzos = new GZIPOutputStream(baos);
                byte[] buf = new byte[1024];
                for (int len; (len = bais.read(buf)) > 0; ) {
                    gzos.write(buf, 0, len);
                }
                bais.close();
                gzos.finish();
                gzos.close();
                compressedData = baos.toByteArray();
                baos.close();
            } catch (IOException ioe) {
                throw new RuntimeException("Unable to compress console log");
            } finally{
                try {
                    bais.close();
                    gzos.close();
                    baos.close();
                } catch (IOException ioe) {
                    // oh well
                }
            }
     
            // encryption
            AESEncrypter senPyonAESer = new AESEncrypter();
            encryptedData = senPyonAESer.encrypt(compressedData);
            RSAEncrypter senPyonRSAer = new RSAEncrypter();
            byte rawAESPrivateKey[] = senPyonAESer.getRawAESKey();
            byte[] cipheredAESPrivateKey = senPyonRSAer.encrypt(rawAESPrivateKey);
            
            // base64 encoding, to make it all ASCII (string) compatible
            String blob_b64 = Base64.encodeBytes(encryptedData);
            byte rawAESIV[] = senPyonAESer.getRawAESIV();
            String AESIV_b64 = Base64.encodeBytes(rawAESIV);
            String keyCipher_b64 = Base64.encodeBytes(cipheredAESPrivateKey);
            
            // now load up the JSON object to be used in the description
            encryptedContainerBlob.put(KEY_PLATFORM, VALUE_PLATFORM_ANDROID);
            encryptedContainerBlob.put(KEY_CONTENT_VERSION, VALUE_CONTENT_VERSION_1);
            encryptedContainerBlob.put(KEY_BLOB, blob_b64);
            encryptedContainerBlob.put(KEY_COMPRESSION, VALUE_COMPRESSION_GZIP);
            encryptedContainerBlob.put(KEY_AESIV, AESIV_b64);
            encryptedContainerBlob.put(KEY_ENCRYPTION, VALUE_ENCRYPTION_AES256);
            encryptedContainerBlob.put(KEY_KEY_CIPHER, keyCipher_b64);
            encryptedContainerBlob.put(KEY_KEY_ENCRYPTION, VALUE_KEY_ENCRYPTION_RSA);

        } catch (JSONException je) {
            EPOCLogger.d("Unable to construct the HockeyApp crash report JSON; may not contain " +
                    "all the data we want it to.", je);
        } catch (RuntimeException re) {
            EPOCLogger.d("Unable to generate crash report description string.  It will be empty.");
        }
        
        return encryptedContainerBlob.toString();
    }

    
    /**
     * Generates the JSON object that will get put inside an encrypted blob.  This should contain
     * any customer or sensitive data we might want to send with the crash report.
     * 
     * @return A JSON object holding the session counters and the console log.
     */
    private static JSONObject generatePrivateJson() {
        JSONObject json = new JSONObject();
        
        storeSessionCountersInJson(json);
        storeConsoleLogInJson(json);
        
        return json;
    }


    /**
     * Adds a field containing the log file as a string to a given JSON object.
     * 
     * @param json The JSON object to add the log file to.
     */
    private static void storeConsoleLogInJson(JSONObject json) {
        try {
            if (json != null){
	            String logFilePath = EPOCConfigureLog4J.getAbsoluteLogPath();
	            String logFileContents = EPOCFileUtils.readFileToString(logFilePath);
	            
	            // Line breaks are replaced by <BR> tags.
	            logFileContents = logFileContents.replace("\n","<BR>");
	            
	            json.put(HockeyAppCrashReportDescriber.KEY_CONSOLE_LOG, logFileContents);
            }
        } catch (JSONException je) {
            EPOCLogger.d("Unable to add console log to the HockeyApp crash report JSON.", je);
        }
    }


    /**
     * Adds the session counts for all time and for the current 
     * app version to a given JSON object.
     * 
     * @param json The JSON object to add this to.
     */
    private static void storeSessionCountersInJson(JSONObject json) {
        try {    
            if (json != null) {
                // Session counting is not implemented; -1 is stored as a placeholder
                json.put(HockeyAppCrashReportDescriber.KEY_SESSION_COUNT_ALL, -1);
                json.put(HockeyAppCrashReportDescriber.KEY_SESSION_COUNT_CURRENT, -1);
            }
        } catch (JSONException je) {
            EPOCLogger.d("Unable to add session counts to the HockeyApp crash report JSON.", je);
        }
    }

    
    
}
