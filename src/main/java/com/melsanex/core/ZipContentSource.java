/*
 * Opens a zip archive in the storage handler's directory and returns single entries from it as
 * response data built from the entry's bytes. The named constructor builds the archive path and
 * opens it at once. If that open fails, zipFile stays null and readItem returns null instead of
 * throwing. destroy closes the archive and can delete its file, after which readItem also returns
 * null.
 */
package com.melsanex.core;

import com.melsanex.Epoc;
import com.melsanex.content.request.DirtyListRecord;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.data.JsonBaseResponseData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Storage location for zip file
 *
 */
public class ZipContentSource
{    
    protected String zipPath;
    protected ZipFile zipFile;

    /**
     * Constructor
     * @param fileName
     */
    public ZipContentSource(String fileName)
   {
        // The storage path is used as a prefix with no separator added, so it must end with one;
        // the name "drugs" becomes that path plus "drugs.zip".
        zipPath = Epoc.getInstance().getStorageHandler().getStoragePath() + fileName + ".zip";

        try
        {
             openZip();        
        }
        catch(IOException e)
        {
            // A null zipFile marks an archive that is missing or unreadable.
            zipFile = null;
        }
   }

    /*constructor*/
    public ZipContentSource() {    	
    }
    
    public void destroy(boolean deleteZip)
    {
        try
        {
            EpocLogger.debug(this, "destroy " + zipPath + (deleteZip?" delete ":" leave"));
            
            if (zipFile != null) zipFile.close();
            // Cleared so that later readItem calls return null instead of touching the closed
            // archive.
            zipFile = null;
            
            if (deleteZip)
            {
                File f = new File(zipPath);
                if (f.exists()) f.delete();
            }
        }
        catch(Throwable t)
        {
            EpocLogger.error(t);
        }   
    }
    
    public JsonBaseResponseData readItem(DirtyListRecord item) throws Exception   
    {
        JsonBaseResponseData retVal = null;
        
        if (zipFile != null)
        {
            byte[] buffer = new byte[8192];
            String baseUri = item.getBaseUri();
            int slash = baseUri.lastIndexOf("/");        
            // The entry name is the last segment of the base URI joined to the endpoint:
            // "a/b/mono" with "/list" gives "mono/list". With no slash, lastIndexOf gives -1 and
            // the whole URI is used.
            String s = baseUri.substring(slash+1) + item.getEndpoint();

            ZipEntry ze = zipFile.getEntry(s);
            if (ze != null)
            {
                InputStream is = null;
                try
                {
                    is = zipFile.getInputStream(ze);
                    if (item.getType() == 6) {
                    	EpocLogger.debug(this, "getItemFromZip, unzip the sqlite file ");
                    }
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                     
                    int cread = 0;
                    // Buffers the whole entry in memory, 8192 bytes per read.
                    while((cread = is.read(buffer)) != -1){
                        bos.write(buffer,0,cread);
                    }
                    bos.flush();
                    byte[] data = bos.toByteArray();
                    bos.close();
                    retVal = new JsonBaseResponseData(data, item);
                }
                finally
                {
                    try
                    {
                        is.close();
                    }
                    catch(Exception e)
                    {
                        EpocLogger.error(e);
                    }
                }
            }
        }
        
        return retVal;
    }

    protected void openZip() throws IOException
    {
        zipFile = new ZipFile(zipPath);
    }
}
