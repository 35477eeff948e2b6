/*
 * Implements UserDao on a Room database. It moves UserEntity objects to and from the `user` table
 * and reads each user's TankEntity rows from the `tank` table. The constructor prepares five
 * reusable statement holders: an insert adapter, a delete adapter, an update adapter and two
 * shared delete statements. Each write method runs one of them inside its own transaction on the
 * RoomDatabase passed in. getById and getByPinEn map at most one row into a UserEntity, while
 * getAll maps every row and then gathers tanks per user id through a second IN query. Each
 * object-valued field crosses the table as a string made or parsed by the one shared Converters
 * instance.
 */
package android.fuelcloud.databases;

import android.database.Cursor;
import android.fuelcloud.databases.model.UserLoginModel;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Silences unchecked and deprecation warnings for the whole class; it changes nothing at runtime.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
    // The one database that every adapter, shared statement and query here is bound to. Every
    // transaction these methods open is begun and ended on this same object.
    private final RoomDatabase __db;

    // Supplies and binds the INSERT OR REPLACE statement used by insert; as a shared statement
    // holder it reuses one compiled statement across calls when it is free.
    private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

    // One converter instance shared by all three adapters and every reader, so each object-valued
    // column is written and read through a matching pair of methods, for example toTanks on write
    // and fromTanks on read for tanks_offline and tanks_transfer.
    private final Converters __converters = new Converters();

    // Deletes a user row matched only by the entity's id; every other field of the entity handed
    // to delete is ignored.
    private final EntityDeletionOrUpdateAdapter<UserEntity> __deletionAdapterOfUserEntity;

    // Rewrites every column of the row whose id equals the entity's id; the OR REPLACE clause
    // makes a uniqueness clash remove the conflicting row instead of failing the update.
    private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

    // Reusable statement that deletes all user rows whose pinen equals one bound value, so more
    // than one row can go if several share that value.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByPinEn;

    // Reusable statement that deletes user rows by id. It needs only the id string, where the
    // delete adapter needs a whole entity.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

    // Creates every statement holder up front; each createQuery below only supplies SQL when its
    // holder first needs a statement, so a mistake in that SQL surfaces on first use rather than
    // here.
    public UserDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Lists 39 columns and 39 placeholders; bind below must fill positions 1 to 39 in exactly
        // this column order, so adding a column means changing the SQL and the binding together.
        this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // With OR REPLACE, if the new row breaks a uniqueness constraint SQLite deletes
                // the conflicting row before inserting, so insert can replace a stored user
                // wholesale; fields that are null on the entity become NULL rather than keeping
                // old values.
                return "INSERT OR REPLACE INTO `user` (`id`,`sessid`,`status`,`session_name`,`token`,`twofa`,`pinen`,`roles`,`name`,`company_name`,`company_id`,`language`,`phone`,`fill_add_internal_asset`,`fill_add_customer_asset`,`driver_type`,`return_to_pump_screen`,`firmware_publish`,`firmware_forced`,`firmware_url`,`firmware_version`,`firmware_minimum_version`,`firmware_md5`,`fuel_timer`,`current_date_utc_timestamp`,`inventory_units`,`tanks_offline`,`is_allow_transfer`,`accumulatedEntity`,`limitUser`,`limitNetwork`,`accumulatedNetwork`,`companyLimitNetwork`,`companyAccumulatedNetwork`,`schedule`,`mini_version_os`,`fields`,`updated_at`,`tanks_transfer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called by the adapter for each entity it inserts; positions are 1-based and follow
            // the column list in createQuery, so position 7 is pinen and position 39 is
            // tanks_transfer.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final UserEntity entity) {
                // Position 1 is bound as text with no null branch, so the entity must carry an id
                // before it reaches insert.
                statement.bindString(1, entity.getId());
                // Each nullable text field uses the same pattern: null is bound as SQL NULL and
                // anything else as text at its fixed position, so a null sessid puts NULL at
                // position 2.
                if (entity.getSessid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSessid());
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getStatus());
                }
                if (entity.getSessionName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getSessionName());
                }
                if (entity.getToken() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getToken());
                }
                if (entity.getTwofa() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getTwofa());
                }
                if (entity.getPinen() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPinen());
                }
                if (entity.getRoles() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getRoles());
                }
                if (entity.getName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getName());
                }
                if (entity.getCompanyName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getCompanyName());
                }
                if (entity.getCompanyID() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getCompanyID());
                }
                if (entity.getLanguage() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getLanguage());
                }
                if (entity.getPhone() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getPhone());
                }
                // The two fill-add values are boxed Integers; a non-null value is widened to long
                // for bindLong, so 1 is stored as integer 1 and null stays NULL.
                if (entity.getFillAddInternalAsset() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getFillAddInternalAsset().intValue());
                }
                if (entity.getFillAddCustomerAsset() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getFillAddCustomerAsset().intValue());
                }
                // Positions 16 to 19 are bound directly with no null branch, so driver_type,
                // return_to_pump_screen, firmware_publish and firmware_forced always receive a
                // number.
                statement.bindLong(16, entity.getDriverType());
                statement.bindLong(17, entity.getReturnToPumpScreen());
                statement.bindLong(18, entity.getFirmwarePublish());
                statement.bindLong(19, entity.getFirmwareForced());
                if (entity.getFirmwareUrl() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getFirmwareUrl());
                }
                if (entity.getFirmwareVersion() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getFirmwareVersion());
                }
                if (entity.getFirmwareMinimumVersion() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getFirmwareMinimumVersion());
                }
                if (entity.getFirmwareMd5() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getFirmwareMd5());
                }
                // fuel_timer and current_date_utc_timestamp are nullable longs bound as integers;
                // keeping null as NULL lets the readers hand back null instead of a number.
                if (entity.getFuelTimer() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.getFuelTimer());
                }
                if (entity.getCurrentDateUtcTimestamp() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.getCurrentDateUtcTimestamp());
                }
                if (entity.getInventoryUnits() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getInventoryUnits());
                }
                // Object-valued fields pass through __converters first, and the null test is on
                // the converted string, not on the field, so a converter that returns null for
                // some input also leaves NULL in the column.
                final String _tmp = __converters.toTanks(entity.getTanksOffline());
                if (_tmp == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, _tmp);
                }
                // is_allow_transfer is bound straight from getMAllowTransfer with no null branch,
                // so this column always gets a number.
                statement.bindLong(28, entity.getMAllowTransfer());
                // Two converter pairs are shared across six columns: accumulatedEntity,
                // accumulatedNetwork and companyAccumulatedNetwork use accumlateToJson, while
                // limitUser, limitNetwork and companyLimitNetwork use limitModelToJson; the
                // readers call the matching FromJson methods.
                final String _tmp_1 = __converters.accumlateToJson(entity.getAccumulatedEntity());
                if (_tmp_1 == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, _tmp_1);
                }
                final String _tmp_2 = __converters.limitModelToJson(entity.getLimitUser());
                if (_tmp_2 == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, _tmp_2);
                }
                final String _tmp_3 = __converters.limitModelToJson(entity.getLimitNetwork());
                if (_tmp_3 == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, _tmp_3);
                }
                final String _tmp_4 = __converters.accumlateToJson(entity.getAccumulatedNetwork());
                if (_tmp_4 == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, _tmp_4);
                }
                final String _tmp_5 = __converters.limitModelToJson(entity.getCompanyLimitNetwork());
                if (_tmp_5 == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, _tmp_5);
                }
                final String _tmp_6 = __converters.accumlateToJson(entity.getCompanyAccumulatedNetwork());
                if (_tmp_6 == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, _tmp_6);
                }
                // schedule is written with scheduletoJson and read back with scheduleformJson, so
                // those two methods must agree on the string form.
                final String _tmp_7 = __converters.scheduletoJson(entity.getSchedule());
                if (_tmp_7 == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, _tmp_7);
                }
                // mini_version_os is bound with bindString and no null branch, so, like id, the
                // entity must hold a value here.
                statement.bindString(36, entity.getMiniVersionOS());
                // fields is written with fieldstoJson and read back in every reader with
                // fieldsfromJson.
                final String _tmp_8 = __converters.fieldstoJson(entity.getFields());
                if (_tmp_8 == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, _tmp_8);
                }
                // updated_at is a nullable long, stored as an integer or as NULL.
                if (entity.getUpdated_at() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindLong(38, entity.getUpdated_at());
                }
                // tanks_transfer goes through the same toTanks converter as tanks_offline, so both
                // columns hold values in the same string form.
                final String _tmp_9 = __converters.toTanks(entity.getTanksTransfer());
                if (_tmp_9 == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, _tmp_9);
                }
            }
        };
        // Binds only the id, so any entity object with the right id removes that row, whatever its
        // other fields hold.
        this.__deletionAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Matches on id alone; when no row has that id the statement removes nothing and
                // raises no error.
                return "DELETE FROM `user` WHERE `id` = ?";
            }

            // One placeholder, filled with the entity's id as text.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final UserEntity entity) {
                statement.bindString(1, entity.getId());
            }
        };
        // The SQL has 40 placeholders: 39 for the SET list, in the same column order as the
        // insert, plus one for the WHERE clause.
        this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // SET `id` = ? and WHERE `id` = ? both receive entity.getId(), so an update never
                // moves a row to a new id; when no row has that id, nothing changes and, unlike
                // insert, no row is created.
                return "UPDATE OR REPLACE `user` SET `id` = ?,`sessid` = ?,`status` = ?,`session_name` = ?,`token` = ?,`twofa` = ?,`pinen` = ?,`roles` = ?,`name` = ?,`company_name` = ?,`company_id` = ?,`language` = ?,`phone` = ?,`fill_add_internal_asset` = ?,`fill_add_customer_asset` = ?,`driver_type` = ?,`return_to_pump_screen` = ?,`firmware_publish` = ?,`firmware_forced` = ?,`firmware_url` = ?,`firmware_version` = ?,`firmware_minimum_version` = ?,`firmware_md5` = ?,`fuel_timer` = ?,`current_date_utc_timestamp` = ?,`inventory_units` = ?,`tanks_offline` = ?,`is_allow_transfer` = ?,`accumulatedEntity` = ?,`limitUser` = ?,`limitNetwork` = ?,`accumulatedNetwork` = ?,`companyLimitNetwork` = ?,`companyAccumulatedNetwork` = ?,`schedule` = ?,`mini_version_os` = ?,`fields` = ?,`updated_at` = ?,`tanks_transfer` = ? WHERE `id` = ?";
            }

            // Positions 1 to 39 repeat the insert binding field for field; any change to the
            // column list has to be made in both SQL strings and both bind methods.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final UserEntity entity) {
                statement.bindString(1, entity.getId());
                if (entity.getSessid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSessid());
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getStatus());
                }
                if (entity.getSessionName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getSessionName());
                }
                if (entity.getToken() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getToken());
                }
                if (entity.getTwofa() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getTwofa());
                }
                if (entity.getPinen() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPinen());
                }
                if (entity.getRoles() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getRoles());
                }
                if (entity.getName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getName());
                }
                if (entity.getCompanyName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getCompanyName());
                }
                if (entity.getCompanyID() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getCompanyID());
                }
                if (entity.getLanguage() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getLanguage());
                }
                if (entity.getPhone() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getPhone());
                }
                if (entity.getFillAddInternalAsset() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getFillAddInternalAsset().intValue());
                }
                if (entity.getFillAddCustomerAsset() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getFillAddCustomerAsset().intValue());
                }
                statement.bindLong(16, entity.getDriverType());
                statement.bindLong(17, entity.getReturnToPumpScreen());
                statement.bindLong(18, entity.getFirmwarePublish());
                statement.bindLong(19, entity.getFirmwareForced());
                if (entity.getFirmwareUrl() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getFirmwareUrl());
                }
                if (entity.getFirmwareVersion() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getFirmwareVersion());
                }
                if (entity.getFirmwareMinimumVersion() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getFirmwareMinimumVersion());
                }
                if (entity.getFirmwareMd5() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getFirmwareMd5());
                }
                if (entity.getFuelTimer() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.getFuelTimer());
                }
                if (entity.getCurrentDateUtcTimestamp() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.getCurrentDateUtcTimestamp());
                }
                if (entity.getInventoryUnits() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getInventoryUnits());
                }
                // Converter calls here mirror the insert side column for column, so an update
                // stores the same string form an insert of the same entity would.
                final String _tmp = __converters.toTanks(entity.getTanksOffline());
                if (_tmp == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, _tmp);
                }
                statement.bindLong(28, entity.getMAllowTransfer());
                final String _tmp_1 = __converters.accumlateToJson(entity.getAccumulatedEntity());
                if (_tmp_1 == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, _tmp_1);
                }
                final String _tmp_2 = __converters.limitModelToJson(entity.getLimitUser());
                if (_tmp_2 == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, _tmp_2);
                }
                final String _tmp_3 = __converters.limitModelToJson(entity.getLimitNetwork());
                if (_tmp_3 == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, _tmp_3);
                }
                final String _tmp_4 = __converters.accumlateToJson(entity.getAccumulatedNetwork());
                if (_tmp_4 == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, _tmp_4);
                }
                final String _tmp_5 = __converters.limitModelToJson(entity.getCompanyLimitNetwork());
                if (_tmp_5 == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, _tmp_5);
                }
                final String _tmp_6 = __converters.accumlateToJson(entity.getCompanyAccumulatedNetwork());
                if (_tmp_6 == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, _tmp_6);
                }
                final String _tmp_7 = __converters.scheduletoJson(entity.getSchedule());
                if (_tmp_7 == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, _tmp_7);
                }
                statement.bindString(36, entity.getMiniVersionOS());
                final String _tmp_8 = __converters.fieldstoJson(entity.getFields());
                if (_tmp_8 == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, _tmp_8);
                }
                if (entity.getUpdated_at() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindLong(38, entity.getUpdated_at());
                }
                final String _tmp_9 = __converters.toTanks(entity.getTanksTransfer());
                if (_tmp_9 == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, _tmp_9);
                }
                // Position 40 fills the WHERE clause with the id already bound at position 1; for
                // an entity whose id is "u1", the row with id "u1" is rewritten and keeps "u1" as
                // its id.
                statement.bindString(40, entity.getId());
            }
        };
        // SharedSQLiteStatement hands out its compiled statement to one caller at a time, so
        // callers must release what they acquire.
        this.__preparedStmtOfDeleteByPinEn = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Unlike the adapter SQL, the table and column names in this statement are not
                // backquoted.
                final String _query = "DELETE from user where pinen=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // One placeholder for the id; the same unquoted style as the pinen delete.
                final String _query = "DELETE from user where id=?";
                return _query;
            }
        };
    }

    // Blocking insert. The assert throws when the calling thread carries a suspending
    // transaction's context but is not itself inside a transaction, so this call cannot quietly
    // run outside that transaction.
    @Override
    public void insert(final UserEntity entity) {
        __db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction; if the adapter throws, setTransactionSuccessful
        // is skipped and endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
            // The adapter acquires its shared statement, binds the entity through bind above,
            // executes it and releases the statement.
            __insertionAdapterOfUserEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike; without it the transaction would stay open on
            // this thread and block later writers.
            __db.endTransaction();
        }
    }

    // Suspending delete; the Object result follows the Kotlin continuation convention and is
    // either the suspension marker or Unit.
    @Override
    public Object delete(final UserEntity userEntity,
            final Continuation<? super Unit> continuation) {
        // The true flag asks CoroutinesRoom to treat the callable as a transaction and run it on
        // the database's transaction dispatcher; the coroutine resumes with Unit once the callable
        // returns, or with the exception it throws.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle binds the id and executes the DELETE; the count of removed rows it
                    // returns is dropped, so deleting an id that is not stored still completes
                    // with Unit.
                    __deletionAdapterOfUserEntity.handle(userEntity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    // Blocking update of the row with the entity's id, wrapped in its own transaction the same way
    // as insert, with the same assert against use from a suspending transaction's context.
    @Override
    public void update(final UserEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns how many rows changed; the count is ignored, so callers cannot tell
            // from this method whether the id existed.
            __updateAdapterOfUserEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes every user row whose pinen equals the argument, inside one transaction; matching no
    // rows is not an error.
    @Override
    public void deleteByPinEn(final String pinen) {
        __db.assertNotSuspendingTransaction();
        // acquire returns the shared compiled statement when it is free, or a fresh one when
        // another caller holds it; the outer finally gives it back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPinEn.acquire();
        int _argIndex = 1;
        // The value fills the statement's only placeholder with bindString and no null branch, so
        // the caller must pass a non-null pinen.
        _stmt.bindString(_argIndex, pinen);
        try {
            __db.beginTransaction();
            try {
                // executeUpdateDelete returns the number of rows removed, which is discarded here.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Releasing in the outer finally returns the statement for reuse even when the delete
            // or the transaction throws.
            __preparedStmtOfDeleteByPinEn.release(_stmt);
        }
    }

    // Same flow as deleteByPinEn but keyed on id; unlike delete it takes only the id string and
    // blocks the caller instead of suspending.
    @Override
    public void deleteByID(final String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
        int _argIndex = 1;
        // The id is bound as text with no null branch, so a non-null id is required.
        _stmt.bindString(_argIndex, id);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Released in the outer finally so the next deleteByID can reuse the compiled
            // statement.
            __preparedStmtOfDeleteByID.release(_stmt);
        }
    }

    // Reads every user row and pairs it with the tanks whose user_id equals that row's id. The
    // cursor is walked twice: first to gather the ids, then, after one batched tank lookup, to
    // build the UserLoginModel list in cursor order.
    @Override
    public List<UserLoginModel> getAll() {
        final String _sql = "SELECT * from user";
        // No arguments are bound; the query object comes from Room's shared pool, which is why
        // release is called in the finally below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The true flag allows DBUtil to copy the rows into an in-memory cursor in some cases;
        // this method reads the cursor twice and runs the tank query in between.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
            // Column positions are looked up by name, so the physical column order of the table
            // does not matter; a missing column makes getColumnIndexOrThrow throw before any row
            // is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSessid = CursorUtil.getColumnIndexOrThrow(_cursor, "sessid");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSessionName = CursorUtil.getColumnIndexOrThrow(_cursor, "session_name");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfTwofa = CursorUtil.getColumnIndexOrThrow(_cursor, "twofa");
            final int _cursorIndexOfPinen = CursorUtil.getColumnIndexOrThrow(_cursor, "pinen");
            final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
            final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfFillAddInternalAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "fill_add_internal_asset");
            final int _cursorIndexOfFillAddCustomerAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "fill_add_customer_asset");
            final int _cursorIndexOfDriverType = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_type");
            final int _cursorIndexOfReturnToPumpScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "return_to_pump_screen");
            final int _cursorIndexOfFirmwarePublish = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_publish");
            final int _cursorIndexOfFirmwareForced = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_forced");
            final int _cursorIndexOfFirmwareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_url");
            final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
            final int _cursorIndexOfFirmwareMinimumVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_minimum_version");
            final int _cursorIndexOfFirmwareMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_md5");
            final int _cursorIndexOfFuelTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "fuel_timer");
            final int _cursorIndexOfCurrentDateUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "current_date_utc_timestamp");
            final int _cursorIndexOfInventoryUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "inventory_units");
            final int _cursorIndexOfTanksOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "tanks_offline");
            final int _cursorIndexOfMAllowTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "is_allow_transfer");
            final int _cursorIndexOfAccumulatedEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedEntity");
            final int _cursorIndexOfLimitUser = CursorUtil.getColumnIndexOrThrow(_cursor, "limitUser");
            final int _cursorIndexOfLimitNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "limitNetwork");
            final int _cursorIndexOfAccumulatedNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedNetwork");
            final int _cursorIndexOfCompanyLimitNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLimitNetwork");
            final int _cursorIndexOfCompanyAccumulatedNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "companyAccumulatedNetwork");
            final int _cursorIndexOfSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule");
            final int _cursorIndexOfMiniVersionOS = CursorUtil.getColumnIndexOrThrow(_cursor, "mini_version_os");
            final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "fields");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            final int _cursorIndexOfTanksTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "tanks_transfer");
            // Maps each user id to the list its tanks will be added to; ArrayMap keys are unique,
            // so rows that share an id share one list.
            final ArrayMap<String, ArrayList<TankEntity>> _collectionTank = new ArrayMap<String, ArrayList<TankEntity>>();
            // First pass: every non-null id gets an empty list, so rows with ids "a", "b" and "a"
            // leave two keys, "a" and "b"; rows with a null id add nothing.
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfId);
                }
                if (_tmpKey != null) {
                    if (!_collectionTank.containsKey(_tmpKey)) {
                        _collectionTank.put(_tmpKey, new ArrayList<TankEntity>());
                    }
                }
            }
            // Rewinds to before the first row so the second pass can start again with moveToNext;
            // without it the second loop would find no rows.
            _cursor.moveToPosition(-1);
            // Fills the lists in _collectionTank in place, through one IN query or several
            // batches, before any model is built.
            __fetchRelationshiptankAsandroidFuelcloudDatabasesTankEntity(_collectionTank);
            // Capacity is the row count, and one UserLoginModel is added per row, so the result
            // has getCount() items, including rows whose entity ends up null.
            final List<UserLoginModel> _result = new ArrayList<UserLoginModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UserLoginModel _item;
                final UserEntity _tmpUserEntity;
                // The UserEntity is built unless all 39 columns are NULL. A row with only id set
                // still gives an entity whose other nullable fields are null, while an all-NULL
                // row gives a model holding a null entity.
                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSessid) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfSessionName) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfTwofa) && _cursor.isNull(_cursorIndexOfPinen) && _cursor.isNull(_cursorIndexOfRoles) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCompanyName) && _cursor.isNull(_cursorIndexOfCompanyID) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfFillAddInternalAsset) && _cursor.isNull(_cursorIndexOfFillAddCustomerAsset) && _cursor.isNull(_cursorIndexOfDriverType) && _cursor.isNull(_cursorIndexOfReturnToPumpScreen) && _cursor.isNull(_cursorIndexOfFirmwarePublish) && _cursor.isNull(_cursorIndexOfFirmwareForced) && _cursor.isNull(_cursorIndexOfFirmwareUrl) && _cursor.isNull(_cursorIndexOfFirmwareVersion) && _cursor.isNull(_cursorIndexOfFirmwareMinimumVersion) && _cursor.isNull(_cursorIndexOfFirmwareMd5) && _cursor.isNull(_cursorIndexOfFuelTimer) && _cursor.isNull(_cursorIndexOfCurrentDateUtcTimestamp) && _cursor.isNull(_cursorIndexOfInventoryUnits) && _cursor.isNull(_cursorIndexOfTanksOffline) && _cursor.isNull(_cursorIndexOfMAllowTransfer) && _cursor.isNull(_cursorIndexOfAccumulatedEntity) && _cursor.isNull(_cursorIndexOfLimitUser) && _cursor.isNull(_cursorIndexOfLimitNetwork) && _cursor.isNull(_cursorIndexOfAccumulatedNetwork) && _cursor.isNull(_cursorIndexOfCompanyLimitNetwork) && _cursor.isNull(_cursorIndexOfCompanyAccumulatedNetwork) && _cursor.isNull(_cursorIndexOfSchedule) && _cursor.isNull(_cursorIndexOfMiniVersionOS) && _cursor.isNull(_cursorIndexOfFields) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfTanksTransfer))) {
                    final UserEntity _tmpUserEntity_1;
                    _tmpUserEntity_1 = new UserEntity();
                    final String _tmpId;
                    // id is read with getString and no null check, matching the insert side, which
                    // always binds it as text.
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    _tmpUserEntity_1.setId(_tmpId);
                    final String _tmpSessid;
                    if (_cursor.isNull(_cursorIndexOfSessid)) {
                        _tmpSessid = null;
                    } else {
                        _tmpSessid = _cursor.getString(_cursorIndexOfSessid);
                    }
                    _tmpUserEntity_1.setSessid(_tmpSessid);
                    final String _tmpStatus;
                    if (_cursor.isNull(_cursorIndexOfStatus)) {
                        _tmpStatus = null;
                    } else {
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                    }
                    _tmpUserEntity_1.setStatus(_tmpStatus);
                    final String _tmpSessionName;
                    if (_cursor.isNull(_cursorIndexOfSessionName)) {
                        _tmpSessionName = null;
                    } else {
                        _tmpSessionName = _cursor.getString(_cursorIndexOfSessionName);
                    }
                    _tmpUserEntity_1.setSessionName(_tmpSessionName);
                    final String _tmpToken;
                    if (_cursor.isNull(_cursorIndexOfToken)) {
                        _tmpToken = null;
                    } else {
                        _tmpToken = _cursor.getString(_cursorIndexOfToken);
                    }
                    _tmpUserEntity_1.setToken(_tmpToken);
                    final String _tmpTwofa;
                    if (_cursor.isNull(_cursorIndexOfTwofa)) {
                        _tmpTwofa = null;
                    } else {
                        _tmpTwofa = _cursor.getString(_cursorIndexOfTwofa);
                    }
                    _tmpUserEntity_1.setTwofa(_tmpTwofa);
                    final String _tmpPinen;
                    if (_cursor.isNull(_cursorIndexOfPinen)) {
                        _tmpPinen = null;
                    } else {
                        _tmpPinen = _cursor.getString(_cursorIndexOfPinen);
                    }
                    _tmpUserEntity_1.setPinen(_tmpPinen);
                    final String _tmpRoles;
                    if (_cursor.isNull(_cursorIndexOfRoles)) {
                        _tmpRoles = null;
                    } else {
                        _tmpRoles = _cursor.getString(_cursorIndexOfRoles);
                    }
                    _tmpUserEntity_1.setRoles(_tmpRoles);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    _tmpUserEntity_1.setName(_tmpName);
                    final String _tmpCompanyName;
                    if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                        _tmpCompanyName = null;
                    } else {
                        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                    }
                    _tmpUserEntity_1.setCompanyName(_tmpCompanyName);
                    final String _tmpCompanyID;
                    if (_cursor.isNull(_cursorIndexOfCompanyID)) {
                        _tmpCompanyID = null;
                    } else {
                        _tmpCompanyID = _cursor.getString(_cursorIndexOfCompanyID);
                    }
                    _tmpUserEntity_1.setCompanyID(_tmpCompanyID);
                    final String _tmpLanguage;
                    if (_cursor.isNull(_cursorIndexOfLanguage)) {
                        _tmpLanguage = null;
                    } else {
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                    }
                    _tmpUserEntity_1.setLanguage(_tmpLanguage);
                    final String _tmpPhone;
                    if (_cursor.isNull(_cursorIndexOfPhone)) {
                        _tmpPhone = null;
                    } else {
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                    }
                    _tmpUserEntity_1.setPhone(_tmpPhone);
                    // Nullable integer columns come back as boxed Integer so NULL stays null; a
                    // stored 0 comes back as 0, not as null.
                    final Integer _tmpFillAddInternalAsset;
                    if (_cursor.isNull(_cursorIndexOfFillAddInternalAsset)) {
                        _tmpFillAddInternalAsset = null;
                    } else {
                        _tmpFillAddInternalAsset = _cursor.getInt(_cursorIndexOfFillAddInternalAsset);
                    }
                    _tmpUserEntity_1.setFillAddInternalAsset(_tmpFillAddInternalAsset);
                    final Integer _tmpFillAddCustomerAsset;
                    if (_cursor.isNull(_cursorIndexOfFillAddCustomerAsset)) {
                        _tmpFillAddCustomerAsset = null;
                    } else {
                        _tmpFillAddCustomerAsset = _cursor.getInt(_cursorIndexOfFillAddCustomerAsset);
                    }
                    _tmpUserEntity_1.setFillAddCustomerAsset(_tmpFillAddCustomerAsset);
                    // driver_type and the three columns after it are read into int with no null
                    // branch, matching the insert side, which always binds a number for them.
                    final int _tmpDriverType;
                    _tmpDriverType = _cursor.getInt(_cursorIndexOfDriverType);
                    _tmpUserEntity_1.setDriverType(_tmpDriverType);
                    final int _tmpReturnToPumpScreen;
                    _tmpReturnToPumpScreen = _cursor.getInt(_cursorIndexOfReturnToPumpScreen);
                    _tmpUserEntity_1.setReturnToPumpScreen(_tmpReturnToPumpScreen);
                    final int _tmpFirmwarePublish;
                    _tmpFirmwarePublish = _cursor.getInt(_cursorIndexOfFirmwarePublish);
                    _tmpUserEntity_1.setFirmwarePublish(_tmpFirmwarePublish);
                    final int _tmpFirmwareForced;
                    _tmpFirmwareForced = _cursor.getInt(_cursorIndexOfFirmwareForced);
                    _tmpUserEntity_1.setFirmwareForced(_tmpFirmwareForced);
                    final String _tmpFirmwareUrl;
                    if (_cursor.isNull(_cursorIndexOfFirmwareUrl)) {
                        _tmpFirmwareUrl = null;
                    } else {
                        _tmpFirmwareUrl = _cursor.getString(_cursorIndexOfFirmwareUrl);
                    }
                    _tmpUserEntity_1.setFirmwareUrl(_tmpFirmwareUrl);
                    final String _tmpFirmwareVersion;
                    if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
                        _tmpFirmwareVersion = null;
                    } else {
                        _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
                    }
                    _tmpUserEntity_1.setFirmwareVersion(_tmpFirmwareVersion);
                    final String _tmpFirmwareMinimumVersion;
                    if (_cursor.isNull(_cursorIndexOfFirmwareMinimumVersion)) {
                        _tmpFirmwareMinimumVersion = null;
                    } else {
                        _tmpFirmwareMinimumVersion = _cursor.getString(_cursorIndexOfFirmwareMinimumVersion);
                    }
                    _tmpUserEntity_1.setFirmwareMinimumVersion(_tmpFirmwareMinimumVersion);
                    final String _tmpFirmwareMd5;
                    if (_cursor.isNull(_cursorIndexOfFirmwareMd5)) {
                        _tmpFirmwareMd5 = null;
                    } else {
                        _tmpFirmwareMd5 = _cursor.getString(_cursorIndexOfFirmwareMd5);
                    }
                    _tmpUserEntity_1.setFirmwareMd5(_tmpFirmwareMd5);
                    // fuel_timer and current_date_utc_timestamp come back as boxed Long, so NULL
                    // stays null instead of turning into a number.
                    final Long _tmpFuelTimer;
                    if (_cursor.isNull(_cursorIndexOfFuelTimer)) {
                        _tmpFuelTimer = null;
                    } else {
                        _tmpFuelTimer = _cursor.getLong(_cursorIndexOfFuelTimer);
                    }
                    _tmpUserEntity_1.setFuelTimer(_tmpFuelTimer);
                    final Long _tmpCurrentDateUtcTimestamp;
                    if (_cursor.isNull(_cursorIndexOfCurrentDateUtcTimestamp)) {
                        _tmpCurrentDateUtcTimestamp = null;
                    } else {
                        _tmpCurrentDateUtcTimestamp = _cursor.getLong(_cursorIndexOfCurrentDateUtcTimestamp);
                    }
                    _tmpUserEntity_1.setCurrentDateUtcTimestamp(_tmpCurrentDateUtcTimestamp);
                    final String _tmpInventoryUnits;
                    if (_cursor.isNull(_cursorIndexOfInventoryUnits)) {
                        _tmpInventoryUnits = null;
                    } else {
                        _tmpInventoryUnits = _cursor.getString(_cursorIndexOfInventoryUnits);
                    }
                    _tmpUserEntity_1.setInventoryUnits(_tmpInventoryUnits);
                    // tanks_offline is read as raw text, or null when the column is NULL, and
                    // handed to fromTanks; the entity gets whatever fromTanks returns.
                    final String _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfTanksOffline)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getString(_cursorIndexOfTanksOffline);
                    }
                    _tmpUserEntity_1.setTanksOffline(__converters.fromTanks(_tmp_3));
                    // is_allow_transfer goes into a plain int, matching the insert side, which
                    // always binds it.
                    final int _tmpMAllowTransfer;
                    _tmpMAllowTransfer = _cursor.getInt(_cursorIndexOfMAllowTransfer);
                    _tmpUserEntity_1.setMAllowTransfer(_tmpMAllowTransfer);
                    final String _tmp_4;
                    if (_cursor.isNull(_cursorIndexOfAccumulatedEntity)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _cursor.getString(_cursorIndexOfAccumulatedEntity);
                    }
                    // Each object column is decoded by the mirror of the method used when binding:
                    // accumlateFromJson for the three accumulated columns and limitModelFromJson
                    // for the three limit columns.
                    _tmpUserEntity_1.setAccumulatedEntity(__converters.accumlateFromJson(_tmp_4));
                    final String _tmp_5;
                    if (_cursor.isNull(_cursorIndexOfLimitUser)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _cursor.getString(_cursorIndexOfLimitUser);
                    }
                    _tmpUserEntity_1.setLimitUser(__converters.limitModelFromJson(_tmp_5));
                    final String _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfLimitNetwork)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getString(_cursorIndexOfLimitNetwork);
                    }
                    _tmpUserEntity_1.setLimitNetwork(__converters.limitModelFromJson(_tmp_6));
                    final String _tmp_7;
                    if (_cursor.isNull(_cursorIndexOfAccumulatedNetwork)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _cursor.getString(_cursorIndexOfAccumulatedNetwork);
                    }
                    _tmpUserEntity_1.setAccumulatedNetwork(__converters.accumlateFromJson(_tmp_7));
                    final String _tmp_8;
                    if (_cursor.isNull(_cursorIndexOfCompanyLimitNetwork)) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = _cursor.getString(_cursorIndexOfCompanyLimitNetwork);
                    }
                    _tmpUserEntity_1.setCompanyLimitNetwork(__converters.limitModelFromJson(_tmp_8));
                    final String _tmp_9;
                    if (_cursor.isNull(_cursorIndexOfCompanyAccumulatedNetwork)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _cursor.getString(_cursorIndexOfCompanyAccumulatedNetwork);
                    }
                    _tmpUserEntity_1.setCompanyAccumulatedNetwork(__converters.accumlateFromJson(_tmp_9));
                    final String _tmp_10;
                    if (_cursor.isNull(_cursorIndexOfSchedule)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _cursor.getString(_cursorIndexOfSchedule);
                    }
                    // scheduleformJson reverses the scheduletoJson call from the write side.
                    _tmpUserEntity_1.setSchedule(__converters.scheduleformJson(_tmp_10));
                    final String _tmpMiniVersionOS;
                    // mini_version_os is read with plain getString, matching the insert side,
                    // which always binds it.
                    _tmpMiniVersionOS = _cursor.getString(_cursorIndexOfMiniVersionOS);
                    _tmpUserEntity_1.setMiniVersionOS(_tmpMiniVersionOS);
                    final String _tmp_11;
                    if (_cursor.isNull(_cursorIndexOfFields)) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = _cursor.getString(_cursorIndexOfFields);
                    }
                    _tmpUserEntity_1.setFields(__converters.fieldsfromJson(_tmp_11));
                    final Long _tmpUpdated_at;
                    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                        _tmpUpdated_at = null;
                    } else {
                        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
                    }
                    _tmpUserEntity_1.setUpdated_at(_tmpUpdated_at);
                    final String _tmp_12;
                    if (_cursor.isNull(_cursorIndexOfTanksTransfer)) {
                        _tmp_12 = null;
                    } else {
                        _tmp_12 = _cursor.getString(_cursorIndexOfTanksTransfer);
                    }
                    // tanks_transfer is decoded with fromTanks, the same method used for
                    // tanks_offline.
                    _tmpUserEntity_1.setTanksTransfer(__converters.fromTanks(_tmp_12));
                    _tmpUserEntity = _tmpUserEntity_1;
                } else {
                    _tmpUserEntity = null;
                }
                // The id is read a second time for the tank lookup, whether or not the entity was
                // built above.
                final String _tmpKey_1;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpKey_1 = null;
                } else {
                    _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                }
                final ArrayList<TankEntity> _tmpTankCollection;
                // A non-null id always finds a list because the first pass created one for it; a
                // null id gets a fresh empty list, so setTankEntity is never handed null here.
                if (_tmpKey_1 != null) {
                    _tmpTankCollection = _collectionTank.get(_tmpKey_1);
                } else {
                    _tmpTankCollection = new ArrayList<TankEntity>();
                }
                // Each model pairs the entity, possibly null, with the tank list; the list object
                // is the one stored in _collectionTank, so two rows sharing an id receive the same
                // list instance.
                _item = new UserLoginModel();
                _item.setUserEntity(_tmpUserEntity);
                _item.setTankEntity(_tmpTankCollection);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query run even when mapping or the tank
            // fetch throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the first user row whose id matches, or null when none does; unlike getAll it loads
    // no tanks.
    @Override
    public UserEntity getById(final String id) {
        final String _sql = "SELECT * from user WHERE id=?";
        // One placeholder; the id is bound as text with no null branch, so a null id cannot be
        // looked up here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        // The read runs inside a transaction that is marked successful just before returning; the
        // cursor is closed and the query released before the outer finally ends the transaction.
        __db.beginTransaction();
        try {
            // false: the cursor is used as is, since only its first row is read, once.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // Positions are looked up by name, as in getAll, so every column named here must
                // exist or the lookup throws.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfSessid = CursorUtil.getColumnIndexOrThrow(_cursor, "sessid");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                final int _cursorIndexOfSessionName = CursorUtil.getColumnIndexOrThrow(_cursor, "session_name");
                final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
                final int _cursorIndexOfTwofa = CursorUtil.getColumnIndexOrThrow(_cursor, "twofa");
                final int _cursorIndexOfPinen = CursorUtil.getColumnIndexOrThrow(_cursor, "pinen");
                final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
                final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
                final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                final int _cursorIndexOfFillAddInternalAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "fill_add_internal_asset");
                final int _cursorIndexOfFillAddCustomerAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "fill_add_customer_asset");
                final int _cursorIndexOfDriverType = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_type");
                final int _cursorIndexOfReturnToPumpScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "return_to_pump_screen");
                final int _cursorIndexOfFirmwarePublish = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_publish");
                final int _cursorIndexOfFirmwareForced = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_forced");
                final int _cursorIndexOfFirmwareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_url");
                final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
                final int _cursorIndexOfFirmwareMinimumVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_minimum_version");
                final int _cursorIndexOfFirmwareMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_md5");
                final int _cursorIndexOfFuelTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "fuel_timer");
                final int _cursorIndexOfCurrentDateUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "current_date_utc_timestamp");
                final int _cursorIndexOfInventoryUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "inventory_units");
                final int _cursorIndexOfTanksOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "tanks_offline");
                final int _cursorIndexOfMAllowTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "is_allow_transfer");
                final int _cursorIndexOfAccumulatedEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedEntity");
                final int _cursorIndexOfLimitUser = CursorUtil.getColumnIndexOrThrow(_cursor, "limitUser");
                final int _cursorIndexOfLimitNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "limitNetwork");
                final int _cursorIndexOfAccumulatedNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedNetwork");
                final int _cursorIndexOfCompanyLimitNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLimitNetwork");
                final int _cursorIndexOfCompanyAccumulatedNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "companyAccumulatedNetwork");
                final int _cursorIndexOfSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule");
                final int _cursorIndexOfMiniVersionOS = CursorUtil.getColumnIndexOrThrow(_cursor, "mini_version_os");
                final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "fields");
                final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                final int _cursorIndexOfTanksTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "tanks_transfer");
                final UserEntity _result;
                // moveToFirst returns false on an empty result, giving null; if more than one row
                // matched, only the first is mapped.
                if (_cursor.moveToFirst()) {
                    _result = new UserEntity();
                    final String _tmpId;
                    // id is read without a null check, matching the insert side.
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    _result.setId(_tmpId);
                    final String _tmpSessid;
                    if (_cursor.isNull(_cursorIndexOfSessid)) {
                        _tmpSessid = null;
                    } else {
                        _tmpSessid = _cursor.getString(_cursorIndexOfSessid);
                    }
                    _result.setSessid(_tmpSessid);
                    final String _tmpStatus;
                    if (_cursor.isNull(_cursorIndexOfStatus)) {
                        _tmpStatus = null;
                    } else {
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                    }
                    _result.setStatus(_tmpStatus);
                    final String _tmpSessionName;
                    if (_cursor.isNull(_cursorIndexOfSessionName)) {
                        _tmpSessionName = null;
                    } else {
                        _tmpSessionName = _cursor.getString(_cursorIndexOfSessionName);
                    }
                    _result.setSessionName(_tmpSessionName);
                    final String _tmpToken;
                    if (_cursor.isNull(_cursorIndexOfToken)) {
                        _tmpToken = null;
                    } else {
                        _tmpToken = _cursor.getString(_cursorIndexOfToken);
                    }
                    _result.setToken(_tmpToken);
                    final String _tmpTwofa;
                    if (_cursor.isNull(_cursorIndexOfTwofa)) {
                        _tmpTwofa = null;
                    } else {
                        _tmpTwofa = _cursor.getString(_cursorIndexOfTwofa);
                    }
                    _result.setTwofa(_tmpTwofa);
                    final String _tmpPinen;
                    if (_cursor.isNull(_cursorIndexOfPinen)) {
                        _tmpPinen = null;
                    } else {
                        _tmpPinen = _cursor.getString(_cursorIndexOfPinen);
                    }
                    _result.setPinen(_tmpPinen);
                    final String _tmpRoles;
                    if (_cursor.isNull(_cursorIndexOfRoles)) {
                        _tmpRoles = null;
                    } else {
                        _tmpRoles = _cursor.getString(_cursorIndexOfRoles);
                    }
                    _result.setRoles(_tmpRoles);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    _result.setName(_tmpName);
                    final String _tmpCompanyName;
                    if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                        _tmpCompanyName = null;
                    } else {
                        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                    }
                    _result.setCompanyName(_tmpCompanyName);
                    final String _tmpCompanyID;
                    if (_cursor.isNull(_cursorIndexOfCompanyID)) {
                        _tmpCompanyID = null;
                    } else {
                        _tmpCompanyID = _cursor.getString(_cursorIndexOfCompanyID);
                    }
                    _result.setCompanyID(_tmpCompanyID);
                    final String _tmpLanguage;
                    if (_cursor.isNull(_cursorIndexOfLanguage)) {
                        _tmpLanguage = null;
                    } else {
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                    }
                    _result.setLanguage(_tmpLanguage);
                    final String _tmpPhone;
                    if (_cursor.isNull(_cursorIndexOfPhone)) {
                        _tmpPhone = null;
                    } else {
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                    }
                    _result.setPhone(_tmpPhone);
                    // The fill-add columns stay boxed so NULL comes back as null.
                    final Integer _tmpFillAddInternalAsset;
                    if (_cursor.isNull(_cursorIndexOfFillAddInternalAsset)) {
                        _tmpFillAddInternalAsset = null;
                    } else {
                        _tmpFillAddInternalAsset = _cursor.getInt(_cursorIndexOfFillAddInternalAsset);
                    }
                    _result.setFillAddInternalAsset(_tmpFillAddInternalAsset);
                    final Integer _tmpFillAddCustomerAsset;
                    if (_cursor.isNull(_cursorIndexOfFillAddCustomerAsset)) {
                        _tmpFillAddCustomerAsset = null;
                    } else {
                        _tmpFillAddCustomerAsset = _cursor.getInt(_cursorIndexOfFillAddCustomerAsset);
                    }
                    _result.setFillAddCustomerAsset(_tmpFillAddCustomerAsset);
                    // These four columns are read straight into int, matching the insert side,
                    // which always binds them.
                    final int _tmpDriverType;
                    _tmpDriverType = _cursor.getInt(_cursorIndexOfDriverType);
                    _result.setDriverType(_tmpDriverType);
                    final int _tmpReturnToPumpScreen;
                    _tmpReturnToPumpScreen = _cursor.getInt(_cursorIndexOfReturnToPumpScreen);
                    _result.setReturnToPumpScreen(_tmpReturnToPumpScreen);
                    final int _tmpFirmwarePublish;
                    _tmpFirmwarePublish = _cursor.getInt(_cursorIndexOfFirmwarePublish);
                    _result.setFirmwarePublish(_tmpFirmwarePublish);
                    final int _tmpFirmwareForced;
                    _tmpFirmwareForced = _cursor.getInt(_cursorIndexOfFirmwareForced);
                    _result.setFirmwareForced(_tmpFirmwareForced);
                    final String _tmpFirmwareUrl;
                    if (_cursor.isNull(_cursorIndexOfFirmwareUrl)) {
                        _tmpFirmwareUrl = null;
                    } else {
                        _tmpFirmwareUrl = _cursor.getString(_cursorIndexOfFirmwareUrl);
                    }
                    _result.setFirmwareUrl(_tmpFirmwareUrl);
                    final String _tmpFirmwareVersion;
                    if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
                        _tmpFirmwareVersion = null;
                    } else {
                        _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
                    }
                    _result.setFirmwareVersion(_tmpFirmwareVersion);
                    final String _tmpFirmwareMinimumVersion;
                    if (_cursor.isNull(_cursorIndexOfFirmwareMinimumVersion)) {
                        _tmpFirmwareMinimumVersion = null;
                    } else {
                        _tmpFirmwareMinimumVersion = _cursor.getString(_cursorIndexOfFirmwareMinimumVersion);
                    }
                    _result.setFirmwareMinimumVersion(_tmpFirmwareMinimumVersion);
                    final String _tmpFirmwareMd5;
                    if (_cursor.isNull(_cursorIndexOfFirmwareMd5)) {
                        _tmpFirmwareMd5 = null;
                    } else {
                        _tmpFirmwareMd5 = _cursor.getString(_cursorIndexOfFirmwareMd5);
                    }
                    _result.setFirmwareMd5(_tmpFirmwareMd5);
                    // Nullable long columns come back as boxed Long so NULL stays null.
                    final Long _tmpFuelTimer;
                    if (_cursor.isNull(_cursorIndexOfFuelTimer)) {
                        _tmpFuelTimer = null;
                    } else {
                        _tmpFuelTimer = _cursor.getLong(_cursorIndexOfFuelTimer);
                    }
                    _result.setFuelTimer(_tmpFuelTimer);
                    final Long _tmpCurrentDateUtcTimestamp;
                    if (_cursor.isNull(_cursorIndexOfCurrentDateUtcTimestamp)) {
                        _tmpCurrentDateUtcTimestamp = null;
                    } else {
                        _tmpCurrentDateUtcTimestamp = _cursor.getLong(_cursorIndexOfCurrentDateUtcTimestamp);
                    }
                    _result.setCurrentDateUtcTimestamp(_tmpCurrentDateUtcTimestamp);
                    final String _tmpInventoryUnits;
                    if (_cursor.isNull(_cursorIndexOfInventoryUnits)) {
                        _tmpInventoryUnits = null;
                    } else {
                        _tmpInventoryUnits = _cursor.getString(_cursorIndexOfInventoryUnits);
                    }
                    _result.setInventoryUnits(_tmpInventoryUnits);
                    final String _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfTanksOffline)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getString(_cursorIndexOfTanksOffline);
                    }
                    // Every object column uses the same converter method as in getAll, so the two
                    // readers decode stored strings the same way.
                    _result.setTanksOffline(__converters.fromTanks(_tmp_3));
                    final int _tmpMAllowTransfer;
                    _tmpMAllowTransfer = _cursor.getInt(_cursorIndexOfMAllowTransfer);
                    _result.setMAllowTransfer(_tmpMAllowTransfer);
                    final String _tmp_4;
                    if (_cursor.isNull(_cursorIndexOfAccumulatedEntity)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _cursor.getString(_cursorIndexOfAccumulatedEntity);
                    }
                    _result.setAccumulatedEntity(__converters.accumlateFromJson(_tmp_4));
                    final String _tmp_5;
                    if (_cursor.isNull(_cursorIndexOfLimitUser)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _cursor.getString(_cursorIndexOfLimitUser);
                    }
                    _result.setLimitUser(__converters.limitModelFromJson(_tmp_5));
                    final String _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfLimitNetwork)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getString(_cursorIndexOfLimitNetwork);
                    }
                    _result.setLimitNetwork(__converters.limitModelFromJson(_tmp_6));
                    final String _tmp_7;
                    if (_cursor.isNull(_cursorIndexOfAccumulatedNetwork)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _cursor.getString(_cursorIndexOfAccumulatedNetwork);
                    }
                    _result.setAccumulatedNetwork(__converters.accumlateFromJson(_tmp_7));
                    final String _tmp_8;
                    if (_cursor.isNull(_cursorIndexOfCompanyLimitNetwork)) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = _cursor.getString(_cursorIndexOfCompanyLimitNetwork);
                    }
                    _result.setCompanyLimitNetwork(__converters.limitModelFromJson(_tmp_8));
                    final String _tmp_9;
                    if (_cursor.isNull(_cursorIndexOfCompanyAccumulatedNetwork)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _cursor.getString(_cursorIndexOfCompanyAccumulatedNetwork);
                    }
                    _result.setCompanyAccumulatedNetwork(__converters.accumlateFromJson(_tmp_9));
                    final String _tmp_10;
                    if (_cursor.isNull(_cursorIndexOfSchedule)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _cursor.getString(_cursorIndexOfSchedule);
                    }
                    _result.setSchedule(__converters.scheduleformJson(_tmp_10));
                    // mini_version_os is read with plain getString, the same as in getAll.
                    final String _tmpMiniVersionOS;
                    _tmpMiniVersionOS = _cursor.getString(_cursorIndexOfMiniVersionOS);
                    _result.setMiniVersionOS(_tmpMiniVersionOS);
                    final String _tmp_11;
                    if (_cursor.isNull(_cursorIndexOfFields)) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = _cursor.getString(_cursorIndexOfFields);
                    }
                    _result.setFields(__converters.fieldsfromJson(_tmp_11));
                    final Long _tmpUpdated_at;
                    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                        _tmpUpdated_at = null;
                    } else {
                        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
                    }
                    _result.setUpdated_at(_tmpUpdated_at);
                    final String _tmp_12;
                    if (_cursor.isNull(_cursorIndexOfTanksTransfer)) {
                        _tmp_12 = null;
                    } else {
                        _tmp_12 = _cursor.getString(_cursorIndexOfTanksTransfer);
                    }
                    _result.setTanksTransfer(__converters.fromTanks(_tmp_12));
                } else {
                    _result = null;
                }
                // Marked successful only after every field is mapped, so an exception in a
                // converter skips the success mark.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor and the pooled query are released on every path, before the
                // transaction ends.
                _cursor.close();
                _statement.release();
            }
        } finally {
            // Ends the read transaction whether mapping succeeded or threw.
            __db.endTransaction();
        }
    }

    // Same mapping as getById, filtered on pinen; when several rows share a pinen, the query has
    // no ORDER BY, so which matching row comes first is up to SQLite.
    @Override
    public UserEntity getByPinEn(final String pinen) {
        final String _sql = "SELECT * from user WHERE pinen=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // pinen is bound as text with no null branch, so the caller must pass a value.
        _statement.bindString(_argIndex, pinen);
        __db.assertNotSuspendingTransaction();
        // Wrapped in a transaction just like getById, and closed the same way in the finally
        // blocks below.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // Columns are found by name, in the same order as the other readers, so all three
                // readers fail the same way if a column is missing.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfSessid = CursorUtil.getColumnIndexOrThrow(_cursor, "sessid");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                final int _cursorIndexOfSessionName = CursorUtil.getColumnIndexOrThrow(_cursor, "session_name");
                final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
                final int _cursorIndexOfTwofa = CursorUtil.getColumnIndexOrThrow(_cursor, "twofa");
                final int _cursorIndexOfPinen = CursorUtil.getColumnIndexOrThrow(_cursor, "pinen");
                final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
                final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
                final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                final int _cursorIndexOfFillAddInternalAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "fill_add_internal_asset");
                final int _cursorIndexOfFillAddCustomerAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "fill_add_customer_asset");
                final int _cursorIndexOfDriverType = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_type");
                final int _cursorIndexOfReturnToPumpScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "return_to_pump_screen");
                final int _cursorIndexOfFirmwarePublish = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_publish");
                final int _cursorIndexOfFirmwareForced = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_forced");
                final int _cursorIndexOfFirmwareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_url");
                final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
                final int _cursorIndexOfFirmwareMinimumVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_minimum_version");
                final int _cursorIndexOfFirmwareMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_md5");
                final int _cursorIndexOfFuelTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "fuel_timer");
                final int _cursorIndexOfCurrentDateUtcTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "current_date_utc_timestamp");
                final int _cursorIndexOfInventoryUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "inventory_units");
                final int _cursorIndexOfTanksOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "tanks_offline");
                final int _cursorIndexOfMAllowTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "is_allow_transfer");
                final int _cursorIndexOfAccumulatedEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedEntity");
                final int _cursorIndexOfLimitUser = CursorUtil.getColumnIndexOrThrow(_cursor, "limitUser");
                final int _cursorIndexOfLimitNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "limitNetwork");
                final int _cursorIndexOfAccumulatedNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedNetwork");
                final int _cursorIndexOfCompanyLimitNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLimitNetwork");
                final int _cursorIndexOfCompanyAccumulatedNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "companyAccumulatedNetwork");
                final int _cursorIndexOfSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule");
                final int _cursorIndexOfMiniVersionOS = CursorUtil.getColumnIndexOrThrow(_cursor, "mini_version_os");
                final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "fields");
                final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                final int _cursorIndexOfTanksTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "tanks_transfer");
                final UserEntity _result;
                // An empty result gives null, so callers must handle a pinen with no stored user.
                if (_cursor.moveToFirst()) {
                    _result = new UserEntity();
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    _result.setId(_tmpId);
                    final String _tmpSessid;
                    if (_cursor.isNull(_cursorIndexOfSessid)) {
                        _tmpSessid = null;
                    } else {
                        _tmpSessid = _cursor.getString(_cursorIndexOfSessid);
                    }
                    _result.setSessid(_tmpSessid);
                    final String _tmpStatus;
                    if (_cursor.isNull(_cursorIndexOfStatus)) {
                        _tmpStatus = null;
                    } else {
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                    }
                    _result.setStatus(_tmpStatus);
                    final String _tmpSessionName;
                    if (_cursor.isNull(_cursorIndexOfSessionName)) {
                        _tmpSessionName = null;
                    } else {
                        _tmpSessionName = _cursor.getString(_cursorIndexOfSessionName);
                    }
                    _result.setSessionName(_tmpSessionName);
                    final String _tmpToken;
                    if (_cursor.isNull(_cursorIndexOfToken)) {
                        _tmpToken = null;
                    } else {
                        _tmpToken = _cursor.getString(_cursorIndexOfToken);
                    }
                    _result.setToken(_tmpToken);
                    final String _tmpTwofa;
                    if (_cursor.isNull(_cursorIndexOfTwofa)) {
                        _tmpTwofa = null;
                    } else {
                        _tmpTwofa = _cursor.getString(_cursorIndexOfTwofa);
                    }
                    _result.setTwofa(_tmpTwofa);
                    final String _tmpPinen;
                    if (_cursor.isNull(_cursorIndexOfPinen)) {
                        _tmpPinen = null;
                    } else {
                        _tmpPinen = _cursor.getString(_cursorIndexOfPinen);
                    }
                    _result.setPinen(_tmpPinen);
                    final String _tmpRoles;
                    if (_cursor.isNull(_cursorIndexOfRoles)) {
                        _tmpRoles = null;
                    } else {
                        _tmpRoles = _cursor.getString(_cursorIndexOfRoles);
                    }
                    _result.setRoles(_tmpRoles);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    _result.setName(_tmpName);
                    final String _tmpCompanyName;
                    if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                        _tmpCompanyName = null;
                    } else {
                        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                    }
                    _result.setCompanyName(_tmpCompanyName);
                    final String _tmpCompanyID;
                    if (_cursor.isNull(_cursorIndexOfCompanyID)) {
                        _tmpCompanyID = null;
                    } else {
                        _tmpCompanyID = _cursor.getString(_cursorIndexOfCompanyID);
                    }
                    _result.setCompanyID(_tmpCompanyID);
                    final String _tmpLanguage;
                    if (_cursor.isNull(_cursorIndexOfLanguage)) {
                        _tmpLanguage = null;
                    } else {
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                    }
                    _result.setLanguage(_tmpLanguage);
                    final String _tmpPhone;
                    if (_cursor.isNull(_cursorIndexOfPhone)) {
                        _tmpPhone = null;
                    } else {
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                    }
                    _result.setPhone(_tmpPhone);
                    // The boxed Integer reads keep NULL distinct from 0 for the fill-add columns.
                    final Integer _tmpFillAddInternalAsset;
                    if (_cursor.isNull(_cursorIndexOfFillAddInternalAsset)) {
                        _tmpFillAddInternalAsset = null;
                    } else {
                        _tmpFillAddInternalAsset = _cursor.getInt(_cursorIndexOfFillAddInternalAsset);
                    }
                    _result.setFillAddInternalAsset(_tmpFillAddInternalAsset);
                    final Integer _tmpFillAddCustomerAsset;
                    if (_cursor.isNull(_cursorIndexOfFillAddCustomerAsset)) {
                        _tmpFillAddCustomerAsset = null;
                    } else {
                        _tmpFillAddCustomerAsset = _cursor.getInt(_cursorIndexOfFillAddCustomerAsset);
                    }
                    _result.setFillAddCustomerAsset(_tmpFillAddCustomerAsset);
                    // driver_type through firmware_forced are read as primitives, as in the other
                    // readers.
                    final int _tmpDriverType;
                    _tmpDriverType = _cursor.getInt(_cursorIndexOfDriverType);
                    _result.setDriverType(_tmpDriverType);
                    final int _tmpReturnToPumpScreen;
                    _tmpReturnToPumpScreen = _cursor.getInt(_cursorIndexOfReturnToPumpScreen);
                    _result.setReturnToPumpScreen(_tmpReturnToPumpScreen);
                    final int _tmpFirmwarePublish;
                    _tmpFirmwarePublish = _cursor.getInt(_cursorIndexOfFirmwarePublish);
                    _result.setFirmwarePublish(_tmpFirmwarePublish);
                    final int _tmpFirmwareForced;
                    _tmpFirmwareForced = _cursor.getInt(_cursorIndexOfFirmwareForced);
                    _result.setFirmwareForced(_tmpFirmwareForced);
                    final String _tmpFirmwareUrl;
                    if (_cursor.isNull(_cursorIndexOfFirmwareUrl)) {
                        _tmpFirmwareUrl = null;
                    } else {
                        _tmpFirmwareUrl = _cursor.getString(_cursorIndexOfFirmwareUrl);
                    }
                    _result.setFirmwareUrl(_tmpFirmwareUrl);
                    final String _tmpFirmwareVersion;
                    if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
                        _tmpFirmwareVersion = null;
                    } else {
                        _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
                    }
                    _result.setFirmwareVersion(_tmpFirmwareVersion);
                    final String _tmpFirmwareMinimumVersion;
                    if (_cursor.isNull(_cursorIndexOfFirmwareMinimumVersion)) {
                        _tmpFirmwareMinimumVersion = null;
                    } else {
                        _tmpFirmwareMinimumVersion = _cursor.getString(_cursorIndexOfFirmwareMinimumVersion);
                    }
                    _result.setFirmwareMinimumVersion(_tmpFirmwareMinimumVersion);
                    final String _tmpFirmwareMd5;
                    if (_cursor.isNull(_cursorIndexOfFirmwareMd5)) {
                        _tmpFirmwareMd5 = null;
                    } else {
                        _tmpFirmwareMd5 = _cursor.getString(_cursorIndexOfFirmwareMd5);
                    }
                    _result.setFirmwareMd5(_tmpFirmwareMd5);
                    final Long _tmpFuelTimer;
                    if (_cursor.isNull(_cursorIndexOfFuelTimer)) {
                        _tmpFuelTimer = null;
                    } else {
                        _tmpFuelTimer = _cursor.getLong(_cursorIndexOfFuelTimer);
                    }
                    _result.setFuelTimer(_tmpFuelTimer);
                    final Long _tmpCurrentDateUtcTimestamp;
                    if (_cursor.isNull(_cursorIndexOfCurrentDateUtcTimestamp)) {
                        _tmpCurrentDateUtcTimestamp = null;
                    } else {
                        _tmpCurrentDateUtcTimestamp = _cursor.getLong(_cursorIndexOfCurrentDateUtcTimestamp);
                    }
                    _result.setCurrentDateUtcTimestamp(_tmpCurrentDateUtcTimestamp);
                    final String _tmpInventoryUnits;
                    if (_cursor.isNull(_cursorIndexOfInventoryUnits)) {
                        _tmpInventoryUnits = null;
                    } else {
                        _tmpInventoryUnits = _cursor.getString(_cursorIndexOfInventoryUnits);
                    }
                    _result.setInventoryUnits(_tmpInventoryUnits);
                    // tanks_offline is decoded by fromTanks, and null text passes through to the
                    // converter as null.
                    final String _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfTanksOffline)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getString(_cursorIndexOfTanksOffline);
                    }
                    _result.setTanksOffline(__converters.fromTanks(_tmp_3));
                    final int _tmpMAllowTransfer;
                    _tmpMAllowTransfer = _cursor.getInt(_cursorIndexOfMAllowTransfer);
                    _result.setMAllowTransfer(_tmpMAllowTransfer);
                    final String _tmp_4;
                    if (_cursor.isNull(_cursorIndexOfAccumulatedEntity)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _cursor.getString(_cursorIndexOfAccumulatedEntity);
                    }
                    _result.setAccumulatedEntity(__converters.accumlateFromJson(_tmp_4));
                    final String _tmp_5;
                    if (_cursor.isNull(_cursorIndexOfLimitUser)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _cursor.getString(_cursorIndexOfLimitUser);
                    }
                    _result.setLimitUser(__converters.limitModelFromJson(_tmp_5));
                    final String _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfLimitNetwork)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getString(_cursorIndexOfLimitNetwork);
                    }
                    _result.setLimitNetwork(__converters.limitModelFromJson(_tmp_6));
                    final String _tmp_7;
                    if (_cursor.isNull(_cursorIndexOfAccumulatedNetwork)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _cursor.getString(_cursorIndexOfAccumulatedNetwork);
                    }
                    _result.setAccumulatedNetwork(__converters.accumlateFromJson(_tmp_7));
                    final String _tmp_8;
                    if (_cursor.isNull(_cursorIndexOfCompanyLimitNetwork)) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = _cursor.getString(_cursorIndexOfCompanyLimitNetwork);
                    }
                    _result.setCompanyLimitNetwork(__converters.limitModelFromJson(_tmp_8));
                    final String _tmp_9;
                    if (_cursor.isNull(_cursorIndexOfCompanyAccumulatedNetwork)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _cursor.getString(_cursorIndexOfCompanyAccumulatedNetwork);
                    }
                    _result.setCompanyAccumulatedNetwork(__converters.accumlateFromJson(_tmp_9));
                    final String _tmp_10;
                    if (_cursor.isNull(_cursorIndexOfSchedule)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _cursor.getString(_cursorIndexOfSchedule);
                    }
                    _result.setSchedule(__converters.scheduleformJson(_tmp_10));
                    // mini_version_os uses plain getString here too.
                    final String _tmpMiniVersionOS;
                    _tmpMiniVersionOS = _cursor.getString(_cursorIndexOfMiniVersionOS);
                    _result.setMiniVersionOS(_tmpMiniVersionOS);
                    final String _tmp_11;
                    if (_cursor.isNull(_cursorIndexOfFields)) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = _cursor.getString(_cursorIndexOfFields);
                    }
                    _result.setFields(__converters.fieldsfromJson(_tmp_11));
                    final Long _tmpUpdated_at;
                    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                        _tmpUpdated_at = null;
                    } else {
                        _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
                    }
                    _result.setUpdated_at(_tmpUpdated_at);
                    final String _tmp_12;
                    if (_cursor.isNull(_cursorIndexOfTanksTransfer)) {
                        _tmp_12 = null;
                    } else {
                        _tmp_12 = _cursor.getString(_cursorIndexOfTanksTransfer);
                    }
                    // tanks_transfer goes through fromTanks, like tanks_offline.
                    _result.setTanksTransfer(__converters.fromTanks(_tmp_12));
                } else {
                    _result = null;
                }
                // Set only after the whole entity is built.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            // Ends the transaction on every path, including a throw from a converter.
            __db.endTransaction();
        }
    }

    // Returns an empty list: Converters is constructed directly in this class, so the database
    // builder needs no converter instances supplied for this DAO.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Fills each list in _map with the TankEntity rows whose user_id equals that list's key. It
    // returns early on an empty map, splits large maps into batches, and otherwise builds one IN
    // query with a placeholder per key. Each mapped tank is added to its user's list, so the
    // caller sees the results through the lists it passed in.
    private void __fetchRelationshiptankAsandroidFuelcloudDatabasesTankEntity(
            @NonNull final ArrayMap<String, ArrayList<TankEntity>> _map) {
        final Set<String> __mapKeys = _map.keySet();
        // With no keys there is nothing to fetch, and returning here also avoids building an IN ()
        // clause with no placeholders.
        if (__mapKeys.isEmpty()) {
            return;
        }
        // One statement can bind only so many parameters, so a map with more keys than
        // RoomDatabase.MAX_BIND_PARAMETER_CNT is split by RelationUtil into smaller maps that each
        // come back through this method.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // The true argument tells RelationUtil the values are collections; each batch holds
            // the caller's own list objects, so tanks added during a batch land in the caller's
            // map.
            RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
                __fetchRelationshiptankAsandroidFuelcloudDatabasesTankEntity(map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The column order here fixes the numeric positions read below, from autoId at 0 to
        // companyAccumulatedNetwork at 95, so adding or moving a column means renumbering the
        // constants that follow.
        _stringBuilder.append("SELECT `autoId`,`id`,`user_id`,`name`,`inventory_unit`,`inventory_units`,`type`,`require_2fa`,`subscription`,`status`,`device_type`,`parent_device_type`,`location_name`,`location_id`,`location_type`,`location_type_real`,`location_address`,`distance`,`inventory`,`tank_capacity`,`device_id`,`device_name`,`product_name`,`product_id`,`product_type_code`,`product_type_name`,`wrong_pin_attempts`,`driver_pin_length`,`jobber_pin_length`,`is_sms_verify_authenticate`,`offline_transaction_limit`,`is_delete`,`serial`,`company_id`,`company_name`,`barcode_1`,`barcode_2`,`barcode_3`,`code`,`register_type`,`price`,`tax_rate_per_unit`,`simulator_value`,`is_auto_printing`,`is_require_search_vehicle`,`minimum_character_search`,`is_track_inventory`,`fill_selection`,`is_use_dimension`,`id_product`,`name_product`,`type_code`,`type_name`,`type_product`,`code_product`,`autoId_device`,`id_device`,`serial_device`,`name_device`,`relay_label`,`cb_fw`,`noflow_timeout`,`timeout`,`status_device`,`kfactor`,`device_type_device`,`parent_device_type_device`,`fw_log_level`,`fw_enable_logging`,`autoId_location`,`id_location`,`name_location`,`address`,`city`,`country`,`state`,`time_zone`,`is_loading_rack`,`tz_location`,`autoId_register`,`node_register`,`port_register`,`connection_type`,`ip_register`,`ssID_register`,`password_register`,`security_type_register`,`id_network`,`name_network`,`radius_network`,`owner_id_network`,`owner_network`,`customer_id_network`,`customer_name_network`,`companyLimitNetwork`,`companyAccumulatedNetwork` FROM `tank` WHERE `user_id` IN (");
        final int _inputSize = __mapKeys.size();
        // Appends one placeholder per key, separated by commas; for three keys the SQL ends with
        // IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The ids are the only arguments, so for three keys _argCount is 3 and binding fills
        // positions 1 to 3.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in key-set iteration order; order does not matter, because rows are
        // matched back by their user_id value, not by position.
        for (String _item : __mapKeys) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        // No transaction is opened here and the cursor is used as is; in getAll this query runs
        // while the user cursor is still open.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // The key column is found by name; if the result had no user_id column, the method
            // returns without filling any list, and the finally still closes the cursor.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "user_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Positions are fixed numbers that follow the SELECT list above and stay right only
            // while that list keeps its order; several names recur across groups, such as id at 1,
            // id_device at 56, id_location at 70 and id_network at 87.
            final int _cursorIndexOfAutoId = 0;
            final int _cursorIndexOfId = 1;
            final int _cursorIndexOfUserID = 2;
            final int _cursorIndexOfName = 3;
            final int _cursorIndexOfInventoryUnit = 4;
            final int _cursorIndexOfInventoryUnits = 5;
            final int _cursorIndexOfType = 6;
            final int _cursorIndexOfRequire2fa = 7;
            final int _cursorIndexOfSubscription = 8;
            final int _cursorIndexOfStatus = 9;
            final int _cursorIndexOfDeviceType = 10;
            final int _cursorIndexOfParentDeviceType = 11;
            final int _cursorIndexOfLocationName = 12;
            final int _cursorIndexOfLocationID = 13;
            final int _cursorIndexOfLocationType = 14;
            final int _cursorIndexOfLocationTypeReal = 15;
            final int _cursorIndexOfLocationAddress = 16;
            final int _cursorIndexOfDistance = 17;
            final int _cursorIndexOfInventory = 18;
            final int _cursorIndexOfTankCapacity = 19;
            final int _cursorIndexOfDeviceID = 20;
            final int _cursorIndexOfDeviceName = 21;
            final int _cursorIndexOfProductName = 22;
            final int _cursorIndexOfProductID = 23;
            final int _cursorIndexOfProductTypeCode = 24;
            final int _cursorIndexOfProductTypeName = 25;
            final int _cursorIndexOfWrongPinAttempts = 26;
            final int _cursorIndexOfDriverPinLength = 27;
            final int _cursorIndexOfJobberPinLength = 28;
            final int _cursorIndexOfSmsVerifyAuthenticate = 29;
            final int _cursorIndexOfOfflineTransactionLimit = 30;
            final int _cursorIndexOfMDelete = 31;
            final int _cursorIndexOfSerial = 32;
            final int _cursorIndexOfCompanyID = 33;
            final int _cursorIndexOfCompanyName = 34;
            final int _cursorIndexOfBarcode1 = 35;
            final int _cursorIndexOfBarcode2 = 36;
            final int _cursorIndexOfBarcode3 = 37;
            final int _cursorIndexOfCode = 38;
            final int _cursorIndexOfRegisterType = 39;
            final int _cursorIndexOfPrice = 40;
            final int _cursorIndexOfTaxRatePerUnit = 41;
            final int _cursorIndexOfSimulatorValue = 42;
            final int _cursorIndexOfMAutoPrinting = 43;
            final int _cursorIndexOfMRequireSearchVehicle = 44;
            final int _cursorIndexOfMinimumCharacterSearch = 45;
            final int _cursorIndexOfTrackInventory = 46;
            final int _cursorIndexOfFillSelection = 47;
            final int _cursorIndexOfUseDimension = 48;
            // Positions 49 to 54 feed the embedded ProductEntity, 55 to 68 the DeviceEntity, 69 to
            // 78 the LocationEntity, 79 to 86 the RegisterEntity and 87 to 95 the NetworkEntity;
            // positions 0 to 48 are the tank's own fields.
            final int _cursorIndexOfProductId = 49;
            final int _cursorIndexOfProductName_1 = 50;
            final int _cursorIndexOfProductTypeCode_1 = 51;
            final int _cursorIndexOfProductTypeName_1 = 52;
            final int _cursorIndexOfProductType = 53;
            final int _cursorIndexOfProductCode = 54;
            final int _cursorIndexOfAutoId_1 = 55;
            final int _cursorIndexOfId_1 = 56;
            final int _cursorIndexOfSerial_1 = 57;
            final int _cursorIndexOfName_1 = 58;
            final int _cursorIndexOfRelayLabel = 59;
            final int _cursorIndexOfCbFw = 60;
            final int _cursorIndexOfNoflowTimeout = 61;
            final int _cursorIndexOfTimeout = 62;
            final int _cursorIndexOfStatus_1 = 63;
            final int _cursorIndexOfKfactor = 64;
            final int _cursorIndexOfDeviceType_1 = 65;
            final int _cursorIndexOfParentDeviceType_1 = 66;
            final int _cursorIndexOfFwLogLevel = 67;
            final int _cursorIndexOfFwEnableLogging = 68;
            final int _cursorIndexOfAutoId_2 = 69;
            final int _cursorIndexOfId_2 = 70;
            final int _cursorIndexOfName_2 = 71;
            final int _cursorIndexOfAddress = 72;
            final int _cursorIndexOfCity = 73;
            final int _cursorIndexOfCountry = 74;
            final int _cursorIndexOfState = 75;
            final int _cursorIndexOfTimeZone = 76;
            final int _cursorIndexOfMLoadingRack = 77;
            final int _cursorIndexOfTzLocation = 78;
            final int _cursorIndexOfAutoId_3 = 79;
            final int _cursorIndexOfNode = 80;
            final int _cursorIndexOfPort = 81;
            final int _cursorIndexOfConnectionType = 82;
            final int _cursorIndexOfIp = 83;
            final int _cursorIndexOfSsID = 84;
            final int _cursorIndexOfPassword = 85;
            final int _cursorIndexOfSecurityType = 86;
            final int _cursorIndexOfId_3 = 87;
            final int _cursorIndexOfName_3 = 88;
            final int _cursorIndexOfRadius = 89;
            final int _cursorIndexOfOwnerID = 90;
            final int _cursorIndexOfOwner = 91;
            final int _cursorIndexOfCustomerID = 92;
            final int _cursorIndexOfCustomerName = 93;
            final int _cursorIndexOfCompanyLimitNetwork_1 = 94;
            final int _cursorIndexOfCompanyAccumulatedNetwork_1 = 95;
            // Each tank row is attached to the list for its user_id; a row whose user_id is not a
            // key of _map gets null from get and is skipped.
            while (_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_itemKeyIndex);
                final ArrayList<TankEntity> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final TankEntity _item_1;
                    final long _tmpAutoId;
                    // autoId, id and user_id are read with no null check; most of the remaining
                    // tank columns use the isNull pattern so that SQL NULL becomes a null box.
                    _tmpAutoId = _cursor.getLong(_cursorIndexOfAutoId);
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final String _tmpUserID;
                    _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpInventoryUnit;
                    if (_cursor.isNull(_cursorIndexOfInventoryUnit)) {
                        _tmpInventoryUnit = null;
                    } else {
                        _tmpInventoryUnit = _cursor.getString(_cursorIndexOfInventoryUnit);
                    }
                    final String _tmpInventoryUnits;
                    if (_cursor.isNull(_cursorIndexOfInventoryUnits)) {
                        _tmpInventoryUnits = null;
                    } else {
                        _tmpInventoryUnits = _cursor.getString(_cursorIndexOfInventoryUnits);
                    }
                    final Integer _tmpType;
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null;
                    } else {
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                    }
                    final Integer _tmpRequire2fa;
                    if (_cursor.isNull(_cursorIndexOfRequire2fa)) {
                        _tmpRequire2fa = null;
                    } else {
                        _tmpRequire2fa = _cursor.getInt(_cursorIndexOfRequire2fa);
                    }
                    final Integer _tmpSubscription;
                    if (_cursor.isNull(_cursorIndexOfSubscription)) {
                        _tmpSubscription = null;
                    } else {
                        _tmpSubscription = _cursor.getInt(_cursorIndexOfSubscription);
                    }
                    final Integer _tmpStatus;
                    if (_cursor.isNull(_cursorIndexOfStatus)) {
                        _tmpStatus = null;
                    } else {
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                    }
                    final Integer _tmpDeviceType;
                    if (_cursor.isNull(_cursorIndexOfDeviceType)) {
                        _tmpDeviceType = null;
                    } else {
                        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                    }
                    final Integer _tmpParentDeviceType;
                    if (_cursor.isNull(_cursorIndexOfParentDeviceType)) {
                        _tmpParentDeviceType = null;
                    } else {
                        _tmpParentDeviceType = _cursor.getInt(_cursorIndexOfParentDeviceType);
                    }
                    final String _tmpLocationName;
                    if (_cursor.isNull(_cursorIndexOfLocationName)) {
                        _tmpLocationName = null;
                    } else {
                        _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
                    }
                    final String _tmpLocationID;
                    if (_cursor.isNull(_cursorIndexOfLocationID)) {
                        _tmpLocationID = null;
                    } else {
                        _tmpLocationID = _cursor.getString(_cursorIndexOfLocationID);
                    }
                    final String _tmpLocationType;
                    if (_cursor.isNull(_cursorIndexOfLocationType)) {
                        _tmpLocationType = null;
                    } else {
                        _tmpLocationType = _cursor.getString(_cursorIndexOfLocationType);
                    }
                    final String _tmpLocationTypeReal;
                    if (_cursor.isNull(_cursorIndexOfLocationTypeReal)) {
                        _tmpLocationTypeReal = null;
                    } else {
                        _tmpLocationTypeReal = _cursor.getString(_cursorIndexOfLocationTypeReal);
                    }
                    final String _tmpLocationAddress;
                    if (_cursor.isNull(_cursorIndexOfLocationAddress)) {
                        _tmpLocationAddress = null;
                    } else {
                        _tmpLocationAddress = _cursor.getString(_cursorIndexOfLocationAddress);
                    }
                    // distance and tank_capacity are nullable doubles, so NULL stays null for
                    // them.
                    final Double _tmpDistance;
                    if (_cursor.isNull(_cursorIndexOfDistance)) {
                        _tmpDistance = null;
                    } else {
                        _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                    }
                    // inventory is read as a primitive double with no null branch, unlike the
                    // distance and tank_capacity reads on either side of it.
                    final double _tmpInventory;
                    _tmpInventory = _cursor.getDouble(_cursorIndexOfInventory);
                    final Double _tmpTankCapacity;
                    if (_cursor.isNull(_cursorIndexOfTankCapacity)) {
                        _tmpTankCapacity = null;
                    } else {
                        _tmpTankCapacity = _cursor.getDouble(_cursorIndexOfTankCapacity);
                    }
                    final String _tmpDeviceID;
                    if (_cursor.isNull(_cursorIndexOfDeviceID)) {
                        _tmpDeviceID = null;
                    } else {
                        _tmpDeviceID = _cursor.getString(_cursorIndexOfDeviceID);
                    }
                    final String _tmpDeviceName;
                    if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                        _tmpDeviceName = null;
                    } else {
                        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                    }
                    final String _tmpProductName;
                    if (_cursor.isNull(_cursorIndexOfProductName)) {
                        _tmpProductName = null;
                    } else {
                        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
                    }
                    final String _tmpProductID;
                    if (_cursor.isNull(_cursorIndexOfProductID)) {
                        _tmpProductID = null;
                    } else {
                        _tmpProductID = _cursor.getString(_cursorIndexOfProductID);
                    }
                    final String _tmpProductTypeCode;
                    if (_cursor.isNull(_cursorIndexOfProductTypeCode)) {
                        _tmpProductTypeCode = null;
                    } else {
                        _tmpProductTypeCode = _cursor.getString(_cursorIndexOfProductTypeCode);
                    }
                    final String _tmpProductTypeName;
                    if (_cursor.isNull(_cursorIndexOfProductTypeName)) {
                        _tmpProductTypeName = null;
                    } else {
                        _tmpProductTypeName = _cursor.getString(_cursorIndexOfProductTypeName);
                    }
                    final Integer _tmpWrongPinAttempts;
                    if (_cursor.isNull(_cursorIndexOfWrongPinAttempts)) {
                        _tmpWrongPinAttempts = null;
                    } else {
                        _tmpWrongPinAttempts = _cursor.getInt(_cursorIndexOfWrongPinAttempts);
                    }
                    final Integer _tmpDriverPinLength;
                    if (_cursor.isNull(_cursorIndexOfDriverPinLength)) {
                        _tmpDriverPinLength = null;
                    } else {
                        _tmpDriverPinLength = _cursor.getInt(_cursorIndexOfDriverPinLength);
                    }
                    final Integer _tmpJobberPinLength;
                    if (_cursor.isNull(_cursorIndexOfJobberPinLength)) {
                        _tmpJobberPinLength = null;
                    } else {
                        _tmpJobberPinLength = _cursor.getInt(_cursorIndexOfJobberPinLength);
                    }
                    final Integer _tmpSmsVerifyAuthenticate;
                    if (_cursor.isNull(_cursorIndexOfSmsVerifyAuthenticate)) {
                        _tmpSmsVerifyAuthenticate = null;
                    } else {
                        _tmpSmsVerifyAuthenticate = _cursor.getInt(_cursorIndexOfSmsVerifyAuthenticate);
                    }
                    final Integer _tmpOfflineTransactionLimit;
                    if (_cursor.isNull(_cursorIndexOfOfflineTransactionLimit)) {
                        _tmpOfflineTransactionLimit = null;
                    } else {
                        _tmpOfflineTransactionLimit = _cursor.getInt(_cursorIndexOfOfflineTransactionLimit);
                    }
                    final Integer _tmpMDelete;
                    if (_cursor.isNull(_cursorIndexOfMDelete)) {
                        _tmpMDelete = null;
                    } else {
                        _tmpMDelete = _cursor.getInt(_cursorIndexOfMDelete);
                    }
                    final String _tmpSerial;
                    if (_cursor.isNull(_cursorIndexOfSerial)) {
                        _tmpSerial = null;
                    } else {
                        _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
                    }
                    final String _tmpCompanyID;
                    if (_cursor.isNull(_cursorIndexOfCompanyID)) {
                        _tmpCompanyID = null;
                    } else {
                        _tmpCompanyID = _cursor.getString(_cursorIndexOfCompanyID);
                    }
                    final String _tmpCompanyName;
                    if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                        _tmpCompanyName = null;
                    } else {
                        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                    }
                    final String _tmpBarcode1;
                    if (_cursor.isNull(_cursorIndexOfBarcode1)) {
                        _tmpBarcode1 = null;
                    } else {
                        _tmpBarcode1 = _cursor.getString(_cursorIndexOfBarcode1);
                    }
                    final String _tmpBarcode2;
                    if (_cursor.isNull(_cursorIndexOfBarcode2)) {
                        _tmpBarcode2 = null;
                    } else {
                        _tmpBarcode2 = _cursor.getString(_cursorIndexOfBarcode2);
                    }
                    final String _tmpBarcode3;
                    if (_cursor.isNull(_cursorIndexOfBarcode3)) {
                        _tmpBarcode3 = null;
                    } else {
                        _tmpBarcode3 = _cursor.getString(_cursorIndexOfBarcode3);
                    }
                    final String _tmpCode;
                    if (_cursor.isNull(_cursorIndexOfCode)) {
                        _tmpCode = null;
                    } else {
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                    }
                    final Integer _tmpRegisterType;
                    if (_cursor.isNull(_cursorIndexOfRegisterType)) {
                        _tmpRegisterType = null;
                    } else {
                        _tmpRegisterType = _cursor.getInt(_cursorIndexOfRegisterType);
                    }
                    final Double _tmpPrice;
                    if (_cursor.isNull(_cursorIndexOfPrice)) {
                        _tmpPrice = null;
                    } else {
                        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                    }
                    final Double _tmpTaxRatePerUnit;
                    if (_cursor.isNull(_cursorIndexOfTaxRatePerUnit)) {
                        _tmpTaxRatePerUnit = null;
                    } else {
                        _tmpTaxRatePerUnit = _cursor.getDouble(_cursorIndexOfTaxRatePerUnit);
                    }
                    // simulator_value is stored as an integer and turned into a boolean: 0 gives
                    // false and any other value, such as 1 or 2, gives true.
                    final boolean _tmpSimulatorValue;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfSimulatorValue);
                    _tmpSimulatorValue = _tmp != 0;
                    // is_auto_printing, is_require_search_vehicle and minimum_character_search are
                    // read into plain ints with no null branch.
                    final int _tmpMAutoPrinting;
                    _tmpMAutoPrinting = _cursor.getInt(_cursorIndexOfMAutoPrinting);
                    final int _tmpMRequireSearchVehicle;
                    _tmpMRequireSearchVehicle = _cursor.getInt(_cursorIndexOfMRequireSearchVehicle);
                    final int _tmpMinimumCharacterSearch;
                    _tmpMinimumCharacterSearch = _cursor.getInt(_cursorIndexOfMinimumCharacterSearch);
                    // is_track_inventory, fill_selection and is_use_dimension stay boxed, so NULL
                    // comes back as null.
                    final Integer _tmpTrackInventory;
                    if (_cursor.isNull(_cursorIndexOfTrackInventory)) {
                        _tmpTrackInventory = null;
                    } else {
                        _tmpTrackInventory = _cursor.getInt(_cursorIndexOfTrackInventory);
                    }
                    final Integer _tmpFillSelection;
                    if (_cursor.isNull(_cursorIndexOfFillSelection)) {
                        _tmpFillSelection = null;
                    } else {
                        _tmpFillSelection = _cursor.getInt(_cursorIndexOfFillSelection);
                    }
                    final Integer _tmpUseDimension;
                    if (_cursor.isNull(_cursorIndexOfUseDimension)) {
                        _tmpUseDimension = null;
                    } else {
                        _tmpUseDimension = _cursor.getInt(_cursorIndexOfUseDimension);
                    }
                    // The product group becomes an object only when at least one of its six
                    // columns is non-null; when all six are NULL, the tank's product is null.
                    final ProductEntity _tmpProduct;
                    if (!(_cursor.isNull(_cursorIndexOfProductId) && _cursor.isNull(_cursorIndexOfProductName_1) && _cursor.isNull(_cursorIndexOfProductTypeCode_1) && _cursor.isNull(_cursorIndexOfProductTypeName_1) && _cursor.isNull(_cursorIndexOfProductType) && _cursor.isNull(_cursorIndexOfProductCode))) {
                        _tmpProduct = new ProductEntity();
                        final String _tmpId_1;
                        // id_product and type_code are read with plain getString, while the other
                        // four product fields keep NULL as null.
                        _tmpId_1 = _cursor.getString(_cursorIndexOfProductId);
                        _tmpProduct.setId(_tmpId_1);
                        final String _tmpName_1;
                        if (_cursor.isNull(_cursorIndexOfProductName_1)) {
                            _tmpName_1 = null;
                        } else {
                            _tmpName_1 = _cursor.getString(_cursorIndexOfProductName_1);
                        }
                        _tmpProduct.setName(_tmpName_1);
                        final String _tmpTypeCode;
                        _tmpTypeCode = _cursor.getString(_cursorIndexOfProductTypeCode_1);
                        _tmpProduct.setTypeCode(_tmpTypeCode);
                        final String _tmpTypeName;
                        if (_cursor.isNull(_cursorIndexOfProductTypeName_1)) {
                            _tmpTypeName = null;
                        } else {
                            _tmpTypeName = _cursor.getString(_cursorIndexOfProductTypeName_1);
                        }
                        _tmpProduct.setTypeName(_tmpTypeName);
                        final String _tmpType_1;
                        if (_cursor.isNull(_cursorIndexOfProductType)) {
                            _tmpType_1 = null;
                        } else {
                            _tmpType_1 = _cursor.getString(_cursorIndexOfProductType);
                        }
                        _tmpProduct.setType(_tmpType_1);
                        final String _tmpCode_1;
                        if (_cursor.isNull(_cursorIndexOfProductCode)) {
                            _tmpCode_1 = null;
                        } else {
                            _tmpCode_1 = _cursor.getString(_cursorIndexOfProductCode);
                        }
                        _tmpProduct.setCode(_tmpCode_1);
                    } else {
                        _tmpProduct = null;
                    }
                    final DeviceEntity _tmpDevice;
                    // The device group is built when any of its 14 columns, positions 55 to 68, is
                    // non-null; otherwise the tank's device is null.
                    if (!(_cursor.isNull(_cursorIndexOfAutoId_1) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfSerial_1) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfRelayLabel) && _cursor.isNull(_cursorIndexOfCbFw) && _cursor.isNull(_cursorIndexOfNoflowTimeout) && _cursor.isNull(_cursorIndexOfTimeout) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfKfactor) && _cursor.isNull(_cursorIndexOfDeviceType_1) && _cursor.isNull(_cursorIndexOfParentDeviceType_1) && _cursor.isNull(_cursorIndexOfFwLogLevel) && _cursor.isNull(_cursorIndexOfFwEnableLogging))) {
                        _tmpDevice = new DeviceEntity();
                        final long _tmpAutoId_1;
                        _tmpAutoId_1 = _cursor.getLong(_cursorIndexOfAutoId_1);
                        _tmpDevice.setAutoId(_tmpAutoId_1);
                        final String _tmpId_2;
                        _tmpId_2 = _cursor.getString(_cursorIndexOfId_1);
                        _tmpDevice.setId(_tmpId_2);
                        final String _tmpSerial_1;
                        if (_cursor.isNull(_cursorIndexOfSerial_1)) {
                            _tmpSerial_1 = null;
                        } else {
                            _tmpSerial_1 = _cursor.getString(_cursorIndexOfSerial_1);
                        }
                        _tmpDevice.setSerial(_tmpSerial_1);
                        final String _tmpName_2;
                        _tmpName_2 = _cursor.getString(_cursorIndexOfName_1);
                        _tmpDevice.setName(_tmpName_2);
                        final String _tmpRelayLabel;
                        if (_cursor.isNull(_cursorIndexOfRelayLabel)) {
                            _tmpRelayLabel = null;
                        } else {
                            _tmpRelayLabel = _cursor.getString(_cursorIndexOfRelayLabel);
                        }
                        _tmpDevice.setRelayLabel(_tmpRelayLabel);
                        final String _tmpCbFw;
                        if (_cursor.isNull(_cursorIndexOfCbFw)) {
                            _tmpCbFw = null;
                        } else {
                            _tmpCbFw = _cursor.getString(_cursorIndexOfCbFw);
                        }
                        _tmpDevice.setCbFw(_tmpCbFw);
                        // noflow_timeout, timeout, status_device, device_type_device and
                        // fw_enable_logging are read as primitives, while serial_device,
                        // relay_label, cb_fw, kfactor, parent_device_type_device and fw_log_level
                        // keep NULL as null.
                        final long _tmpNoflowTimeout;
                        _tmpNoflowTimeout = _cursor.getLong(_cursorIndexOfNoflowTimeout);
                        _tmpDevice.setNoflowTimeout(_tmpNoflowTimeout);
                        final long _tmpTimeout;
                        _tmpTimeout = _cursor.getLong(_cursorIndexOfTimeout);
                        _tmpDevice.setTimeout(_tmpTimeout);
                        final int _tmpStatus_1;
                        _tmpStatus_1 = _cursor.getInt(_cursorIndexOfStatus_1);
                        _tmpDevice.setStatus(_tmpStatus_1);
                        final Double _tmpKfactor;
                        if (_cursor.isNull(_cursorIndexOfKfactor)) {
                            _tmpKfactor = null;
                        } else {
                            _tmpKfactor = _cursor.getDouble(_cursorIndexOfKfactor);
                        }
                        _tmpDevice.setKfactor(_tmpKfactor);
                        final int _tmpDeviceType_1;
                        _tmpDeviceType_1 = _cursor.getInt(_cursorIndexOfDeviceType_1);
                        _tmpDevice.setDeviceType(_tmpDeviceType_1);
                        final Integer _tmpParentDeviceType_1;
                        if (_cursor.isNull(_cursorIndexOfParentDeviceType_1)) {
                            _tmpParentDeviceType_1 = null;
                        } else {
                            _tmpParentDeviceType_1 = _cursor.getInt(_cursorIndexOfParentDeviceType_1);
                        }
                        _tmpDevice.setParentDeviceType(_tmpParentDeviceType_1);
                        final String _tmpFwLogLevel;
                        if (_cursor.isNull(_cursorIndexOfFwLogLevel)) {
                            _tmpFwLogLevel = null;
                        } else {
                            _tmpFwLogLevel = _cursor.getString(_cursorIndexOfFwLogLevel);
                        }
                        _tmpDevice.setFwLogLevel(_tmpFwLogLevel);
                        final int _tmpFwEnableLogging;
                        _tmpFwEnableLogging = _cursor.getInt(_cursorIndexOfFwEnableLogging);
                        _tmpDevice.setFwEnableLogging(_tmpFwEnableLogging);
                    } else {
                        _tmpDevice = null;
                    }
                    final LocationEntity _tmpLocation;
                    // The location group covers positions 69 to 78 and is null only when all ten
                    // are NULL; within it, every field except autoId_location keeps NULL as null.
                    if (!(_cursor.isNull(_cursorIndexOfAutoId_2) && _cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfMLoadingRack) && _cursor.isNull(_cursorIndexOfTzLocation))) {
                        _tmpLocation = new LocationEntity();
                        final long _tmpAutoId_2;
                        _tmpAutoId_2 = _cursor.getLong(_cursorIndexOfAutoId_2);
                        _tmpLocation.setAutoId(_tmpAutoId_2);
                        final String _tmpId_3;
                        if (_cursor.isNull(_cursorIndexOfId_2)) {
                            _tmpId_3 = null;
                        } else {
                            _tmpId_3 = _cursor.getString(_cursorIndexOfId_2);
                        }
                        _tmpLocation.setId(_tmpId_3);
                        final String _tmpName_3;
                        if (_cursor.isNull(_cursorIndexOfName_2)) {
                            _tmpName_3 = null;
                        } else {
                            _tmpName_3 = _cursor.getString(_cursorIndexOfName_2);
                        }
                        _tmpLocation.setName(_tmpName_3);
                        final String _tmpAddress;
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmpAddress = null;
                        } else {
                            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        }
                        _tmpLocation.setAddress(_tmpAddress);
                        final String _tmpCity;
                        if (_cursor.isNull(_cursorIndexOfCity)) {
                            _tmpCity = null;
                        } else {
                            _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        }
                        _tmpLocation.setCity(_tmpCity);
                        final String _tmpCountry;
                        if (_cursor.isNull(_cursorIndexOfCountry)) {
                            _tmpCountry = null;
                        } else {
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                        }
                        _tmpLocation.setCountry(_tmpCountry);
                        final String _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            _tmpState = _cursor.getString(_cursorIndexOfState);
                        }
                        _tmpLocation.setState(_tmpState);
                        final Integer _tmpTimeZone;
                        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                            _tmpTimeZone = null;
                        } else {
                            _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
                        }
                        _tmpLocation.setTimeZone(_tmpTimeZone);
                        final Integer _tmpMLoadingRack;
                        if (_cursor.isNull(_cursorIndexOfMLoadingRack)) {
                            _tmpMLoadingRack = null;
                        } else {
                            _tmpMLoadingRack = _cursor.getInt(_cursorIndexOfMLoadingRack);
                        }
                        _tmpLocation.setMLoadingRack(_tmpMLoadingRack);
                        final String _tmpTzLocation;
                        if (_cursor.isNull(_cursorIndexOfTzLocation)) {
                            _tmpTzLocation = null;
                        } else {
                            _tmpTzLocation = _cursor.getString(_cursorIndexOfTzLocation);
                        }
                        _tmpLocation.setTzLocation(_tmpTzLocation);
                    } else {
                        _tmpLocation = null;
                    }
                    final RegisterEntity _tmpRegister;
                    // The register group covers positions 79 to 86 and is null only when all eight
                    // are NULL; autoId_register is read as a primitive long and the rest stay
                    // nullable.
                    if (!(_cursor.isNull(_cursorIndexOfAutoId_3) && _cursor.isNull(_cursorIndexOfNode) && _cursor.isNull(_cursorIndexOfPort) && _cursor.isNull(_cursorIndexOfConnectionType) && _cursor.isNull(_cursorIndexOfIp) && _cursor.isNull(_cursorIndexOfSsID) && _cursor.isNull(_cursorIndexOfPassword) && _cursor.isNull(_cursorIndexOfSecurityType))) {
                        _tmpRegister = new RegisterEntity();
                        final long _tmpAutoId_3;
                        _tmpAutoId_3 = _cursor.getLong(_cursorIndexOfAutoId_3);
                        _tmpRegister.setAutoId(_tmpAutoId_3);
                        final Integer _tmpNode;
                        if (_cursor.isNull(_cursorIndexOfNode)) {
                            _tmpNode = null;
                        } else {
                            _tmpNode = _cursor.getInt(_cursorIndexOfNode);
                        }
                        _tmpRegister.setNode(_tmpNode);
                        final Integer _tmpPort;
                        if (_cursor.isNull(_cursorIndexOfPort)) {
                            _tmpPort = null;
                        } else {
                            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
                        }
                        _tmpRegister.setPort(_tmpPort);
                        final Integer _tmpConnectionType;
                        if (_cursor.isNull(_cursorIndexOfConnectionType)) {
                            _tmpConnectionType = null;
                        } else {
                            _tmpConnectionType = _cursor.getInt(_cursorIndexOfConnectionType);
                        }
                        _tmpRegister.setConnectionType(_tmpConnectionType);
                        final String _tmpIp;
                        if (_cursor.isNull(_cursorIndexOfIp)) {
                            _tmpIp = null;
                        } else {
                            _tmpIp = _cursor.getString(_cursorIndexOfIp);
                        }
                        _tmpRegister.setIp(_tmpIp);
                        final String _tmpSsID;
                        if (_cursor.isNull(_cursorIndexOfSsID)) {
                            _tmpSsID = null;
                        } else {
                            _tmpSsID = _cursor.getString(_cursorIndexOfSsID);
                        }
                        _tmpRegister.setSsID(_tmpSsID);
                        final String _tmpPassword;
                        if (_cursor.isNull(_cursorIndexOfPassword)) {
                            _tmpPassword = null;
                        } else {
                            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
                        }
                        _tmpRegister.setPassword(_tmpPassword);
                        final String _tmpSecurityType;
                        if (_cursor.isNull(_cursorIndexOfSecurityType)) {
                            _tmpSecurityType = null;
                        } else {
                            _tmpSecurityType = _cursor.getString(_cursorIndexOfSecurityType);
                        }
                        _tmpRegister.setSecurityType(_tmpSecurityType);
                    } else {
                        _tmpRegister = null;
                    }
                    final NetworkEntity _tmpNetwork;
                    // The network group covers positions 87 to 95; the test includes the two
                    // converter-backed columns, so a network holding only companyLimitNetwork text
                    // still becomes an object.
                    if (!(_cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfName_3) && _cursor.isNull(_cursorIndexOfRadius) && _cursor.isNull(_cursorIndexOfOwnerID) && _cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfCustomerID) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCompanyLimitNetwork_1) && _cursor.isNull(_cursorIndexOfCompanyAccumulatedNetwork_1))) {
                        _tmpNetwork = new NetworkEntity();
                        final String _tmpId_4;
                        _tmpId_4 = _cursor.getString(_cursorIndexOfId_3);
                        _tmpNetwork.setId(_tmpId_4);
                        final String _tmpName_4;
                        if (_cursor.isNull(_cursorIndexOfName_3)) {
                            _tmpName_4 = null;
                        } else {
                            _tmpName_4 = _cursor.getString(_cursorIndexOfName_3);
                        }
                        _tmpNetwork.setName(_tmpName_4);
                        final Double _tmpRadius;
                        if (_cursor.isNull(_cursorIndexOfRadius)) {
                            _tmpRadius = null;
                        } else {
                            _tmpRadius = _cursor.getDouble(_cursorIndexOfRadius);
                        }
                        _tmpNetwork.setRadius(_tmpRadius);
                        final String _tmpOwnerID;
                        if (_cursor.isNull(_cursorIndexOfOwnerID)) {
                            _tmpOwnerID = null;
                        } else {
                            _tmpOwnerID = _cursor.getString(_cursorIndexOfOwnerID);
                        }
                        _tmpNetwork.setOwnerID(_tmpOwnerID);
                        final String _tmpOwner;
                        if (_cursor.isNull(_cursorIndexOfOwner)) {
                            _tmpOwner = null;
                        } else {
                            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
                        }
                        _tmpNetwork.setOwner(_tmpOwner);
                        final String _tmpCustomerID;
                        if (_cursor.isNull(_cursorIndexOfCustomerID)) {
                            _tmpCustomerID = null;
                        } else {
                            _tmpCustomerID = _cursor.getString(_cursorIndexOfCustomerID);
                        }
                        _tmpNetwork.setCustomerID(_tmpCustomerID);
                        final String _tmpCustomerName;
                        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
                            _tmpCustomerName = null;
                        } else {
                            _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
                        }
                        _tmpNetwork.setCustomerName(_tmpCustomerName);
                        final String _tmpCompanyLimitNetwork;
                        if (_cursor.isNull(_cursorIndexOfCompanyLimitNetwork_1)) {
                            _tmpCompanyLimitNetwork = null;
                        } else {
                            _tmpCompanyLimitNetwork = _cursor.getString(_cursorIndexOfCompanyLimitNetwork_1);
                        }
                        // The network's limit and accumulated columns go through the same
                        // limitModelFromJson and accumlateFromJson used for the user table, so
                        // both tables store these values in one string form.
                        _tmpNetwork.setCompanyLimitNetwork(__converters.limitModelFromJson(_tmpCompanyLimitNetwork));
                        final String _tmpCompanyAccumulatedNetwork;
                        if (_cursor.isNull(_cursorIndexOfCompanyAccumulatedNetwork_1)) {
                            _tmpCompanyAccumulatedNetwork = null;
                        } else {
                            _tmpCompanyAccumulatedNetwork = _cursor.getString(_cursorIndexOfCompanyAccumulatedNetwork_1);
                        }
                        _tmpNetwork.setCompanyAccumulatedNetwork(__converters.accumlateFromJson(_tmpCompanyAccumulatedNetwork));
                    } else {
                        _tmpNetwork = null;
                    }
                    // The tank is assembled only after every embedded group has been decided, and
                    // each embedded object may be null.
                    _item_1 = new TankEntity();
                    _item_1.setAutoId(_tmpAutoId);
                    _item_1.setId(_tmpId);
                    _item_1.setUserID(_tmpUserID);
                    _item_1.setName(_tmpName);
                    _item_1.setInventoryUnit(_tmpInventoryUnit);
                    _item_1.setInventoryUnits(_tmpInventoryUnits);
                    _item_1.setType(_tmpType);
                    _item_1.setRequire2fa(_tmpRequire2fa);
                    _item_1.setSubscription(_tmpSubscription);
                    _item_1.setStatus(_tmpStatus);
                    _item_1.setDeviceType(_tmpDeviceType);
                    _item_1.setParentDeviceType(_tmpParentDeviceType);
                    _item_1.setLocationName(_tmpLocationName);
                    _item_1.setLocationID(_tmpLocationID);
                    _item_1.setLocationType(_tmpLocationType);
                    _item_1.setLocationTypeReal(_tmpLocationTypeReal);
                    _item_1.setLocationAddress(_tmpLocationAddress);
                    _item_1.setDistance(_tmpDistance);
                    _item_1.setInventory(_tmpInventory);
                    _item_1.setTankCapacity(_tmpTankCapacity);
                    _item_1.setDeviceID(_tmpDeviceID);
                    _item_1.setDeviceName(_tmpDeviceName);
                    _item_1.setProductName(_tmpProductName);
                    _item_1.setProductID(_tmpProductID);
                    _item_1.setProductTypeCode(_tmpProductTypeCode);
                    _item_1.setProductTypeName(_tmpProductTypeName);
                    _item_1.setWrongPinAttempts(_tmpWrongPinAttempts);
                    _item_1.setDriverPinLength(_tmpDriverPinLength);
                    _item_1.setJobberPinLength(_tmpJobberPinLength);
                    _item_1.setSmsVerifyAuthenticate(_tmpSmsVerifyAuthenticate);
                    _item_1.setOfflineTransactionLimit(_tmpOfflineTransactionLimit);
                    _item_1.setMDelete(_tmpMDelete);
                    _item_1.setSerial(_tmpSerial);
                    _item_1.setCompanyID(_tmpCompanyID);
                    _item_1.setCompanyName(_tmpCompanyName);
                    _item_1.setBarcode1(_tmpBarcode1);
                    _item_1.setBarcode2(_tmpBarcode2);
                    _item_1.setBarcode3(_tmpBarcode3);
                    _item_1.setCode(_tmpCode);
                    _item_1.setRegisterType(_tmpRegisterType);
                    _item_1.setPrice(_tmpPrice);
                    _item_1.setTaxRatePerUnit(_tmpTaxRatePerUnit);
                    _item_1.setSimulatorValue(_tmpSimulatorValue);
                    _item_1.setMAutoPrinting(_tmpMAutoPrinting);
                    _item_1.setMRequireSearchVehicle(_tmpMRequireSearchVehicle);
                    _item_1.setMinimumCharacterSearch(_tmpMinimumCharacterSearch);
                    _item_1.setTrackInventory(_tmpTrackInventory);
                    _item_1.setFillSelection(_tmpFillSelection);
                    _item_1.setUseDimension(_tmpUseDimension);
                    _item_1.setProduct(_tmpProduct);
                    _item_1.setDevice(_tmpDevice);
                    _item_1.setLocation(_tmpLocation);
                    _item_1.setRegister(_tmpRegister);
                    _item_1.setNetwork(_tmpNetwork);
                    // Adding to the shared list is how the result is delivered: getAll later hands
                    // this same list to the UserLoginModel for the row with this id.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // The cursor is closed on every path, including the early return when user_id is
            // missing.
            _cursor.close();
        }
    }
}
