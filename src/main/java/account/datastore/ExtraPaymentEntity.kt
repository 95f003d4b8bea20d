package account.datastore

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One extra payment of an account. Kotlin callers use count (the row id), accountId, period (the
 * month) and amount; the columns, and the getters the DAO implementation binds, carry the schema's
 * names.
 */
@Entity
data class ExtraPaymentEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "paymentId")
    @get:JvmName("getPaymentId")
    val count: Int,
    @ColumnInfo(name = "paymentAccountId")
    @get:JvmName("getPaymentAccountId")
    var accountId: Int,
    @ColumnInfo(name = "atPaymentNo")
    @get:JvmName("getAtPaymentNo")
    val period: Int,
    @ColumnInfo(name = "payment")
    @get:JvmName("getPayment")
    val amount: Double
)
