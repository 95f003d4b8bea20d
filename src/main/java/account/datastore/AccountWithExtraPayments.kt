/*
 * A Room result pairing one account row with every extra-payment row whose paymentAccountId equals
 * its accountId.
 */
package account.datastore

import androidx.room.Embedded
import androidx.room.Relation

class AccountWithExtraPayments(
    @Embedded val accountEntity: AccountEntity,
    @Relation(parentColumn = "accountId", entityColumn = "paymentAccountId")
    val extraPaymentEntities: List<ExtraPaymentEntity>
)
