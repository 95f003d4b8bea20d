/*
 * Models a loan and derives month-by-month repayment tables from its principal, annual rate, term,
 * monthly fee and a prepayment list. buildPaymentSchedule produces the annuity schedule for the
 * term, and looks up prepayments through getExtraPayment when asked. buildSchedule replays the
 * payment held in the balance field until the debt is gone or stops shrinking. computeSummary runs
 * both and stores totals in the shared summary object, which stays null until then and which
 * buildTermOptions also writes to, so computeSummary must run first. Schedules are rebuilt from
 * the current fields on every call.
 */
package app.bank;

import androidx.annotation.RequiresApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Loan implements Serializable {

    public enum Status {VALID, DIRTY};

    protected boolean paid;
    protected String name;
    protected String description;
    protected Date startDate;
    protected double principal;
    protected int term;
    protected double rate;
    /**
     * buildSchedule reads this as the fixed monthly payment to replay, not as an amount still
     * owed.
     */
    protected double balance;
    protected double monthlyFee;
    protected boolean balloon;
    /**
     * getExtraPayment binary-searches this list by period, so it must stay sorted by period; the
     * constructors and setPrepayment each add at most one entry.
     */
    protected List<Prepayment> prepayments;
    protected Status status;
    protected int accountId;

    /**
     * Null until computeSummary runs, and not refreshed when a setter changes a field;
     * buildTermOptions dereferences it.
     */
    public Summary summary;

    /**
     * Prepayment takes (period, amount, count), so the three prepayment arguments are reordered
     * into it.
     */
    public Loan(String name,
                String description,
                Date startDate,
                double principal,
                int term,
                double rate,
                double balance,
                double monthlyFee,
                boolean paid,
                boolean balloon,
                double prepaymentAmount,
                int prepaymentPeriod,
                int accountId,
                int prepaymentCount,
                Status status) {
        this.paid = paid;
        this.name = name;
        this.description = description;
        this.startDate = startDate;
        this.principal = principal;
        this.term = term;
        this.rate = rate;
        this.balance = balance;
        this.monthlyFee = monthlyFee;
        this.balloon = balloon;
        this.status = status;
        this.prepayments = new ArrayList<>();
        prepayments.add(new Prepayment(prepaymentPeriod,prepaymentAmount, prepaymentCount));
        this.accountId = accountId;

        summary = null;
    }


    /**
     * This constructor sets status to VALID and gives the single prepayment a count of 0.
     * accountId keeps its default of 0.
     */
    public Loan(String name,
                String description,
                Date startDate,
                double principal,
                int term,
                double rate,
                double balance,
                double monthlyFee,
                boolean paid,
                boolean balloon,
                double prepaymentAmount,
                int prepaymentPeriod) {
        this.paid = paid;
        this.name = name;
        this.description = description;
        this.startDate = startDate;
        this.principal = principal;
        this.term = term;
        this.rate = rate;
        this.balance = balance;
        this.monthlyFee = monthlyFee;
        this.balloon = balloon;
        status = Status.VALID;

        prepayments = new ArrayList<>();
        prepayments.add(new Prepayment(prepaymentPeriod,prepaymentAmount,0));

        summary = null;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setMonthlyFee(double amount) {
        this.monthlyFee = amount;
    }

    /**
     * Builds three tables: scheduleOne is the plain annuity, realSchedule replays the
     * balance-field payment, and scheduleTwo, built for balloon loans only, is the annuity with
     * prepayments. Each builder's do-while adds at least one row, so the first-row and last-row
     * reads never meet an empty list.
     */
    public void computeSummary() {
        summary = new Summary();

        ArrayList<ScheduleRow> scheduleOne = buildPaymentSchedule(false);
        ArrayList<ScheduleRow> scheduleTwo = new ArrayList<>();

        ArrayList<ScheduleRow> realSchedule = buildSchedule(false);

        // Taken from the first annuity row, so it includes monthlyFee; the non-balloon branch
        // leaves paymentCount and interestSaved at 0.
        summary.paymentAmount = scheduleOne.get(0).getPayment();

        if (isBalloon()) {
            scheduleTwo = buildPaymentSchedule(true);
            summary.lastPaymentDate = scheduleTwo.get(scheduleTwo.size()-1).getDate();
            for (ScheduleRow sr : scheduleTwo) {
                // totalPaid accumulates interest only, while totalPrincipal sums whole payments,
                // fees included.
                summary.totalPaid += sr.getInterest();
                summary.totalPrincipal += sr.getPayment();
            }
            double interestOne = 0;
            for (ScheduleRow sr : scheduleOne)
                interestOne += sr.getInterest();
            // Interest of the plain annuity minus interest with prepayments, e.g. 500 without and
            // 420 with gives 80.
            summary.interestSaved = interestOne - summary.totalPaid;
            summary.paymentCount = scheduleTwo.size();
        } else {
            summary.lastPaymentDate =scheduleOne.get(scheduleOne.size()-1).getDate();
            for (ScheduleRow sr : scheduleOne){
                summary.totalPaid += sr.getInterest();
                summary.totalPrincipal += sr.getPayment();
            }
        }

        summary.firstPayment = realSchedule.get(0).getPayment();

        // For a positive principal, the last real balance reaches principal only when
        // buildSchedule broke off after 120 months without paying the debt down; otherwise it
        // ended at 0.
        if (!(realSchedule.get(realSchedule.size()-1).getBalance() >= getPrincipal())) {
                for (ScheduleRow sr :  realSchedule) {
                    summary.totalInterest += sr.getInterest();
                    summary.remainingBalance += sr.getPayment();
                }

                // Both differences compare the real schedule with the annuity summed above; e.g.
                // 30 real rows against 36 gives payoffMonths -6.
                summary.totalExtra = summary.totalInterest - summary.totalPaid;

                if (isBalloon())
                    summary.payoffMonths = realSchedule.size() - scheduleTwo.size();
                else
                    summary.payoffMonths = realSchedule.size() - scheduleOne.size();

            summary.firstPaymentDate = realSchedule.get(realSchedule.size()-1).getDate();
        } else {
            // -1 and null mark a payment that never pays the loan down.
            summary.totalInterest = -1;
            summary.totalExtra = -1;
            summary.payoffMonths = -1;
            summary.firstPaymentDate = null;
            summary.remainingBalance = -1;
        }
    }

    /**
     * Each month adds interest to the balance, subtracts the payment and adds monthlyFee back; a
     * payment that would overshoot is cut to balance plus interest plus fee. Example: principal
     * 1000, rate 12 (1% a month), balance field 300 and no fee give balances 710, 417.10 and
     * 121.27, then the fourth payment is cut to 122.48 and the balance ends at 0. With
     * includeExtra, each month's prepayment is added to payment and stays in it for later months.
     */
    public ArrayList<ScheduleRow> buildSchedule(boolean includeExtra){

        ArrayList<ScheduleRow> schedule = new ArrayList<>();

        double newPrincipal = principal;
        double monthlyRate = rate / 100 / 12;
        double payment = balance;
        double interest = 0;
        double plannedPrincipal = 0;
        double newPlanned = 0;
        int count = 1;
        Date date = startDate;

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        do {

            if (includeExtra)
                payment += getExtraPayment(count);

            interest = monthlyRate * newPrincipal;

            plannedPrincipal = newPrincipal;

            newPrincipal = newPrincipal + interest;

            if (payment > newPrincipal + monthlyFee) {
                payment = newPrincipal + monthlyFee;
                newPlanned = payment - interest;
                newPrincipal = 0;
            } else {
                // newPlanned is negative when interest exceeds the payment; the balance line below
                // uses that value as it is, and only the recorded principal part is clamped to 0.
                newPlanned = payment - interest;
                newPrincipal = plannedPrincipal - newPlanned;

                if (newPlanned < 0)
                    newPlanned = 0;

                newPrincipal += monthlyFee;
            }

            schedule.add(new ScheduleRow(count, payment, newPlanned, interest, newPrincipal, date));

            // stop once the balance no longer shrinks after ten years
            if (newPrincipal >= principal && count >= 120)
                break;

            c.add(Calendar.MONTH, 1);
            date = c.getTime();
            count++;

        } while (newPrincipal > 0);

        if (schedule.size() > 0) {
            double value = schedule.get(schedule.size() - 1).getBalance();
            if (value < 0)
                schedule.get(schedule.size() - 1).setBalance(value * -1);
        }

        return schedule;
    }

    /**
     * payment = P * r * (1 + r)^n / ((1 + r)^n - 1) with r = rate / 1200, or P / term at zero
     * rate, e.g. principal 1200, rate 0, term 12 gives 100. Rows stop after term months or once
     * the balance reaches 0. Row totals and principal parts include monthlyFee, which never enters
     * the balance.
     */
    public ArrayList<ScheduleRow> buildPaymentSchedule(boolean includeExtra) {

        ArrayList<ScheduleRow> schedule = new ArrayList<>();

        double monthlyRate = rate / 100 / 12;
        double payment;
        double extraPayment = 0;
        double interest = 0;

        if (rate == 0)
            payment = principal / term;
        else {
            payment = principal * (monthlyRate * Math.pow((1 + monthlyRate), term)) / (Math.pow((1 + monthlyRate), term) - 1);
        }

        double newPrincipal = principal;
        double plannedPrincipal = 0;
        double newPlanned = 0;
        Date date = startDate;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int count = 1;

        do {

            // Here the extra amount is replaced each month rather than accumulated.
            if (includeExtra)
                extraPayment = getExtraPayment(count);

            interest = newPrincipal * monthlyRate;
            plannedPrincipal = payment + extraPayment;

            // Final month: the overshooting amount is trimmed so exactly balance plus interest is
            // paid, e.g. balance 100, interest 1, payment 60 and extra 50 keep payment 60 and cut
            // extra to 41.
            if (plannedPrincipal > newPrincipal + interest) {
                if (payment > newPrincipal + interest) {
                    payment = newPrincipal + interest;
                    extraPayment = 0;
                } else
                    extraPayment = newPrincipal + interest - payment;

                newPlanned = payment + extraPayment - interest;
                newPrincipal = 0;
            } else {
                newPlanned = payment + extraPayment - interest;
                newPrincipal = newPrincipal - newPlanned;
            }

            schedule.add(new ScheduleRow(count,payment + extraPayment + monthlyFee, newPlanned + monthlyFee, interest, newPrincipal, date));

            count++;
            c.add(Calendar.MONTH, 1);
            date = c.getTime();

        } while (count <= term && newPrincipal > 0);

        // Rounding can leave the last balance slightly below 0; it is stored as its absolute
        // value.
        if (schedule.size() > 0) {
            double value = schedule.get(schedule.size() - 1).getBalance();
            if (value < 0)
                schedule.get(schedule.size() - 1).setBalance(value * -1);
        }

        return schedule;
    }


    /**
     * Lists terms from term - 4 (or term - 2, or term itself when those are not positive) up to
     * term + 12, in steps of 2. For example, term 60 gives 56, 58, ..., 72, which is 9 options. It
     * writes summary, so computeSummary must run first or this throws NullPointerException. A zero
     * rate gives principal / t, as in buildPaymentSchedule.
     */
    public ArrayList<ScheduleRow.TermOption> buildTermOptions() {

        ArrayList<ScheduleRow.TermOption> options = new ArrayList<>();

        double monthlyRate = rate / 100 /12;

        double payment;

        // term 4 starts at 2 because term - 4 is 0, term 2 starts at 2 itself, and term 60 starts
        // at 56.
        int startTerm = (term - 4 > 0) ? (term - 4) : (term - 2 > 0) ? (term - 2) : (term) ;

        for (int t = startTerm; t <= term + 12; t+=2 ) {
            if (rate == 0)
                payment = principal / t;
            else
                payment = principal * (monthlyRate * Math.pow((1 + monthlyRate), t)) / (Math.pow((1 + monthlyRate), t) - 1);
            options.add(new ScheduleRow.TermOption(t, payment+monthlyFee));
            summary.totalInterest = -1;
        }

        return options;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the amount of the prepayment whose period equals num, so a prepayment applies in
     * that one month only and its count is not read. Binary search needs the list sorted by
     * period, and with duplicate periods any match may be returned. A null or empty list, or no
     * match, gives 0.
     */
    @RequiresApi
    public double getExtraPayment(int num) {

        if (prepayments == null || prepayments.size() == 0)
            return 0;

        Comparator<Prepayment> comparator = Comparator.comparing(Prepayment::getPeriod);
        Prepayment prepayment = new Prepayment(num, 0, 0);

        int index = Collections.binarySearch(prepayments, prepayment, comparator);

        if (index > -1)
            return prepayments.get(index).amount;

        return 0;
    }

    public List<Prepayment> getPrepayments() {
        return prepayments;
    }

    public double getPrincipal() {
        return principal;
    }
    public double getRate() {
        return rate;
    }
    public String getName() { return name; }

    public int getTerm() {
        return term;
    }

    public Date getStartDate() {
        return startDate;
    }

    public double getBalance() {
        return balance;
    }

    public double getMonthlyFee() {
        return monthlyFee;
    }

    public boolean isBalloon() {
        return balloon;
    }

    public boolean isPaid() {
        return paid;
    }

    //setters
    public void setDescription(String desc) {
        this.description = desc;
    }

    /**
     * Only the first entry is ever overwritten.
     */
    public void setPrepayment(int period, int count, double amount) {
        // Arguments come as (period, count, amount), unlike Prepayment's (period, amount, count).
        if (prepayments == null)
            prepayments = new ArrayList<>();

        if (prepayments.size() == 0)
            prepayments.add(new Prepayment(period,amount,count));
        else {
            prepayments.get(0).count = count;
                prepayments.get(0).amount = amount;
            prepayments.get(0).period = period;
        }
    }

    public void setBalloon(boolean bool) {
        balloon = bool;
    }

    public void setPrincipal(double amount) {
        this.principal = amount;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void setStartDate(Date date) {
        startDate = date;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Filled by computeSummary. totalPaid and totalInterest hold interest sums, totalPrincipal and
     * remainingBalance hold sums of whole payments, and firstPaymentDate is the real schedule's
     * payoff date. -1 or null mark the no-payoff case.
     */
    public static class Summary implements Serializable {
        public Date firstPaymentDate;
        public Date lastPaymentDate;
        public double firstPayment;
        public double paymentAmount;
        public double totalInterest;
        public double totalPaid;
        public double totalExtra;
        public int payoffMonths;
        public double totalPrincipal;
        public double remainingBalance;
        public double interestSaved;
        public int paymentCount;
    }

    /**
     * period is the 1-based month it applies to, matched against the schedule row counter;
     * getPeriod returns it boxed for Comparator.comparing.
     */
    public static class Prepayment implements Serializable {
        public int period;
        public double amount;
        public int count;

        public Prepayment(int period, double amount, int count) {
            this.period = period;
            this.amount = amount;
            this.count = count;
        }

        public Integer getPeriod() {
            return period;
        }
    }
}
