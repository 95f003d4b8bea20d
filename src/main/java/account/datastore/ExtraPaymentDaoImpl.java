/*
 * Inserts and deletes extra-payment rows through Room. Each method runs its adapter inside one
 * database transaction within a Callable, and CoroutinesRoom.execute passes that Callable's result
 * to the suspending caller. The adapters are built once in the constructor and reused for every
 * call.
 */
package account.datastore;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Shares nothing with the account DAO except the RoomDatabase it is given.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExtraPaymentDaoImpl implements ExtraPaymentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ExtraPaymentEntity> __insertionAdapterOfExtraPaymentEntity;

  private final EntityDeletionOrUpdateAdapter<ExtraPaymentEntity> __deletionAdapterOfExtraPaymentEntity;

  private final EntityDeletionOrUpdateAdapter<ExtraPaymentEntity> __updateAdapterOfExtraPaymentEntity;


  public ExtraPaymentDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExtraPaymentEntity = new EntityInsertionAdapter<ExtraPaymentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A paymentId of 0 is inserted as NULL through nullif, so an integer primary key gets a
        // new rowid. A conflicting key makes the new row replace the old one.
        return "INSERT OR REPLACE INTO `ExtraPaymentEntity` (`paymentId`,`paymentAccountId`,`atPaymentNo`,`payment`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExtraPaymentEntity entity) {
        statement.bindLong(1, entity.getPaymentId());
        statement.bindLong(2, entity.getPaymentAccountId());
        statement.bindLong(3, entity.getAtPaymentNo());
        statement.bindDouble(4, entity.getPayment());
      }
    };
    // Matches on paymentId alone, so only the entity's id decides which row is deleted.
    this.__deletionAdapterOfExtraPaymentEntity = new EntityDeletionOrUpdateAdapter<ExtraPaymentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `ExtraPaymentEntity` WHERE `paymentId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExtraPaymentEntity entity) {
        statement.bindLong(1, entity.getPaymentId());
      }
    };
    // The fifth placeholder is the WHERE key and is bound to the same paymentId as the first, so
    // an update leaves the row's key unchanged.
    this.__updateAdapterOfExtraPaymentEntity = new EntityDeletionOrUpdateAdapter<ExtraPaymentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `ExtraPaymentEntity` SET `paymentId` = ?,`paymentAccountId` = ?,`atPaymentNo` = ?,`payment` = ? WHERE `paymentId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExtraPaymentEntity entity) {
        statement.bindLong(1, entity.getPaymentId());
        statement.bindLong(2, entity.getPaymentAccountId());
        statement.bindLong(3, entity.getAtPaymentNo());
        statement.bindDouble(4, entity.getPayment());
        statement.bindLong(5, entity.getPaymentId());
      }
    };
  }

  // Returns a primitive long array of row ids in input order, and either all the inserts are kept
  // or none are.
  @Override
  public Object insert(final ExtraPaymentEntity[] extraPaymentEntity,
      final Continuation<? super long[]> $continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<long[]>() {
      @Override
      public long[] call() throws Exception {
        __db.beginTransaction();
        try {
          final long[] _result = __insertionAdapterOfExtraPaymentEntity.insertAndReturnIdsArray(extraPaymentEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $continuation);
  }

  // Deletes one extra-payment row by its paymentId. The count of deleted rows is discarded, so a
  // missing row raises no error.
  @Override
  public Object delete(final ExtraPaymentEntity extraPaymentEntity,
      final Continuation<? super Unit> $continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfExtraPaymentEntity.handle(extraPaymentEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $continuation);
  }

  // Returns an empty list; this DAO converts no column types.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
