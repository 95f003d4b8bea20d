/*
 * Robolectric tests for the main screen's calculator, schedule and graph pages. Each test starts
 * from fresh singletons and opens the main activity on the default loan. It then types into the
 * calculator fields, triggers work through menu items or tab taps, and reads the resulting views,
 * dialogs and the loan held by the calculator fragment.
 */
package com.lorsanor.creditcardpayoff;

import static com.lorsanor.creditcardpayoff.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import app.bank.Bank;
import app.bank.Loan;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    MainActivity activity;
    CalculateFragment calc;

    @Before
    public void setUp() throws Exception {
        freshStart();
    }

    /**
     * Must run first in each test; it fills the activity and calculator fields the other helpers
     * use.
     */
    private void start() {
        activity = startMain();
        calc = calculator(activity);
    }

    private void enter(String balance, String rate, String charge, String payment, String goal) {
        calc.balanceInput.setText(balance);
        calc.rateInput.setText(rate);
        calc.chargeInput.setText(charge);
        calc.paymentInput.setText(payment);
        calc.payoffGoalInput.setText(goal);
    }

    @Test
    public void calculateShowsPaymentForGoalAndSavings() {
        start();
        enter("10000", "12", "0", "200", "12");
        clickMenu(activity, R.id.action_calculate);
        assertEquals(View.VISIBLE, calc.simpleResultLayout.getVisibility());
        // 10000 at 12% over a 12-month goal needs 888.49 a month, the same figure as the
        // amortization unit test.
        assertEquals("$888.49", calc.simpleNewPaymentText.getText().toString());
        assertEquals(10000, calc.loan.getPrincipal(), 0);
        assertTrue(calc.simpleSavingsText.getText().toString().startsWith("$"));
    }

    @Test
    public void advancedResultViewShowsCurrentAndNewFigures() {
        // Committed before the activity starts, so the calculator picks the advanced result view
        // on creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("result_view", "1").commit();
        start();
        enter("5000", "18", "0", "150", "24");
        clickMenu(activity, R.id.action_calculate);
        assertEquals(View.VISIBLE, calc.advancedResultLayout.getVisibility());
        assertEquals(View.GONE, calc.simpleResultLayout.getVisibility());
        assertEquals("$150.00", calc.currentPaymentText.getText().toString());
        // 5000 at 1.5% a month over 24 months: 75 / (1 − 1.015^−24) ≈ 249.62, compared with the
        // current 150.
        assertEquals("$249.62", calc.newPaymentText.getText().toString());
        assertTrue(calc.savingsSummaryText.getText().toString().contains("24 months"));
    }

    @Test
    public void badInputShowsItsMessageAndKeepsTheLoan() {
        start();
        // Each case is balance, payment, goal and expected message: a zero balance, a balance
        // below the payment, and a zero goal.
        String[][] cases = {
                {"0", "150", "24", string(R.string.msg_current_balance_zero)},
                {"100", "150", "24", string(R.string.msg_current_balance_less_than_payment)},
                {"5000", "150", "0", string(R.string.msg_payoff_goal_invalid)},
        };
        for (String[] c : cases) {
            enter(c[0], "18", "0", c[1], c[2]);
            clickMenu(activity, R.id.action_calculate);
            assertEquals(c[3], latestDialogMessage());
            // A failed check leaves the loan with its default figures.
            assertEquals(5000, calc.loan.getPrincipal(), 0);
            assertEquals(24, calc.loan.getTerm());
            assertEquals(150, calc.loan.getBalance(), 0);
        }
        // after a failed check the user's next edit is still reported to the main screen
        activity.pendingTabLoad = false;
        calc.balanceInput.setText("6000");
        assertTrue(activity.pendingTabLoad);
    }

    @Test
    public void extraPaymentAddsInterestSavedAndChecksItsInputs() {
        start();
        calc.rootView.findViewById(R.id.option_extra_payment).performClick();
        idle();
        assertEquals(View.VISIBLE, calc.rootView.findViewById(R.id.section_extra_payment).getVisibility());
        assertEquals(R.drawable.ic_action_collapse, shadowOf(((android.widget.ImageView) calc.rootView.findViewById(R.id.extra_payment_image)).getDrawable()).getCreatedFromResId());
        enter("4000", "19", "0", "130", "18");
        // Extra 600 in month 5 on 4000 at 19% with a 130 payment. Calculating with an extra
        // payment marks the loan as balloon.
        calc.extraAmountInput.setText("600");
        calc.extraMonthInput.setText("5");
        clickMenu(activity, R.id.action_calculate);
        assertTrue(calc.loan.isBalloon());
        assertEquals("The extra payment saves $125.14 in interest and pays the card off in 16 months",
                calc.extraSavingsMessage.getText().toString());

        // An extra amount of 0.5 is refused with its own alert.
        calc.extraAmountInput.setText("0.5");
        clickMenu(activity, R.id.action_calculate);
        assertEquals(string(R.string.msg_extra_payment_amount_alert), latestDialogMessage());
        calc.extraAmountInput.setText("300");
        // A month equal to the 18-month goal is refused, and the message's [1] placeholder is
        // filled with that month.
        calc.extraMonthInput.setText("18");
        clickMenu(activity, R.id.action_calculate);
        assertEquals(string(R.string.msg_extra_payment_at_month_alert).replace("[1]", "18"), latestDialogMessage());

        // A second tap collapses the section and swaps the icon back.
        calc.rootView.findViewById(R.id.option_extra_payment).performClick();
        idle();
        assertEquals(View.GONE, calc.rootView.findViewById(R.id.section_extra_payment).getVisibility());
        assertEquals(R.drawable.ic_action_expand, shadowOf(((android.widget.ImageView) calc.rootView.findViewById(R.id.extra_payment_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startDatePickerUpdatesFieldAndPayoffDate() {
        start();
        calc.startDateInput.performClick();
        idle();
        // The picker is a dialog fragment found by its tag.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_date");
        assertNotNull(picker);
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // Months are zero-based here, so 0 is January.
        dialog.updateDate(2027, 0, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Jan 15, 2027", calc.startDateInput.getText().toString());
        // The payoff date is 23 months after the picked start: the default goal's 24 payments,
        // with the start month counted as the first.
        assertEquals("Dec 15, 2028", calc.simpleNewPayoffDateText.getText().toString());
    }

    @Test
    public void resetRestoresTheDefaultLoan() {
        start();
        enter("900", "10", "5", "100", "6");
        clickMenu(activity, R.id.action_calculate);
        assertEquals(900, calc.loan.getPrincipal(), 0);
        clickMenu(activity, R.id.action_reset);
        // Reset restores the default balance of 5000 in both the loan and the field.
        assertEquals(5000, calc.loan.getPrincipal(), 0);
        assertEquals("5000", calc.balanceInput.getText().toString());
        assertEquals(string(R.string.toast_screen_reset), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsValidateBeforeLeavingTheCalculator() {
        start();
        enter("0", "18", "0", "150", "24");
        // A zero balance blocks leaving the calculator: the pager stays on page 0 and the balance
        // alert shows.
        tapTab(activity, 2);
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals(string(R.string.msg_current_balance_zero), latestDialogMessage());

        enter("6000", "18", "0", "150", "24");
        tapTab(activity, 1);
        assertEquals(1, activity.pager.getCurrentItem());
        // Valid input is stored in the current account before the schedule page shows its 24 rows.
        assertEquals(6000, activity.currentAccount.getPrincipal(), 0);
        ScheduleFragment schedule = (ScheduleFragment) activity.pagerAdapter.getFragmentAt(1);
        assertEquals(24, schedule.getListAdapter().getCount());
    }

    @Test
    public void accountChosenWhileGraphsShowReachesEveryPage() {
        Bank bank = bank();
        // Accounts are built in place so the test can switch the selection while the activity is
        // stopped.
        bank.addAccount(new Loan("A", "", new Date(), 1000, 24, 18, 150, 0, false, false, 100, 1), RuntimeEnvironment.getApplication());
        bank.addAccount(new Loan("B", "", new Date(), 3000, 24, 18, 150, 0, false, false, 100, 1), RuntimeEnvironment.getApplication());
        bank.selectAccount(0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        calc = calculator(activity);
        tapTab(activity, 2);
        controller.pause().stop();
        // The selection changes while the graphs page is stopped. On restart, the graph's first
        // point is the second account's 3000, and the calculator shows it after the tabs are
        // switched back.
        bank.selectAccount(1);
        controller.restart().resume();
        idle();
        GraphsFragment graphs = (GraphsFragment) activity.pagerAdapter.getFragmentAt(2);
        assertEquals(3000, graphs.payoffChart.getData().getDataSets().get(0).getEntries().get(0).getY(), 0);
        tapTab(activity, 1);
        tapTab(activity, 0);
        assertEquals("3000", calc.balanceInput.getText().toString());
        assertEquals("B", activity.currentAccount.getName());
        // The first account keeps its own 1000, so switching does not copy one account's figures
        // into another.
        assertEquals(1000, bank.getAccounts().get(0).getPrincipal(), 0);
    }

    @Test
    public void scheduleListsMonthsWithYearHeadersDatesAndPlans() {
        start();
        tapTab(activity, 1);
        ScheduleFragment schedule = (ScheduleFragment) activity.pagerAdapter.getFragmentAt(1);
        ListAdapter rows = schedule.getListAdapter();
        assertEquals(24, rows.getCount());
        View first = rows.getView(0, null, schedule.getListView());
        assertEquals(View.VISIBLE, first.findViewById(R.id.payment_list_year_no_layout).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.payment_list_date).getVisibility());
        // First month: interest is 5000 × 1.5% = 75.00, principal 249.62 − 75.00 = 174.62, and
        // balance 5000 − 174.62 = 4,825.38.
        assertEquals("249.62", text(first, R.id.payment_list_amount));
        assertEquals("75.00", text(first, R.id.payment_list_interest));
        assertEquals("174.62", text(first, R.id.payment_list_principal));
        assertEquals("4,825.38", text(first, R.id.payment_list_balance));
        // Only the first row of each year shows a header, and row 12 opens year 2.
        assertEquals(View.GONE, rows.getView(1, null, schedule.getListView()).findViewById(R.id.payment_list_year_no_layout).getVisibility());
        assertEquals(string(R.string.year_no) + "2", text(rows.getView(12, null, schedule.getListView()), R.id.payment_list_Year_No));

        clickMenu(activity, R.id.action_show_date);
        assertEquals(View.VISIBLE, schedule.getListAdapter().getView(1, null, schedule.getListView())
                .findViewById(R.id.payment_list_date).getVisibility());
        // The current-plan schedule pays the current 150 a month, which takes more than 24 months.
        clickMenu(activity, R.id.action_schedule_cur_plan);
        assertEquals("150.00", text(schedule.getListAdapter().getView(0, null, schedule.getListView()), R.id.payment_list_amount));
        assertTrue(schedule.getListAdapter().getCount() > 24);
    }

    @Test
    public void graphsShowPayoffCumulativeAndPaymentCharts() {
        start();
        tapTab(activity, 2);
        GraphsFragment graphs = (GraphsFragment) activity.pagerAdapter.getFragmentAt(2);
        List<ILineDataSet> payoff = graphs.payoffChart.getData().getDataSets();
        assertEquals(2, payoff.size());
        // One line per plan, each labelled with its monthly payment.
        assertEquals(string(R.string.legend_current_monthly_payment_of) + " 150.00", payoff.get(0).getLabel());
        assertEquals(string(R.string.legend_new_monthly_payment) + " 249.62", payoff.get(1).getLabel());
        assertEquals(1, graphs.cumulativeChart.getData().getDataSets().size());
        assertEquals(string(R.string.legend_cumulative_graph_show) + " 249.62", graphs.legendText.getText().toString());
        assertEquals(9, graphs.paymentChart.getData().getDataSets().get(0).getEntries().size());
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
