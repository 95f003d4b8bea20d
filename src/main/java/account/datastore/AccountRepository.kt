/*
 * Uses both DAOs so an account and its extra payments are saved, changed and removed together.
 * Insert and update write extra payments only while extraPaymentOn is set. Delete removes the
 * extra payments before the account row.
 */
package account.datastore

class AccountRepository(private val accountDao: AccountDao, private val extraPaymentDao: ExtraPaymentDao) {

    suspend fun delete(accountWithExtraPayments: AccountWithExtraPayments) {
        // Extra payments go first, so none is left referring to an account that no longer exists.
        accountWithExtraPayments.extraPaymentEntities.forEach {
            extraPaymentDao.delete(it)
        }
        accountDao.delete(accountWithExtraPayments.accountEntity)
    }

    suspend fun insert(accountWithExtraPayments: AccountWithExtraPayments): List<Long> {
        val accountIds = accountDao.insert(accountWithExtraPayments.accountEntity)
        // now save any extra payments
        if (accountWithExtraPayments.accountEntity.extraPaymentOn) {
            val allExtraPayments = accountWithExtraPayments.extraPaymentEntities.toTypedArray()
            allExtraPayments.forEach {
                // Each extra payment is linked to the id Room returned for the single inserted
                // account; for example, a returned list [7] sets paymentAccountId to 7.
                it.paymentAccountId = accountIds[0].toInt()
            }
            extraPaymentDao.insert(*allExtraPayments)
        }
        return accountIds
    }

    suspend fun getAllAccounts() = accountDao.getAllAccounts()

    suspend fun getAccountById(id: Int) = accountDao.findById(id)

    suspend fun loadTempAccount(): AccountWithExtraPayments? {
        val list = accountDao.getTempAccounts()
        // Only the first temporary account is returned, or null when none is stored.
        return if (!list.isNullOrEmpty()) list[0] else null
    }

    suspend fun update(accountWithExtraPayments: AccountWithExtraPayments) {
        accountDao.update(accountWithExtraPayments.accountEntity)
        // now worry about extra payments if any
        // do the easy thing by deleting and re-inserting
        val allExtraPayments = accountWithExtraPayments.extraPaymentEntities.toTypedArray()
        allExtraPayments.forEach {
            extraPaymentDao.delete(it)
        }
        // With extraPaymentOn false, the payments are only deleted and are not inserted again.
        if (!accountWithExtraPayments.accountEntity.extraPaymentOn) {
            return
        }
        extraPaymentDao.insert(*allExtraPayments)
    }

}
