/*
 * Opens an on-device SQLite database through the Android platform and serves the parent connection
 * contract: running statements and queries, copying result rows into buffers, and reporting
 * errors. Calls must follow an order: open sets the shared database handle; executeQuery, when it
 * keeps a cursor, stores it in a shared field; then one of fetchRows, fetchRow or fetchFirstInt
 * reads that cursor and closes it in a finally block. SQLite failures are stored in the inherited
 * errorCode and errorMessage fields and signalled by a false, null or -1 return, and several
 * success paths clear them with resetError. Message keys and SQL fragments come from a static
 * string array built when the class is loaded.
 */
package fr.pcsoft.wdjava.database.hf.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.StringSizeUtil;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.DatabaseConnection;
import fr.pcsoft.wdjava.database.hf.TableInfo;
import fr.pcsoft.wdjava.database.hf.ColumnInfo;
import fr.pcsoft.wdjava.database.hf.RowBuffer;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.FileException;

import java.io.File;
import java.util.Iterator;

/**
 * Holds one database handle and at most one pending cursor; every method below reads or replaces
 * these two shared fields.
 */
public final class SQLiteDatabaseAdapter extends DatabaseConnection {
   // Encoded strings, decoded when the class is loaded
   private static final String[] strings = new String[]{decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")), decode(toChars("")), decode(toChars("")),
         decode(toChars(""))};
   /**
    * Null until open succeeds; close, release and a successful disconnect set it back to null.
    */
   private SQLiteDatabase database = null;
   /**
    * Set by executeQuery; each fetch method consumes it and resets it to null, so one query feeds
    * exactly one fetch.
    */
   private Cursor cursor = null;
   /**
    * Only executePrepared writes this, through executeStatement with executeOnly false;
    * getLastInsertId reports 0 before any such call.
    */
   private long lastId = 0L;

   @Override
   public boolean open(String source, String user, String password, String name, String extraInfo) {
      try {
         // Any earlier handle is closed before opening so a reopen does not leave two connections
         // open.
         if (this.database != null) {
            DebugLog.log(strings[10]);
            this.database.close();
         }

         // With no name, the APK name without its extension plus a suffix constant is used, e.g.
         // "app.apk" becomes "app" followed by that suffix.
         if (name.equals("")) {
            name = ConversionUtils.stripExtension(WDProjet.getInstance().getNomAPK(), false) + strings[11];
         }

         // A source that is empty or equal to the name (ignoring case) means an app-private
         // database addressed by name rather than by path.
         if (name.equalsIgnoreCase(source) || source.equals("")) {
            String fileName = ConversionUtils.normalizeFileName(name);
            // A file already present under the normalized name wins; otherwise the raw name goes
            // to openOrCreateDatabase, which creates it if needed.
            if (new File(WDAppManager.getAppDirectory(), fileName).exists()) {
               name = fileName;
            }

            this.database = WDAppManager.getContext().openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
         } else {
            // In the path branch a placeholder constant inside source is replaced by the resolved
            // HF data directory.
            String filePath = StringUtils.replace(source, strings[7], FileUtils.resolvePath(WDHF_Contexte.getInstance().dataDirectory));
            File file = FileUtils.getFile(filePath);
            // Relative paths are resolved against the application directory
            if (!file.exists() && filePath.length() > 0 && filePath.charAt(0) != File.separatorChar) {
               file = new File(FileUtils.appendSeparator(WDAppManager.getAppDirectory().getPath()) + filePath);
            }

            // The empty file is created up front; a false from createNewFile or an exception from
            // it both end in the same error naming the path.
            if (!file.exists()) {
               boolean created = false;

               try {
                  file.getParentFile().mkdirs();
                  created = file.createNewFile();
               } catch (Exception e) {
                  DebugLog.log(strings[9], e);
               }

               if (!created) {
                  WDErreurManager.raiseError(Messages.getMessage(strings[8], file.getPath()));
               }
            }

            // Opened read-write, created if absent, and without the platform's localized collator
            // setup.
            this.database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
         }

         // Records the logical name, not the file path, even in the path branch.
         this.databaseName = name;
      } catch (SQLiteException e) {
         // Both open paths report a failure as two messages joined by a newline.
         WDErreurManager.raiseError(Messages.getMessage(strings[12], "", name) + "\n" + Messages.getMessage(strings[6], name, "", e.getMessage()));
      }

      return this.database != null;
   }

   /**
    * Shared by executeUpdate, executePrepared and executeInsert: compiles sql, binds args, runs
    * it, and returns false with the error recorded on a SQLiteException.
    */
   private boolean executeStatement(String sql, Object[] args, boolean executeOnly) {
      if (!this.isDatabaseOpen()) {
         DebugLog.log(strings[18]);
         return false;
      } else {
         SQLiteStatement statement = null;

         try {
            statement = this.database.compileStatement(sql);
            if (args != null && args.length > 0) {
               // SQLite bind positions start at 1, so position index takes args[index - 1].
               for (int index = 1; index <= args.length; ++index) {
                  // A WDObjet is always bound as binary: a binary memo supplies its own bytes, any
                  // other value is read as a file path whose bytes are loaded.
                  if (args[index - 1] instanceof WDObjet) {
                     boolean loaded = false;
                     byte[] data = null;
                     if (((WDObjet) args[index - 1]).isMemoBinaire()) {
                        data = ((WDObjet) args[index - 1]).getDonneeBinaire();
                        loaded = true;
                     } else {
                        String value = ((WDObjet) args[index - 1]).getString();

                        try {
                           data = FileUtils.readFileBytes(value);
                           loaded = true;
                        } catch (FileException e) {
                           DebugLog.log(strings[0], e);
                        }
                     }

                     // Falls back to the object's own binary data when the content could not be loaded
                     if (!loaded) {
                        statement.bindBlob(index, ((WDObjet) args[index - 1]).getDonneeBinaire());
                     } else if (data != null && data.length > 0) {
                        statement.bindBlob(index, data);
                     } else {
                        statement.bindNull(index);
                     }
                  } else {
                     // Plain Java values are bound according to their runtime type.
                     DatabaseUtils.bindObjectToProgram(statement, index, args[index - 1]);
                  }
               }
            }

            // execute runs without a result; executeInsert returns the new row ID, which
            // getLastInsertId later reports.
            if (executeOnly) {
               statement.execute();
            } else {
               this.lastId = statement.executeInsert();
            }
         } catch (SQLiteException e) {
            this.errorCode = toErrorCode(e);
            this.errorMessage = e.getLocalizedMessage();
            return false;
         } finally {
            // The statement is closed on success and on failure alike.
            if (statement != null) {
               statement.close();
            }

         }

         // Reached only when no SQLiteException occurred.
         this.resetError();
         return true;
      }
   }

   @Override
   public int fetchRows(TableInfo table, RowBuffer rows) {
      if (!this.isDatabaseOpen()) {
         DebugLog.log(strings[5]);
         return 0;
      } else if (this.cursor != null && !this.cursor.isClosed()) {
         int rowCount = 0;

         try {
            int totalSize = 0;

            while (this.cursor.moveToNext()) {
               // The array has a slot for every column, virtual ones included, but virtual columns
               // have no cursor column, so cursorIndex subtracts those already passed; this relies
               // on the map iterating columns in index order. Example: indexes 0, 1 (virtual), 2
               // read cursor columns 0 and 1.
               Object[] row = new Object[table.columns.size()];
               int rowSize = 0;
               int skipped = 0;
               Iterator<ColumnInfo> iterator = table.columns.values().iterator();

               while (iterator.hasNext()) {
                  ColumnInfo column = iterator.next();
                  if (column.isVirtual()) {
                     ++skipped;
                  } else {
                     int index = column.index;
                     int cursorIndex = index - skipped;
                     // Fixed-size numeric types each count 16 bytes toward the row size; blobs
                     // count their byte size and text an estimated byte size.
                     switch (column.type) {
                     case 3:
                     case 4:
                     case 9:
                     case 36:
                     case 37:
                        row[index] = this.cursor.getShort(cursorIndex);
                        rowSize += 16;
                        break;
                     case 5:
                     case 26:
                     case 38:
                        row[index] = this.cursor.getInt(cursorIndex);
                        rowSize += 16;
                        break;
                     case 6:
                        row[index] = this.cursor.getFloat(cursorIndex);
                        rowSize += 16;
                        break;
                     case ColumnInfo.TYPE_REEL:
                     case 41:
                        row[index] = this.cursor.getDouble(cursorIndex);
                        rowSize += 16;
                        break;
                     case ColumnInfo.TYPE_ID_AUTO:
                     case ColumnInfo.TYPE_ENTIER:
                     case 27:
                        row[index] = this.cursor.getLong(cursorIndex);
                        rowSize += 16;
                        break;
                     case 28:
                     case ColumnInfo.TYPE_MEMO_BINAIRE:
                        WDChaine chaine = new WDChaine(this.cursor.getBlob(cursorIndex));
                        row[index] = chaine;
                        rowSize = (int) (rowSize + chaine.getByteSize());
                        break;
                     // Type 99 leaves its slot null and adds nothing to the size.
                     case 99:
                        break;
                     case 100:
                        row[index] = this.cursor.getDouble(cursorIndex);
                        rowSize += 16;
                        break;
                     default:
                        String value = this.cursor.getString(cursorIndex);
                        row[index] = value;
                        rowSize = (int) (rowSize + StringSizeUtil.estimateStringBytes(value));
                     }

                     // Typed getters return 0 for SQL NULL, so the value is replaced by null after
                     // reading.
                     if (this.cursor.isNull(cursorIndex)) {
                        row[index] = null;
                        rowSize = 0;
                     }
                  }
               }

               // The row is stored at its zero-based position in the result.
               rows.addRow(row, rowCount);
               ++rowCount;
               totalSize += rowSize;
            }

            // About 0.9 MB divided by the average row size, kept between 10 and 500 rows
            if (totalSize != 0 && rowCount != 0) {
               // Integer average row size drives the count: 32000 bytes over 100 rows gives 320,
               // and 943718.4 / 320 is about 2949, capped to 500; an average of 2000 gives 471; an
               // average of 200000 gives about 4.7, raised to 10.
               rows.rowsPerBlock = (int) Math.min(500.0F, Math.max(10.0F, 943718.4F / (totalSize / rowCount)));
            }
         } catch (IllegalStateException e) {
            // A cursor in an unusable state raises an error naming the table; the rows counted so
            // far are still returned.
            WDErreurManager.raiseError(Messages.getMessage(strings[3], table.getName()));
         } catch (SQLiteException e) {
            this.errorCode = toErrorCode(e);
            this.errorMessage = e.getLocalizedMessage();
            return -1;
         } finally {
            // The cursor is closed whatever happened, so the next fetch needs a new query.
            if (this.cursor != null) {
               this.cursor.close();
               this.cursor = null;
            }

         }

         return rowCount;
      } else {
         DebugLog.log(strings[4]);
         return 0;
      }
   }

   @Override
   public Object[] fetchRow(Object[] columns, int columnCount, int position) {
      Object[] values = null;
      if (!this.isDatabaseOpen()) {
         DebugLog.log(strings[14]);
         return null;
      } else if (this.cursor != null && !this.cursor.isClosed()) {
         boolean hasRow = true;

         try {
            int moved = 0;
            // Each step calls moveToNext once: position 3 moves three times and lands on the third
            // row, and hasRow turns false if the rows end first.
            for (; hasRow && moved < position; hasRow = this.cursor.moveToNext()) {
               ++moved;
            }

            if (hasRow && moved >= position) {
               values = new Object[columnCount];
               int skipped = 0;

               // Same virtual-column index shift as in fetchRows; getColumnValue checks for NULL
               // before reading.
               for (int i = 0; i < columns.length; ++i) {
                  ColumnInfo column = (ColumnInfo) columns[i];
                  if (column.isVirtual()) {
                     ++skipped;
                  } else {
                     int cursorIndex = column.index - skipped;
                     values[column.index] = this.getColumnValue(cursorIndex, column.type);
                  }
               }
            }
         } catch (SQLiteException e) {
            this.errorCode = toErrorCode(e);
            this.errorMessage = e.getLocalizedMessage();
            return null;
         } finally {
            if (this.cursor != null) {
               this.cursor.close();
               this.cursor = null;
            }

         }

         // The error is cleared even when no row was found, so a null with no error means the
         // position was past the end.
         this.resetError();
         return values;
      } else {
         DebugLog.log(strings[13]);
         return null;
      }
   }

   /**
    * Lower-cased messages that start with a prefix constant map to 70018; every other message maps
    * to 99.
    */
   private static int toErrorCode(SQLiteException e) {
      return e.getMessage().toLowerCase().startsWith(strings[21]) ? 70018 : 99;
   }

   /**
    * Same type-to-getter mapping as fetchRows, except that types 99 and 100 both yield null here
    * and NULL is checked before any read.
    */
   private Object getColumnValue(int index, int type) {
      Object value = null;
      if (!this.cursor.isNull(index)) {
         switch (type) {
         case 3:
         case 4:
         case 9:
         case 36:
         case 37:
            value = this.cursor.getShort(index);
            break;
         case 5:
         case 26:
         case 38:
            value = this.cursor.getInt(index);
            break;
         case 6:
            value = this.cursor.getFloat(index);
            break;
         case ColumnInfo.TYPE_REEL:
         case 41:
            value = this.cursor.getDouble(index);
            break;
         case ColumnInfo.TYPE_ID_AUTO:
         case ColumnInfo.TYPE_ENTIER:
         case 27:
            value = this.cursor.getLong(index);
            break;
         case 28:
         case ColumnInfo.TYPE_MEMO_BINAIRE:
            value = new WDChaine(this.cursor.getBlob(index));
            break;
         case 99:
         case 100:
            break;
         default:
            value = this.cursor.getString(index);
         }
      }

      return value;
   }

   private boolean isDatabaseOpen() {
      return this.database != null && this.database.isOpen();
   }

   @Override
   public long nextRowId(TableInfo table, ColumnInfo column) {
      long id = -1L;
      if (!this.isDatabaseOpen()) {
         DebugLog.log(strings[18]);
         return id;
      } else {
         SQLiteStatement statement = null;

         try {
            StringBuffer sql = new StringBuffer();
            sql.append(strings[24]).append(column.getSqlName(true, this)).append(strings[23]).append(table.getSqlName(true, this));
            statement = this.database.compileStatement(sql.toString());
            id = statement.simpleQueryForLong() + 1L;
         } catch (SQLiteException e) {
            this.errorCode = toErrorCode(e);
            this.errorMessage = e.getLocalizedMessage();
         } finally {
            if (statement != null) {
               statement.close();
            }

         }

         return id;
      }
   }

   @Override
   public Object convertValue(Object value, int type) {
      return SQLiteSqlHelper.convertValue(value, type);
   }

   @Override
   public String getFieldTypeName(int type) {
      String name = null;
      switch (type) {
      case 42:
      case 44:
         name = strings[15];
         break;
      case 97:
         name = strings[16];
         break;
      default:
         name = super.getFieldTypeName(type);
      }

      return name;
   }

   @Override
   public String escapeName(String name, String context) {
      return name;
   }

   @Override
   public String formatSql(String columns, String table, String where, String orderBy, int limit) {
      return SQLiteSqlHelper.formatSql(columns, table, where, orderBy, limit);
   }

   @Override
   public boolean executeUpdate(String sql, int mode) {
      return this.executeStatement(sql, null, true);
   }

   @Override
   public boolean executeQuery(String sql, boolean keepCursor) {
      Cursor result = null;
      if (!this.isDatabaseOpen()) {
         DebugLog.log(strings[18]);
         return false;
      }

      try {
         // Trimming and upper-casing let leading spaces and lower-case keywords match the prefix.
         if (!keepCursor && !sql.trim().toUpperCase().startsWith(strings[19])) {
            this.database.execSQL(sql);
         } else {
            result = this.database.rawQuery(sql, null);
            this.cursor = result;
         }
      } catch (SQLiteException e) {
         this.errorCode = toErrorCode(e);
         this.errorMessage = e.getLocalizedMessage();
         // A cursor already made is detached and closed; an error from closing replaces the query
         // error.
         if (result != null) {
            this.cursor = null;
            try {
               result.close();
            } catch (SQLiteException closeError) {
               this.errorCode = toErrorCode(closeError);
               this.errorMessage = closeError.getLocalizedMessage();
            }
         }

         return false;
      } catch (Throwable e) {
         // For other throwables a cursor the caller did not ask for is closed before rethrowing; a
         // kept cursor stays in the field.
         if (!keepCursor && result != null) {
            this.cursor = null;
            try {
               result.close();
            } catch (SQLiteException closeError) {
               this.errorCode = toErrorCode(closeError);
               this.errorMessage = closeError.getLocalizedMessage();
               return false;
            }
         }

         throw e;
      }

      // The cursor is only kept when the caller asked for it
      if (!keepCursor && result != null) {
         this.cursor = null;
         try {
            result.close();
         } catch (SQLiteException closeError) {
            this.errorCode = toErrorCode(closeError);
            this.errorMessage = closeError.getLocalizedMessage();
            return false;
         }
      }

      this.resetError();
      return true;
   }

   // SELECT with its parameters; the cursor is kept for fetchRows/fetchFirstInt
   public boolean executeQuery(String sql, String[] args) {
      // Unlike the other overload this logs nothing when the database is closed; args are bound as
      // strings by rawQuery.
      if (!this.isDatabaseOpen()) {
         return false;
      }
      try {
         this.cursor = this.database.rawQuery(sql, args);
      } catch (SQLiteException e) {
         this.errorCode = toErrorCode(e);
         this.errorMessage = e.getLocalizedMessage();
         return false;
      }
      this.resetError();
      return true;
   }

   @Override
   public boolean executePrepared(String sql, Object[] args) {
      // Passes executeOnly false, so the new row ID is stored in lastId.
      return this.executeStatement(sql, args, false);
   }

   @Override
   public boolean executeBatch(String[] queries) {
      // Each query runs with no cursor kept and the loop stops at the first failure; queries
      // already run stay applied. An empty array returns true.
      for (int i = 0; i < queries.length; ++i) {
         if (!this.executeQuery(queries[i], false)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public String formatLimitSql(String columns, String table, String where, String orderBy, long from, long count) {
      return SQLiteSqlHelper.formatLimitSql(columns, table, where, orderBy, from, count);
   }

   @Override
   public Integer fetchFirstInt() {
      Integer value;
      if (!this.isDatabaseOpen()) {
         DebugLog.log(strings[14]);
         return 0;
      } else if (this.cursor != null && !this.cursor.isClosed()) {
         try {
            this.cursor.moveToNext();
            value = new Integer(this.cursor.getInt(0));
         } catch (SQLiteException e) {
            this.errorCode = toErrorCode(e);
            this.errorMessage = e.getLocalizedMessage();
            return null;
         } finally {
            if (this.cursor != null) {
               this.cursor.close();
               this.cursor = null;
            }

         }

         return value;
      } else {
         DebugLog.log(strings[13]);
         return 0;
      }
   }

   @Override
   public boolean executeInsert(String sql, Object[] args) {
      // Passes executeOnly true, so it runs through execute and leaves lastId unchanged.
      return this.executeStatement(sql, args, true);
   }

   @Override
   public String quoteName(String name) {
      return SQLiteSqlHelper.quoteName(name);
   }

   @Override
   public void close() {
      super.close();
      if (this.isConnected()) {
         this.disconnect();
      }

      this.cursor = null;
      this.database = null;
   }

   @Override
   public String[] getColumnNames(TableInfo table) {
      return SQLiteSqlHelper.getColumnNames(table);
   }

   @Override
   public boolean checkField(TableInfo table, ColumnInfo column) {
      // Every field passes this check for this adapter.
      return true;
   }

   @Override
   public boolean supportsAutoIncrement() {
      return true;
   }

   @Override
   public String getDriverName() {
      return strings[22];
   }

   @Override
   public String getDatabaseType() {
      return strings[1];
   }

   @Override
   public int getErrorCode() {
      return this.errorCode;
   }

   @Override
   public boolean supportsQueryCount() {
      return true;
   }

   @Override
   public Object getLastInsertId() {
      // Boxes the row ID stored by the last executePrepared call.
      return new Long(this.lastId);
   }

   @Override
   public String getPrefix() {
      return "";
   }

   @Override
   public boolean isConnected() {
      return this.isDatabaseOpen();
   }

   @Override
   public boolean disconnect() {
      if (this.cursor != null) {
         this.cursor.close();
         this.cursor = null;
      }

      if (this.isDatabaseOpen()) {
         this.database.close();
      } else {
         DebugLog.log(strings[20]);
      }

      boolean closed = this.database == null || !this.database.isOpen();
      if (closed) {
         this.database = null;
      }

      return closed;
   }

   @Override
   public void release() {
      try {
         if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
         }

         if (this.database != null) {
            this.database.close();
            this.database = null;
         }
      } catch (SQLiteException e) {
         WDErreurManager.raiseError(Messages.getMessage(strings[17]) + "\n" + Messages.getMessage(strings[6], "", "", e.getMessage()));
      }

   }

   /**
    * Each character is XORed with a key picked by its position modulo 5 from five fixed values,
    * and the result is interned.
    */
   private static String decode(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int key;
         switch (i % 5) {
            case 0:
               key = 13;
               break;
            case 1:
               key = 127;
               break;
            case 2:
               key = 76;
               break;
            case 3:
               key = 99;
               break;
            default:
               key = 61;
               break;
         }
         chars[i] = (char) (key ^ c);
      }
      return new String(chars).intern();
   }

   /**
    * A one-character array is XORed with 0x3d before decode sees it; longer arrays pass through
    * unchanged.
    */
   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x3d;
      }
      return chars;
   }
}
