/*
 * Room access to the account table. Each query loads account rows together with their
 * extra-payment rows, and the tempAccount flag splits saved accounts from temporary ones.
 */
package account.datastore

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface AccountDao {

    @Update
    suspend fun update(vararg account: AccountEntity)

    @Delete
    suspend fun delete(account: AccountEntity)

    @Transaction
    @Query("SELECT * from account where accountId = :id")
    suspend fun findById(id: Int): AccountWithExtraPayments

    /**
     * Room stores Boolean as an integer, so 0 here selects saved accounts and 1 below selects
     * temporary ones.
     */
    @Transaction
    @Query("SELECT * from account where tempAccount = 0")
    suspend fun getAllAccounts(): List<AccountWithExtraPayments>

    @Transaction
    @Query("SELECT * from account where tempAccount = 1")
    suspend fun getTempAccounts(): List<AccountWithExtraPayments>

    @Insert
    suspend fun insert(vararg account: AccountEntity): List<Long>

}
