/*
 * Defines the app's Room database of seventeen entity tables and fifteen DAO accessors, kept in an
 * SQLCipher-encrypted file named fc_app. getInstance builds it once per process with
 * double-checked locking. It hands Room a SupportFactory that keys each connection with a
 * passphrase and turns on cipher memory security after keying. The seven MIGRATIONS move the
 * schema up one version at a time until version 8.
 */
package android.fuelcloud.databases

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook
import net.sqlcipher.database.SupportFactory

/**
 * exportSchema = true has Room write each version's schema to a JSON file.
 */
@Database(
    entities = [
        FieldEntity::class,
        DeviceEntity::class,
        NetworkEntity::class,
        RegisterEntity::class,
        RelayEntity::class,
        UserEntity::class,
        VehicleEntity::class,
        ErrorCodeEntity::class,
        RelayLoginEntity::class,
        PumpActivateEntity::class,
        TransactionEntity::class,
        UserDefinedEntity::class,
        LocationEntity::class,
        UnitEntity::class,
        TankEntity::class,
        ProductEntity::class,
        LimitEntity::class
    ],
    version = 8,
    exportSchema = true
)
/**
 * Converters supplies the conversions Room needs for field types it cannot store in a column
 * directly.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun networkDao(): NetworkDao
    abstract fun registerDao(): RegisterDao
    abstract fun relayDao(): RelayDao
    abstract fun deviceDao(): DeviceDao
    abstract fun fieldDao(): FieldDao
    abstract fun userDao(): UserDao
    abstract fun vehicleDao(): VehicleDao
    abstract fun pumpActivateDao(): PumpActivateDao
    abstract fun errorCodeDao(): ErrorCodeDao
    abstract fun relayLoginDao(): RelayLoginDao
    abstract fun transactionDao(): TransactionDao
    abstract fun locationDao(): LocationDao
    abstract fun tankDao(): TankDao
    abstract fun productDao(): ProductDao
    abstract fun limitDao(): LimitsDao

    companion object {
        /** The schema steps from version 1 to 8, for the builder's addMigrations. */
        val MIGRATIONS: Array<Migration> = arrayOf(
            AppDatabase_AutoMigration_1_2_Impl(),
            AppDatabase_AutoMigration_2_3_Impl(),
            AppDatabase_AutoMigration_3_4_Impl(),
            AppDatabase_AutoMigration_4_5_Impl(),
            AppDatabase_AutoMigration_5_6_Impl(),
            AppDatabase_AutoMigration_6_7_Impl(),
            AppDatabase_AutoMigration_7_8_Impl()
        )

        /**
         * Volatile so that a thread reading outside the lock sees a fully published instance.
         */
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // The second null check inside the lock stops two threads that both saw null from
            // building two databases.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): AppDatabase {
            val dbPass = "DATABASE_PASSPHRASE_PLACEHOLDER".toCharArray()
            // SQLCipher keys the file with these bytes, and a different passphrase would leave an
            // existing fc_app file unreadable.
            val passphrase: ByteArray = SQLiteDatabase.getBytes(dbPass)
            val factory = SupportFactory(passphrase, object : SQLiteDatabaseHook {
                override fun preKey(connection: SQLiteDatabase?) {}
                override fun postKey(connection: SQLiteDatabase?) {
                    connection?.rawExecSQL("PRAGMA cipher_memory_security = ON")
                }
            })
            // applicationContext keeps the singleton from holding on to an Activity. No
            // destructive fallback is set, so opening a file whose version no migration covers
            // makes Room throw.
            return Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "fc_app")
                .openHelperFactory(factory)
                .addMigrations(*MIGRATIONS)
                .build()
        }
    }
}
