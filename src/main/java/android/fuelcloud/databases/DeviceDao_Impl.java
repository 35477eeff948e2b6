/*
 * Implements DeviceDao against the device table. insert writes one DeviceEntity with INSERT OR
 * REPLACE, and delete removes the row whose autoId_device matches. Both statements live in
 * adapters built once in the constructor and reused on every call. insert runs through
 * CoroutinesRoom.execute, while delete blocks the calling thread, and each commits its write only
 * if the statement completes.
 */
package android.fuelcloud.databases;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DeviceEntity> __insertionAdapterOfDeviceEntity;

  private final EntityDeletionOrUpdateAdapter<DeviceEntity> __deletionAdapterOfDeviceEntity;

  public DeviceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceEntity = new EntityInsertionAdapter<DeviceEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an autoId of 0 into NULL so SQLite picks a new key. An entity with
        // autoId 0 gets the next id, while one with autoId 7 replaces the existing row 7 through
        // OR REPLACE.
        return "INSERT OR REPLACE INTO `device` (`autoId_device`,`id_device`,`serial_device`,`name_device`,`relay_label`,`cb_fw`,`noflow_timeout`,`timeout`,`status_device`,`kfactor`,`device_type_device`,`parent_device_type_device`,`fw_log_level`,`fw_enable_logging`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DeviceEntity entity) {
        // Indexes start at 1 and follow the column order of the query above, so adding a column
        // means renumbering every later bind.
        statement.bindLong(1, entity.getAutoId());
        statement.bindString(2, entity.getId());
        // Nullable fields bind SQL NULL explicitly, and the fields bound without a check match the
        // columns declared NOT NULL.
        if (entity.getSerial() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSerial());
        }
        statement.bindString(4, entity.getName());
        if (entity.getRelayLabel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRelayLabel());
        }
        if (entity.getCbFw() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCbFw());
        }
        statement.bindLong(7, entity.getNoflowTimeout());
        statement.bindLong(8, entity.getTimeout());
        statement.bindLong(9, entity.getStatus());
        if (entity.getKfactor() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.getKfactor());
        }
        statement.bindLong(11, entity.getDeviceType());
        if (entity.getParentDeviceType() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getParentDeviceType());
        }
        if (entity.getFwLogLevel() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getFwLogLevel());
        }
        statement.bindLong(14, entity.getFwEnableLogging());
      }
    };
    this.__deletionAdapterOfDeviceEntity = new EntityDeletionOrUpdateAdapter<DeviceEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only autoId_device is matched, so an entity still holding autoId 0 matches no row,
        // because this insert never stores 0 there.
        return "DELETE FROM `device` WHERE `autoId_device` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DeviceEntity entity) {
        statement.bindLong(1, entity.getAutoId());
      }
    };
  }

  @Override
  public Object insert(final DeviceEntity deviceEntity,
      final Continuation<? super Unit> continuation) {
    // true asks Room to run the callable in a transaction. call() still opens its own, so a
    // failing insert skips setTransactionSuccessful and endTransaction rolls the write back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDeviceEntity.insert(deviceEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void delete(final DeviceEntity entity) {
    // Room rejects calls made inside a suspending transaction, since this method blocks its
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count from handle is discarded, so callers cannot tell whether any row matched.
      __deletionAdapterOfDeviceEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
