/*
 * Maps VehicleEntity objects to and from rows of the SQLite table vehicle through a RoomDatabase.
 * Writes go through three statement objects built once in the constructor: an insert-or-replace
 * adapter, an update adapter that finds its row by relay id, user id and vehicle id, and a shared
 * delete statement. A fourth kind of delete compiles its own SQL on each call. Reads run
 * parameterized SELECT * queries and copy each cursor row into a new entity. The product field is
 * stored as a JSON string, converted by a Converters instance on both write and read. Every write
 * runs inside a transaction on the shared database; the blocking methods assert they are not
 * inside a suspending transaction, while insertAll and updateVehicle run through CoroutinesRoom.
 */
package android.fuelcloud.databases;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements VehicleDao directly against the database. It keeps no row data between calls; its
 * only state is the database handle, the reusable statement objects and the converter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VehicleDao_Impl implements VehicleDao {
  // Database handle used by every method here; all queries and transactions go through it, and
  // each adapter below is bound to it at construction.
  private final RoomDatabase __db;

  // Insert adapter reused by both insert and insertAll, so single and batch writes use identical
  // SQL and identical bindings.
  private final EntityInsertionAdapter<VehicleEntity> __insertionAdapterOfVehicleEntity;

  // Update adapter used only by updateVehicle; it locates the target row by relay id, user id and
  // vehicle id together.
  private final EntityDeletionOrUpdateAdapter<VehicleEntity> __updateAdapterOfVehicleEntity;

  // Reusable delete statement for deleteRelayId. It must be acquired before binding and released
  // after use so that later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRelayId;

  // Turns the product field into a JSON string when writing and back into an object when reading;
  // both directions use this one instance.
  private final Converters __converters = new Converters();

  // Builds each statement object once, so the SQL text is created here and not on every call;
  // nothing runs against the database until a DAO method is called.
  public VehicleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVehicleEntity = new EntityInsertionAdapter<VehicleEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that collides with an existing one on a unique or primary
        // key constraint replace it instead of failing, so inserting a known vehicle again acts as
        // an overwrite. The 22 column names fix the order of the bind indexes below.
        return "INSERT OR REPLACE INTO `vehicle` (`autoId`,`relay_id`,`user_id`,`id_vehicle`,`name`,`code`,`barcode_1`,`barcode_2`,`barcode_3`,`last_known_odometer`,`max_known_odometer`,`odometer`,`capacity`,`is_all_products`,`unit`,`vehicle_type`,`product_type`,`product_id`,`original_last_known_odometer`,`min_value_odometer_setting`,`max_value_odometer_setting`,`product`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VehicleEntity value) {
        // Indexes 1 to 5 are bound without a null check, so the entity must supply non-null relay
        // id, user id, vehicle id and name; autoId is written exactly as the entity holds it.
        statement.bindLong(1, value.getAutoId());
        statement.bindString(2, value.getRelayID());
        statement.bindString(3, value.getUserID());
        statement.bindString(4, value.getId());
        statement.bindString(5, value.getName());
        // Each nullable column from here on binds SQL NULL when its getter returns null, otherwise
        // the value with the matching SQLite type. Each index must equal the column's position in
        // the list above, or values land in the wrong columns.
        if (value.getCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getCode());
        }
        if (value.getBarcode1() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getBarcode1());
        }
        if (value.getBarcode2() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getBarcode2());
        }
        if (value.getBarcode3() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getBarcode3());
        }
        if (value.getLastKnownOdometer() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, value.getLastKnownOdometer());
        }
        if (value.getMaxKnownOdometer() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, value.getMaxKnownOdometer());
        }
        if (value.getOdometer() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, value.getOdometer());
        }
        // Capacity is the one floating-point column and is therefore bound with bindDouble instead
        // of bindLong.
        if (value.getCapacity() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, value.getCapacity());
        }
        // The all-products flag is stored as an integer column; its value is bound as it is, with
        // no mapping of its own.
        if (value.getMAllProducts() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, value.getMAllProducts());
        }
        if (value.getUnit() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getUnit());
        }
        if (value.getVehicleType() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getVehicleType());
        }
        if (value.getProductType() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getProductType());
        }
        if (value.getProductId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getProductId());
        }
        if (value.getOriginalOdometer() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, value.getOriginalOdometer());
        }
        if (value.getMinKnownOdometerSetting() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, value.getMinKnownOdometerSetting());
        }
        if (value.getMaxKnownOdometerSetting() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, value.getMaxKnownOdometerSetting());
        }
        // Product is first serialized by the converter; whatever string it returns is stored, and
        // a null from it becomes SQL NULL.
        final String _tmp = __converters.producttoJson(value.getProduct());
        if (_tmp == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, _tmp);
        }
      }
    };
    // Update adapter whose binding repeats the insert layout and then adds the three key values
    // for the WHERE clause.
    this.__updateAdapterOfVehicleEntity = new EntityDeletionOrUpdateAdapter<VehicleEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement and undoes its change if a constraint is broken. The
        // WHERE clause finds the row by relay id, user id and vehicle id, bound at indexes 23 to
        // 25.
        return "UPDATE OR ABORT `vehicle` SET `autoId` = ?,`relay_id` = ?,`user_id` = ?,`id_vehicle` = ?,`name` = ?,`code` = ?,`barcode_1` = ?,`barcode_2` = ?,`barcode_3` = ?,`last_known_odometer` = ?,`max_known_odometer` = ?,`odometer` = ?,`capacity` = ?,`is_all_products` = ?,`unit` = ?,`vehicle_type` = ?,`product_type` = ?,`product_id` = ?,`original_last_known_odometer` = ?,`min_value_odometer_setting` = ?,`max_value_odometer_setting` = ?,`product` = ? WHERE `relay_id` = ? AND `user_id` = ? AND `id_vehicle` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VehicleEntity value) {
        // Indexes 1 to 22 repeat the insert binding exactly, so a column added to the insert must
        // be added here at the same position, before the key values.
        statement.bindLong(1, value.getAutoId());
        statement.bindString(2, value.getRelayID());
        statement.bindString(3, value.getUserID());
        statement.bindString(4, value.getId());
        statement.bindString(5, value.getName());
        if (value.getCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getCode());
        }
        if (value.getBarcode1() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getBarcode1());
        }
        if (value.getBarcode2() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getBarcode2());
        }
        if (value.getBarcode3() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getBarcode3());
        }
        if (value.getLastKnownOdometer() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, value.getLastKnownOdometer());
        }
        if (value.getMaxKnownOdometer() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, value.getMaxKnownOdometer());
        }
        if (value.getOdometer() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, value.getOdometer());
        }
        if (value.getCapacity() == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, value.getCapacity());
        }
        if (value.getMAllProducts() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, value.getMAllProducts());
        }
        if (value.getUnit() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getUnit());
        }
        if (value.getVehicleType() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getVehicleType());
        }
        if (value.getProductType() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getProductType());
        }
        if (value.getProductId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getProductId());
        }
        if (value.getOriginalOdometer() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, value.getOriginalOdometer());
        }
        if (value.getMinKnownOdometerSetting() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, value.getMinKnownOdometerSetting());
        }
        if (value.getMaxKnownOdometerSetting() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, value.getMaxKnownOdometerSetting());
        }
        final String _tmp = __converters.producttoJson(value.getProduct());
        if (_tmp == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, _tmp);
        }
        // The key values come from the same entity that supplies the new values, so an update can
        // never move a row to another relay id, user id or vehicle id. Example: an entity carrying
        // relay r1, user u1 and id v1 rewrites only the row keyed (r1, u1, v1), and changes
        // nothing if no such row exists.
        statement.bindString(23, value.getRelayID());
        statement.bindString(24, value.getUserID());
        statement.bindString(25, value.getId());
      }
    };
    // Shared statement compiled once and reused; its placeholder order is user id first, then
    // relay id.
    this.__preparedStmtOfDeleteRelayId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from vehicle where user_id=? and relay_id =?";
        return _query;
      }
    };
  }

  // Blocking single-row write. The assert rejects a call made inside a suspending transaction; the
  // explicit transaction commits only once setTransactionSuccessful is reached, and if the adapter
  // throws, endTransaction rolls the insert back.
  @Override
  public void insert(final VehicleEntity VehicleEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVehicleEntity.insert(VehicleEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending batch insert. The returned Object follows the Kotlin suspend convention, so
  // completion is reported through the continuation. The true flag makes CoroutinesRoom run the
  // callable in a transaction, and the inner begin and end pair nests inside it. All rows commit
  // together or none do; an empty list writes nothing and still returns Unit.
  @Override
  public Object insertAll(final List<VehicleEntity> vehicleEntity,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfVehicleEntity.insert(vehicleEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Suspending update of one entity, run the same way as insertAll. The count of changed rows from
  // handle is discarded, so the caller cannot tell whether any row matched.
  @Override
  public Object updateVehicle(final VehicleEntity vehicleEntity,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfVehicleEntity.handle(vehicleEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes every vehicle row that belongs to the given user and relay pair, in a single statement
  // inside a transaction.
  @Override
  public void deleteRelayId(final String userId, final String relayId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding; the outer finally releases it even when the
    // delete throws, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRelayId.acquire();
    // userId goes to placeholder 1 and relayId to placeholder 2, matching the SQL order user_id
    // then relay_id; swapping the arguments would target a different pair.
    int _argIndex = 1;
    _stmt.bindString(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindString(_argIndex, relayId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteRelayId.release(_stmt);
    }
  }

  // Returns every vehicle for one user and relay pair, in whatever order SQLite yields them, since
  // the query has no ORDER BY. No match gives an empty list, not null.
  @Override
  public List<VehicleEntity> getVehicleByUserRelay(String userId, String relayId) {
    final String _sql = "SELECT * from vehicle WHERE user_id=? and relay_id =?";
    // Acquires a pooled query sized for two arguments; the finally block releases it after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    _argIndex = 2;
    _statement.bindString(_argIndex, relayId);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor (false) and without a cancellation signal (null).
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow fails
      // when a named column is absent, so renaming or dropping a column in the table breaks this
      // read.
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfRelayID = CursorUtil.getColumnIndexOrThrow(_cursor, "relay_id");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_vehicle");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfBarcode1 = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode_1");
      final int _cursorIndexOfBarcode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode_2");
      final int _cursorIndexOfBarcode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode_3");
      final int _cursorIndexOfLastKnownOdometer = CursorUtil.getColumnIndexOrThrow(_cursor, "last_known_odometer");
      final int _cursorIndexOfMaxKnownOdometer = CursorUtil.getColumnIndexOrThrow(_cursor, "max_known_odometer");
      final int _cursorIndexOfOdometer = CursorUtil.getColumnIndexOrThrow(_cursor, "odometer");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfMAllProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_products");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfVehicleType = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_type");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfOriginalOdometer = CursorUtil.getColumnIndexOrThrow(_cursor, "original_last_known_odometer");
      final int _cursorIndexOfMinKnownOdometerSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "min_value_odometer_setting");
      final int _cursorIndexOfMaxKnownOdometerSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "max_value_odometer_setting");
      final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
      // Sizing the list to the row count avoids regrowth as rows are added.
      final List<VehicleEntity> _result = new ArrayList<VehicleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VehicleEntity _item;
        final Long _tmpLastKnownOdometer;
        // Nullable numeric columns go into boxed temporaries so that SQL NULL becomes null instead
        // of a number.
        if (_cursor.isNull(_cursorIndexOfLastKnownOdometer)) {
          _tmpLastKnownOdometer = null;
        } else {
          _tmpLastKnownOdometer = _cursor.getLong(_cursorIndexOfLastKnownOdometer);
        }
        final Long _tmpMaxKnownOdometer;
        if (_cursor.isNull(_cursorIndexOfMaxKnownOdometer)) {
          _tmpMaxKnownOdometer = null;
        } else {
          _tmpMaxKnownOdometer = _cursor.getLong(_cursorIndexOfMaxKnownOdometer);
        }
        final Double _tmpCapacity;
        if (_cursor.isNull(_cursorIndexOfCapacity)) {
          _tmpCapacity = null;
        } else {
          _tmpCapacity = _cursor.getDouble(_cursorIndexOfCapacity);
        }
        // The all-products flag is read back with getInt, although it was bound with bindLong.
        final Integer _tmpMAllProducts;
        if (_cursor.isNull(_cursorIndexOfMAllProducts)) {
          _tmpMAllProducts = null;
        } else {
          _tmpMAllProducts = _cursor.getInt(_cursorIndexOfMAllProducts);
        }
        final Long _tmpOriginalOdometer;
        if (_cursor.isNull(_cursorIndexOfOriginalOdometer)) {
          _tmpOriginalOdometer = null;
        } else {
          _tmpOriginalOdometer = _cursor.getLong(_cursorIndexOfOriginalOdometer);
        }
        final Long _tmpMinKnownOdometerSetting;
        if (_cursor.isNull(_cursorIndexOfMinKnownOdometerSetting)) {
          _tmpMinKnownOdometerSetting = null;
        } else {
          _tmpMinKnownOdometerSetting = _cursor.getLong(_cursorIndexOfMinKnownOdometerSetting);
        }
        final Long _tmpMaxKnownOdometerSetting;
        if (_cursor.isNull(_cursorIndexOfMaxKnownOdometerSetting)) {
          _tmpMaxKnownOdometerSetting = null;
        } else {
          _tmpMaxKnownOdometerSetting = _cursor.getLong(_cursorIndexOfMaxKnownOdometerSetting);
        }
        // Product JSON is read as raw text here and converted only once the entity exists.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfProduct)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfProduct);
        }
        _item = new VehicleEntity();
        // Key columns and name are read without null checks, mirroring the unchecked binding on
        // write.
        _item.setAutoId(_cursor.getLong(_cursorIndexOfAutoId));
        _item.setRelayID(_cursor.getString(_cursorIndexOfRelayID));
        _item.setUserID(_cursor.getString(_cursorIndexOfUserID));
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setCode(_cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode));
        _item.setBarcode1(_cursor.isNull(_cursorIndexOfBarcode1) ? null : _cursor.getString(_cursorIndexOfBarcode1));
        _item.setBarcode2(_cursor.isNull(_cursorIndexOfBarcode2) ? null : _cursor.getString(_cursorIndexOfBarcode2));
        _item.setBarcode3(_cursor.isNull(_cursorIndexOfBarcode3) ? null : _cursor.getString(_cursorIndexOfBarcode3));
        _item.setLastKnownOdometer(_tmpLastKnownOdometer);
        _item.setMaxKnownOdometer(_tmpMaxKnownOdometer);
        final Long _tmpOdometer;
        if (_cursor.isNull(_cursorIndexOfOdometer)) {
          _tmpOdometer = null;
        } else {
          _tmpOdometer = _cursor.getLong(_cursorIndexOfOdometer);
        }
        _item.setOdometer(_tmpOdometer);
        _item.setCapacity(_tmpCapacity);
        _item.setMAllProducts(_tmpMAllProducts);
        final String _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        }
        _item.setUnit(_tmpUnit);
        final String _tmpVehicleType;
        if (_cursor.isNull(_cursorIndexOfVehicleType)) {
          _tmpVehicleType = null;
        } else {
          _tmpVehicleType = _cursor.getString(_cursorIndexOfVehicleType);
        }
        _item.setVehicleType(_tmpVehicleType);
        final String _tmpProductType;
        if (_cursor.isNull(_cursorIndexOfProductType)) {
          _tmpProductType = null;
        } else {
          _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
        }
        _item.setProductType(_tmpProductType);
        final String _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        _item.setProductId(_tmpProductId);
        _item.setOriginalOdometer(_tmpOriginalOdometer);
        _item.setMinKnownOdometerSetting(_tmpMinKnownOdometerSetting);
        _item.setMaxKnownOdometerSetting(_tmpMaxKnownOdometerSetting);
        // The converter receives null when the product column is NULL; whatever it returns for
        // that case becomes the entity's product.
        _item.setProduct(__converters.productfromJson(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when row mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a vehicle by vehicle id alone and returns null when no row matches. Relay id and user
  // id are part of the update key but not of this filter, so several rows can share one vehicle
  // id; only the first row the cursor yields is mapped and the rest are ignored.
  @Override
  public VehicleEntity getVehicleByID(String id) {
    final String _sql = "SELECT * from vehicle WHERE id_vehicle=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoId");
      final int _cursorIndexOfRelayID = CursorUtil.getColumnIndexOrThrow(_cursor, "relay_id");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_vehicle");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfBarcode1 = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode_1");
      final int _cursorIndexOfBarcode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode_2");
      final int _cursorIndexOfBarcode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode_3");
      final int _cursorIndexOfLastKnownOdometer = CursorUtil.getColumnIndexOrThrow(_cursor, "last_known_odometer");
      final int _cursorIndexOfMaxKnownOdometer = CursorUtil.getColumnIndexOrThrow(_cursor, "max_known_odometer");
      final int _cursorIndexOfOdometer = CursorUtil.getColumnIndexOrThrow(_cursor, "odometer");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfMAllProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_products");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfVehicleType = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_type");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfOriginalOdometer = CursorUtil.getColumnIndexOrThrow(_cursor, "original_last_known_odometer");
      final int _cursorIndexOfMinKnownOdometerSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "min_value_odometer_setting");
      final int _cursorIndexOfMaxKnownOdometerSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "max_value_odometer_setting");
      final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
      final VehicleEntity _result;
      // A false result from moveToFirst means no row matched, which the else branch turns into
      // null.
      if(_cursor.moveToFirst()) {
        final Long _tmpLastKnownOdometer;
        if (_cursor.isNull(_cursorIndexOfLastKnownOdometer)) {
          _tmpLastKnownOdometer = null;
        } else {
          _tmpLastKnownOdometer = _cursor.getLong(_cursorIndexOfLastKnownOdometer);
        }
        final Long _tmpMaxKnownOdometer;
        if (_cursor.isNull(_cursorIndexOfMaxKnownOdometer)) {
          _tmpMaxKnownOdometer = null;
        } else {
          _tmpMaxKnownOdometer = _cursor.getLong(_cursorIndexOfMaxKnownOdometer);
        }
        final Double _tmpCapacity;
        if (_cursor.isNull(_cursorIndexOfCapacity)) {
          _tmpCapacity = null;
        } else {
          _tmpCapacity = _cursor.getDouble(_cursorIndexOfCapacity);
        }
        final Integer _tmpMAllProducts;
        if (_cursor.isNull(_cursorIndexOfMAllProducts)) {
          _tmpMAllProducts = null;
        } else {
          _tmpMAllProducts = _cursor.getInt(_cursorIndexOfMAllProducts);
        }
        final Long _tmpOriginalOdometer;
        if (_cursor.isNull(_cursorIndexOfOriginalOdometer)) {
          _tmpOriginalOdometer = null;
        } else {
          _tmpOriginalOdometer = _cursor.getLong(_cursorIndexOfOriginalOdometer);
        }
        final Long _tmpMinKnownOdometerSetting;
        if (_cursor.isNull(_cursorIndexOfMinKnownOdometerSetting)) {
          _tmpMinKnownOdometerSetting = null;
        } else {
          _tmpMinKnownOdometerSetting = _cursor.getLong(_cursorIndexOfMinKnownOdometerSetting);
        }
        final Long _tmpMaxKnownOdometerSetting;
        if (_cursor.isNull(_cursorIndexOfMaxKnownOdometerSetting)) {
          _tmpMaxKnownOdometerSetting = null;
        } else {
          _tmpMaxKnownOdometerSetting = _cursor.getLong(_cursorIndexOfMaxKnownOdometerSetting);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfProduct)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfProduct);
        }
        // Fields are copied exactly as in getVehicleByUserRelay, so a column added to one mapping
        // needs the same change in the other.
        _result = new VehicleEntity();
        _result.setAutoId(_cursor.getLong(_cursorIndexOfAutoId));
        _result.setRelayID(_cursor.getString(_cursorIndexOfRelayID));
        _result.setUserID(_cursor.getString(_cursorIndexOfUserID));
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setCode(_cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode));
        _result.setBarcode1(_cursor.isNull(_cursorIndexOfBarcode1) ? null : _cursor.getString(_cursorIndexOfBarcode1));
        _result.setBarcode2(_cursor.isNull(_cursorIndexOfBarcode2) ? null : _cursor.getString(_cursorIndexOfBarcode2));
        _result.setBarcode3(_cursor.isNull(_cursorIndexOfBarcode3) ? null : _cursor.getString(_cursorIndexOfBarcode3));
        _result.setLastKnownOdometer(_tmpLastKnownOdometer);
        _result.setMaxKnownOdometer(_tmpMaxKnownOdometer);
        final Long _tmpOdometer;
        if (_cursor.isNull(_cursorIndexOfOdometer)) {
          _tmpOdometer = null;
        } else {
          _tmpOdometer = _cursor.getLong(_cursorIndexOfOdometer);
        }
        _result.setOdometer(_tmpOdometer);
        _result.setCapacity(_tmpCapacity);
        _result.setMAllProducts(_tmpMAllProducts);
        final String _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        }
        _result.setUnit(_tmpUnit);
        final String _tmpVehicleType;
        if (_cursor.isNull(_cursorIndexOfVehicleType)) {
          _tmpVehicleType = null;
        } else {
          _tmpVehicleType = _cursor.getString(_cursorIndexOfVehicleType);
        }
        _result.setVehicleType(_tmpVehicleType);
        final String _tmpProductType;
        if (_cursor.isNull(_cursorIndexOfProductType)) {
          _tmpProductType = null;
        } else {
          _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
        }
        _result.setProductType(_tmpProductType);
        final String _tmpProductId;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProductId = null;
        } else {
          _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        }
        _result.setProductId(_tmpProductId);
        _result.setOriginalOdometer(_tmpOriginalOdometer);
        _result.setMinKnownOdometerSetting(_tmpMinKnownOdometerSetting);
        _result.setMaxKnownOdometerSetting(_tmpMaxKnownOdometerSetting);
        _result.setProduct(__converters.productfromJson(_tmp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes every row whose vehicle id appears in the list, across all users and relays. The SQL
  // is rebuilt on each call because the number of placeholders depends on the list size.
  @Override
  public void deleteListID(List<String> listID) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE from vehicle where id_vehicle in(");
    final int _inputSize = listID.size();
    // appendPlaceholders writes one comma-separated ? per element; for three ids the statement
    // becomes DELETE from vehicle where id_vehicle in(?,?,?). An empty list yields in(), which
    // SQLite accepts and which matches no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binding starts at index 1 and follows list order; each element must be non-null, since
    // bindString is called without a check. A duplicate id binds twice but its row is deleted
    // once.
    for (String _item : listID) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reports no converter classes for the database to supply; the Converters used here is created
  // by this class in its own field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
