/*
 * Stores and loads account rows through Room, and returns each account together with its
 * extra-payment rows. Each public method hands a Callable to CoroutinesRoom.execute, which runs it
 * for a suspending caller and resumes the given Continuation with the result. Every Callable does
 * its work inside one database transaction. The three write adapters and the Date converter are
 * created once in the constructor and shared by all calls. Reads pass over the account cursor
 * twice: first they collect account ids, then the private relationship loader fills one
 * extra-payment list per id, and finally each account row is paired with its list.
 */
package account.datastore;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Works against one RoomDatabase passed in at construction; the instance holds no per-call state
 * besides that database, the adapters and the converter, so concurrent calls are isolated only by
 * the database's own transactions.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDaoImpl implements AccountDao {
  // The database every adapter and query uses; it is also the object that opens and closes the
  // transactions around each call.
  private final RoomDatabase __db;

  // Builds and binds the insert statement; the statement is prepared once and reused for every
  // entity in an insert call.
  private final EntityInsertionAdapter<AccountEntity> __insertionAdapterOfAccountEntity;

  // Deletes by primary key only, so the other fields of the entity passed in do not affect which
  // row is removed.
  private final EntityDeletionOrUpdateAdapter<AccountEntity> __deletionAdapterOfAccountEntity;

  // Rewrites every column of the row whose key matches the entity's accountId.
  private final EntityDeletionOrUpdateAdapter<AccountEntity> __updateAdapterOfAccountEntity;

  // Converts between the Date held in AccountEntity and the Long stored in the startDate column;
  // it is shared by both write adapters and by every read path.
  private final Converters __converters = new Converters();

  // Only creates the adapters; no SQL runs until one of the DAO methods is called.
  public AccountDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountEntity = new EntityInsertionAdapter<AccountEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE deletes any existing row that conflicts on a unique key and then
        // writes the new one. nullif(?, 0) stores an accountId of 0 as NULL, which for an integer
        // primary key lets SQLite assign the next rowid instead of writing a literal 0.
        return "INSERT OR REPLACE INTO `AccountEntity` (`accountId`,`name`,`desc`,`startDate`,`initialAmount`,`payoffTerm`,`interestRate`,`currentPayment`,`monthlyCharge`,`selected`,`extraPaymentOn`,`tempAccount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AccountEntity entity) {
        // Placeholders are 1-based and follow the column list above; a column added to the query
        // needs a matching bind at the same position.
        statement.bindLong(1, entity.getAccountId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getDesc() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDesc());
        }
        // The converter's result is checked for null, and when it is null the column is bound as
        // SQL NULL rather than passed to bindLong.
        final Long _tmp = __converters.dateToTimestamp(entity.getStartDate());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        statement.bindDouble(5, entity.getInitialAmount());
        statement.bindLong(6, entity.getPayoffTerm());
        statement.bindDouble(7, entity.getInterestRate());
        statement.bindDouble(8, entity.getCurrentPayment());
        statement.bindDouble(9, entity.getMonthlyCharge());
        // Booleans are stored as 1 or 0; the read paths treat any non-zero value as true.
        final int _tmp_1 = entity.isSelected() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        final int _tmp_2 = entity.isExtraPaymentOn() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        final int _tmp_3 = entity.isTempAccount() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
      }
    };
    this.__deletionAdapterOfAccountEntity = new EntityDeletionOrUpdateAdapter<AccountEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `AccountEntity` WHERE `accountId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AccountEntity entity) {
        statement.bindLong(1, entity.getAccountId());
      }
    };
    this.__updateAdapterOfAccountEntity = new EntityDeletionOrUpdateAdapter<AccountEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint violation, and the exception ends
        // the enclosing transaction without marking it successful.
        return "UPDATE OR ABORT `AccountEntity` SET `accountId` = ?,`name` = ?,`desc` = ?,`startDate` = ?,`initialAmount` = ?,`payoffTerm` = ?,`interestRate` = ?,`currentPayment` = ?,`monthlyCharge` = ?,`selected` = ?,`extraPaymentOn` = ?,`tempAccount` = ? WHERE `accountId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AccountEntity entity) {
        statement.bindLong(1, entity.getAccountId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getDesc() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDesc());
        }
        final Long _tmp = __converters.dateToTimestamp(entity.getStartDate());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        statement.bindDouble(5, entity.getInitialAmount());
        statement.bindLong(6, entity.getPayoffTerm());
        statement.bindDouble(7, entity.getInterestRate());
        statement.bindDouble(8, entity.getCurrentPayment());
        statement.bindDouble(9, entity.getMonthlyCharge());
        final int _tmp_1 = entity.isSelected() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        final int _tmp_2 = entity.isExtraPaymentOn() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        final int _tmp_3 = entity.isTempAccount() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        // The thirteenth placeholder is the WHERE key and carries the same accountId as the first,
        // so an update never moves a row to a different key.
        statement.bindLong(13, entity.getAccountId());
      }
    };
  }

  // Inserts all given accounts in one transaction and returns their row ids in array order; if any
  // insert throws, none of them is kept.
  @Override
  public Object insert(final AccountEntity[] accountEntity, final Continuation<? super List<Long>> $continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        // setTransactionSuccessful is reached only when the insert completes, so an exception
        // leaves the transaction unmarked and endTransaction rolls it back.
        __db.beginTransaction();
        try {
          // With the REPLACE conflict rule, an entity whose key already exists replaces that row,
          // and the row id of the new row appears in the list.
          final List<Long> _result = __insertionAdapterOfAccountEntity.insertAndReturnIdsList(accountEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $continuation);
  }

  // Removes one account row by its accountId. A key with no matching row deletes nothing and
  // raises no error.
  @Override
  public Object delete(final AccountEntity accountEntity, final Continuation<? super Unit> $continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows affected, and that count is discarded here.
          __deletionAdapterOfAccountEntity.handle(accountEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $continuation);
  }

  // Loads one account and its extra payments, or yields null when no row has the given id.
  @Override
  public Object findById(final int accountId,
      final Continuation<? super AccountWithExtraPayments> $continuation) {
    final String _sql = "SELECT * FROM AccountEntity WHERE accountId = ?";
    // Takes a statement with one argument slot from Room's pool; it is handed back through release
    // in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<AccountWithExtraPayments>() {
      @Override
      @NonNull
      public AccountWithExtraPayments call() throws Exception {
        // The account query and the extra-payment query both run inside this transaction, so the
        // two reads see the same committed data.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // The columns are looked up by name because the query is SELECT *; a missing column
            // throws instead of silently reading the wrong index.
            final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
            final int _cursorIndexOfInitialAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "initialAmount");
            final int _cursorIndexOfPayoffTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "payoffTerm");
            final int _cursorIndexOfInterestRate = CursorUtil.getColumnIndexOrThrow(_cursor, "interestRate");
            final int _cursorIndexOfCurrentPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPayment");
            final int _cursorIndexOfMonthlyCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "monthlyCharge");
            final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
            final int _cursorIndexOfExtraPaymentOn = CursorUtil.getColumnIndexOrThrow(_cursor, "extraPaymentOn");
            final int _cursorIndexOfTempAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "tempAccount");
            // The map is keyed by accountId and starts each key with an empty list. An account
            // that has no extra payments therefore gets an empty list rather than null.
            final LongSparseArray<ArrayList<ExtraPaymentEntity>> _collectionExtraPayments = new LongSparseArray<ArrayList<ExtraPaymentEntity>>();
            // First pass: this loop only registers the ids. Duplicate ids share a single list
            // because of the containsKey check.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfAccountId);
              if (!_collectionExtraPayments.containsKey(_tmpKey)) {
                _collectionExtraPayments.put(_tmpKey, new ArrayList<ExtraPaymentEntity>());
              }
            }
            // Rewinds to before the first row so the second pass, here moveToFirst, starts from
            // the top after the first pass reached the end.
            _cursor.moveToPosition(-1);
            // Must run after every key is in the map and before the entities are built, because it
            // fills the lists that are attached to those entities below.
            __fetchRelationshipExtraPaymentAsaccountExtraPaymentsEntityExtraPaymentEntity(_collectionExtraPayments);
            final AccountWithExtraPayments _result;
            // Only the first row is used; an empty cursor leaves the result null.
            if (_cursor.moveToFirst()) {
              final AccountEntity _tmpAccount;
              final int _tmpAccountId;
              _tmpAccountId = _cursor.getInt(_cursorIndexOfAccountId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpDesc;
              if (_cursor.isNull(_cursorIndexOfDesc)) {
                _tmpDesc = null;
              } else {
                _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
              }
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfStartDate)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfStartDate);
              }
              final Date _tmpStartDate;
              // A NULL startDate reaches the converter as a null Long.
              _tmpStartDate = __converters.timestampToDate(_tmp);
              final double _tmpInitialAmount;
              _tmpInitialAmount = _cursor.getDouble(_cursorIndexOfInitialAmount);
              final int _tmpPayoffTerm;
              _tmpPayoffTerm = _cursor.getInt(_cursorIndexOfPayoffTerm);
              final double _tmpInterestRate;
              _tmpInterestRate = _cursor.getDouble(_cursorIndexOfInterestRate);
              final double _tmpCurrentPayment;
              _tmpCurrentPayment = _cursor.getDouble(_cursorIndexOfCurrentPayment);
              final double _tmpMonthlyCharge;
              _tmpMonthlyCharge = _cursor.getDouble(_cursorIndexOfMonthlyCharge);
              final boolean _tmpSelected;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
              _tmpSelected = _tmp_1 != 0;
              final boolean _tmpExtraPaymentOn;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfExtraPaymentOn);
              _tmpExtraPaymentOn = _tmp_2 != 0;
              final boolean _tmpTempAccount;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfTempAccount);
              _tmpTempAccount = _tmp_3 != 0;
              _tmpAccount = new AccountEntity(_tmpAccountId,_tmpName,_tmpDesc,_tmpStartDate,_tmpInitialAmount,_tmpPayoffTerm,_tmpInterestRate,_tmpCurrentPayment,_tmpMonthlyCharge,_tmpSelected,_tmpExtraPaymentOn,_tmpTempAccount);
              final ArrayList<ExtraPaymentEntity> _tmpExtraPaymentsCollection;
              final long _tmpKey_1;
              // The key is read again as a long to match the map's key type, while the entity
              // itself receives the id as an int.
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfAccountId);
              _tmpExtraPaymentsCollection = _collectionExtraPayments.get(_tmpKey_1);
              _result = new AccountWithExtraPayments(_tmpAccount,_tmpExtraPaymentsCollection);
            } else {
              _result = null;
            }
            // The transaction is marked successful only after the result is fully built, so a
            // failure while mapping rows ends it without that mark.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // The cursor is closed before the pooled statement is released, and both happen even
            // when mapping throws.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $continuation);
  }

  // Returns every account whose tempAccount column is 0, each with its extra payments; an empty
  // table yields an empty list, not null.
  @Override
  public Object getAllAccounts(final Continuation<? super List<AccountWithExtraPayments>> $continuation) {
    // The columns are named explicitly in a fixed order, which is why the code below reads them by
    // position (accountId at 0 through tempAccount at 11) without any lookup by name.
    final String _sql = "SELECT `AccountEntity`.`accountId` AS `accountId`, `AccountEntity`.`name` AS `name`, `AccountEntity`.`desc` AS `desc`, `AccountEntity`.`startDate` AS `startDate`, `AccountEntity`.`initialAmount` AS `initialAmount`, `AccountEntity`.`payoffTerm` AS `payoffTerm`, `AccountEntity`.`interestRate` AS `interestRate`, `AccountEntity`.`currentPayment` AS `currentPayment`, `AccountEntity`.`monthlyCharge` AS `monthlyCharge`, `AccountEntity`.`selected` AS `selected`, `AccountEntity`.`extraPaymentOn` AS `extraPaymentOn`, `AccountEntity`.`tempAccount` AS `tempAccount` FROM AccountEntity WHERE tempAccount = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<AccountWithExtraPayments>>() {
      @Override
      @NonNull
      public List<AccountWithExtraPayments> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final LongSparseArray<ArrayList<ExtraPaymentEntity>> _collectionExtraPayments = new LongSparseArray<ArrayList<ExtraPaymentEntity>>();
            while (_cursor.moveToNext()) {
              // Column 0 is accountId, the key the relationship loader uses to match extra
              // payments.
              final long _tmpKey = _cursor.getLong(0);
              if (!_collectionExtraPayments.containsKey(_tmpKey)) {
                _collectionExtraPayments.put(_tmpKey, new ArrayList<ExtraPaymentEntity>());
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipExtraPaymentAsaccountExtraPaymentsEntityExtraPaymentEntity(_collectionExtraPayments);
            // The list is sized to the row count up front; the second loop adds exactly one item
            // per row.
            final List<AccountWithExtraPayments> _result = new ArrayList<AccountWithExtraPayments>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final AccountWithExtraPayments _item;
              final AccountEntity _tmpAccount;
              final int _tmpAccountId;
              _tmpAccountId = _cursor.getInt(0);
              final String _tmpName;
              if (_cursor.isNull(1)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(1);
              }
              final String _tmpDesc;
              if (_cursor.isNull(2)) {
                _tmpDesc = null;
              } else {
                _tmpDesc = _cursor.getString(2);
              }
              final Long _tmp;
              if (_cursor.isNull(3)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(3);
              }
              final Date _tmpStartDate;
              _tmpStartDate = __converters.timestampToDate(_tmp);
              final double _tmpInitialAmount;
              _tmpInitialAmount = _cursor.getDouble(4);
              final int _tmpPayoffTerm;
              _tmpPayoffTerm = _cursor.getInt(5);
              final double _tmpInterestRate;
              _tmpInterestRate = _cursor.getDouble(6);
              final double _tmpCurrentPayment;
              _tmpCurrentPayment = _cursor.getDouble(7);
              final double _tmpMonthlyCharge;
              _tmpMonthlyCharge = _cursor.getDouble(8);
              final boolean _tmpSelected;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(9);
              _tmpSelected = _tmp_1 != 0;
              final boolean _tmpExtraPaymentOn;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(10);
              _tmpExtraPaymentOn = _tmp_2 != 0;
              final boolean _tmpTempAccount;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(11);
              _tmpTempAccount = _tmp_3 != 0;
              _tmpAccount = new AccountEntity(_tmpAccountId,_tmpName,_tmpDesc,_tmpStartDate,_tmpInitialAmount,_tmpPayoffTerm,_tmpInterestRate,_tmpCurrentPayment,_tmpMonthlyCharge,_tmpSelected,_tmpExtraPaymentOn,_tmpTempAccount);
              final ArrayList<ExtraPaymentEntity> _tmpExtraPaymentsCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(0);
              _tmpExtraPaymentsCollection = _collectionExtraPayments.get(_tmpKey_1);
              _item = new AccountWithExtraPayments(_tmpAccount,_tmpExtraPaymentsCollection);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $continuation);
  }

  // Same two-pass load as getAllAccounts, but only for rows whose tempAccount column is 1.
  @Override
  public Object getTempAccounts(final Continuation<? super List<AccountWithExtraPayments>> $continuation) {
    final String _sql = "SELECT `AccountEntity`.`accountId` AS `accountId`, `AccountEntity`.`name` AS `name`, `AccountEntity`.`desc` AS `desc`, `AccountEntity`.`startDate` AS `startDate`, `AccountEntity`.`initialAmount` AS `initialAmount`, `AccountEntity`.`payoffTerm` AS `payoffTerm`, `AccountEntity`.`interestRate` AS `interestRate`, `AccountEntity`.`currentPayment` AS `currentPayment`, `AccountEntity`.`monthlyCharge` AS `monthlyCharge`, `AccountEntity`.`selected` AS `selected`, `AccountEntity`.`extraPaymentOn` AS `extraPaymentOn`, `AccountEntity`.`tempAccount` AS `tempAccount` FROM AccountEntity WHERE tempAccount = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<AccountWithExtraPayments>>() {
      @Override
      @NonNull
      public List<AccountWithExtraPayments> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final LongSparseArray<ArrayList<ExtraPaymentEntity>> _collectionExtraPayments = new LongSparseArray<ArrayList<ExtraPaymentEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(0);
              if (!_collectionExtraPayments.containsKey(_tmpKey)) {
                _collectionExtraPayments.put(_tmpKey, new ArrayList<ExtraPaymentEntity>());
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipExtraPaymentAsaccountExtraPaymentsEntityExtraPaymentEntity(_collectionExtraPayments);
            final List<AccountWithExtraPayments> _result = new ArrayList<AccountWithExtraPayments>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final AccountWithExtraPayments _item;
              final AccountEntity _tmpAccount;
              final int _tmpAccountId;
              _tmpAccountId = _cursor.getInt(0);
              final String _tmpName;
              if (_cursor.isNull(1)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(1);
              }
              final String _tmpDesc;
              if (_cursor.isNull(2)) {
                _tmpDesc = null;
              } else {
                _tmpDesc = _cursor.getString(2);
              }
              final Long _tmp;
              if (_cursor.isNull(3)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(3);
              }
              final Date _tmpStartDate;
              _tmpStartDate = __converters.timestampToDate(_tmp);
              final double _tmpInitialAmount;
              _tmpInitialAmount = _cursor.getDouble(4);
              final int _tmpPayoffTerm;
              _tmpPayoffTerm = _cursor.getInt(5);
              final double _tmpInterestRate;
              _tmpInterestRate = _cursor.getDouble(6);
              final double _tmpCurrentPayment;
              _tmpCurrentPayment = _cursor.getDouble(7);
              final double _tmpMonthlyCharge;
              _tmpMonthlyCharge = _cursor.getDouble(8);
              final boolean _tmpSelected;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(9);
              _tmpSelected = _tmp_1 != 0;
              final boolean _tmpExtraPaymentOn;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(10);
              _tmpExtraPaymentOn = _tmp_2 != 0;
              final boolean _tmpTempAccount;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(11);
              _tmpTempAccount = _tmp_3 != 0;
              _tmpAccount = new AccountEntity(_tmpAccountId,_tmpName,_tmpDesc,_tmpStartDate,_tmpInitialAmount,_tmpPayoffTerm,_tmpInterestRate,_tmpCurrentPayment,_tmpMonthlyCharge,_tmpSelected,_tmpExtraPaymentOn,_tmpTempAccount);
              final ArrayList<ExtraPaymentEntity> _tmpExtraPaymentsCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(0);
              _tmpExtraPaymentsCollection = _collectionExtraPayments.get(_tmpKey_1);
              _item = new AccountWithExtraPayments(_tmpAccount,_tmpExtraPaymentsCollection);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $continuation);
  }

  // Updates all given accounts in one transaction; if any row update fails, the whole batch is
  // rolled back.
  @Override
  public Object update(final AccountEntity[] accountEntity,
      final Continuation<? super Unit> $continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each entity is matched by its own accountId, and an entity with no matching row
          // changes nothing.
          __updateAdapterOfAccountEntity.handleMultiple(accountEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $continuation);
  }

  // Fills the lists in _map in place, putting each extra-payment row into the list of its
  // paymentAccountId. Only keys already in the map get rows, and the order inside a list follows
  // the cursor because the query has no ORDER BY.
  private void __fetchRelationshipExtraPaymentAsaccountExtraPaymentsEntityExtraPaymentEntity(
      @NonNull final LongSparseArray<ArrayList<ExtraPaymentEntity>> _map) {
    // With no keys, the IN clause would be empty, so the method returns before building it.
    if (_map.isEmpty()) {
      return;
    }
    // too many keys for one query: fetch in chunks
    if (_map.size() > 999) {
      // 999 matches SQLite's long-standing default limit on bound parameters. RelationUtil splits
      // the keys into groups no larger than that, and for each group it calls this method again,
      // so each call stays under the limit.
      RelationUtil.recursiveFetchLongSparseArray(_map, true,
          (map) -> {
            __fetchRelationshipExtraPaymentAsaccountExtraPaymentsEntityExtraPaymentEntity(map);
            return Unit.INSTANCE;
          });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `paymentId`,`atPaymentNo`,`payment`,`paymentAccountId` FROM `ExtraPaymentEntity` WHERE `paymentAccountId` IN (");
    final int _inputSize = _map.size();
    // Appends one comma-separated placeholder per key. For example, 3 keys produce IN (?,?,?) and
    // need 3 binds.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the map's own order starting at index 1, so placeholder i+1 receives
    // keyAt(i).
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // This query passes no cancellation signal and does not copy the cursor. It runs inside
    // whatever transaction the calling method has open.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no paymentAccountId column, the method returns and every list stays
      // empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "paymentAccountId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed indices follow the column order of the SELECT above: paymentId, atPaymentNo,
      // payment, paymentAccountId.
      final int _cursorIndexOfPaymentId = 0;
      final int _cursorIndexOfAtPaymentNo = 1;
      final int _cursorIndexOfPayment = 2;
      final int _cursorIndexOfPaymentAccountId = 3;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose account id is not among the requested keys are skipped.
        final ArrayList<ExtraPaymentEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ExtraPaymentEntity _item_1;
          final int _tmpPaymentId;
          _tmpPaymentId = _cursor.getInt(_cursorIndexOfPaymentId);
          final int _tmpPaymentAccountId;
          _tmpPaymentAccountId = _cursor.getInt(_cursorIndexOfPaymentAccountId);
          final int _tmpAtPaymentNo;
          _tmpAtPaymentNo = _cursor.getInt(_cursorIndexOfAtPaymentNo);
          final double _tmpPayment;
          _tmpPayment = _cursor.getDouble(_cursorIndexOfPayment);
          // The constructor takes its arguments in the order id, account id, payment number,
          // amount, which differs from the SELECT's column order.
          _item_1 = new ExtraPaymentEntity(_tmpPaymentId,_tmpPaymentAccountId,_tmpAtPaymentNo,_tmpPayment);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Returns an empty list. Converters is not listed here; it is created directly as the field
  // above.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
