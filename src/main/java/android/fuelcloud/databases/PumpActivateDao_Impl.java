/*
 * Persists PumpActivateEntity rows in the pump_activate table of a Room database, mapping each of
 * the 48 columns to and from the entity by hand. Writes go through two adapters built once in the
 * constructor (insert-or-replace, and update keyed on relayID) and two reusable delete statements,
 * with each call wrapped in its own transaction. Reads bind their arguments to a pooled query and
 * look up every column index by name. They then rebuild entities field by field, turning 0/1
 * integers back into booleans and two text columns back into lists through the shared Converters
 * instance. All four write methods and getById run inside a transaction, while getAll and
 * getAllPump read without one.
 */
package android.fuelcloud.databases;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO implementation whose SQL column order, bind indexes, cursor reads and constructor argument
 * order must all agree. Adding or moving a column means changing createQuery, both bind methods
 * and all three readers at the same position.
 */
@SuppressWarnings("unchecked")
public final class PumpActivateDao_Impl implements PumpActivateDao {
  /**
   * Database handle used for every transaction, query and statement. All adapters and shared
   * statements below are built against this same instance in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement used by insert. The adapter keeps the
   * compiled statement for reuse across calls.
   */
  private final EntityInsertionAdapter<PumpActivateEntity> __insertionAdapterOfPumpActivateEntity;

  /**
   * Builds and binds the UPDATE OR ABORT statement used by update, which matches the target row by
   * relayID.
   */
  private final EntityDeletionOrUpdateAdapter<PumpActivateEntity> __updateAdapterOfPumpActivateEntity;

  /**
   * Reusable compiled DELETE for one relayID. It must be acquired before binding and released
   * afterwards so the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRelayID;

  /**
   * Reusable compiled DELETE with no arguments that empties the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Converts the two list-valued entity fields to single text columns and back. The same instance
   * serves both write adapters and all three readers, so writing and reading use matching
   * conversions.
   */
  private final Converters __converters = new Converters();

  /**
   * Creates the adapters and shared statements once, up front. Only their SQL is defined here;
   * each method later supplies the values and the transaction.
   */
  public PumpActivateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter's bind method fills the 48 placeholders of createQuery in order: placeholder i
    // receives the value for the i-th listed column.
    this.__insertionAdapterOfPumpActivateEntity = new EntityInsertionAdapter<PumpActivateEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a key or unique constraint is deleted and
        // replaced, not rejected. For example, if relayID is that key, inserting twice with
        // relayID "R1" leaves one row holding the second call's values. ip-connect is backquoted
        // because its hyphen is not valid in a bare SQL name.
        return "INSERT OR REPLACE INTO `pump_activate` (`relayID`,`relayName`,`deviceID`,`tankID`,`tankOffset`,`serial`,`siteName`,`productId`,`productName`,`unit`,`lcrDevice`,`networkPump`,`mGroupId`,`relaySessid`,`targetName`,`targetTankID`,`targetCompanyID`,`targetCompanyName`,`targetProductName`,`userId`,`mShiftID`,`presetValue`,`capacity`,`kFactor`,`transactionId`,`inactivityTimer`,`inactivityPumpingTimer`,`fuelTimer`,`transactionTimer`,`pumpVolume`,`isPumping`,`timeOut`,`lcrSaleName`,`deviceInfo`,`priceWithTax`,`mPresetType`,`mPresetVolume`,`userRole`,`showNoFlow`,`showInactivate`,`mMapFieldData`,`listTransaction`,`sendEndPump`,`errorCodeShow`,`priceEnable`,`needResume`,`autoClose`,`ip-connect`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one entity to the insert statement, indexes 1 to 48. Index numbers are 1-based, and
      // nullable fields get an explicit NULL instead of a value.
      @Override
      public void bind(SupportSQLiteStatement stmt, PumpActivateEntity value) {
        // Columns 1–10 (apart from the numeric tankOffset) are bound with bindString and no null
        // check, unlike the guarded columns further down. The entity's getters are relied on to
        // return a value here.
        stmt.bindString(1, value.getRelayID());
        stmt.bindString(2, value.getRelayName());
        stmt.bindString(3, value.getDeviceID());
        stmt.bindString(4, value.getTankID());
        // The int tankOffset widens to long, since the statement only binds long integers. The
        // value is read back with getInt.
        stmt.bindLong(5, value.getTankOffset());
        stmt.bindString(6, value.getSerial());
        stmt.bindString(7, value.getSiteName());
        stmt.bindString(8, value.getProductId());
        stmt.bindString(9, value.getProductName());
        stmt.bindString(10, value.getUnit());
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false. The
        // readers map any nonzero integer back to true. The same encoding is repeated for every
        // flag below.
        final int _tmp;
        _tmp = value.getLcrDevice() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getNetworkPump() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        // mGroupId is a long and is stored as-is. It is read back with getLong, so no range is
        // lost.
        stmt.bindLong(13, value.getMGroupId());
        // From here, nullable text columns are checked first: a null getter result binds SQL NULL,
        // and the readers turn NULL back into null. For example, a missing relaySessid round-trips
        // as null, not as an empty string.
        if (value.getRelaySessid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRelaySessid());
        }
        if (value.getTargetName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTargetName());
        }
        if (value.getTargetTankID() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTargetTankID());
        }
        if (value.getTargetCompanyID() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTargetCompanyID());
        }
        if (value.getTargetCompanyName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTargetCompanyName());
        }
        if (value.getTargetProductName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTargetProductName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUserId());
        }
        if (value.getMShiftID() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMShiftID());
        }
        // presetValue is a boxed Double, so null is stored as NULL. This keeps "no preset" apart
        // from a preset of 0.0, which the readers preserve with an isNull check.
        if (value.getPresetValue() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getPresetValue());
        }
        // capacity and kFactor are primitive doubles and are always bound, so they never store
        // NULL.
        stmt.bindDouble(23, value.getCapacity());
        stmt.bindDouble(24, value.getKFactor());
        if (value.getTransactionId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getTransactionId());
        }
        // The four timer fields are longs bound directly. timeOut at index 32 follows the same
        // path.
        stmt.bindLong(26, value.getInactivityTimer());
        stmt.bindLong(27, value.getInactivityPumpingTimer());
        stmt.bindLong(28, value.getFuelTimer());
        stmt.bindLong(29, value.getTransactionTimer());
        stmt.bindDouble(30, value.getPumpVolume());
        final int _tmp_2;
        _tmp_2 = value.isPumping() ? 1 : 0;
        stmt.bindLong(31, _tmp_2);
        stmt.bindLong(32, value.getTimeOut());
        if (value.getLcrSaleName() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getLcrSaleName());
        }
        if (value.getDeviceInfo() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getDeviceInfo());
        }
        // priceWithTax is a primitive double, always written as a real number.
        stmt.bindDouble(35, value.getPriceWithTax());
        if (value.getMPresetType() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getMPresetType());
        }
        if (value.getMPresetVolume() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getMPresetVolume());
        }
        stmt.bindLong(38, value.getUserRole());
        final int _tmp_3;
        _tmp_3 = value.getShowNoFlow() ? 1 : 0;
        stmt.bindLong(39, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getShowInactivate() ? 1 : 0;
        stmt.bindLong(40, _tmp_4);
        final String _tmp_5;
        // The field list and the transaction list are each turned into one string by the
        // converters and stored in a single column. The strings are bound without a null check, so
        // each converter must return a string.
        _tmp_5 = __converters.fieldtoJson(value.getMMapFieldData());
        stmt.bindString(41, _tmp_5);
        final String _tmp_6;
        _tmp_6 = __converters.transactionsToJson(value.getListTransaction());
        stmt.bindString(42, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getSendEndPump() ? 1 : 0;
        stmt.bindLong(43, _tmp_7);
        stmt.bindLong(44, value.getErrorCodeShow());
        final int _tmp_8;
        _tmp_8 = value.getPriceEnable() ? 1 : 0;
        stmt.bindLong(45, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getNeedResume() ? 1 : 0;
        stmt.bindLong(46, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.getAutoClose() ? 1 : 0;
        stmt.bindLong(47, _tmp_10);
        // ip-connect is the last of the 48 columns and is bound without a null check. It maps to
        // the entity's MIPConnect getter.
        stmt.bindString(48, value.getMIPConnect());
      }
    };
    // The update adapter binds the same 48 SET values as the insert, plus a 49th value for the
    // WHERE clause.
    this.__updateAdapterOfPumpActivateEntity = new EntityDeletionOrUpdateAdapter<PumpActivateEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation undo this statement's change and raise an error.
        // The WHERE clause matches on relayID. When no row has that relayID, nothing changes and
        // no row is added.
        return "UPDATE OR ABORT `pump_activate` SET `relayID` = ?,`relayName` = ?,`deviceID` = ?,`tankID` = ?,`tankOffset` = ?,`serial` = ?,`siteName` = ?,`productId` = ?,`productName` = ?,`unit` = ?,`lcrDevice` = ?,`networkPump` = ?,`mGroupId` = ?,`relaySessid` = ?,`targetName` = ?,`targetTankID` = ?,`targetCompanyID` = ?,`targetCompanyName` = ?,`targetProductName` = ?,`userId` = ?,`mShiftID` = ?,`presetValue` = ?,`capacity` = ?,`kFactor` = ?,`transactionId` = ?,`inactivityTimer` = ?,`inactivityPumpingTimer` = ?,`fuelTimer` = ?,`transactionTimer` = ?,`pumpVolume` = ?,`isPumping` = ?,`timeOut` = ?,`lcrSaleName` = ?,`deviceInfo` = ?,`priceWithTax` = ?,`mPresetType` = ?,`mPresetVolume` = ?,`userRole` = ?,`showNoFlow` = ?,`showInactivate` = ?,`mMapFieldData` = ?,`listTransaction` = ?,`sendEndPump` = ?,`errorCodeShow` = ?,`priceEnable` = ?,`needResume` = ?,`autoClose` = ?,`ip-connect` = ? WHERE `relayID` = ?";
      }

      // Binds one entity to the update. Indexes 1 to 48 mirror the insert bind exactly, so a
      // change to one must be made in the other.
      @Override
      public void bind(SupportSQLiteStatement stmt, PumpActivateEntity value) {
        stmt.bindString(1, value.getRelayID());
        stmt.bindString(2, value.getRelayName());
        stmt.bindString(3, value.getDeviceID());
        stmt.bindString(4, value.getTankID());
        stmt.bindLong(5, value.getTankOffset());
        stmt.bindString(6, value.getSerial());
        stmt.bindString(7, value.getSiteName());
        stmt.bindString(8, value.getProductId());
        stmt.bindString(9, value.getProductName());
        stmt.bindString(10, value.getUnit());
        final int _tmp;
        _tmp = value.getLcrDevice() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getNetworkPump() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        stmt.bindLong(13, value.getMGroupId());
        if (value.getRelaySessid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRelaySessid());
        }
        if (value.getTargetName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTargetName());
        }
        if (value.getTargetTankID() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTargetTankID());
        }
        if (value.getTargetCompanyID() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTargetCompanyID());
        }
        if (value.getTargetCompanyName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTargetCompanyName());
        }
        if (value.getTargetProductName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTargetProductName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUserId());
        }
        if (value.getMShiftID() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMShiftID());
        }
        if (value.getPresetValue() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getPresetValue());
        }
        stmt.bindDouble(23, value.getCapacity());
        stmt.bindDouble(24, value.getKFactor());
        if (value.getTransactionId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getTransactionId());
        }
        stmt.bindLong(26, value.getInactivityTimer());
        stmt.bindLong(27, value.getInactivityPumpingTimer());
        stmt.bindLong(28, value.getFuelTimer());
        stmt.bindLong(29, value.getTransactionTimer());
        stmt.bindDouble(30, value.getPumpVolume());
        final int _tmp_2;
        _tmp_2 = value.isPumping() ? 1 : 0;
        stmt.bindLong(31, _tmp_2);
        stmt.bindLong(32, value.getTimeOut());
        if (value.getLcrSaleName() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getLcrSaleName());
        }
        if (value.getDeviceInfo() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getDeviceInfo());
        }
        stmt.bindDouble(35, value.getPriceWithTax());
        if (value.getMPresetType() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getMPresetType());
        }
        if (value.getMPresetVolume() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getMPresetVolume());
        }
        stmt.bindLong(38, value.getUserRole());
        final int _tmp_3;
        _tmp_3 = value.getShowNoFlow() ? 1 : 0;
        stmt.bindLong(39, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getShowInactivate() ? 1 : 0;
        stmt.bindLong(40, _tmp_4);
        final String _tmp_5;
        _tmp_5 = __converters.fieldtoJson(value.getMMapFieldData());
        stmt.bindString(41, _tmp_5);
        final String _tmp_6;
        _tmp_6 = __converters.transactionsToJson(value.getListTransaction());
        stmt.bindString(42, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.getSendEndPump() ? 1 : 0;
        stmt.bindLong(43, _tmp_7);
        stmt.bindLong(44, value.getErrorCodeShow());
        final int _tmp_8;
        _tmp_8 = value.getPriceEnable() ? 1 : 0;
        stmt.bindLong(45, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getNeedResume() ? 1 : 0;
        stmt.bindLong(46, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.getAutoClose() ? 1 : 0;
        stmt.bindLong(47, _tmp_10);
        stmt.bindString(48, value.getMIPConnect());
        // The entity's own relayID fills the WHERE placeholder, so the row with that key is
        // rewritten. Because SET relayID receives the same value, update cannot move a row to a
        // new relayID. For example, relayID "R1" goes into both index 1 and index 49.
        stmt.bindString(49, value.getRelayID());
      }
    };
    // Deletes the row(s) whose relayID equals the bound argument, the only placeholder.
    this.__preparedStmtOfDeleteByRelayID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from pump_activate where relayID=?";
        return _query;
      }
    };
    // Deletes every row in pump_activate, with no WHERE clause.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from pump_activate";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row in a single transaction.
   */
  @Override
  public void insert(final PumpActivateEntity entity) {
    // Fails fast when called from inside a suspending (coroutine) Room transaction, where this
    // blocking call would run on the wrong thread context.
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPumpActivateEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the row whose relayID matches the entity, in its own transaction.
   */
  @Override
  public void update(final PumpActivateEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is not used here. An update that matches
      // no row therefore ends quietly.
      __updateAdapterOfPumpActivateEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by relayID using the shared statement. The delete runs inside a transaction, and the
   * statement is always released afterwards.
   */
  @Override
  public void deleteByRelayID(final String relayID) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The finally block below must release it
    // again or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRelayID.acquire();
    int _argIndex = 1;
    // Only one argument exists, so index 1 is the relayID. bindString is used without a null
    // check.
    _stmt.bindString(_argIndex, relayID);
    try {
      __db.beginTransaction();
      try {
        // Runs the DELETE. A relayID with no matching row simply removes zero rows.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releases the statement even when the delete throws, so the statement stays reusable.
      __preparedStmtOfDeleteByRelayID.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction, using the shared no-argument DELETE statement.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes all rows; on an already empty table it removes none and still commits.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releases the shared statement for reuse regardless of how the delete ended.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Loads one entity by relayID, or returns null when no row matches. Unlike getAll and
   * getAllPump, the read runs inside a transaction.
   */
  @Override
  public PumpActivateEntity getById(final String relayID) {
    final String _sql = "SELECT * from pump_activate WHERE relayID=?";
    // Takes a pooled query object sized for one argument. It is released in the inner finally
    // block so the pool gets it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, relayID);
    __db.assertNotSuspendingTransaction();
    // The transaction surrounds the query and the building of the entity. It is marked successful
    // only after the result is ready.
    __db.beginTransaction();
    try {
      // Runs the query directly against the database, without copying the cursor and without a
      // cancellation signal.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Each column index is looked up by name once. getColumnIndexOrThrow throws if a column is
        // missing, so a schema mismatch fails here rather than returning wrong fields.
        final int _cursorIndexOfRelayID = CursorUtil.getColumnIndexOrThrow(_cursor, "relayID");
        final int _cursorIndexOfRelayName = CursorUtil.getColumnIndexOrThrow(_cursor, "relayName");
        final int _cursorIndexOfDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceID");
        final int _cursorIndexOfTankID = CursorUtil.getColumnIndexOrThrow(_cursor, "tankID");
        final int _cursorIndexOfTankOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "tankOffset");
        final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
        final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
        final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
        final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
        final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
        final int _cursorIndexOfLcrDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "lcrDevice");
        final int _cursorIndexOfNetworkPump = CursorUtil.getColumnIndexOrThrow(_cursor, "networkPump");
        final int _cursorIndexOfMGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "mGroupId");
        final int _cursorIndexOfRelaySessid = CursorUtil.getColumnIndexOrThrow(_cursor, "relaySessid");
        final int _cursorIndexOfTargetName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetName");
        final int _cursorIndexOfTargetTankID = CursorUtil.getColumnIndexOrThrow(_cursor, "targetTankID");
        final int _cursorIndexOfTargetCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyID");
        final int _cursorIndexOfTargetCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyName");
        final int _cursorIndexOfTargetProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetProductName");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfMShiftID = CursorUtil.getColumnIndexOrThrow(_cursor, "mShiftID");
        final int _cursorIndexOfPresetValue = CursorUtil.getColumnIndexOrThrow(_cursor, "presetValue");
        final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
        final int _cursorIndexOfKFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "kFactor");
        final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
        final int _cursorIndexOfInactivityTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "inactivityTimer");
        final int _cursorIndexOfInactivityPumpingTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "inactivityPumpingTimer");
        final int _cursorIndexOfFuelTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelTimer");
        final int _cursorIndexOfTransactionTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTimer");
        final int _cursorIndexOfPumpVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "pumpVolume");
        final int _cursorIndexOfIsPumping = CursorUtil.getColumnIndexOrThrow(_cursor, "isPumping");
        final int _cursorIndexOfTimeOut = CursorUtil.getColumnIndexOrThrow(_cursor, "timeOut");
        final int _cursorIndexOfLcrSaleName = CursorUtil.getColumnIndexOrThrow(_cursor, "lcrSaleName");
        final int _cursorIndexOfDeviceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceInfo");
        final int _cursorIndexOfPriceWithTax = CursorUtil.getColumnIndexOrThrow(_cursor, "priceWithTax");
        final int _cursorIndexOfMPresetType = CursorUtil.getColumnIndexOrThrow(_cursor, "mPresetType");
        final int _cursorIndexOfMPresetVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "mPresetVolume");
        final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "userRole");
        final int _cursorIndexOfShowNoFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "showNoFlow");
        final int _cursorIndexOfShowInactivate = CursorUtil.getColumnIndexOrThrow(_cursor, "showInactivate");
        final int _cursorIndexOfMMapFieldData = CursorUtil.getColumnIndexOrThrow(_cursor, "mMapFieldData");
        final int _cursorIndexOfListTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "listTransaction");
        final int _cursorIndexOfSendEndPump = CursorUtil.getColumnIndexOrThrow(_cursor, "sendEndPump");
        final int _cursorIndexOfErrorCodeShow = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCodeShow");
        final int _cursorIndexOfPriceEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "priceEnable");
        final int _cursorIndexOfNeedResume = CursorUtil.getColumnIndexOrThrow(_cursor, "needResume");
        final int _cursorIndexOfAutoClose = CursorUtil.getColumnIndexOrThrow(_cursor, "autoClose");
        // The entity's MIPConnect field is read from the hyphenated column name ip-connect.
        final int _cursorIndexOfMIPConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "ip-connect");
        final PumpActivateEntity _result;
        // Only the first row is used. With no matching row, the else branch yields null instead of
        // an entity.
        if(_cursor.moveToFirst()) {
          final String _tmpRelayID;
          _tmpRelayID = _cursor.getString(_cursorIndexOfRelayID);
          final String _tmpRelayName;
          _tmpRelayName = _cursor.getString(_cursorIndexOfRelayName);
          final String _tmpDeviceID;
          _tmpDeviceID = _cursor.getString(_cursorIndexOfDeviceID);
          final String _tmpTankID;
          _tmpTankID = _cursor.getString(_cursorIndexOfTankID);
          final int _tmpTankOffset;
          // tankOffset is read as an int, matching the int getter bound on write.
          _tmpTankOffset = _cursor.getInt(_cursorIndexOfTankOffset);
          final String _tmpSerial;
          _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
          final String _tmpSiteName;
          _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
          final String _tmpProductId;
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
          final String _tmpProductName;
          _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
          final String _tmpUnit;
          _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
          final boolean _tmpLcrDevice;
          final int _tmp;
          // Any nonzero stored integer becomes true. For example, 1 gives true, 0 gives false, and
          // 2 would also give true.
          _tmp = _cursor.getInt(_cursorIndexOfLcrDevice);
          _tmpLcrDevice = _tmp != 0;
          final boolean _tmpNetworkPump;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfNetworkPump);
          _tmpNetworkPump = _tmp_1 != 0;
          final long _tmpMGroupId;
          _tmpMGroupId = _cursor.getLong(_cursorIndexOfMGroupId);
          final String _tmpRelaySessid;
          // Columns written with bindNull are checked with isNull first so null comes back as
          // null. The same check is repeated for each nullable text field below.
          if (_cursor.isNull(_cursorIndexOfRelaySessid)) {
            _tmpRelaySessid = null;
          } else {
            _tmpRelaySessid = _cursor.getString(_cursorIndexOfRelaySessid);
          }
          final String _tmpTargetName;
          if (_cursor.isNull(_cursorIndexOfTargetName)) {
            _tmpTargetName = null;
          } else {
            _tmpTargetName = _cursor.getString(_cursorIndexOfTargetName);
          }
          final String _tmpTargetTankID;
          if (_cursor.isNull(_cursorIndexOfTargetTankID)) {
            _tmpTargetTankID = null;
          } else {
            _tmpTargetTankID = _cursor.getString(_cursorIndexOfTargetTankID);
          }
          final String _tmpTargetCompanyID;
          if (_cursor.isNull(_cursorIndexOfTargetCompanyID)) {
            _tmpTargetCompanyID = null;
          } else {
            _tmpTargetCompanyID = _cursor.getString(_cursorIndexOfTargetCompanyID);
          }
          final String _tmpTargetCompanyName;
          if (_cursor.isNull(_cursorIndexOfTargetCompanyName)) {
            _tmpTargetCompanyName = null;
          } else {
            _tmpTargetCompanyName = _cursor.getString(_cursorIndexOfTargetCompanyName);
          }
          final String _tmpTargetProductName;
          if (_cursor.isNull(_cursorIndexOfTargetProductName)) {
            _tmpTargetProductName = null;
          } else {
            _tmpTargetProductName = _cursor.getString(_cursorIndexOfTargetProductName);
          }
          final String _tmpUserId;
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          final String _tmpMShiftID;
          if (_cursor.isNull(_cursorIndexOfMShiftID)) {
            _tmpMShiftID = null;
          } else {
            _tmpMShiftID = _cursor.getString(_cursorIndexOfMShiftID);
          }
          // The isNull check keeps an absent preset as null. Reading it with getDouble alone would
          // not distinguish NULL from 0.0.
          final Double _tmpPresetValue;
          if (_cursor.isNull(_cursorIndexOfPresetValue)) {
            _tmpPresetValue = null;
          } else {
            _tmpPresetValue = _cursor.getDouble(_cursorIndexOfPresetValue);
          }
          final double _tmpCapacity;
          _tmpCapacity = _cursor.getDouble(_cursorIndexOfCapacity);
          final double _tmpKFactor;
          _tmpKFactor = _cursor.getDouble(_cursorIndexOfKFactor);
          final String _tmpTransactionId;
          if (_cursor.isNull(_cursorIndexOfTransactionId)) {
            _tmpTransactionId = null;
          } else {
            _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
          }
          final long _tmpInactivityTimer;
          _tmpInactivityTimer = _cursor.getLong(_cursorIndexOfInactivityTimer);
          final long _tmpInactivityPumpingTimer;
          _tmpInactivityPumpingTimer = _cursor.getLong(_cursorIndexOfInactivityPumpingTimer);
          final long _tmpFuelTimer;
          _tmpFuelTimer = _cursor.getLong(_cursorIndexOfFuelTimer);
          final long _tmpTransactionTimer;
          _tmpTransactionTimer = _cursor.getLong(_cursorIndexOfTransactionTimer);
          final double _tmpPumpVolume;
          _tmpPumpVolume = _cursor.getDouble(_cursorIndexOfPumpVolume);
          final boolean _tmpIsPumping;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsPumping);
          _tmpIsPumping = _tmp_2 != 0;
          final long _tmpTimeOut;
          _tmpTimeOut = _cursor.getLong(_cursorIndexOfTimeOut);
          final String _tmpLcrSaleName;
          if (_cursor.isNull(_cursorIndexOfLcrSaleName)) {
            _tmpLcrSaleName = null;
          } else {
            _tmpLcrSaleName = _cursor.getString(_cursorIndexOfLcrSaleName);
          }
          final String _tmpDeviceInfo;
          if (_cursor.isNull(_cursorIndexOfDeviceInfo)) {
            _tmpDeviceInfo = null;
          } else {
            _tmpDeviceInfo = _cursor.getString(_cursorIndexOfDeviceInfo);
          }
          final double _tmpPriceWithTax;
          _tmpPriceWithTax = _cursor.getDouble(_cursorIndexOfPriceWithTax);
          final String _tmpMPresetType;
          if (_cursor.isNull(_cursorIndexOfMPresetType)) {
            _tmpMPresetType = null;
          } else {
            _tmpMPresetType = _cursor.getString(_cursorIndexOfMPresetType);
          }
          final String _tmpMPresetVolume;
          if (_cursor.isNull(_cursorIndexOfMPresetVolume)) {
            _tmpMPresetVolume = null;
          } else {
            _tmpMPresetVolume = _cursor.getString(_cursorIndexOfMPresetVolume);
          }
          final int _tmpUserRole;
          _tmpUserRole = _cursor.getInt(_cursorIndexOfUserRole);
          final boolean _tmpShowNoFlow;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfShowNoFlow);
          _tmpShowNoFlow = _tmp_3 != 0;
          final boolean _tmpShowInactivate;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfShowInactivate);
          _tmpShowInactivate = _tmp_4 != 0;
          final ArrayList<FieldEntity> _tmpMMapFieldData;
          final String _tmp_5;
          _tmp_5 = _cursor.getString(_cursorIndexOfMMapFieldData);
          // Rebuilds the field list from its stored text through the same Converters instance used
          // on write. The transaction list two lines below is rebuilt the same way.
          _tmpMMapFieldData = __converters.fieldfromJson(_tmp_5);
          final ArrayList<TransactionEntity> _tmpListTransaction;
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfListTransaction);
          _tmpListTransaction = __converters.transactionsFromJson(_tmp_6);
          final boolean _tmpSendEndPump;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfSendEndPump);
          _tmpSendEndPump = _tmp_7 != 0;
          final int _tmpErrorCodeShow;
          _tmpErrorCodeShow = _cursor.getInt(_cursorIndexOfErrorCodeShow);
          final boolean _tmpPriceEnable;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfPriceEnable);
          _tmpPriceEnable = _tmp_8 != 0;
          final boolean _tmpNeedResume;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfNeedResume);
          _tmpNeedResume = _tmp_9 != 0;
          final boolean _tmpAutoClose;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfAutoClose);
          _tmpAutoClose = _tmp_10 != 0;
          final String _tmpMIPConnect;
          _tmpMIPConnect = _cursor.getString(_cursorIndexOfMIPConnect);
          // Constructor arguments follow the column order of the insert, so the 48 values line up
          // with the entity's constructor parameters positionally.
          _result = new PumpActivateEntity(_tmpRelayID,_tmpRelayName,_tmpDeviceID,_tmpTankID,_tmpTankOffset,_tmpSerial,_tmpSiteName,_tmpProductId,_tmpProductName,_tmpUnit,_tmpLcrDevice,_tmpNetworkPump,_tmpMGroupId,_tmpRelaySessid,_tmpTargetName,_tmpTargetTankID,_tmpTargetCompanyID,_tmpTargetCompanyName,_tmpTargetProductName,_tmpUserId,_tmpMShiftID,_tmpPresetValue,_tmpCapacity,_tmpKFactor,_tmpTransactionId,_tmpInactivityTimer,_tmpInactivityPumpingTimer,_tmpFuelTimer,_tmpTransactionTimer,_tmpPumpVolume,_tmpIsPumping,_tmpTimeOut,_tmpLcrSaleName,_tmpDeviceInfo,_tmpPriceWithTax,_tmpMPresetType,_tmpMPresetVolume,_tmpUserRole,_tmpShowNoFlow,_tmpShowInactivate,_tmpMMapFieldData,_tmpListTransaction,_tmpSendEndPump,_tmpErrorCodeShow,_tmpPriceEnable,_tmpNeedResume,_tmpAutoClose,_tmpMIPConnect);
        } else {
          // No row found for this relayID; callers receive null and must check for it.
          _result = null;
        }
        // Marking success before returning lets endTransaction in the outer finally commit instead
        // of roll back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query returned to the pool before the transaction ends,
        // because this inner finally runs first.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction on every path, including when building the entity throws.
      __db.endTransaction();
    }
  }

  /**
   * Returns every row whose serial differs from serialCompare, together with every row whose
   * lcrDevice flag equals lcrFlag.
   */
  @Override
  public List<PumpActivateEntity> getAll(final String serialCompare, final boolean lcrFlag) {
    // OR keeps a row if either test holds. For example, with serialCompare "S1" and lcrFlag true,
    // a row with serial "S1" and lcrDevice 1 is kept, while a row with serial "S1" and lcrDevice 0
    // is the only kind dropped.
    final String _sql = "SELECT * from pump_activate WHERE serial !=? OR lcrDevice =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, serialCompare);
    _argIndex = 2;
    final int _tmp;
    // The flag is bound as 1 or 0, matching how lcrDevice was written, so the equality test
    // compares like with like.
    _tmp = lcrFlag ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    // This read runs without a transaction, so each call sees the table as it is when the query
    // runs.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRelayID = CursorUtil.getColumnIndexOrThrow(_cursor, "relayID");
      final int _cursorIndexOfRelayName = CursorUtil.getColumnIndexOrThrow(_cursor, "relayName");
      final int _cursorIndexOfDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceID");
      final int _cursorIndexOfTankID = CursorUtil.getColumnIndexOrThrow(_cursor, "tankID");
      final int _cursorIndexOfTankOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "tankOffset");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfLcrDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "lcrDevice");
      final int _cursorIndexOfNetworkPump = CursorUtil.getColumnIndexOrThrow(_cursor, "networkPump");
      final int _cursorIndexOfMGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "mGroupId");
      final int _cursorIndexOfRelaySessid = CursorUtil.getColumnIndexOrThrow(_cursor, "relaySessid");
      final int _cursorIndexOfTargetName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetName");
      final int _cursorIndexOfTargetTankID = CursorUtil.getColumnIndexOrThrow(_cursor, "targetTankID");
      final int _cursorIndexOfTargetCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyID");
      final int _cursorIndexOfTargetCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyName");
      final int _cursorIndexOfTargetProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetProductName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMShiftID = CursorUtil.getColumnIndexOrThrow(_cursor, "mShiftID");
      final int _cursorIndexOfPresetValue = CursorUtil.getColumnIndexOrThrow(_cursor, "presetValue");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfKFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "kFactor");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfInactivityTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "inactivityTimer");
      final int _cursorIndexOfInactivityPumpingTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "inactivityPumpingTimer");
      final int _cursorIndexOfFuelTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelTimer");
      final int _cursorIndexOfTransactionTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTimer");
      final int _cursorIndexOfPumpVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "pumpVolume");
      final int _cursorIndexOfIsPumping = CursorUtil.getColumnIndexOrThrow(_cursor, "isPumping");
      final int _cursorIndexOfTimeOut = CursorUtil.getColumnIndexOrThrow(_cursor, "timeOut");
      final int _cursorIndexOfLcrSaleName = CursorUtil.getColumnIndexOrThrow(_cursor, "lcrSaleName");
      final int _cursorIndexOfDeviceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceInfo");
      final int _cursorIndexOfPriceWithTax = CursorUtil.getColumnIndexOrThrow(_cursor, "priceWithTax");
      final int _cursorIndexOfMPresetType = CursorUtil.getColumnIndexOrThrow(_cursor, "mPresetType");
      final int _cursorIndexOfMPresetVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "mPresetVolume");
      final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "userRole");
      final int _cursorIndexOfShowNoFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "showNoFlow");
      final int _cursorIndexOfShowInactivate = CursorUtil.getColumnIndexOrThrow(_cursor, "showInactivate");
      final int _cursorIndexOfMMapFieldData = CursorUtil.getColumnIndexOrThrow(_cursor, "mMapFieldData");
      final int _cursorIndexOfListTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "listTransaction");
      final int _cursorIndexOfSendEndPump = CursorUtil.getColumnIndexOrThrow(_cursor, "sendEndPump");
      final int _cursorIndexOfErrorCodeShow = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCodeShow");
      final int _cursorIndexOfPriceEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "priceEnable");
      final int _cursorIndexOfNeedResume = CursorUtil.getColumnIndexOrThrow(_cursor, "needResume");
      final int _cursorIndexOfAutoClose = CursorUtil.getColumnIndexOrThrow(_cursor, "autoClose");
      final int _cursorIndexOfMIPConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "ip-connect");
      // The list is presized to the cursor's row count, so no resizing occurs while rows are
      // added.
      final List<PumpActivateEntity> _result = new ArrayList<PumpActivateEntity>(_cursor.getCount());
      // moveToNext starts before the first row and visits each row once. An empty result skips the
      // loop entirely.
      while(_cursor.moveToNext()) {
        final PumpActivateEntity _item;
        final String _tmpRelayID;
        _tmpRelayID = _cursor.getString(_cursorIndexOfRelayID);
        final String _tmpRelayName;
        _tmpRelayName = _cursor.getString(_cursorIndexOfRelayName);
        final String _tmpDeviceID;
        _tmpDeviceID = _cursor.getString(_cursorIndexOfDeviceID);
        final String _tmpTankID;
        _tmpTankID = _cursor.getString(_cursorIndexOfTankID);
        final int _tmpTankOffset;
        _tmpTankOffset = _cursor.getInt(_cursorIndexOfTankOffset);
        final String _tmpSerial;
        _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        final boolean _tmpLcrDevice;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLcrDevice);
        _tmpLcrDevice = _tmp_1 != 0;
        final boolean _tmpNetworkPump;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfNetworkPump);
        _tmpNetworkPump = _tmp_2 != 0;
        final long _tmpMGroupId;
        _tmpMGroupId = _cursor.getLong(_cursorIndexOfMGroupId);
        final String _tmpRelaySessid;
        if (_cursor.isNull(_cursorIndexOfRelaySessid)) {
          _tmpRelaySessid = null;
        } else {
          _tmpRelaySessid = _cursor.getString(_cursorIndexOfRelaySessid);
        }
        final String _tmpTargetName;
        if (_cursor.isNull(_cursorIndexOfTargetName)) {
          _tmpTargetName = null;
        } else {
          _tmpTargetName = _cursor.getString(_cursorIndexOfTargetName);
        }
        final String _tmpTargetTankID;
        if (_cursor.isNull(_cursorIndexOfTargetTankID)) {
          _tmpTargetTankID = null;
        } else {
          _tmpTargetTankID = _cursor.getString(_cursorIndexOfTargetTankID);
        }
        final String _tmpTargetCompanyID;
        if (_cursor.isNull(_cursorIndexOfTargetCompanyID)) {
          _tmpTargetCompanyID = null;
        } else {
          _tmpTargetCompanyID = _cursor.getString(_cursorIndexOfTargetCompanyID);
        }
        final String _tmpTargetCompanyName;
        if (_cursor.isNull(_cursorIndexOfTargetCompanyName)) {
          _tmpTargetCompanyName = null;
        } else {
          _tmpTargetCompanyName = _cursor.getString(_cursorIndexOfTargetCompanyName);
        }
        final String _tmpTargetProductName;
        if (_cursor.isNull(_cursorIndexOfTargetProductName)) {
          _tmpTargetProductName = null;
        } else {
          _tmpTargetProductName = _cursor.getString(_cursorIndexOfTargetProductName);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpMShiftID;
        if (_cursor.isNull(_cursorIndexOfMShiftID)) {
          _tmpMShiftID = null;
        } else {
          _tmpMShiftID = _cursor.getString(_cursorIndexOfMShiftID);
        }
        final Double _tmpPresetValue;
        if (_cursor.isNull(_cursorIndexOfPresetValue)) {
          _tmpPresetValue = null;
        } else {
          _tmpPresetValue = _cursor.getDouble(_cursorIndexOfPresetValue);
        }
        final double _tmpCapacity;
        _tmpCapacity = _cursor.getDouble(_cursorIndexOfCapacity);
        final double _tmpKFactor;
        _tmpKFactor = _cursor.getDouble(_cursorIndexOfKFactor);
        final String _tmpTransactionId;
        if (_cursor.isNull(_cursorIndexOfTransactionId)) {
          _tmpTransactionId = null;
        } else {
          _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
        }
        final long _tmpInactivityTimer;
        _tmpInactivityTimer = _cursor.getLong(_cursorIndexOfInactivityTimer);
        final long _tmpInactivityPumpingTimer;
        _tmpInactivityPumpingTimer = _cursor.getLong(_cursorIndexOfInactivityPumpingTimer);
        final long _tmpFuelTimer;
        _tmpFuelTimer = _cursor.getLong(_cursorIndexOfFuelTimer);
        final long _tmpTransactionTimer;
        _tmpTransactionTimer = _cursor.getLong(_cursorIndexOfTransactionTimer);
        final double _tmpPumpVolume;
        _tmpPumpVolume = _cursor.getDouble(_cursorIndexOfPumpVolume);
        final boolean _tmpIsPumping;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPumping);
        _tmpIsPumping = _tmp_3 != 0;
        final long _tmpTimeOut;
        _tmpTimeOut = _cursor.getLong(_cursorIndexOfTimeOut);
        final String _tmpLcrSaleName;
        if (_cursor.isNull(_cursorIndexOfLcrSaleName)) {
          _tmpLcrSaleName = null;
        } else {
          _tmpLcrSaleName = _cursor.getString(_cursorIndexOfLcrSaleName);
        }
        final String _tmpDeviceInfo;
        if (_cursor.isNull(_cursorIndexOfDeviceInfo)) {
          _tmpDeviceInfo = null;
        } else {
          _tmpDeviceInfo = _cursor.getString(_cursorIndexOfDeviceInfo);
        }
        final double _tmpPriceWithTax;
        _tmpPriceWithTax = _cursor.getDouble(_cursorIndexOfPriceWithTax);
        final String _tmpMPresetType;
        if (_cursor.isNull(_cursorIndexOfMPresetType)) {
          _tmpMPresetType = null;
        } else {
          _tmpMPresetType = _cursor.getString(_cursorIndexOfMPresetType);
        }
        final String _tmpMPresetVolume;
        if (_cursor.isNull(_cursorIndexOfMPresetVolume)) {
          _tmpMPresetVolume = null;
        } else {
          _tmpMPresetVolume = _cursor.getString(_cursorIndexOfMPresetVolume);
        }
        final int _tmpUserRole;
        _tmpUserRole = _cursor.getInt(_cursorIndexOfUserRole);
        final boolean _tmpShowNoFlow;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfShowNoFlow);
        _tmpShowNoFlow = _tmp_4 != 0;
        final boolean _tmpShowInactivate;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowInactivate);
        _tmpShowInactivate = _tmp_5 != 0;
        final ArrayList<FieldEntity> _tmpMMapFieldData;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfMMapFieldData);
        _tmpMMapFieldData = __converters.fieldfromJson(_tmp_6);
        final ArrayList<TransactionEntity> _tmpListTransaction;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfListTransaction);
        _tmpListTransaction = __converters.transactionsFromJson(_tmp_7);
        final boolean _tmpSendEndPump;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfSendEndPump);
        _tmpSendEndPump = _tmp_8 != 0;
        final int _tmpErrorCodeShow;
        _tmpErrorCodeShow = _cursor.getInt(_cursorIndexOfErrorCodeShow);
        final boolean _tmpPriceEnable;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfPriceEnable);
        _tmpPriceEnable = _tmp_9 != 0;
        final boolean _tmpNeedResume;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfNeedResume);
        _tmpNeedResume = _tmp_10 != 0;
        final boolean _tmpAutoClose;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfAutoClose);
        _tmpAutoClose = _tmp_11 != 0;
        final String _tmpMIPConnect;
        _tmpMIPConnect = _cursor.getString(_cursorIndexOfMIPConnect);
        // Same positional constructor call as getById, built fresh for each row.
        _item = new PumpActivateEntity(_tmpRelayID,_tmpRelayName,_tmpDeviceID,_tmpTankID,_tmpTankOffset,_tmpSerial,_tmpSiteName,_tmpProductId,_tmpProductName,_tmpUnit,_tmpLcrDevice,_tmpNetworkPump,_tmpMGroupId,_tmpRelaySessid,_tmpTargetName,_tmpTargetTankID,_tmpTargetCompanyID,_tmpTargetCompanyName,_tmpTargetProductName,_tmpUserId,_tmpMShiftID,_tmpPresetValue,_tmpCapacity,_tmpKFactor,_tmpTransactionId,_tmpInactivityTimer,_tmpInactivityPumpingTimer,_tmpFuelTimer,_tmpTransactionTimer,_tmpPumpVolume,_tmpIsPumping,_tmpTimeOut,_tmpLcrSaleName,_tmpDeviceInfo,_tmpPriceWithTax,_tmpMPresetType,_tmpMPresetVolume,_tmpUserRole,_tmpShowNoFlow,_tmpShowInactivate,_tmpMMapFieldData,_tmpListTransaction,_tmpSendEndPump,_tmpErrorCodeShow,_tmpPriceEnable,_tmpNeedResume,_tmpAutoClose,_tmpMIPConnect);
        _result.add(_item);
      }
      // Always returns a list. With no matching rows it is empty, never null.
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query even if building a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row in pump_activate, with no filter and no transaction.
   */
  @Override
  public List<PumpActivateEntity> getAllPump() {
    final String _sql = "SELECT * from pump_activate";
    // The pooled query takes zero arguments, since the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRelayID = CursorUtil.getColumnIndexOrThrow(_cursor, "relayID");
      final int _cursorIndexOfRelayName = CursorUtil.getColumnIndexOrThrow(_cursor, "relayName");
      final int _cursorIndexOfDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceID");
      final int _cursorIndexOfTankID = CursorUtil.getColumnIndexOrThrow(_cursor, "tankID");
      final int _cursorIndexOfTankOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "tankOffset");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfLcrDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "lcrDevice");
      final int _cursorIndexOfNetworkPump = CursorUtil.getColumnIndexOrThrow(_cursor, "networkPump");
      final int _cursorIndexOfMGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "mGroupId");
      final int _cursorIndexOfRelaySessid = CursorUtil.getColumnIndexOrThrow(_cursor, "relaySessid");
      final int _cursorIndexOfTargetName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetName");
      final int _cursorIndexOfTargetTankID = CursorUtil.getColumnIndexOrThrow(_cursor, "targetTankID");
      final int _cursorIndexOfTargetCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyID");
      final int _cursorIndexOfTargetCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyName");
      final int _cursorIndexOfTargetProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetProductName");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMShiftID = CursorUtil.getColumnIndexOrThrow(_cursor, "mShiftID");
      final int _cursorIndexOfPresetValue = CursorUtil.getColumnIndexOrThrow(_cursor, "presetValue");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfKFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "kFactor");
      final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
      final int _cursorIndexOfInactivityTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "inactivityTimer");
      final int _cursorIndexOfInactivityPumpingTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "inactivityPumpingTimer");
      final int _cursorIndexOfFuelTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelTimer");
      final int _cursorIndexOfTransactionTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTimer");
      final int _cursorIndexOfPumpVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "pumpVolume");
      final int _cursorIndexOfIsPumping = CursorUtil.getColumnIndexOrThrow(_cursor, "isPumping");
      final int _cursorIndexOfTimeOut = CursorUtil.getColumnIndexOrThrow(_cursor, "timeOut");
      final int _cursorIndexOfLcrSaleName = CursorUtil.getColumnIndexOrThrow(_cursor, "lcrSaleName");
      final int _cursorIndexOfDeviceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceInfo");
      final int _cursorIndexOfPriceWithTax = CursorUtil.getColumnIndexOrThrow(_cursor, "priceWithTax");
      final int _cursorIndexOfMPresetType = CursorUtil.getColumnIndexOrThrow(_cursor, "mPresetType");
      final int _cursorIndexOfMPresetVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "mPresetVolume");
      final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "userRole");
      final int _cursorIndexOfShowNoFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "showNoFlow");
      final int _cursorIndexOfShowInactivate = CursorUtil.getColumnIndexOrThrow(_cursor, "showInactivate");
      final int _cursorIndexOfMMapFieldData = CursorUtil.getColumnIndexOrThrow(_cursor, "mMapFieldData");
      final int _cursorIndexOfListTransaction = CursorUtil.getColumnIndexOrThrow(_cursor, "listTransaction");
      final int _cursorIndexOfSendEndPump = CursorUtil.getColumnIndexOrThrow(_cursor, "sendEndPump");
      final int _cursorIndexOfErrorCodeShow = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCodeShow");
      final int _cursorIndexOfPriceEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "priceEnable");
      final int _cursorIndexOfNeedResume = CursorUtil.getColumnIndexOrThrow(_cursor, "needResume");
      final int _cursorIndexOfAutoClose = CursorUtil.getColumnIndexOrThrow(_cursor, "autoClose");
      final int _cursorIndexOfMIPConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "ip-connect");
      // The list is presized to the number of rows in the table.
      final List<PumpActivateEntity> _result = new ArrayList<PumpActivateEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PumpActivateEntity _item;
        final String _tmpRelayID;
        _tmpRelayID = _cursor.getString(_cursorIndexOfRelayID);
        final String _tmpRelayName;
        _tmpRelayName = _cursor.getString(_cursorIndexOfRelayName);
        final String _tmpDeviceID;
        _tmpDeviceID = _cursor.getString(_cursorIndexOfDeviceID);
        final String _tmpTankID;
        _tmpTankID = _cursor.getString(_cursorIndexOfTankID);
        final int _tmpTankOffset;
        _tmpTankOffset = _cursor.getInt(_cursorIndexOfTankOffset);
        final String _tmpSerial;
        _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        final boolean _tmpLcrDevice;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLcrDevice);
        _tmpLcrDevice = _tmp != 0;
        final boolean _tmpNetworkPump;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNetworkPump);
        _tmpNetworkPump = _tmp_1 != 0;
        final long _tmpMGroupId;
        _tmpMGroupId = _cursor.getLong(_cursorIndexOfMGroupId);
        final String _tmpRelaySessid;
        if (_cursor.isNull(_cursorIndexOfRelaySessid)) {
          _tmpRelaySessid = null;
        } else {
          _tmpRelaySessid = _cursor.getString(_cursorIndexOfRelaySessid);
        }
        final String _tmpTargetName;
        if (_cursor.isNull(_cursorIndexOfTargetName)) {
          _tmpTargetName = null;
        } else {
          _tmpTargetName = _cursor.getString(_cursorIndexOfTargetName);
        }
        final String _tmpTargetTankID;
        if (_cursor.isNull(_cursorIndexOfTargetTankID)) {
          _tmpTargetTankID = null;
        } else {
          _tmpTargetTankID = _cursor.getString(_cursorIndexOfTargetTankID);
        }
        final String _tmpTargetCompanyID;
        if (_cursor.isNull(_cursorIndexOfTargetCompanyID)) {
          _tmpTargetCompanyID = null;
        } else {
          _tmpTargetCompanyID = _cursor.getString(_cursorIndexOfTargetCompanyID);
        }
        final String _tmpTargetCompanyName;
        if (_cursor.isNull(_cursorIndexOfTargetCompanyName)) {
          _tmpTargetCompanyName = null;
        } else {
          _tmpTargetCompanyName = _cursor.getString(_cursorIndexOfTargetCompanyName);
        }
        final String _tmpTargetProductName;
        if (_cursor.isNull(_cursorIndexOfTargetProductName)) {
          _tmpTargetProductName = null;
        } else {
          _tmpTargetProductName = _cursor.getString(_cursorIndexOfTargetProductName);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpMShiftID;
        if (_cursor.isNull(_cursorIndexOfMShiftID)) {
          _tmpMShiftID = null;
        } else {
          _tmpMShiftID = _cursor.getString(_cursorIndexOfMShiftID);
        }
        final Double _tmpPresetValue;
        if (_cursor.isNull(_cursorIndexOfPresetValue)) {
          _tmpPresetValue = null;
        } else {
          _tmpPresetValue = _cursor.getDouble(_cursorIndexOfPresetValue);
        }
        final double _tmpCapacity;
        _tmpCapacity = _cursor.getDouble(_cursorIndexOfCapacity);
        final double _tmpKFactor;
        _tmpKFactor = _cursor.getDouble(_cursorIndexOfKFactor);
        final String _tmpTransactionId;
        if (_cursor.isNull(_cursorIndexOfTransactionId)) {
          _tmpTransactionId = null;
        } else {
          _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
        }
        final long _tmpInactivityTimer;
        _tmpInactivityTimer = _cursor.getLong(_cursorIndexOfInactivityTimer);
        final long _tmpInactivityPumpingTimer;
        _tmpInactivityPumpingTimer = _cursor.getLong(_cursorIndexOfInactivityPumpingTimer);
        final long _tmpFuelTimer;
        _tmpFuelTimer = _cursor.getLong(_cursorIndexOfFuelTimer);
        final long _tmpTransactionTimer;
        _tmpTransactionTimer = _cursor.getLong(_cursorIndexOfTransactionTimer);
        final double _tmpPumpVolume;
        _tmpPumpVolume = _cursor.getDouble(_cursorIndexOfPumpVolume);
        final boolean _tmpIsPumping;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPumping);
        _tmpIsPumping = _tmp_2 != 0;
        final long _tmpTimeOut;
        _tmpTimeOut = _cursor.getLong(_cursorIndexOfTimeOut);
        final String _tmpLcrSaleName;
        if (_cursor.isNull(_cursorIndexOfLcrSaleName)) {
          _tmpLcrSaleName = null;
        } else {
          _tmpLcrSaleName = _cursor.getString(_cursorIndexOfLcrSaleName);
        }
        final String _tmpDeviceInfo;
        if (_cursor.isNull(_cursorIndexOfDeviceInfo)) {
          _tmpDeviceInfo = null;
        } else {
          _tmpDeviceInfo = _cursor.getString(_cursorIndexOfDeviceInfo);
        }
        final double _tmpPriceWithTax;
        _tmpPriceWithTax = _cursor.getDouble(_cursorIndexOfPriceWithTax);
        final String _tmpMPresetType;
        if (_cursor.isNull(_cursorIndexOfMPresetType)) {
          _tmpMPresetType = null;
        } else {
          _tmpMPresetType = _cursor.getString(_cursorIndexOfMPresetType);
        }
        final String _tmpMPresetVolume;
        if (_cursor.isNull(_cursorIndexOfMPresetVolume)) {
          _tmpMPresetVolume = null;
        } else {
          _tmpMPresetVolume = _cursor.getString(_cursorIndexOfMPresetVolume);
        }
        final int _tmpUserRole;
        _tmpUserRole = _cursor.getInt(_cursorIndexOfUserRole);
        final boolean _tmpShowNoFlow;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShowNoFlow);
        _tmpShowNoFlow = _tmp_3 != 0;
        final boolean _tmpShowInactivate;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfShowInactivate);
        _tmpShowInactivate = _tmp_4 != 0;
        final ArrayList<FieldEntity> _tmpMMapFieldData;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfMMapFieldData);
        // Both list columns go through the converters exactly as in the other readers. A row
        // stored by insert or update therefore reads back the same way here.
        _tmpMMapFieldData = __converters.fieldfromJson(_tmp_5);
        final ArrayList<TransactionEntity> _tmpListTransaction;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfListTransaction);
        _tmpListTransaction = __converters.transactionsFromJson(_tmp_6);
        final boolean _tmpSendEndPump;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfSendEndPump);
        _tmpSendEndPump = _tmp_7 != 0;
        final int _tmpErrorCodeShow;
        _tmpErrorCodeShow = _cursor.getInt(_cursorIndexOfErrorCodeShow);
        final boolean _tmpPriceEnable;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfPriceEnable);
        _tmpPriceEnable = _tmp_8 != 0;
        final boolean _tmpNeedResume;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfNeedResume);
        _tmpNeedResume = _tmp_9 != 0;
        final boolean _tmpAutoClose;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfAutoClose);
        _tmpAutoClose = _tmp_10 != 0;
        final String _tmpMIPConnect;
        _tmpMIPConnect = _cursor.getString(_cursorIndexOfMIPConnect);
        // Positional construction again, so column order and constructor order must stay in step.
        _item = new PumpActivateEntity(_tmpRelayID,_tmpRelayName,_tmpDeviceID,_tmpTankID,_tmpTankOffset,_tmpSerial,_tmpSiteName,_tmpProductId,_tmpProductName,_tmpUnit,_tmpLcrDevice,_tmpNetworkPump,_tmpMGroupId,_tmpRelaySessid,_tmpTargetName,_tmpTargetTankID,_tmpTargetCompanyID,_tmpTargetCompanyName,_tmpTargetProductName,_tmpUserId,_tmpMShiftID,_tmpPresetValue,_tmpCapacity,_tmpKFactor,_tmpTransactionId,_tmpInactivityTimer,_tmpInactivityPumpingTimer,_tmpFuelTimer,_tmpTransactionTimer,_tmpPumpVolume,_tmpIsPumping,_tmpTimeOut,_tmpLcrSaleName,_tmpDeviceInfo,_tmpPriceWithTax,_tmpMPresetType,_tmpMPresetVolume,_tmpUserRole,_tmpShowNoFlow,_tmpShowInactivate,_tmpMMapFieldData,_tmpListTransaction,_tmpSendEndPump,_tmpErrorCodeShow,_tmpPriceEnable,_tmpNeedResume,_tmpAutoClose,_tmpMIPConnect);
        _result.add(_item);
      }
      // An empty table yields an empty list, not null.
      return _result;
    } finally {
      // Frees the cursor and the pooled query on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an immutable empty list, so nothing is reported for this DAO to Room.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
