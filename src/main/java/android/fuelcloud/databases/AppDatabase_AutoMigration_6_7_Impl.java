/*
 * Upgrades from version 6 to 7 by adding an ip-connect text to pump_activate and nullable category
 * and attribute texts to error_code.
 */
package android.fuelcloud.databases;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
final class AppDatabase_AutoMigration_6_7_Impl extends Migration {
  public AppDatabase_AutoMigration_6_7_Impl() {
    super(6, 7);
  }

  @Override
  public void migrate(@NonNull SupportSQLiteDatabase database) {
    // A NOT NULL column needs a default, so every existing pump_activate row gets this literal
    // address.
    database.execSQL("ALTER TABLE `pump_activate` ADD COLUMN `ip-connect` TEXT NOT NULL DEFAULT '192.168.21.5'");
    database.execSQL("ALTER TABLE `error_code` ADD COLUMN `category` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `error_code` ADD COLUMN `attribute` TEXT DEFAULT NULL");
  }
}
