package android.fuelcloud.databases

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface TransactionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(transaction: TransactionEntity)

    @Update
    fun update(transaction: TransactionEntity)

    @Delete
    fun delete(transaction: TransactionEntity)


    @Query("SELECT * FROM transactions WHERE sale_number = :saleNumber")
    fun getBySaleNumber(saleNumber: String): TransactionEntity?

    @Query("SELECT * FROM transactions WHERE autoID = :tranID")
    fun getByTranID(tranID: String): TransactionEntity?

    @Query("SELECT * FROM transactions WHERE finish = 0")
    fun getAll(): List<TransactionEntity>

    @Query("SELECT * FROM transactions WHERE relay IN (:relayIDs)")
    fun getByRelay(relayIDs: String): List<TransactionEntity>

    /**
     * The tank's stored transactions, newest first by write_on. count -1 (the default) is no
     * limit, so callers can count them against the tank's offline transaction limit.
     */
    @Query("SELECT * FROM transactions WHERE nozzle = :tankId ORDER BY write_on DESC LIMIT :count")
    fun getTankTransaction(tankId: String, count: Int = -1): List<TransactionEntity>

    @Query("DELETE FROM transactions WHERE autoID = :id")
    fun deleteTransactionByID(id: String)

    @Query("SELECT * FROM transactions WHERE finish = 1")
    fun getAllFinish(): List<TransactionEntity>

    /**
     * Returns only the transaction ids of finished rows for this mac, not whole entities.
     */
    @Query("SELECT autoID FROM transactions WHERE mac = :serial AND finish = 1")
    fun getFinishBySerial(serial : String): List<String>

    /**
     * status defaults to true, which marks the row finished so getAllFinish picks it up instead of
     * getAll.
     */
    @Query("UPDATE transactions SET finish = :status WHERE autoID = :id")
    fun updateTransactionsStatus(id: String, status: Boolean = true)



}
