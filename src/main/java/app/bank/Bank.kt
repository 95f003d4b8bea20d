/*
 * Keeps the app's list of loans plus one working "temp" loan in memory and mirrors both into a
 * database repository. The single instance comes from obtain. On first creation it moves any loans
 * found in a legacy XML file into the database, loads the list and the stored temp loan (blocking
 * until both loads finish), and builds a default temp loan from resources if none was stored.
 * Selection lives in each loan's paid flag, and changing it marks the loan DIRTY.
 * saveDirtyAccounts and saveTempAccount then write changes through coroutines on GlobalScope,
 * which copy database ids and extra-payment data back onto the loans and set them VALID again.
 */
package app.bank

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import account.datastore.AccountEntity
import account.datastore.AccountRepository
import account.datastore.AccountWithExtraPayments
import account.datastore.ExtraPaymentEntity
import com.lorsanor.creditcardpayoff.R
import com.lorsanor.datastore.AppDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import util.AppUtils
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringReader
import java.text.NumberFormat
import java.util.Date
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class Bank private constructor(context: Context) {

    private val fileName = "cdStore.xml"
    /**
     * Null only until loadAccounts runs, which init waits for. Indexes here are the positions that
     * selectAccount and deleteAccountAt use.
     */
    var accounts: ArrayList<Loan>? = null
    /**
     * The loan returned by selectedAccount when no list loan is selected. It is stored with the
     * temp flag set, so loadTempAccount can find it apart from the list.
     */
    private var tempAccount: Loan? = null
    private var repository: AccountRepository

    companion object {

        /**
         * Bank itself keeps no Context field; context is used only inside init and
         * createTempAccount.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: Bank? = null

        /**
         * Double-checked locking: the unlocked read skips the monitor once an instance exists, and
         * the second check inside synchronized stops two threads that both saw null from each
         * building a Bank. The first call blocks while init loads from the database.
         */
        @JvmStatic
        fun obtain(context: Context) = instance ?: synchronized(this) {
            instance ?: Bank(context).also { instance = it }
        }
    }

    init {
        repository = AccountRepository(
            AppDatabase.database(context).accountDao(),
            AppDatabase.database(context).extraPaymentDao()
        )

        // Move accounts from the old XML store into the database, then drop the file
        val f = File(context.filesDir, fileName)
        // readStore returns an empty list when parsing throws, so a corrupt file is still deleted
        // after nothing is migrated.
        if (f.exists()) {
            val accounts = readStore(fileName, context)
            if (!accounts.isNullOrEmpty()) {
                for (a in accounts) {
                    if(a != null) {
                        saveAccount(a, false)
                    }
                }
            }
            f.delete()
        }

        // Both loads run on GlobalScope; init waits for them, so a stored temp loan is found
        // before a default one is built, and the list is in place before a loan is added to it.
        runBlocking { joinAll(loadAccounts(), loadTempAccount()) }

        // Runs only when loadTempAccount found no stored temp loan, so a saved temp loan is never
        // overwritten by defaults here.
        if(tempAccount == null) {
            createTempAccount(context)
        }
    }

    private fun createTempAccount(context: Context) {
        val res: Resources = context.resources

        // The resource strings are parsed as US-formatted numbers, whatever the device locale.
        val currentBalance =
            AppUtils.parseDouble(res.getString(R.string.temp_current_balance), Locale.US)
        val payoffTerm = res.getInteger(R.integer.temp_payoff_goal)
        val interestRate =
            AppUtils.parseDouble(
                res.getString(R.string.temp_interest_rate),
                Locale.US
            )
        val monthlyFee =
            AppUtils.parseDouble(
                res.getString(R.string.temp_monthly_charge),
                Locale.US
            )

        val monthlyPayment =
            AppUtils.parseDouble(
                res.getString(R.string.temp_monthly_payment),
                Locale.US
            )

        // The flag resource holds an integer, and only 1 turns the extra payment on.
        val balloon =
            1 == res.getInteger(R.integer.temp_extra_payment_on)
        val balloonPayment =
            AppUtils.parseAmount(res.getString(R.string.temp_extra_payment))
        val balloonMonth = res.getInteger(R.integer.temp_extra_payment_at_month_no)
        // Name and description are empty, and the start date is the moment of creation. The true
        // argument occupies the same position that loadAccounts fills from selected. No id is
        // passed, and saveTempAccount inserts a temp loan whose accountId is 0.
        tempAccount = Loan(
            "",
            "",
            Date(),
            currentBalance,
            payoffTerm,
            interestRate,
            monthlyPayment,
            monthlyFee,
            true,
            balloon,
            balloonPayment,
            balloonMonth
        )
    }

    /**
     * Only the first extra-payment row is used. With no rows, the loan gets amount 100.00, period
     * 1 and count 0, the same defaults readAccount starts from.
     */
    private fun loadTempAccount() = GlobalScope.launch {
        val accountWith = repository.loadTempAccount()

        if (accountWith != null) {
            var prepayments: ArrayList<Loan.Prepayment>? = null
            if(accountWith.extraPaymentEntities != null && accountWith.extraPaymentEntities.isNotEmpty()) {
                prepayments = ArrayList()
                for(e in accountWith.extraPaymentEntities) {
                    prepayments.add(Loan.Prepayment(e.atPaymentNo, e.payment, e.paymentId))
                }
            }

            tempAccount =
                Loan(
                    accountWith.accountEntity.name,
                    accountWith.accountEntity.desc,
                    accountWith.accountEntity.startDate,
                    accountWith.accountEntity.initialAmount,
                    accountWith.accountEntity.payoffTerm,
                    accountWith.accountEntity.interestRate,
                    accountWith.accountEntity.currentPayment,
                    accountWith.accountEntity.monthlyCharge,
                    accountWith.accountEntity.selected,
                    accountWith.accountEntity.extraPaymentOn,
                    if(prepayments == null || prepayments.isEmpty()) 100.00 else prepayments[0].amount,
                    (if(prepayments == null || prepayments.isEmpty()) 1 else prepayments[0].period),
                    accountWith.accountEntity.accountId,
                    if(prepayments == null || prepayments.isEmpty()) 0 else prepayments[0].count,
                    Loan.Status.VALID
                )
        }

    }


    /**
     * A fresh list is assigned before any row is read, so accounts is non-null, though possibly
     * empty, once this job ends. That is why init can join it before anything uses the list.
     */
    private fun loadAccounts() = GlobalScope.launch {
        val accountRecords = repository.getAllAccounts()

        accounts = ArrayList()
        if(accountRecords != null && accountRecords.isNotEmpty()) {
            for(accountWith in accountRecords) {
                var prepayments: ArrayList<Loan.Prepayment>? = null
                if(accountWith.extraPaymentEntities != null && accountWith.extraPaymentEntities.isNotEmpty()) {
                    prepayments = ArrayList()
                    for(e in accountWith.extraPaymentEntities) {
                        prepayments.add(Loan.Prepayment(e.atPaymentNo, e.payment, e.paymentId))
                    }
                }

                accounts!!.add(
                    Loan(
                        accountWith.accountEntity.name,
                        accountWith.accountEntity.desc,
                        accountWith.accountEntity.startDate,
                        accountWith.accountEntity.initialAmount,
                        accountWith.accountEntity.payoffTerm,
                        accountWith.accountEntity.interestRate,
                        accountWith.accountEntity.currentPayment,
                        accountWith.accountEntity.monthlyCharge,
                        accountWith.accountEntity.selected,
                        accountWith.accountEntity.extraPaymentOn,
                        if(prepayments == null || prepayments.isEmpty()) 100.00 else prepayments[0].amount,
                        if(prepayments == null || prepayments.isEmpty()) 1 else prepayments[0].period,
                        accountWith.accountEntity.accountId,
                        if(prepayments == null || prepayments.isEmpty()) 0 else prepayments[0].count,
                        Loan.Status.VALID
                    )
                )
            }
        }
    }

    /**
     * Positional mapping: paid goes where loadAccounts reads selected, and balance goes where it
     * reads currentPayment. The last argument marks the row as the temp loan.
     */
    private fun toAccountRecord(a: Loan, isTempAccountDb: Boolean): AccountEntity {
        return AccountEntity(
            a.accountId,
            a.name,
            a.description,
            a.startDate,
            a.principal,
            a.term,
            a.rate,
            a.balance,
            a.monthlyFee,
            a.paid,
            a.balloon,
            isTempAccountDb
        )
    }

    /**
     * Returns one entity per prepayment in list order, or an empty list when the loan has none.
     */
    private fun toPaymentRecords(a: Loan): ArrayList<ExtraPaymentEntity> {
        val extraPayments = ArrayList<ExtraPaymentEntity>()
        if (null != a.prepayments && a.prepayments.isNotEmpty()) {
            for (p in a.prepayments) {
                extraPayments.add(
                    ExtraPaymentEntity(
                        p.count,
                        a.accountId,
                        p.period,
                        p.amount
                    )
                )
            }
        }

        return extraPayments
    }

    /**
     * Inserts the loan with its extra payments, then writes the first returned id back. When
     * isTempAccountDb is true the id goes onto tempAccount rather than a; saveTempAccount passes
     * the same object, so both are the same loan.
     */
    private fun saveAccount(a: Loan, isTempAccountDb: Boolean) = GlobalScope.launch {
        val extraPayments = toPaymentRecords(a)
        val itemToUpdate = toAccountRecord(a, isTempAccountDb)
        val accountWithExtraPayments =
            AccountWithExtraPayments(itemToUpdate, extraPayments.toList())

        val accountId = repository.insert(accountWithExtraPayments)
        if(accountId != null && accountId.isNotEmpty()) {
            var account: Loan = a
            if(isTempAccountDb) {
                account = tempAccount!!
            }
            // The in-memory loan only learns its database id here, after the insert completes.
            // Code that reads accountId straight after calling saveAccount may still see the old
            // value.
            account.accountId = accountId[0].toInt()
            // Re-reads the saved rows so the loan holds the extra-payment id the database
            // assigned. Only the first row is used.
            if(a.balloon) {
                val accountWithData = repository.getAccountById(account.accountId)
                if(accountWithData.extraPaymentEntities.isNotEmpty()) {
                    account.setPrepayment(accountWithData.extraPaymentEntities[0].atPaymentNo,
                        accountWithData.extraPaymentEntities[0].paymentId,
                        accountWithData.extraPaymentEntities[0].payment)

                    account.status = Loan.Status.VALID
                }}
        }
    }

    /**
     * Writes the rows, then finds the in-memory loan to refresh. For the temp loan that is
     * tempAccount. Otherwise it is the list entry with the same accountId, which may be a
     * different object from account.
     */
    fun updateAccount(account: Loan, isTempAccountDb: Boolean) = GlobalScope.launch {
        val extraPayments = toPaymentRecords(account)
        val itemToUpdate = toAccountRecord(account, isTempAccountDb)
        val accountWithExtraPayments =
            AccountWithExtraPayments(itemToUpdate, extraPayments.toList())

        repository.update(accountWithExtraPayments)
        var target:Loan? = tempAccount
        if(!isTempAccountDb) {
            val index = indexOf(account)
            // If no list entry has this accountId, target stays null, and the rows are written
            // without any in-memory loan changing status.
            target = if (index >= 0) accounts?.get(index) else null
        }

        val accountWithData = repository.getAccountById(account.accountId)
        // Copies the first stored extra payment back so the loan carries its database payment id.
        if(accountWithData.extraPaymentEntities.isNotEmpty() && target != null) {
            target.setPrepayment(accountWithData.extraPaymentEntities[0].atPaymentNo,
                accountWithData.extraPaymentEntities[0].paymentId,
                accountWithData.extraPaymentEntities[0].payment)
        }

        if(target != null){
            target.status = Loan.Status.VALID
        }
    }

    /**
     * Matches on accountId only, not object identity. It returns the first match, or -1 when the
     * list is null, empty or has no match.
     */
    private fun indexOf(a: Loan): Int {
        if (accounts != null && accounts!!.isNotEmpty()) {
            for (i in accounts!!.withIndex()) {
                if (i.value.accountId == a.accountId) {
                    return i.index
                }
            }
        }
        return -1
    }

    fun deleteAccountAt(index: Int): Job {

        // index must be within accounts. The list entry is removed at once, on the caller's
        // thread, so a list on screen is never left showing it; the rows are deleted in the
        // background.
        val a = accounts?.removeAt(index)
        // Records are built from the removed loan, so later list changes do not affect which rows
        // are deleted. When accounts is null, nothing is deleted. The Job is returned so callers
        // can wait for the delete.
        return GlobalScope.launch {
            val extraPayments = if (a != null) toPaymentRecords(a) else null
            val accountToDelete = if (a != null) toAccountRecord(a, false) else null

            if (extraPayments != null && accountToDelete != null) {
                val accountWithExtraPayments =
                    AccountWithExtraPayments(accountToDelete, extraPayments.toList())

                repository.delete(accountWithExtraPayments)
            }
        }
    }

    /**
     * Builds the records from the loan with isTempAccountDb false, the same way deleteAccountAt
     * does.
     */
    private fun deleteAccount(a: Loan) = GlobalScope.launch {
        val extraPayments = toPaymentRecords(a)
        val accountToDelete = toAccountRecord(a, false)

        val accountWithExtraPayments =
            AccountWithExtraPayments(accountToDelete, extraPayments.toList())

        repository.delete(accountWithExtraPayments)
    }

    /**
     * Clears every list selection so selectedAccount falls back to the temp loan. It then deletes
     * the current temp loan's rows and builds a new default temp loan.
     */
    fun reset(context: Context) {
        selectAccount(-1)

        if(tempAccount != null) {
            // The old loan is handed to deleteAccount as its own argument, so replacing
            // tempAccount on the next step does not change which rows the background delete
            // removes.
            deleteAccount(tempAccount!!)
        }

        createTempAccount(context)
    }

    /**
     * pos -1, or any index past the end, deselects everything. Only loans whose flag actually
     * changes are marked DIRTY. Example: with paid flags [true, false, false] and pos 1, loan 0
     * becomes false and DIRTY, loan 1 becomes true and DIRTY, and loan 2 is untouched.
     */
    fun selectAccount(pos: Int) {

        if (accounts != null && accounts!!.isNotEmpty()) {
            var counter = 0
            for (a in accounts!!) {
                // The post-increment compares pos with the current index before moving counter on
                // to the next one.
                if (pos == counter++) {
                    if (!a.paid) {
                        a.paid = true
                        a.status = Loan.Status.DIRTY
                    }
                } else if (a.paid) {
                    a.paid = false
                    a.status = Loan.Status.DIRTY
                }
            }
        }
    }

    /**
     * Returns the first list loan whose paid flag is set. If none is set, or the list is null, it
     * returns tempAccount, which can still be null before init finishes.
     */
    val selectedAccount: Loan?
        get() {
            if (accounts != null) {
                for (a in accounts!!) {
                    if (a.paid) {
                        return a
                    }
                }
            }

            return tempAccount
        }

    /**
     * Each DIRTY loan gets its own updateAccount job. These jobs are not awaited, so loans stay
     * DIRTY until their job completes.
     */
    fun saveDirtyAccounts() {
        if (accounts != null && accounts!!.isNotEmpty()) {
            for (a in accounts!!) {
                if (a.status == Loan.Status.DIRTY) {
                    updateAccount(a, false)
                }
            }
        }
    }

    /**
     * An accountId of 0 means the temp loan has never been inserted, so it is inserted. An
     * inserted temp loan is written only when DIRTY. A VALID one is left alone.
     */
    fun saveTempAccount() {
        val temp = tempAccount
        if (temp != null) {
            if(temp.accountId == 0){
                saveAccount(temp, true)
            } else if(temp.status == Loan.Status.DIRTY){
                updateAccount(temp, true)
            }
        }
    }

    /**
     * On a non-null list, reset runs first. It clears all selections and replaces the temp loan
     * with a new default one, so the added loan becomes the only selected account.
     */
    fun addAccount(account: Loan, context: Context){
        if(accounts == null){
            accounts = ArrayList()
        } else {
            reset(context)
        }

        // paid is set before saving so the inserted row is stored as the selected account.
        account.paid = true
        accounts!!.add(account)
        saveAccount(account, false)
    }

    /**
     * accounts must be non-null whenever a non-empty name is passed. Names match after trimming
     * characters at or below space from both ends. With isNew true, one match is allowed and a
     * second returns true; for example, names ["Visa", " Visa"] with "Visa" give true, and
     * ["Visa"] gives false. With isNew false, any match returns true.
     */
    fun hasDuplicateName(accountName: String?, isNew: Boolean): Boolean {
        var oneWasSeen = false
        if (null != accountName && accountName.isNotEmpty()) {
            for (a in accounts!!) {
                if(a.name.trim { it <= ' ' } == accountName.trim { it <= ' ' }) {
                    if(isNew) {
                        if(oneWasSeen) {
                            return true
                        }
                        oneWasSeen = true
                    } else {
                        return true
                    }
                }
            }
        }
        return false
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun readText(parser: XmlPullParser): String {
        var result = ""
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.text
            parser.nextTag()
        }
        return result
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun skipElement(parser: XmlPullParser) {
        check(parser.eventType == XmlPullParser.START_TAG)
        var depth = 1

        while(0 != depth) {
            when(parser.next()) {
                XmlPullParser.END_TAG -> depth -= 1
                XmlPullParser.START_TAG -> depth += 1
                XmlPullParser.END_DOCUMENT -> check(false)
            }
        }
    }

    /**
     * Reading and parsing errors are printed and swallowed. If anything throws before readAccounts
     * returns, the empty list from the start is returned, so the migration in init adds nothing.
     */
    private fun readStore(fileName: String, context: Context): ArrayList<Loan> {
        var accounts = ArrayList<Loan>()

        val f = File(context.filesDir, fileName)
        var dataFrom = ""

        if(f.exists()) {

            try {
                val input = context.openFileInput(fileName)
                // The whole file is read in one call into a buffer sized from available().
                if (input.available() > 0) {
                    val isr = InputStreamReader(input)
                    val inputBuffer = CharArray(input.available())
                    isr.read(inputBuffer)
                    dataFrom = String(inputBuffer)
                    isr.close()
                }
                input.close()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            var parser: XmlPullParser? = null

            var factory: XmlPullParserFactory? = null
            try {
                factory = XmlPullParserFactory.newInstance()
            } catch (e: XmlPullParserException) {
                e.printStackTrace()
            }

            factory!!.isNamespaceAware = true

            try {
                parser = factory.newPullParser()
            } catch (e: XmlPullParserException) {
                e.printStackTrace()
            }

            try {
                parser!!.setInput(StringReader(dataFrom))
            } catch (e: XmlPullParserException) {
                e.printStackTrace()
            }

            try {
                // Moves to the first start tag, which readAccounts requires to be accountData.
                parser!!.nextTag()
                accounts = readAccounts(parser)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        return accounts
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun readAccounts(parser: XmlPullParser): ArrayList<Loan> {
        val accounts = ArrayList<Loan>()
        // Child elements other than account are skipped with their whole subtree. The loop ends at
        // accountData's END_TAG.
        parser.require(XmlPullParser.START_TAG, null, "accountData")
        while (parser.next() != XmlPullParser.END_TAG) {
            // A file cut short ends without its END_TAG: stop there instead of reading on forever.
            check(parser.eventType != XmlPullParser.END_DOCUMENT)
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            if (parser.name == "account") {
                accounts.add(readAccount(parser))
            } else {
                skipElement(parser)
            }
        }

        return accounts
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun readAccount(parser: XmlPullParser): Loan {

        var name: String? = null
        var desc: String? = null
        var startDate: Date = Date()
        var initialAmount = 0.0
        var payoffTerm = 0
        var interestRate = 0.0
        var currentPayment = 0.0
        var monthlyCharge = 0.0
        var selected = false
        var extraPaymentOn = false
        var extraPayment = 100.00
        var extraPaymentAtMonth = 1

        // A US NumberFormat is passed for every number, so stored values are read in US format
        // regardless of the device locale.
        val nf: NumberFormat = NumberFormat.getInstance(Locale.US)

        parser.require(XmlPullParser.START_TAG, null, "account")
        while (parser.next() != XmlPullParser.END_TAG) {
            // A file cut short ends without its END_TAG: stop there instead of reading on forever.
            check(parser.eventType != XmlPullParser.END_DOCUMENT)
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "_name" -> {
                    name = readValue(parser, "_name")
                }
                "_desc" -> {
                    desc = readValue(parser, "_desc")
                }
                "_startDate" -> {
                    val date = readValue(parser, "_startDate")
                    startDate = AppUtils.parseDate(date, Locale.US)
                }
                "_initialAmount" -> {
                    val amount = readValue(parser, "_initialAmount")
                    initialAmount = AppUtils.parseDouble(amount, nf)
                }
                "_payoffTerm" -> {
                    val term = readValue(parser, "_payoffTerm")
                    payoffTerm = AppUtils.parseInt(term, nf)
                }
                "_interestRate" -> {
                    val rate = readValue(parser, "_interestRate")
                    interestRate = AppUtils.parseDouble(rate, nf)
                }
                "_currentPayment" -> {
                    val payment = readValue(parser, "_currentPayment")
                    currentPayment = AppUtils.parseDouble(payment, nf)
                }
                "_monthlyCharge" -> {
                    val charge = readValue(parser, "_monthlyCharge")
                    monthlyCharge = AppUtils.parseDouble(charge, nf)
                }
                "_selected" -> {
                    val s = readValue(parser, "_selected")
                    // toBoolean gives true only for "true", ignoring case. Any other text reads as
                    // false.
                    selected = s.toBoolean()
                }
                "_isExtraPaymentOn" -> {
                    extraPaymentOn = readValue(parser, "_isExtraPaymentOn").toBoolean()
                }
                "_extraPayment" -> {
                    val ep = readValue(parser, "_extraPayment")
                    extraPayment = AppUtils.parseDouble(ep, nf)
                }
                "_extraPaymentAtMonthNo" -> {
                    val eppn = readValue(parser, "_extraPaymentAtMonthNo")
                    extraPaymentAtMonth = AppUtils.parseInt(eppn, nf)
                }
                else -> {
                }
            }
        }
        return Loan(
            name,
            desc,
            startDate,
            initialAmount,
            payoffTerm,
            interestRate,
            currentPayment,
            monthlyCharge,
            selected,
            extraPaymentOn,
            extraPayment,
            extraPaymentAtMonth
        )
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun readValue(parser: XmlPullParser, tag: String): String {
        parser.require(XmlPullParser.START_TAG, null, tag)
        val value = readText(parser)
        parser.require(XmlPullParser.END_TAG, null, tag)
        return value
    }

    /**
     * Returns the opposite of whether any list loan has paid set. A null or empty list also counts
     * as none selected.
     */
    fun noneSelected(): Boolean {

        if (accounts != null && accounts!!.isNotEmpty()) {
            for (a in accounts!!) {
                if (a.paid) {
                    return false
                }
            }
            return true
        }
        return true    //trivially does not have selected account because it does not have account at all
    }

}
