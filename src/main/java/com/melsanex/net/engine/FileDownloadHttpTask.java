/*
 * Streams an HTTP response body into the file named by fileName in 8192-byte chunks rather than
 * holding it in memory. readData opens the output, copies each chunk, checks the update listener
 * before every write so the download can stop, and posts cumulative progress to the handler. Only
 * after the stream ends and the file is closed does it call handleResponse, which reports
 * completion to the done Response with a null body. handleError deletes the file and sends the
 * failure either to done or, for storage errors when a listener is set, to the listener.
 */
package com.melsanex.net.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCStorageException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * HttpTask implementation that handles HTTP GET requests for file resources that can be downloaded.
 *
 */
public class FileDownloadHttpTask extends RequestHttpTask {

    private final String fileName;
    private final Response done;
    private OutputStream os;
    private final Handler tonotify;
    private NetworkService.UpdateListener updateListener;
    private static final int BUFFER_SIZE = 8192;

    public FileDownloadHttpTask(final Request request, final String fileName,
                                final Response done, final Handler tonotify,
                                final NetworkService.UpdateListener updateListener) {

        super(request);
        this.fileName = fileName;
        this.done = done;
        this.tonotify = tonotify;
        this.updateListener = updateListener;
    }

    /**
     * Opens (or truncates) the target file. A path with no parent makes getParent return null, so
     * new File(null) throws; that is caught and logged here, and the stream is still opened in the
     * working folder.
     */
    private void openFileOS() throws Exception {
        File file = new File(this.fileName);
        try {
            File fileDir = new File(file.getParent());
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        } catch (Exception e) {
            EPOCLogger.d(e.getMessage());
            e.printStackTrace();
        }
        this.os = new FileOutputStream(file);
    }

    /**
     * Without a listener, nothing in this class stops the download.
     */
    @Override
    protected boolean continueTask() {
        if (updateListener != null) {
            return updateListener.continueTask();
        } else {
            return true;
        }
    }

    @Override
    protected void readData(final InputStream is, long contentLength, final String hdr) throws Exception {
        try {
            openFileOS();
        } catch (Exception e) {
            // A NullPointerException here comes from a null fileName and becomes an
            // EPOCStorageException; any other failure, such as FileNotFoundException, is rethrown
            // unchanged.
            if (e instanceof NullPointerException) {
                throw new EPOCStorageException("Error creating output file: " + fileName, 1, getClass().getName(), "readData");
            } else {
                throw e;
            }
        }
        byte[] buf = new byte[BUFFER_SIZE];
        int count;
        int bytesRead = 0;
        int notifyErr = 0;
        EPOCLogger.d(this, "Reading Data progressively");

        try {
            // The listener is asked before each chunk is written. On cancel the file keeps what
            // was written so far, and handleResponse is not called.
            while ((count = is.read(buf)) != -1) {
                if (!continueTask()) {
                    os.close();
                    return;
                }
                os.write(buf, 0, count);
                bytesRead += count;
                // Progress is posted only while the handler's looper thread is alive. For example,
                // after two full reads arg1 is 16384 and arg2 is the content length. Chunks that
                // could not be reported are counted and logged once after the loop.
                if (tonotify != null) {
                    Looper l = tonotify.getLooper();
                    if (l != null && l.getThread().isAlive()) {
                        // report download progress to the handler
                        Message msg = tonotify.obtainMessage(99382, bytesRead, (int) contentLength);
                        tonotify.sendMessage(msg);
                    } else {
                        notifyErr++;
                    }
                }
            }
            if (notifyErr > 0) {
                EPOCLogger.d(this, "Error notifying to handler (" + notifyErr + " cycles), looper thread seems dead");
            }
            os.flush();
        } finally {
            // Closes the file even when a read or write throws. The exception then reaches the
            // caller before handleResponse runs.
            os.close();
        }
        EPOCLogger.d(this, "Data Read , bytes:" + bytesRead);
        // Passing null data makes handleResponse report 0 bytes, whatever was written.
        handleResponse(null, hdr);
    }

    @Override
    protected RequestHttpTask clone() {
        // The copy shares the same request, done Response, handler and listener.
        return new FileDownloadHttpTask(this.request, this.fileName, this.done, this.tonotify, this.updateListener);
    }

    @Override
    protected void handleError(final Throwable t) {
        // The file is deleted before classification. Network errors are checked first, so an
        // IOException that counts as a network error always goes to done.
        File fileToDelete = new File(this.fileName);
        fileToDelete.delete();
        if (EPOCException.isNetworkError(t)) {
            EPOCLogger.e(this, "!!!!!******!!!!!! GOT THE NETWORK EXCEPTION HERE =>", t);
            done.handleError(t);
        } else {
            if (t instanceof IOException) {
                EPOCLogger.e(this, "!!!!!******!!!!!! GOT THE IO EXCEPTION HERE =>", t);
                // When an updateListener is set, out-of-space errors go to the listener; the rest
                // go to done.
                if (updateListener != null) {
                    if (EPOCException.isStorageError(t)) {
                        updateListener.outOfDiskSpace();
                    } else {
                        done.handleError(t);
                    }
                } else {
                    done.handleError(t);
                }
            } else if (t instanceof EPOCException) {
                EPOCLogger.d(getClass().getName() + ":handleError => EPOCException was found.");
                done.handleError(t);
            } else {
                // pass off to Response and Service
                done.handleError(t);
            }
        }
    }

    @Override
    protected void handleResponse(byte[] data, final String hdr) throws Exception {
        // Elapsed time is measured from the inherited startTime up to this call.
        done.handleResponse(null,
                System.currentTimeMillis() - startTime, data == null ? 0 : data.length,
                hdr);
    }

    @Override
    public boolean supportsGZipEncoding() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        boolean eq = false;
        // Two tasks are equal only when both requests and both URIs are non-null and the URIs
        // match. fileName is ignored.
        if (obj != null && obj instanceof FileDownloadHttpTask) {
            FileDownloadHttpTask task = (FileDownloadHttpTask) obj;
            if (this.request != null && task.request != null) {
                String uriA = this.request.getUri();
                String uriB = task.request.getUri();
                if (uriA != null && uriB != null) {
                    eq = uriA.equals(uriB);
                }
            }
        }
        return eq;
    }
}
