/*
 * Unit tests for the loan arithmetic and the text helpers, run without Android. Each test builds a
 * loan from a principal, term, annual rate and payment, then checks the schedule, summary or term
 * options it produces. The last test checks that formatted numbers and dates parse back.
 */
package app.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import util.AppUtils;

public class LoanRulesTest {

    @Before
    public void setUp() {
        // Fixes the default locale so numbers use a dot for decimals and a comma for grouping,
        // which the string checks depend on.
        Locale.setDefault(Locale.US);
    }

    private static Loan loan(double principal, int term, double rate, double payment) {
        return new Loan("", "", new Date(), principal, term, rate, payment, 0, false, false, 100, 1);
    }

    @Test
    public void levelPaymentFollowsTheAmortizationFormula() {
        // 12% a year is 1% a month, and 10000 × 0.01 / (1 − 1.01^−12) ≈ 888.49. With no interest
        // the payment is simply 6000 / 12 = 500.
        assertEquals(888.49, loan(10000, 12, 12, 200).buildPaymentSchedule(false).get(0).getPayment(), 0.005);
        assertEquals(500, loan(6000, 12, 0, 200).buildPaymentSchedule(false).get(0).getPayment(), 1e-9);
        List<ScheduleRow> rows = loan(10000, 12, 12, 200).buildPaymentSchedule(false);
        assertEquals(12, rows.size());
        assertEquals(0, rows.get(11).getBalance(), 0.01);
    }

    @Test
    public void aPaymentBelowTheInterestNeverPaysOff() {
        Loan loan = loan(5000, 24, 18, 50);
        // The first month's interest, 5000 × 1.5% = 75, exceeds the 50 paid, so the balance never
        // falls. The schedule is expected to stop at 120 rows, and the summary reports −1 for both
        // interest and payoff months.
        assertEquals(120, loan.buildSchedule(false).size());
        loan.computeSummary();
        assertEquals(-1, loan.summary.totalInterest, 0);
        assertEquals(-1, loan.summary.payoffMonths);
    }

    @Test
    public void extraPaymentSavesInterestAndMonths() {
        Loan loan = loan(5000, 24, 18, 150);
        loan.setBalloon(true);
        loan.setPrepayment(3, 0, 1000);
        // The extra amount applies only in the month given, not in later months.
        assertEquals(1000, loan.getExtraPayment(3), 0);
        assertEquals(0, loan.getExtraPayment(4), 0);
        loan.computeSummary();
        assertTrue(loan.summary.interestSaved > 0);
        assertTrue(loan.summary.paymentCount < 24);
    }

    @Test
    public void setPrepaymentKeepsMonthAndRowIdApart() {
        Loan loan = loan(5000, 24, 18, 150);
        // The arguments land in period, count and amount, in that order.
        loan.setPrepayment(5, 9, 200);
        assertEquals(5, loan.getPrepayments().get(0).period);
        assertEquals(9, loan.getPrepayments().get(0).count);
        assertEquals(200, loan.getPrepayments().get(0).amount, 0);
    }

    @Test
    public void termOptionsRunFromBelowTheGoalToAYearAbove() {
        Loan loan = loan(5000, 60, 18, 150);
        loan.computeSummary();
        List<ScheduleRow.TermOption> options = loan.buildTermOptions();
        assertEquals(9, options.size());
        // Options step by two months from four below the goal to twelve above it: 56, 58 … 72,
        // nine in all.
        assertEquals(56, options.get(0).getMonths());
        assertEquals(72, options.get(8).getMonths());
        Loan shortLoan = loan(500, 3, 18, 150);
        shortLoan.computeSummary();
        // For a goal of 3, the lowest option is clamped to 1 month rather than going to −1.
        assertEquals(1, shortLoan.buildTermOptions().get(0).getMonths());
        Loan interestFree = loan(6000, 12, 0, 200);
        interestFree.computeSummary();
        // The interest-free loan's first option is 12 − 4 = 8 months, and 6000 / 8 = 750 a month.
        assertEquals(750, interestFree.buildTermOptions().get(0).getMonthlyPayment(), 1e-9);
    }

    @Test
    public void numbersAndDatesReadBackWhatIsWritten() {
        assertEquals("1500", AppUtils.formatPlain(1500.0));
        assertEquals("20.5", AppUtils.formatPlain(20.5));
        // Plain formatting rounds to two decimals, so 1234.567 reads back as 1234.57.
        assertEquals(1234.57, AppUtils.parseDouble(AppUtils.formatPlain(1234.567)), 0);
        assertEquals("7.500", AppUtils.formatFixed(7.5, 3));
        // Text that is not wholly a number, including a number followed by letters, parses as 0
        // instead of throwing.
        assertEquals(0, AppUtils.parseDouble("abc"), 0);
        assertEquals(0, AppUtils.parseDouble(""), 0);
        assertEquals(0, AppUtils.parseDouble("12abc"), 0);
        assertEquals(12, AppUtils.parseInt("12.9"));
        assertEquals(100, AppUtils.parseAmount("100.00"), 0);
        Calendar c = Calendar.getInstance();
        c.setTime(AppUtils.parseDate("Jan 5, 2024", Locale.US));
        assertEquals(2024, c.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, c.get(Calendar.MONTH));
        assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
        // An unreadable date gives the current time; a minute of slack covers the test's own run
        // time.
        assertTrue(Math.abs(AppUtils.parseDate("not a date", Locale.US).getTime() - System.currentTimeMillis()) < 60_000);
    }
}
