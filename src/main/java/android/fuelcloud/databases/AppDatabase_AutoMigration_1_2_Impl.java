/*
 * Upgrades the schema from version 1 to 2 by adding columns: three nullable integers to vehicle, a
 * non-null autoClose flag to pump_activate and a nullable tankID text to relaylogin. Existing rows
 * keep their data and take each new column's default.
 */
package android.fuelcloud.databases;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
final class AppDatabase_AutoMigration_1_2_Impl extends Migration {
  public AppDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(@NonNull SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `vehicle` ADD COLUMN `original_last_known_odometer` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `vehicle` ADD COLUMN `min_value_odometer_setting` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `vehicle` ADD COLUMN `max_value_odometer_setting` INTEGER DEFAULT NULL");
    // SQLite needs a non-null default to add a NOT NULL column, so every existing pump_activate
    // row receives this one.
    database.execSQL("ALTER TABLE `pump_activate` ADD COLUMN `autoClose` INTEGER NOT NULL DEFAULT TRUE");
    database.execSQL("ALTER TABLE `relaylogin` ADD COLUMN `tankID` TEXT DEFAULT NULL");
  }
}
