/*
 * Upgrades from version 7 to 8 by rebuilding four tables, tank, device, product and register, so
 * that each takes the column declarations written here, which ALTER TABLE cannot apply to existing
 * columns. Every rebuild uses the same four steps: create a _new_ table, copy the rows by column
 * name, drop the old table and rename the copy. These steps must stay in this order, because
 * dropping before the copy loses the rows and renaming before the drop collides with the old name.
 * Only the listed columns survive, and any other column of an old table is dropped with it.
 */
package android.fuelcloud.databases;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
final class AppDatabase_AutoMigration_7_8_Impl extends Migration {
  public AppDatabase_AutoMigration_7_8_Impl() {
    super(7, 8);
  }

  @Override
  public void migrate(@NonNull SupportSQLiteDatabase database) {
    // tank keys on the text id, while autoId is only NOT NULL. Its columns named like those of
    // device, product and register give each tank row its own copy of those values, with no
    // foreign key declared. inventory, simulator_value, is_auto_printing,
    // is_require_search_vehicle and minimum_character_search are NOT NULL, while all the copied
    // device, product and register columns here accept NULL.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_tank` (`autoId` INTEGER NOT NULL, `id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `name` TEXT, `inventory_unit` TEXT, `inventory_units` TEXT, `type` INTEGER, `require_2fa` INTEGER, `subscription` INTEGER, `status` INTEGER, `device_type` INTEGER, `parent_device_type` INTEGER, `location_name` TEXT, `location_id` TEXT, `location_type` TEXT, `location_type_real` TEXT, `location_address` TEXT, `distance` REAL, `inventory` REAL NOT NULL, `tank_capacity` REAL, `device_id` TEXT, `device_name` TEXT, `product_name` TEXT, `product_id` TEXT, `product_type_code` TEXT, `product_type_name` TEXT, `wrong_pin_attempts` INTEGER, `driver_pin_length` INTEGER, `jobber_pin_length` INTEGER, `is_sms_verify_authenticate` INTEGER, `offline_transaction_limit` INTEGER, `is_delete` INTEGER, `serial` TEXT, `company_id` TEXT, `company_name` TEXT, `barcode_1` TEXT, `barcode_2` TEXT, `barcode_3` TEXT, `code` TEXT, `register_type` INTEGER, `price` REAL, `tax_rate_per_unit` REAL, `simulator_value` INTEGER NOT NULL, `is_auto_printing` INTEGER NOT NULL, `is_require_search_vehicle` INTEGER NOT NULL, `minimum_character_search` INTEGER NOT NULL, `is_track_inventory` INTEGER, `fill_selection` INTEGER, `is_use_dimension` INTEGER, `id_product` TEXT, `name_product` TEXT, `type_code` TEXT, `type_name` TEXT, `type_product` TEXT, `code_product` TEXT, `autoId_device` INTEGER, `id_device` TEXT, `serial_device` TEXT, `name_device` TEXT, `relay_label` TEXT, `cb_fw` TEXT, `noflow_timeout` INTEGER, `timeout` INTEGER, `status_device` INTEGER, `kfactor` REAL, `device_type_device` INTEGER, `parent_device_type_device` INTEGER, `fw_log_level` TEXT, `fw_enable_logging` INTEGER, `autoId_location` INTEGER, `id_location` TEXT, `name_location` TEXT, `address` TEXT, `city` TEXT, `country` TEXT, `state` TEXT, `time_zone` INTEGER, `is_loading_rack` INTEGER, `tz_location` TEXT, `autoId_register` INTEGER, `node_register` INTEGER, `port_register` INTEGER, `connection_type` INTEGER, `ip_register` TEXT, `ssID_register` TEXT, `password_register` TEXT, `security_type_register` TEXT, `id_network` TEXT, `name_network` TEXT, `radius_network` REAL, `owner_id_network` TEXT, `owner_network` TEXT, `customer_id_network` TEXT, `customer_name_network` TEXT, `companyLimitNetwork` TEXT, `companyAccumulatedNetwork` TEXT, PRIMARY KEY(`id`))");
    // Both column lists name every column, so the copy matches columns by name, not by position,
    // and each name must exist in the old tank table or the statement fails. An old row with NULL
    // in a column now declared NOT NULL, or a repeated id, makes the INSERT fail with a constraint
    // error, and the migration stops there.
    database.execSQL("INSERT INTO `_new_tank` (`autoId`,`id`,`user_id`,`name`,`inventory_unit`,`inventory_units`,`type`,`require_2fa`,`subscription`,`status`,`device_type`,`parent_device_type`,`location_name`,`location_id`,`location_type`,`location_type_real`,`location_address`,`distance`,`inventory`,`tank_capacity`,`device_id`,`device_name`,`product_name`,`product_id`,`product_type_code`,`product_type_name`,`wrong_pin_attempts`,`driver_pin_length`,`jobber_pin_length`,`is_sms_verify_authenticate`,`offline_transaction_limit`,`is_delete`,`serial`,`company_id`,`company_name`,`barcode_1`,`barcode_2`,`barcode_3`,`code`,`register_type`,`price`,`tax_rate_per_unit`,`simulator_value`,`is_auto_printing`,`is_require_search_vehicle`,`minimum_character_search`,`is_track_inventory`,`fill_selection`,`is_use_dimension`,`id_product`,`name_product`,`type_code`,`type_name`,`type_product`,`code_product`,`autoId_device`,`id_device`,`serial_device`,`name_device`,`relay_label`,`cb_fw`,`noflow_timeout`,`timeout`,`status_device`,`kfactor`,`device_type_device`,`parent_device_type_device`,`fw_log_level`,`fw_enable_logging`,`autoId_location`,`id_location`,`name_location`,`address`,`city`,`country`,`state`,`time_zone`,`is_loading_rack`,`tz_location`,`autoId_register`,`node_register`,`port_register`,`connection_type`,`ip_register`,`ssID_register`,`password_register`,`security_type_register`,`id_network`,`name_network`,`radius_network`,`owner_id_network`,`owner_network`,`customer_id_network`,`customer_name_network`,`companyLimitNetwork`,`companyAccumulatedNetwork`) SELECT `autoId`,`id`,`user_id`,`name`,`inventory_unit`,`inventory_units`,`type`,`require_2fa`,`subscription`,`status`,`device_type`,`parent_device_type`,`location_name`,`location_id`,`location_type`,`location_type_real`,`location_address`,`distance`,`inventory`,`tank_capacity`,`device_id`,`device_name`,`product_name`,`product_id`,`product_type_code`,`product_type_name`,`wrong_pin_attempts`,`driver_pin_length`,`jobber_pin_length`,`is_sms_verify_authenticate`,`offline_transaction_limit`,`is_delete`,`serial`,`company_id`,`company_name`,`barcode_1`,`barcode_2`,`barcode_3`,`code`,`register_type`,`price`,`tax_rate_per_unit`,`simulator_value`,`is_auto_printing`,`is_require_search_vehicle`,`minimum_character_search`,`is_track_inventory`,`fill_selection`,`is_use_dimension`,`id_product`,`name_product`,`type_code`,`type_name`,`type_product`,`code_product`,`autoId_device`,`id_device`,`serial_device`,`name_device`,`relay_label`,`cb_fw`,`noflow_timeout`,`timeout`,`status_device`,`kfactor`,`device_type_device`,`parent_device_type_device`,`fw_log_level`,`fw_enable_logging`,`autoId_location`,`id_location`,`name_location`,`address`,`city`,`country`,`state`,`time_zone`,`is_loading_rack`,`tz_location`,`autoId_register`,`node_register`,`port_register`,`connection_type`,`ip_register`,`ssID_register`,`password_register`,`security_type_register`,`id_network`,`name_network`,`radius_network`,`owner_id_network`,`owner_network`,`customer_id_network`,`customer_name_network`,`companyLimitNetwork`,`companyAccumulatedNetwork` FROM `tank`");
    database.execSQL("DROP TABLE `tank`");
    // The rename gives the rebuilt table the old name, so queries against tank reach it unchanged.
    database.execSQL("ALTER TABLE `_new_tank` RENAME TO `tank`");
    // device keys on autoId_device with AUTOINCREMENT. Copying the old autoId_device values keeps
    // every row's id, and SQLite then hands out new ids above the largest one used. Old rows must
    // hold non-null id_device, name_device, both timeouts, status_device, device_type_device and
    // fw_enable_logging.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_device` (`autoId_device` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_device` TEXT NOT NULL, `serial_device` TEXT, `name_device` TEXT NOT NULL, `relay_label` TEXT, `cb_fw` TEXT, `noflow_timeout` INTEGER NOT NULL, `timeout` INTEGER NOT NULL, `status_device` INTEGER NOT NULL, `kfactor` REAL, `device_type_device` INTEGER NOT NULL, `parent_device_type_device` INTEGER, `fw_log_level` TEXT, `fw_enable_logging` INTEGER NOT NULL)");
    database.execSQL("INSERT INTO `_new_device` (`autoId_device`,`id_device`,`serial_device`,`name_device`,`relay_label`,`cb_fw`,`noflow_timeout`,`timeout`,`status_device`,`kfactor`,`device_type_device`,`parent_device_type_device`,`fw_log_level`,`fw_enable_logging`) SELECT `autoId_device`,`id_device`,`serial_device`,`name_device`,`relay_label`,`cb_fw`,`noflow_timeout`,`timeout`,`status_device`,`kfactor`,`device_type_device`,`parent_device_type_device`,`fw_log_level`,`fw_enable_logging` FROM `device`");
    database.execSQL("DROP TABLE `device`");
    // After this rename, the queries in DeviceDao_Impl against device reach the rebuilt table with
    // its copied ids.
    database.execSQL("ALTER TABLE `_new_device` RENAME TO `device`");
    // product keys on id_product and requires type_code, so any old row with a NULL type_code or a
    // repeated id_product stops the copy.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_product` (`id_product` TEXT NOT NULL, `name_product` TEXT, `type_code` TEXT NOT NULL, `type_name` TEXT, `type_product` TEXT, `code_product` TEXT, PRIMARY KEY(`id_product`))");
    database.execSQL("INSERT INTO `_new_product` (`id_product`,`name_product`,`type_code`,`type_name`,`type_product`,`code_product`) SELECT `id_product`,`name_product`,`type_code`,`type_name`,`type_product`,`code_product` FROM `product`");
    database.execSQL("DROP TABLE `product`");
    database.execSQL("ALTER TABLE `_new_product` RENAME TO `product`");
    // register keys on autoId_register with AUTOINCREMENT and every other column accepts NULL;
    // copying the old key values keeps each row's id.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_register` (`autoId_register` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `node_register` INTEGER, `port_register` INTEGER, `connection_type` INTEGER, `ip_register` TEXT, `ssID_register` TEXT, `password_register` TEXT, `security_type_register` TEXT)");
    database.execSQL("INSERT INTO `_new_register` (`autoId_register`,`node_register`,`port_register`,`connection_type`,`ip_register`,`ssID_register`,`password_register`,`security_type_register`) SELECT `autoId_register`,`node_register`,`port_register`,`connection_type`,`ip_register`,`ssID_register`,`password_register`,`security_type_register` FROM `register`");
    database.execSQL("DROP TABLE `register`");
    database.execSQL("ALTER TABLE `_new_register` RENAME TO `register`");
  }
}
