/*
 * Upgrades the schema from version 4 to 5 by adding nullable columns: current_date_utc and
 * tz_location to relays, and tz_location to tank, location and shift. Every new column defaults to
 * NULL, so existing rows need no backfill.
 */
package android.fuelcloud.databases;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
final class AppDatabase_AutoMigration_4_5_Impl extends Migration {
  public AppDatabase_AutoMigration_4_5_Impl() {
    super(4, 5);
  }

  @Override
  public void migrate(@NonNull SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `relays` ADD COLUMN `current_date_utc` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `relays` ADD COLUMN `tz_location` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `tank` ADD COLUMN `tz_location` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `location` ADD COLUMN `tz_location` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `shift` ADD COLUMN `tz_location` TEXT DEFAULT NULL");
  }
}
