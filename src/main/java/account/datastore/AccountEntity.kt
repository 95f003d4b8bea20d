package account.datastore

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * accountId is supplied by the caller, not generated; startDate is stored through Converters.
 */
@Entity(tableName = "account")
data class AccountEntity (
    @PrimaryKey
    val accountId: Int,
    val name: String?,
    val desc: String?,
    val startDate: Date?,
    val initialAmount: Double,
    val payoffTerm: Int,
    val interestRate: Double,
    val currentPayment: Double,
    val monthlyCharge: Double,
    @get:JvmName("isSelected")
    val selected: Boolean,
    @get:JvmName("isExtraPaymentOn")
    val extraPaymentOn: Boolean,
    @get:JvmName("isTempAccount")
    val tempAccount: Boolean
)
