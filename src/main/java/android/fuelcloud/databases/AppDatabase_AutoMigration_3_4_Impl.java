/*
 * Upgrades the schema from version 3 to 4. It adds nullable parent device type integers to relays,
 * tank, device and shift, and a mini_version_os text to user. It then creates the error_code table
 * keyed by code.
 */
package android.fuelcloud.databases;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
final class AppDatabase_AutoMigration_3_4_Impl extends Migration {
  public AppDatabase_AutoMigration_3_4_Impl() {
    super(3, 4);
  }

  @Override
  public void migrate(@NonNull SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `relays` ADD COLUMN `parent_device_type` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `relays` ADD COLUMN `parent_device_type_device` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `tank` ADD COLUMN `parent_device_type` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `tank` ADD COLUMN `parent_device_type_device` INTEGER DEFAULT NULL");
    // The NOT NULL column needs a non-null default, so rows already in user all get the text '0'.
    database.execSQL("ALTER TABLE `user` ADD COLUMN `mini_version_os` TEXT NOT NULL DEFAULT '0'");
    database.execSQL("ALTER TABLE `device` ADD COLUMN `parent_device_type_device` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `shift` ADD COLUMN `parent_device_type` INTEGER DEFAULT NULL");
    database.execSQL("ALTER TABLE `shift` ADD COLUMN `parent_device_type_device` INTEGER DEFAULT NULL");
    // With IF NOT EXISTS, an error_code table that already exists is left unchanged, keeping its
    // own columns.
    database.execSQL("CREATE TABLE IF NOT EXISTS `error_code` (`code` TEXT NOT NULL, `message` TEXT NOT NULL, `title` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`code`))");
  }
}
