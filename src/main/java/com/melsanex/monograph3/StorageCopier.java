/*
 * Copies or deletes one item, a file or a directory tree, that sits at the same relative path
 * under two storage roots named "FS" and "SD". The constructor records whether the item exists
 * under each root and its size there, and later copies or deletes do not refresh these values.
 * copyItem picks a single-file or whole-tree copy by mode. copyTree recurses into copyFile and
 * passes a running byte offset, so the progress sent to the Handler is a percentage of the whole
 * move.
 */
package com.melsanex.monograph3;

import android.os.Handler;
import android.os.Message;

import com.melsanex.Epoc;
import com.melsanex.logging.EpocLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageCopier {
    private String path;
    private StoragePaths storage;
    private boolean fsAvailable, sdAvailable;
    private long fsBytes, sdBytes;
    private int mode, id;

    public StorageCopier(String path, StoragePaths storage, int mode, int id) {
        this.path = path;
        this.storage = storage;
        this.mode = mode;
        this.id = id;
        // Where the item stands, and its size there, when the item is made.
        fsAvailable = new File(resolvePath("FS")).exists();
        sdAvailable = new File(resolvePath("SD")).exists();
        fsBytes = treeSize(new File(resolvePath("FS")));
        sdBytes = treeSize(new File(resolvePath("SD")));
    }

    // return true if the copy failed
    boolean copyFile(File sourceFile, File destFile, Handler h, long base, long total)
            throws IOException {
        EpocLogger.debug("CLM: " + sourceFile + " --> " + destFile);
        InputStream source = null;
        OutputStream target = null;
        try {
            // Make sure the parent directory exists
            File dest = new File(destFile.getParent());
            if (!dest.exists()) {
                dest.mkdirs();
            }

            source = new FileInputStream(sourceFile);
            target = new FileOutputStream(destFile);

            // Copies in 128 KiB chunks. The loop ends at end of stream or when the content
            // location manager's cancel flag is set, and a cancel still returns false and leaves a
            // partial destination file.
            byte[] buffer = new byte[1024 * 128];
            int readBytes = -1;
            int bc = 0;
            do {
                readBytes = source.read(buffer);
                if (readBytes > 0) {
                    EpocLogger.debug(String.format("bc/btbc=%d/%d", (base + bc), total));
                    EpocLogger.debug("rb=" + (new Integer(readBytes)).toString());
                    target.write(buffer, 0, readBytes);

                    bc += readBytes;

                    if( h != null ) {
                        // The percentage covers the whole move, not this file: with base
                        // 1,000,000, bc 131,072 and total 2,000,000, the result is 113,107,200 /
                        // 2,000,000 = 56 after integer division. A total of zero makes this throw,
                        // and the catch then reports a failed copy.
                        int pc = (int)(((base + bc) * 100) / total);
                        Message m = Message.obtain();
                        m.arg1 = pc;
                        h.sendMessage(m);
                    }
                }
            } while ((readBytes > 0) && (!Epoc.getInstance().getContentLocationMgr().getMoveCancelledFlag()));

            source.close();
            target.close();

        } catch (Exception e) {
            // A missing source is skipped and counted as success; any other failure, including a
            // destination that cannot be opened, is logged and returns true.
            if (e instanceof FileNotFoundException && !sourceFile.exists()) {
                EpocLogger.debug("File not found, skipping copy");
                return false;
            }
            EpocLogger.error(e);
            return true;
        } finally {
            try {
                if (source != null) {
                    source.close();
                }
            } finally {
                if (target != null) {
                    target.close();
                }
            }
        }
        return false; // no err
    }

    // return true if any copy failed
    boolean copyTree(File source, File dest, Handler h, long base, long total)
            throws IOException {
        boolean err = false;
        // A source that does not exist is not a directory, so it goes to copyFile, which skips it
        // without error.
        if (source.isDirectory()) {
            if (!dest.exists()) {
                dest.mkdirs();
            }

            String children[] = source.list();
            for (int i = 0; i < children.length; i++) {
                String sourcen = children[i];
                String destn = children[i];

                // Errors are OR-ed, so one failed file still lets the remaining children copy.
                // base advances by each child's size, so later files report progress past the
                // earlier ones.
                err |= copyTree(new File(source, sourcen), new File(dest, destn), h, base, total);
                base += treeSize(new File(source, sourcen));
            }
        } else {
            err = copyFile(source, dest, h, base, total);
        }

        return err;
    }

    /**
     * Size in bytes of a file, or the sum over a directory tree. A missing path gives 0 because
     * File.length returns 0, and a directory whose listing is null counts as 0.
     */
    private long treeSize(File f) {
        if (!f.isDirectory()) {
            return f.length();
        }
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                size += treeSize(child);
            }
        }
        return size;
    }

    /**
     * Mode 0 copies only when the source storage is available, and deletes the destination first.
     * Mode 1 does neither step. Any other mode returns false; a caught exception returns true, as a
     * failed copy.
     */
    public boolean copyItem(String stype, String dtype, Handler h, long base, long total) {
        boolean err = false;
        try {
            if (mode == 0) {
                // Single file copying
                if (isAvailable(stype)) {
                    deleteItem(dtype);
                    String sp = resolvePath(stype);
                    String dp = resolvePath(dtype);

                    err = copyFile(new File(sp), new File(dp), h, base, total);
                }
            } else if (mode == 1) {
                // bundles/directories
                String sp = resolvePath(stype);
                String dp = resolvePath(dtype);

                err = copyTree(new File(sp), new File(dp), h, base, total);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                EpocLogger.debug(e.getMessage());
            } else {
                EpocLogger.debug("copyItem exception no message");
            }
            EpocLogger.error(e);
            err = true;
        }
        return err;
    }

    /**
     * Deletes children first, since File.delete cannot remove a non-empty directory.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            for (File child : children) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    public void deleteItem(String strg) {
        String ps = resolvePath(strg);
        File ds = new File(ps);
        if (ds.exists()) {
            deleteRecursive(ds);
        }
    }

    public boolean isAvailable(String strg) {
        if (strg.equals("FS")) {
            return fsAvailable;
        } else if (strg.equals("SD")) {
            return sdAvailable;
        } else {
            return false;
        }
    }

    public int getId() {
        return id;
    }

    /**
     * Joins the root and the path with no separator, so one of them must supply it; any storage
     * name other than "FS" or "SD" gives an empty string.
     */
    public String resolvePath(String strg) {
        if (strg.equals("FS")) {
            return storage.getFsRoot() + path;
        } else if (strg.equals("SD")) {
            return storage.getSdRoot() + path;
        } else {
            return "";
        }
    }

    public String getPath() {
        return path;
    }

    /**
     * Any name other than "FS", including an unknown one, returns the SD size.
     */
    public long getBytes(String strg) {
        if (strg.equals("FS")) {
            return getFsBytes();
        } else {
            return getSdBytes();
        }
    }

    public long getFsBytes() {
        return fsBytes;
    }

    public long getSdBytes() {
        return sdBytes;
    }
}
