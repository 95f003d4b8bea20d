/*
 * Robolectric tests for naming, copying, listing, editing and deleting saved accounts. Each test
 * starts from empty singletons, drives the main screen, save screen or account list through menu
 * clicks and row views, then checks the bank's stored accounts and the dialogs or toasts shown.
 * Started activities are only recorded under Robolectric, so the helpers take each started intent
 * and build the next screen from it.
 */
package com.lorsanor.creditcardpayoff;

import static com.lorsanor.creditcardpayoff.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import app.bank.Bank;
import app.bank.Loan;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void setUp() throws Exception {
        freshStart();
    }

    /** Opens the save screen that the activity started, types name and description and saves. */
    private SaveActivity saveScreen(Activity from, String name, String description) {
        // Takes the intent off the started-activity queue, so each call consumes one start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), intent.getComponent().getClassName());
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        save.fragment.nameField.setText(name);
        save.fragment.descriptionField.setText(description);
        clickMenu(save, R.id.action_save);
        return save;
    }

    private Loan account(String name) {
        for (Loan loan : bank().getAccounts()) {
            if (loan.getName().equals(name)) {
                return loan;
            }
        }
        // Null when no stored account has that name; the delete test relies on this.
        return null;
    }

    private static Loan loan(String name, double balance) {
        // Only the name and principal vary; the other arguments are fixed.
        return new Loan(name, "", new Date(), balance, 24, 18, 150, 0, false, false, 100, 1);
    }

    @Test
    public void saveNamesTheLoanAndRefusesEmptyOrUsedNames() {
        MainActivity main = startMain();
        clickMenu(main, R.id.action_save);
        // The first save of an unnamed loan opens the save screen. After a good save it finishes
        // and starts main with return_to_main_act set to 1.
        SaveActivity save = saveScreen(main, "Visa", "main card");
        assertTrue(save.isFinishing());
        Loan visa = account("Visa");
        assertEquals("main card", visa.getDescription());
        // The saved account keeps the calculator's default balance of 5000.
        assertEquals(5000, visa.getPrincipal(), 0);
        Intent back = shadowOf(save).getNextStartedActivity();
        assertEquals(1, back.getIntExtra("return_to_main_act", 0));
        MainActivity again = startMain(back);
        assertEquals("Visa", again.getSupportActionBar().getTitle().toString());

        // Once the loan has a name, save stores it in place with a toast and opens no save screen.
        clickMenu(again, R.id.action_save);
        assertEquals(string(R.string.toast_save), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());

        // Reset leaves an unnamed loan, so save opens the save screen again. Peeking leaves the
        // intent queued for saveScreen and keeps a handle to build a second save screen from.
        clickMenu(again, R.id.action_reset);
        clickMenu(again, R.id.action_save);
        Intent saveIntent = shadowOf(again).peekNextStartedActivity();
        assertFalse(saveScreen(again, "", "x").isFinishing());
        assertEquals(string(R.string.msg_name_empty_alert), latestDialogMessage());
        SaveActivity used = Robolectric.buildActivity(SaveActivity.class, saveIntent).setup().get();
        // The used name with a trailing space is still refused, so names are compared trimmed; the
        // account count stays at 1.
        used.fragment.nameField.setText("Visa ");
        clickMenu(used, R.id.action_save);
        assertFalse(used.isFinishing());
        assertEquals(string(R.string.msg_savings_name_exist), latestDialogMessage());
        assertEquals(1, bank().getAccounts().size());
    }

    @Test
    public void saveAsKeepsBothAccounts() {
        // The single added account is what main opens on; save-as stores a copy under the new name
        // and leaves the original untouched.
        bank().addAccount(loan("Visa", 4000), RuntimeEnvironment.getApplication());
        MainActivity main = startMain();
        clickMenu(main, R.id.action_save_as);
        SaveActivity save = saveScreen(main, "Visa copy", "");
        assertEquals(string(R.string.action_save_as), save.getTitle().toString());
        assertEquals(2, bank().getAccounts().size());
        assertEquals(4000, account("Visa copy").getPrincipal(), 0);
        assertEquals(4000, account("Visa").getPrincipal(), 0);
    }

    /**
     * Adds accounts with balances out of order, selects one by name, then opens the list. The
     * index is looked up in the bank's order at that moment.
     */
    private AccountListActivity listWith(String selected) {
        Bank bank = bank();
        bank.addAccount(loan("Small", 1000), RuntimeEnvironment.getApplication());
        bank.addAccount(loan("Large", 3000), RuntimeEnvironment.getApplication());
        bank.addAccount(loan("Middle", 2000), RuntimeEnvironment.getApplication());
        bank.selectAccount(bank.getAccounts().indexOf(account(selected)));
        return Robolectric.buildActivity(AccountListActivity.class).setup().get();
    }

    private static View row(AccountListActivity list, int position) {
        ListView view = list.fragment.getListView();
        // Builds a fresh row from the adapter with no view to reuse; the tests click its children
        // directly.
        return list.fragment.accountAdapter.getView(position, null, view);
    }

    @Test
    public void accountListSortsSelectsAndReturnsToMain() {
        AccountListActivity list = listWith("Small");
        // Once the list is open, the bank's accounts are ordered by balance from largest to
        // smallest: 3000, 2000, 1000.
        List<Loan> shown = bank().getAccounts();
        assertEquals("Large", shown.get(0).getName());
        assertEquals("Middle", shown.get(1).getName());
        assertEquals("Small", shown.get(2).getName());
        assertTrue(((RadioButton) row(list, 2).findViewById(R.id.loan_list_select)).isChecked());
        assertFalse(((RadioButton) row(list, 0).findViewById(R.id.loan_list_select)).isChecked());

        // Tapping a row's radio button only selects that account. Tapping the name selects it,
        // closes the list and returns to main showing that account.
        row(list, 1).findViewById(R.id.loan_list_select).performClick();
        assertEquals("Middle", bank().getSelectedAccount().getName());

        row(list, 0).findViewById(R.id.loan_list_loanName).performClick();
        assertEquals("Large", bank().getSelectedAccount().getName());
        assertTrue(list.isFinishing());
        MainActivity main = startMain(shadowOf(list).getNextStartedActivity());
        assertEquals("Large", main.getSupportActionBar().getTitle().toString());
        assertEquals("3000", calculator(main).balanceInput.getText().toString());
    }

    @Test
    public void editRenamesTheSelectedAccountAndRefusesAUsedName() {
        AccountListActivity list = listWith("Middle");
        // Calls the context-menu handler directly; it acts on the selected account.
        list.fragment.onContextItemSelected(new RoboMenuItem(R.id.action_edit));
        Intent edit = shadowOf(list).peekNextStartedActivity();
        // Renaming to another account's name is refused, and the selected account keeps its old
        // name.
        SaveActivity used = saveScreen(list, "Large", "");
        assertEquals(string(R.string.action_bar_title_edit), used.getTitle().toString());
        assertEquals(string(R.string.msg_savings_name_exist), latestDialogMessage());
        assertEquals("Middle", bank().getSelectedAccount().getName());

        // Reuses the peeked edit intent for a second attempt. A good rename changes the name and
        // description in place, and the count stays at 3.
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, edit).setup().get();
        save.fragment.nameField.setText("Renamed");
        save.fragment.descriptionField.setText("new description");
        clickMenu(save, R.id.action_save);
        assertTrue(save.isFinishing());
        assertEquals("Renamed", bank().getSelectedAccount().getName());
        assertEquals("new description", bank().getSelectedAccount().getDescription());
        assertEquals(3, bank().getAccounts().size());
    }

    @Test
    public void deleteAsksFirstAndNeedsASelection() {
        AccountListActivity list = listWith("Middle");
        list.fragment.onContextItemSelected(new RoboMenuItem(R.id.action_delete));
        idle();
        // Deleting asks first; the negative button keeps all three accounts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, bank().getAccounts().size());

        list.fragment.onContextItemSelected(new RoboMenuItem(R.id.action_delete));
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal finishes in the background, so the test waits until the count drops.
        waitFor(() -> bank().getAccounts().size() == 2);
        assertNull(account("Middle"));
        assertEquals(string(R.string.msg_account_removed), ShadowToast.getTextOfLatestToast());

        // After the selected account is deleted nothing is selected, so a further delete asks for
        // a selection.
        list.fragment.onContextItemSelected(new RoboMenuItem(R.id.action_delete));
        idle();
        assertEquals(string(R.string.msg_please_select_account), latestDialogMessage());
    }
}
