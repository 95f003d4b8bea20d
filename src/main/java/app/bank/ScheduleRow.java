/*
 * Holds one month of a repayment table, where only the balance can change afterwards, plus a
 * nested TermOption that pairs a term length with its monthly payment.
 */
package app.bank;

import java.util.Date;

public class ScheduleRow {
    private int period;            // month count
    private double payment;         // total monthly payment
    private double principalPart;   // part paying principal balance
    private double interest;        // part paying monthly interest
    private double balance;         // principal remaining balance
    private Date date;              // payment date

    /**
     * Argument order is (number, total, principal part, interest, balance, date); Loan's annuity
     * schedule passes a principal part that already includes the monthly fee.
     */
    public ScheduleRow(int number, double total, double principal, double interest, double balance, Date date) {
        this.period = number;
        this.principalPart = principal;
        this.balance = balance;
        this.payment = total;
        this.interest = interest;
        this.date = date;
    }

    public double getBalance() {
        return balance;
    }

    public Date getDate() {
        return date;
    }

    public double getPrincipalPart() {
        return principalPart;
    }

    public int getPeriod() {
        return period;
    }

    public double getPayment() {
        return payment;
    }

    public double getInterest() {
        return interest;
    }

    /**
     * Loan uses this to store a slightly negative final balance as its absolute value.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * monthlyPayment includes the loan's monthly fee.
     */
    public static class TermOption {
        int months;
        double monthlyPayment;

        public TermOption(int months, double amount) {
            this.months = months;
            this.monthlyPayment = amount;
        }

        public double getMonthlyPayment() {
            return monthlyPayment;
        }
        public int getMonths() {
            return months;
        }
    }
}
