/*
 * Room writes for extra payments; insert returns the new row ids in argument order.
 */
package account.datastore

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert

@Dao
interface ExtraPaymentDao {

    @Delete
    suspend fun delete(extraPaymentEntity: ExtraPaymentEntity)

    @Insert
    suspend fun insert(vararg extraPaymentEntity: ExtraPaymentEntity): LongArray

}
