/*
 * Upgrades from version 5 to 6 by rebuilding error_code so that message, title and status accept
 * NULL, since ALTER TABLE cannot relax an existing column's NOT NULL. Rows are copied into a new
 * table, the old table is dropped and the copy renamed.
 */
package android.fuelcloud.databases;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
final class AppDatabase_AutoMigration_5_6_Impl extends Migration {
  public AppDatabase_AutoMigration_5_6_Impl() {
    super(5, 6);
  }

  @Override
  public void migrate(@NonNull SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_error_code` (`code` TEXT NOT NULL, `message` TEXT, `title` TEXT, `status` INTEGER, PRIMARY KEY(`code`))");
    database.execSQL("INSERT INTO `_new_error_code` (`code`,`message`,`title`,`status`) SELECT `code`,`message`,`title`,`status` FROM `error_code`");
    // The drop comes only after the copy, so no rows are lost.
    database.execSQL("DROP TABLE `error_code`");
    database.execSQL("ALTER TABLE `_new_error_code` RENAME TO `error_code`");
  }
}
