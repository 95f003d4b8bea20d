/*
 * Room database implementation with two tables, AccountEntity and ExtraPaymentEntity, at schema
 * version 2. DAOs are created lazily, once per database instance, with double-checked locking on
 * this. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates and opens
 * the schema through the platform SQLite helper. The CREATE statements, the validation maps and
 * the invalidation tracker's table names must all describe the same two tables, or opening or
 * change tracking goes wrong. clearAllTables, the auto-migration hooks and the type-converter map
 * complete the RoomDatabase contract.
 */
package com.lorsanor.datastore;

import account.datastore.AccountDao;
import account.datastore.AccountDaoImpl;
import account.datastore.ExtraPaymentDao;
import account.datastore.ExtraPaymentDaoImpl;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unlocked read in accountDao() sees a fully built instance; stays null until
   * first requested.
   */
  private volatile AccountDao accountDao;

  private volatile ExtraPaymentDao extraPaymentDao;

  @Override
  public AccountDao accountDao() {
    // Fast path with no locking once the DAO exists.
    if (accountDao != null) {
      return accountDao;
    } else {
      synchronized(this) {
        // Re-check inside the lock, because another thread may have created the DAO between the
        // first check and entering the monitor; without it two instances could be built.
        if(accountDao == null) {
          // The DAO gets this database, so its queries run against it.
          accountDao = new AccountDaoImpl(this);
        }
        return accountDao;
      }
    }
  }

  @Override
  public ExtraPaymentDao extraPaymentDao() {
    if (extraPaymentDao != null) {
      return extraPaymentDao;
    } else {
      synchronized(this) {
        // Same double-checked pattern as accountDao(), sharing the same monitor (this).
        if(extraPaymentDao == null) {
          extraPaymentDao = new ExtraPaymentDaoImpl(this);
        }
        return extraPaymentDao;
      }
    }
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views. The tracked names must match the two tables created in
    // createAllTables().
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names are the tables whose writes trigger invalidation notifications; a table left out
    // here would never notify observers of its changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AccountEntity","ExtraPaymentEntity");
  }

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(
      @NonNull final DatabaseConfiguration configuration) {
    // Version 2 goes to the delegate. The two strings after it are the identity hash and the
    // legacy hash, and the identity hash must stay equal to the value inserted in
    // createAllTables(), because RoomOpenHelper compares the stored hash against it on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets this run against a file that already has the table. The nullability
        // here must match the TableInfo flags in onValidateSchema(): name, desc and startDate are nullable
        // (false), and every other column is NOT NULL (true).
        db.execSQL("CREATE TABLE IF NOT EXISTS `AccountEntity` (`accountId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `desc` TEXT, `startDate` INTEGER, `initialAmount` REAL NOT NULL, `payoffTerm` INTEGER NOT NULL, `interestRate` REAL NOT NULL, `currentPayment` REAL NOT NULL, `monthlyCharge` REAL NOT NULL, `selected` INTEGER NOT NULL, `extraPaymentOn` INTEGER NOT NULL, `tempAccount` INTEGER NOT NULL)");
        // No foreign key or index is declared, matching the empty sets checked in
        // onValidateSchema().
        db.execSQL("CREATE TABLE IF NOT EXISTS `ExtraPaymentEntity` (`paymentId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `paymentAccountId` INTEGER NOT NULL, `atPaymentNo` INTEGER NOT NULL, `payment` REAL NOT NULL)");
        // INSERT OR REPLACE keeps a single row with id 42, so running creation again overwrites
        // the hash instead of adding a row.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2aaef32efee858a8c0cd8c19ce5776c9')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // room_master_table is not dropped; createAllTables() overwrites its row with INSERT OR
        // REPLACE.
        db.execSQL("DROP TABLE IF EXISTS `AccountEntity`");
        db.execSQL("DROP TABLE IF EXISTS `ExtraPaymentEntity`");
        // Reads the callback list into a local once; null means no callbacks were registered, and
        // the loop is skipped.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Each callback is told only after both tables are gone.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // RoomOpenHelper calls this after createAllTables() when the file is new, so callbacks
            // see the empty tables.
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The order is fixed: store the handle, call internalInitInvalidationTracker(db), then run each registered callback.
        AppDatabase_Impl.this.mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // No work is needed before a migration runs.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Drops any leftover FTS content-sync triggers once a migration finishes.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The expected AccountEntity shape. Each entry must mirror the CREATE TABLE in createAllTables():
        // declared type, NOT NULL as true, and primary-key position 1 only for accountId. The
        // capacity of 12 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsAccountEntity = new HashMap<String, TableInfo.Column>(12);
        // Arguments are name, type affinity, notNull, primary-key position, default value and
        // creation source; for example accountId is INTEGER, NOT NULL, the first key column, with
        // no default.
        _columnsAccountEntity.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 1, null, 1));
        _columnsAccountEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsAccountEntity.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsAccountEntity.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0, null, 1));
        _columnsAccountEntity.put("initialAmount", new TableInfo.Column("initialAmount", "REAL", true, 0, null, 1));
        _columnsAccountEntity.put("payoffTerm", new TableInfo.Column("payoffTerm", "INTEGER", true, 0, null, 1));
        _columnsAccountEntity.put("interestRate", new TableInfo.Column("interestRate", "REAL", true, 0, null, 1));
        _columnsAccountEntity.put("currentPayment", new TableInfo.Column("currentPayment", "REAL", true, 0, null, 1));
        _columnsAccountEntity.put("monthlyCharge", new TableInfo.Column("monthlyCharge", "REAL", true, 0, null, 1));
        _columnsAccountEntity.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, 1));
        _columnsAccountEntity.put("extraPaymentOn", new TableInfo.Column("extraPaymentOn", "INTEGER", true, 0, null, 1));
        _columnsAccountEntity.put("tempAccount", new TableInfo.Column("tempAccount", "INTEGER", true, 0, null, 1));
        // Empty sets mean the table declares no foreign keys or indices; any found in the file
        // would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccountEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccountEntity = new TableInfo("AccountEntity", _columnsAccountEntity, _foreignKeysAccountEntity, _indicesAccountEntity);
        // Reads the actual columns, keys and indices from the open database, for the equals()
        // check below.
        final TableInfo _existingAccountEntity = TableInfo.read(db, "AccountEntity");
        // A mismatch returns a failed result carrying both shapes instead of throwing;
        // RoomOpenHelper raises the error with this message.
        if (! _infoAccountEntity.equals(_existingAccountEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AccountEntity(com.lorsanor.datastore.AccountEntity).\n"
                  + " Expected:\n" + _infoAccountEntity + "\n"
                  + " Found:\n" + _existingAccountEntity);
        }
        // Capacity 4 matches the column count; all four columns are NOT NULL, with paymentId as
        // the sole key column.
        final HashMap<String, TableInfo.Column> _columnsExtraPaymentEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsExtraPaymentEntity.put("paymentId", new TableInfo.Column("paymentId", "INTEGER", true, 1, null, 1));
        _columnsExtraPaymentEntity.put("paymentAccountId", new TableInfo.Column("paymentAccountId", "INTEGER", true, 0, null, 1));
        _columnsExtraPaymentEntity.put("atPaymentNo", new TableInfo.Column("atPaymentNo", "INTEGER", true, 0, null, 1));
        _columnsExtraPaymentEntity.put("payment", new TableInfo.Column("payment", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExtraPaymentEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExtraPaymentEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExtraPaymentEntity = new TableInfo("ExtraPaymentEntity", _columnsExtraPaymentEntity, _foreignKeysExtraPaymentEntity, _indicesExtraPaymentEntity);
        final TableInfo _existingExtraPaymentEntity = TableInfo.read(db, "ExtraPaymentEntity");
        // Reached only after AccountEntity passed, so a failure always names the first mismatched
        // table.
        if (! _infoExtraPaymentEntity.equals(_existingExtraPaymentEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ExtraPaymentEntity(com.lorsanor.datastore.ExtraPaymentEntity).\n"
                  + " Expected:\n" + _infoExtraPaymentEntity + "\n"
                  + " Found:\n" + _existingExtraPaymentEntity);
        }
        // Both tables matched, so no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2aaef32efee858a8c0cd8c19ce5776c9", "f758543e36697ecf9e597c2099b54d87");
    // Builds the helper configuration from the app context and the configured file name, attaching
    // the Room callback so schema work runs when the file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration creates the actual helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Fetches the writable database, opening it first if it is not yet open.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    // Rows are removed, but the tables and the identity row stay, and SQLite does not reset
    // AUTOINCREMENT counters on DELETE.
    _db.execSQL("DELETE FROM `AccountEntity`");
    _db.execSQL("DELETE FROM `ExtraPaymentEntity`");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no auto-migrations, so a new empty list is returned on each call.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, because no auto-migration spec classes are needed.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the converter classes its implementation reports; Room matches
    // these at init against the converters supplied in the configuration.
    _typeConvertersMap.put(AccountDao.class, AccountDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExtraPaymentDao.class, ExtraPaymentDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
