/*
 * Tracks one file or folder that may sit under either root of a ContentFolderPair, "FS" for the MM
 * folder and "SD" for the SD folder, and copies or deletes it between them. detectState fills the
 * existence and size fields. Until it runs they read false and 0, so copyItem on a file does
 * nothing. Copies stream in chunks, post percent progress to an optional Handler and stop when the
 * content location manager's cancel flag is set. Failures come back as a true result rather than
 * as an exception.
 */
package com.melsanex.data.model;

import android.os.Handler;
import android.os.Message;

import com.melsanex.Epoc;
import com.melsanex.epocutil.EPOCLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ContentFileItem {

  private String name;
  private ContentFolderPair folderPair;
  /**
   * In copyItem, 0 means a file and 1 a folder; any other value copies nothing.
   */
  private int type;
  private int flags;
  private boolean existsInFS;
  private boolean existsInSD;
  private long sizeInFS;
  private long sizeInSD;

  public ContentFileItem(String name, ContentFolderPair folderPair,
      int type, int flags) {
    super();
    this.name = name;
    this.folderPair = folderPair;
    this.type = type;
    this.flags = flags;
    existsInFS = false;
    existsInSD = false;
    sizeInFS = 0;
    sizeInSD = 0;
  }

  public String getName() {
    return name;
  }

  public int getType() {
    return type;
  }

  public ContentFolderPair getFolderPair() {
    return folderPair;
  }

  public int getFlags() {
    return flags;
  }

  /**
   * @return the existsInFS
   */
  public boolean getExistsInFS() {
    return existsInFS;
  }

  /**
   * @return the existsInSD
   */
  public boolean getExistsInSD() {
    return existsInSD;
  }

  /**
   * @return the sizeInFS
   */
  public long getSizeInFS() {
    return sizeInFS;
  }
  
  /**
   * @return the sizeInSD
   */
  public long getSizeInSD() {
    return sizeInSD;
  }
  
  /**
   * @param location "FS" or "SD"
   * @return the size of item at the passed in location
   */
  public long getSizeAtLocation(String location) {
    // Any location other than "FS", unknown strings included, gets the SD size, whereas
    // existsAtLocation returns false for them.
    return (location.equals("FS") ? getSizeInFS() : getSizeInSD());
  }

  public boolean existsAtLocation(String location) {
    if (location.equals("FS"))
      return existsInFS;
    else if (location.equals("SD"))
      return existsInSD;

    return false;
  }

  /**
   * No separator is inserted, so root "/a/" and name "b" give "/a/b". An unknown location yields
   * an empty string.
   */
  public String getFullPathForLocation(String location) {
    String fullPath = "";
    if (location.equals("FS"))
      fullPath = folderPair.getMMFolder() + name;
    else if (location.equals("SD"))
      fullPath = folderPair.getSDFolder() + name;

    return fullPath;
  }

  public void detectState() {
    long sizeInBytes = 0;
    // An empty root string skips that side and leaves its earlier exists and size values
    // untouched.
    if (folderPair.getMMFolder().length() > 0) {
      String fileName = folderPair.getMMFolder() + name;
      File fileOrFolder = new File(fileName);
      existsInFS = fileOrFolder.exists();
      if (existsInFS) {
        if (fileOrFolder.isDirectory()) {
          sizeInBytes = calcDirectorySize(fileOrFolder);
        } else {
          sizeInBytes = fileOrFolder.length();
        }
      }
      sizeInFS = sizeInBytes;
    }
    if (folderPair.getSDFolder().length() > 0) {
      // Reset so that the SD size does not inherit the FS total when the SD item is missing.
      sizeInBytes = 0;
      String fileName = folderPair.getSDFolder() + name;
      File fileOrFolder = new File(fileName);
      existsInSD = fileOrFolder.exists();
      if (existsInSD) {
        if (fileOrFolder.isDirectory()) {
          sizeInBytes = calcDirectorySize(fileOrFolder);
        } else {
          sizeInBytes = fileOrFolder.length();
        }
      }
      sizeInSD = sizeInBytes;
    }
  }

  private long calcDirectorySize(File dirFile) {
    long sizeInBytes = 0;

    // Recursive sum of file lengths; folder entries themselves add nothing.
    for (File file : dirFile.listFiles()) {
      if (file.isDirectory()) {
        sizeInBytes += calcDirectorySize(file);
      } else {
        sizeInBytes += file.length();
      }
    }

    return sizeInBytes;
  }

  /**
   * Returns true only for a copy error other than a missing file. Exceptions raised here are
   * logged, and the result is then true. totalBytesCompleted is the byte count
   * finished before this item and feeds only the progress percent.
   */
  public boolean copyItem(String fromLocation, String toLocation,
      Handler copyProgressHandler, long totalBytesCompleted, long totalBytesToBeCompleted) {
    boolean wasErrorWhileCopying = false;

    try {
      // type 0 is a file, type 1 a folder
      if (type == 0) {
        if (existsAtLocation(fromLocation)) {
          // Anything already at the destination is deleted first, so a file or folder there is
          // replaced rather than written over.
          deleteItemAtLocation(toLocation);

          String sourcePath = getFullPathForLocation(fromLocation);
          String destPath = getFullPathForLocation(toLocation);
          File sourceFile = new File(sourcePath);
          File destFile = new File(destPath);
          wasErrorWhileCopying = copyFileItem(sourceFile, destFile, copyProgressHandler, totalBytesCompleted, totalBytesToBeCompleted);
        }
      } else if (type == 1) {
        // Folders are copied without an existence check. A missing source ends in copyFileItem,
        // where FileNotFoundException is logged and not counted as an error.
        String sourceFolderPath = getFullPathForLocation(fromLocation);
        String destFolderPath = getFullPathForLocation(toLocation);
        File sourceFolder = new File(sourceFolderPath);
        File destFolder = new File(destFolderPath);
        wasErrorWhileCopying = copyFolderItem(sourceFolder, destFolder, copyProgressHandler, totalBytesCompleted, totalBytesToBeCompleted);
      }
    } catch (Exception ex) {
      if (ex.getMessage() != null) {
        EPOCLogger.d(ex.getMessage());
      }
      else {
        EPOCLogger.d("copyItem exception no message");
      }
      ex.printStackTrace();
      wasErrorWhileCopying = true;
    }
    
    return wasErrorWhileCopying;
  }
  
  boolean copyFolderItem(File source, File target, Handler copyProgressHandler, long totalBytesCompleted, long totalBytesToBeCompleted) throws IOException {
    boolean wasErrorWhileCopying = false;
    
    if (source.isDirectory()) {
      if (!target.exists())
        target.mkdirs();
      String[] children = source.list();
      for (int i=0; i<children.length; i++) {
        File child = new File(source, children[i]);
        // The |= keeps copying the remaining children after a failure while still reporting that
        // failure for the whole folder.
        wasErrorWhileCopying |= copyFolderItem(child, new File(target, children[i]), copyProgressHandler, totalBytesCompleted, totalBytesToBeCompleted);
        // Advances the progress base by the child's size so that later siblings report their
        // percent from where this child ended.
        totalBytesCompleted += child.isDirectory() ? calcDirectorySize(child) : child.length();
      }
    } else {
      // This is a file, so copy it
      wasErrorWhileCopying = copyFileItem(source, target, copyProgressHandler, totalBytesCompleted, totalBytesToBeCompleted);
    }
    
    return wasErrorWhileCopying;
  }
  
  boolean copyFileItem(File sourceFile, File destFile, Handler copyProgressHandler, long totalBytesCompleted, long totalBytesToBeCompleted) throws IOException {
    boolean wasErrorWhileCopying = false;
    EPOCLogger.d("CLM: " + sourceFile + " --> " + destFile);
    InputStream is = null;
    OutputStream os = null;
    try {
      // Create destination folder if doesn't exist yet
      File destFolder = new File(destFile.getParent());
      if (!destFolder.exists())
        destFolder.mkdirs();

      // Perform the actual copy
      is = new FileInputStream(sourceFile);
      os = new FileOutputStream(destFile);
      // 128 * 1024 gives a 131072-byte buffer.
      byte[] buf = new byte[128 * 1024];
      int byteCount = 0;

      while (true) {
        int readBytes = is.read(buf);
        // read returns -1 at end of file.
        if (readBytes <= 0)
          break;
        EPOCLogger.d(String.format("bc/btbc=%d/%d", totalBytesCompleted + byteCount, totalBytesToBeCompleted));
        EPOCLogger.d("rb="+new Integer(readBytes).toString());
        os.write(buf, 0, readBytes);
        byteCount += readBytes;

        if (copyProgressHandler != null) {
          // For example, 1000 bytes done before, 500 in this file and 3000 in all give
          // 1500*100/3000 = 50. A zero total throws ArithmeticException, which is caught below and
          // reported as an error.
          int precentComplete = (int)((totalBytesCompleted+byteCount)*100/totalBytesToBeCompleted);
          Message msg = Message.obtain();
          msg.arg1 = precentComplete;
          copyProgressHandler.sendMessage(msg);
        }
        
        // On cancel the loop stops with a partly written destination, and the result stays false.
        if (Epoc.getInstance().getContentLocationMgr().getMoveCancelledFlag())
          break;
      }

      // Closing here lets a close failure count as a copy error. The second close in the finally
      // block has no effect on an already closed stream.
      is.close();
      os.close();
    } catch (Exception ex) {
      // FileOutputStream also throws FileNotFoundException when the destination cannot be opened,
      // so that case is likewise not reported.
      if (ex instanceof FileNotFoundException)
        EPOCLogger.d("File not found, skipping copy");
      else {
        wasErrorWhileCopying = true;
        ex.printStackTrace();
      }
    } finally {
      closeQuietly(is);
      closeQuietly(os);
    }
    
    return wasErrorWhileCopying;
  }

  private static void closeQuietly(Closeable c) {
    if (c != null) {
      try {
        c.close();
      } catch (IOException ignored) {
      }
    }
  }

  public void deleteItemAtLocation(String specificLocation) {
    String filename = getFullPathForLocation(specificLocation);
    File fileOrFolder = new File(filename);
    if (fileOrFolder.exists()) {
      deleteFileOrFolder(fileOrFolder);
    }
  }

  void deleteFileOrFolder(File fileOrFolder) {
    // Children are deleted first because File.delete cannot remove a non-empty folder. Its result
    // is ignored.
    if (fileOrFolder.isDirectory()) {
      for (File file : fileOrFolder.listFiles()) {
        deleteFileOrFolder(file);
      }
    }
    fileOrFolder.delete();
  }
}
