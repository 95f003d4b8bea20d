/*
 * Checks that accounts kept by Bank reach the Room database in AppDatabase and come back after
 * restart(), covering edits, deletes, an unsaved loan stored when MainActivity stops, and the
 * one-time import of a legacy cdStore.xml file. Writes finish in the background, so each test
 * waits on a returned Job or polls a condition with waitFor before it restarts or asserts. Row
 * counts come from raw SQL through count, which reads the tables directly instead of going through
 * Bank, so they show what is actually stored.
 */
package com.lorsanor.creditcardpayoff;

import static com.lorsanor.creditcardpayoff.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.lorsanor.datastore.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import app.bank.Bank;
import app.bank.Loan;
import kotlinx.coroutines.Job;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    Context app;

    @Before
    public void setUp() throws Exception {
        freshStart();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the first column of the first row; moveToFirst's result is not checked, so this fits
     * only queries that always yield one row, such as COUNT(*).
     */
    private long count(String sql) {
        try (Cursor c = AppDatabase.database(app).getOpenHelper().getReadableDatabase().query(sql)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void savedAccountSurvivesRestartUpdateAndDelete() throws Exception {
        Bank bank = bank();
        // The later assertions read 3000 back as the principal, 120 as the balance, 5 as the
        // monthly fee, and 200 and 5 as the first prepayment's amount and period.
        Loan visa = new Loan("Visa", "card", new Date(), 3000, 24, 15, 120, 5, false, true, 200, 5);
        bank.addAccount(visa, app);
        // Polls until the first prepayment's count field becomes non-zero, which this test takes
        // as the insert having finished before it restarts.
        waitFor(() -> visa.getPrepayments().get(0).count != 0);

        restart();
        // Read through bank() after restart, so the values below come from storage, not from the
        // visa object built above.
        Loan loaded = bank().getAccounts().get(0);
        assertEquals(1, bank().getAccounts().size());
        assertEquals("Visa", loaded.getName());
        assertEquals(3000, loaded.getPrincipal(), 0);
        assertEquals(120, loaded.getBalance(), 0);
        assertEquals(5, loaded.getMonthlyFee(), 0);
        assertTrue(loaded.isBalloon() && loaded.isPaid());
        assertEquals(200, loaded.getPrepayments().get(0).amount, 0);
        assertEquals(5, loaded.getPrepayments().get(0).period);

        loaded.setPrincipal(2500);
        loaded.getPrepayments().get(0).amount = 250;
        Job update = bank().updateAccount(loaded, false);
        waitFor(update::isCompleted);
        // One row in each table after the update shows that the account and its prepayment were
        // rewritten in place, not inserted a second time.
        assertEquals(1, count("SELECT COUNT(*) FROM AccountEntity"));
        assertEquals(1, count("SELECT COUNT(*) FROM ExtraPaymentEntity"));
        restart();
        Loan updated = bank().getAccounts().get(0);
        assertEquals(2500, updated.getPrincipal(), 0);
        assertEquals(250, updated.getPrepayments().get(0).amount, 0);
        assertEquals(5, updated.getPrepayments().get(0).period);

        bank().addAccount(new Loan("Amex", "", new Date(), 900, 12, 20, 100, 0, false, false, 100, 1), app);
        // Only rows with tempAccount = 0 are counted, so a temporary row cannot satisfy the wait;
        // two means the Amex save has landed beside Visa.
        waitFor(() -> count("SELECT COUNT(*) FROM AccountEntity WHERE tempAccount = 0") == 2);
        // the list drops the account at once, and a second delete right after takes the other one
        Job first = bank().deleteAccountAt(0);
        assertEquals(1, bank().getAccounts().size());
        Job second = bank().deleteAccountAt(0);
        waitFor(() -> first.isCompleted() && second.isCompleted());
        restart();
        assertTrue(bank().getAccounts().isEmpty());
    }

    @Test
    public void unsavedLoanIsStoredOnStopAndComesBack() throws Exception {
        bank();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        CalculateFragment calc = calculator(controller.get());
        calc.balanceInput.setText("7000");
        clickMenu(controller.get(), R.id.action_calculate);
        controller.pause().stop();
        // The loan that was never saved is kept as a row with tempAccount = 1, and its
        // initialAmount column holds the balance typed above.
        waitFor(() -> count("SELECT COUNT(*) FROM AccountEntity WHERE tempAccount = 1 AND initialAmount = 7000") == 1);

        restart();
        // After restart the temporary row is the selected account, and the calculator shows its
        // amount as the text 7000, with no decimals.
        assertEquals(7000, Bank.obtain(app).getSelectedAccount().getPrincipal(), 0);
        assertEquals("7000", calculator(startMain()).balanceInput.getText().toString());
    }

    @Test
    public void oldXmlStoreIsImportedOnceAndDeleted() throws Exception {
        File store = new File(app.getFilesDir(), "cdStore.xml");
        // Numbers carry a thousands separator (2,500.50 must become 2500.5), and the unrelated
        // other element must be skipped.
        Files.write(store.toPath(), ("<accountData><account><_name>Old card</_name><_desc>from xml</_desc>"
                + "<_startDate>Jan 5, 2024</_startDate><_initialAmount>2,500.50</_initialAmount>"
                + "<_payoffTerm>18</_payoffTerm><_interestRate>19.9</_interestRate>"
                + "<_currentPayment>100.50</_currentPayment><_monthlyCharge>2.25</_monthlyCharge>"
                + "<_selected>true</_selected><_isExtraPaymentOn>true</_isExtraPaymentOn>"
                + "<_extraPayment>50</_extraPayment><_extraPaymentAtMonthNo>3</_extraPaymentAtMonthNo>"
                + "</account><other><x>1</x></other></accountData>").getBytes(StandardCharsets.UTF_8));
        // The first bank() call in this test performs the import: the file is already gone when it
        // returns, while the database rows are only awaited afterwards.
        bank();
        assertFalse(store.exists());
        waitFor(() -> count("SELECT COUNT(*) FROM ExtraPaymentEntity") == 1);

        restart();
        Loan imported = bank().getAccounts().get(0);
        assertEquals("Old card", imported.getName());
        assertEquals("from xml", imported.getDescription());
        assertEquals("Jan 5, 2024", util.AppUtils.formatDate(imported.getStartDate()));
        assertEquals(2500.5, imported.getPrincipal(), 0);
        assertEquals(18, imported.getTerm());
        // Only the rate needs a tolerance, because 19.9 has no exact binary form, while 2500.5,
        // 100.5 and 2.25 do.
        assertEquals(19.9, imported.getRate(), 1e-9);
        assertEquals(100.5, imported.getBalance(), 0);
        assertEquals(2.25, imported.getMonthlyFee(), 0);
        assertTrue(imported.isPaid() && imported.isBalloon());
        assertEquals(50, imported.getPrepayments().get(0).amount, 0);
        assertEquals(3, imported.getPrepayments().get(0).period);
    }

    @Test
    public void malformedXmlStoreImportsNothingAndIsDeleted() throws Exception {
        File store = new File(app.getFilesDir(), "cdStore.xml");
        Files.write(store.toPath(), "<accountData><account><_name>x</_name>".getBytes(StandardCharsets.UTF_8));
        // The truncated XML has no closing tags, yet bank() still comes up empty and removes the
        // file, so a broken store is not read again on a later start.
        assertTrue(bank().getAccounts().isEmpty());
        assertFalse(store.exists());
        assertEquals(0, count("SELECT COUNT(*) FROM AccountEntity WHERE tempAccount = 0"));
    }
}
