package com.melsanex.util.crash;

import com.melsanex.Epoc;
import com.melsanex.commercial.util.Base64;
import com.melsanex.logging.ConfigureLog4J;
import com.melsanex.util.FileUtils;
import com.melsanex.util.crypto.AESEncrypter;
import com.melsanex.util.crypto.RSAEncrypter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This converts a whole bunch of data into a JSON string: the private data is gzip
 * compressed and encrypted with AES, and the AES key is encrypted with RSA.
 */
public class HockeyAppCrashReportDescriber {

    /**
     * Always returns a JSON object string. The outer fields are put only after compression and
     * both encryptions succeed. A failure in those steps surfaces as a RuntimeException and leaves
     * the object empty. A JSONException while putting keeps only the fields added before it.
     */
    public static String getDescription() {

        JSONObject JSON = new JSONObject();

        try {
            JSONObject privateJSON = generatePrivateJson();
            // Create the string representation of privateJSON.
            String privateStrJSON = privateJSON.toString();

            // Gzip compress it.
            ByteArrayInputStream inStream = null;
            ByteArrayOutputStream outStream = null;
            GZIPOutputStream zipStream = null;
            byte[] privateJSONBlob = null;
            try {
                // UTF-8 is fixed so the compressed bytes do not depend on the device's default
                // charset.
                inStream = new ByteArrayInputStream(privateStrJSON.getBytes("UTF-8"));
                outStream = new ByteArrayOutputStream();
                zipStream = new GZIPOutputStream(outStream);
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, so the loop stops there. Reads from a byte
                // array with a non-empty buffer never return 0.
                while ((len = inStream.read(buf)) > 0) {
                    zipStream.write(buf, 0, len);
                }
                inStream.close();
                // finish writes the gzip trailer. The output bytes form a complete gzip stream
                // only after this, so toByteArray must come after it.
                zipStream.finish();
                zipStream.close();
                privateJSONBlob = outStream.toByteArray();
                outStream.close();
            } catch (IOException e) {
                // The IOException becomes a RuntimeException so the outer handler logs it and an
                // empty object is returned.
                throw new RuntimeException("Unable to compress console log", e);
            } finally {
                try {
                    inStream.close();
                    zipStream.close();
                    outStream.close();
                } catch (IOException e) {}
            }

            // AES / 256 encrypt the compressed privateJSON string.
            AESEncrypter aes = new AESEncrypter();
            byte[] privateJSONCipher = aes.encrypt(privateJSONBlob);

            // Encrypt the AES key with RSA.
            RSAEncrypter rsa = new RSAEncrypter();
            // Only the 32-byte AES key goes through RSA. The compressed log can be far larger than
            // a single RSA block can hold, so the log itself is encrypted with AES.
            byte[] privateJSONKeyCipher = rsa.encrypt(aes.getRawAESKey());

            // Base64 encode our stuff so it can travel over the wire.
            String b64Blob = Base64.encodeBytes(privateJSONCipher);
            // The IV is sent unencrypted. The receiver needs it, together with the RSA-decrypted
            // key, to undo the CBC encryption.
            String b64IV = Base64.encodeBytes(aes.getRawAESIV());
            String b64KeyCipher = Base64.encodeBytes(privateJSONKeyCipher);

            // Set up the remainder of the JSON.
            JSON.put("platform", "Android");
            JSON.put("contentVersion", 1);
            // The labels that follow tell the receiver how blob was encoded: gzip, then AES-256,
            // with the key under RSA.
            JSON.put("blob", b64Blob);
            JSON.put("compression", "gzip");
            JSON.put("AESIV", b64IV);
            JSON.put("encryption", "AES-256");
            JSON.put("keyCipher", b64KeyCipher);
            JSON.put("keyEncryption", "RSA");
        } catch (JSONException je) {
            Epoc.log.d("Unable to construct the HockeyApp crash report JSON; may not contain all the data we want it to.", je);
        } catch (RuntimeException e) {
            Epoc.log.d("Unable to generate crash report description string.  It will be empty.", e);
        }

        // The JSON may be empty or incomplete if something failed above.
        return JSON.toString();
    }

    /**
     * @return A JSONObject with all the "private" data and metadata the client does
     * not want sent to Hockey unencrypted.
     */
    private static JSONObject generatePrivateJson() {
        JSONObject privateJSON = new JSONObject();

        storeSessionCountersInJson(privateJSON);
        // Store the console log in JSON.
        storeConsoleLogInJson(privateJSON);

        return privateJSON;
    }

    private static void storeConsoleLogInJson(JSONObject privateJSON) {
        // Send the original console log, with line breaks as <BR>.
        if (privateJSON != null) {
            try {
                String FILENAME = ConfigureLog4J.getAbsoluteLogPath();
                String logBuff = FileUtils.readFileToString(FILENAME);
                logBuff = logBuff.replace("\n", "<BR>");
                privateJSON.put("consoleLog", logBuff);
            } catch (JSONException je) {
                Epoc.log.d("Unable to add console log to the HockeyApp crash report JSON.", je);
            }
        }

    }

    private static void storeSessionCountersInJson(JSONObject privateJSON) {
        // Store placeholder session counts.
        if (privateJSON != null) {
            try {
                // -1 stands for a count that is not collected.
                int totalNumSessions = -1;
                int currentNumSessions = -1;
                privateJSON.put("sessionCountAllAppVersions", totalNumSessions);
                privateJSON.put("sessionCountCurrentAppVersion", currentNumSessions);

            } catch (JSONException je) {
                Epoc.log.d("Unable to add session counts to the HockeyApp crash report JSON.", je);
            }
        }
    }

}
