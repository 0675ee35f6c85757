/*
 * Provides the directory.db database kept in the app data directory. On construction it checks
 * whether the file exists and, if not, seeds it by copying profilelookup.sqlite byte for byte,
 * taking the source from the melsanex directory when one is there and from the app data path
 * otherwise. It then asks the superclass to create or open the database. createTables only opens
 * the database.
 */
package com.melsanex.directory.db;

import android.database.SQLException;

import com.melsanex.Epoc;
import com.melsanex.dao.CommercialDao;
import com.melsanex.logging.EpocLogger;
import com.melsanex.core.device.storage.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DirectoryDatabase extends CommercialDao {

  /**
   * Computed once at class load as the data path without its last character, because the code
   * below appends its own "/" before directory.db.
   */
  public static final String directoryPath = resolveDirectoryPath();

  public DirectoryDatabase() {

    super(Epoc.getInstance().getStorageManager(), directoryPath, "directory.db");
    checkAndCreateDb();
  }

  /** Tests whether the named file exists in the given directory. */
  private boolean fileExists(String path, String name) {

    File file = new File(path + "/" + name);

    return file.exists();
  }
  private void copyProfileLookupDb() throws IOException {
      InputStream in = null;
      OutputStream out = null;

      try {
          // Prefers profilelookup.sqlite in the melsanex dir, otherwise reads it from the app
          // data dir.
          if(fileExists(StoragePaths.melsanexDirNoSlash,"profilelookup.sqlite")){
              String path=StoragePaths.melsanexDir+"profilelookup.sqlite";
              in = new FileInputStream(new File(path));
          }
          else {
              in = new FileInputStream(new File(Epoc.getInstance().getDataPath()+"profilelookup.sqlite"));
          }


          String path = (directoryPath + "/directory.db");
          File f = new File(path);
          f.createNewFile();
          out = new FileOutputStream(f);

          byte[] buff = new byte[1024];
          int len;

          // write the output file
          while ((len = in.read(buff)) > 0) {
              out.write(buff, 0, len);
          }

          out.flush();
      } catch (Exception e) {
          EpocLogger.error(e);
          // Any failure during the copy deletes the partly written directory.db, so the next
          // existence check does not find and open a truncated file.
          new File(directoryPath + "/directory.db").delete();
      } finally {
          // Streams are closed in finally; an IOException from close escapes to checkAndCreateDb,
          // which logs it.
          if (in != null)
              in.close();
          if (out != null)
              out.close();
      }
  }
  public static String resolveDirectoryPath() {
        String path = Epoc.getInstance().getDataPath();
        // An empty data path makes substring(0, -1) throw StringIndexOutOfBoundsException.
        return path.substring(0, path.length() - 1);
    }

    @Override
    public void createTables() {

        openDatabase();
    }
  /**
   * Copies the profile lookup database into place if directory.db is missing, then opens it.
   */
  public void checkAndCreateDb() {


      try {
          // The copy happens only when the file is absent, so an existing directory.db is never
          // overwritten.
          if (!this.fileExists(directoryPath, "directory.db")) {
              this.copyProfileLookupDb();
          }
          createOrOpenDatabase(true);


      } catch (SQLException e) {
          EpocLogger.error(e);
      } catch (IOException e) {
          EpocLogger.error(e);
          EpocLogger.error("Error in checkAndCreateDb:" + e);
      }


  }

}
