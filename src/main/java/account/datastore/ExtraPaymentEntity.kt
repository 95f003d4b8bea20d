package account.datastore

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One extra payment of an account: its row id, the account's id, the month (atPaymentNo) and the
 * amount.
 */
@Entity
data class ExtraPaymentEntity(
    @PrimaryKey(autoGenerate = true)
    val paymentId: Int,
    var paymentAccountId: Int,
    val atPaymentNo: Int,
    val payment: Double
)
