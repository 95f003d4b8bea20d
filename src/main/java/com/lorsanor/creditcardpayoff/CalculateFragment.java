/*
 * Edits one loan held by the Bank as a credit card payoff scenario and shows how the chosen payoff
 * goal changes payment, interest and payoff date. On view creation it binds the views, copies the
 * selected loan's values into the inputs, then attaches watchers. Each recalculation runs
 * readAndValidateInputs, which writes the parsed inputs back into the shared loan and marks it
 * dirty, then updateResults, which computes the summary and fills either the simple or the
 * advanced result layout. The host activity is reached through CalculateListener and a
 * MainActivity cast; it is told of edits and receives the current loan. The updatingInputs flag
 * keeps the fragment's own text rewrites from being reported as user edits.
 */
package com.lorsanor.creditcardpayoff;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import java.util.Date;

import app.bank.Bank;
import app.bank.Loan;

import dialog.DatePickerDialog;

import dialog.MessageDialog;

import util.AppUtils;

public class CalculateFragment extends Fragment {
    View rootView;
    CalculateListener listener;
    Loan loan;
    /**
     * Read from the result_view preference in onCreateView; it picks which result layout is shown
     * and filled.
     */
    boolean advancedView;

    EditText balanceInput;
    EditText rateInput;
    EditText chargeInput;
    EditText paymentInput;
    EditText payoffGoalInput;
    /**
     * Date chosen in the picker, held apart from startDateInput, which only shows its formatted
     * text; it is written into the loan on successful validation.
     */
    Date startDate;
    EditText startDateInput;

    TextView currentPaymentText;
    TextView newPaymentText;
    TextView currentTotalInterestText;
    TextView newTotalInterestText;
    TextView currentTotalPaymentText;
    TextView newTotalPaymentText;
    TextView currentPayoffDateText;
    TextView newPayoffDateText;
    TextView savingsSummaryText;

    private LinearLayout extraPaymentOption;
    private LinearLayout extraPaymentSection;
    private ImageView extraPaymentImage;
    EditText extraAmountInput;
    EditText extraMonthInput;
    TextView extraSavingsMessage;

    TextView simpleNewPaymentText;
    TextView simpleSavingsText;
    TextView simpleEarlyPayoffText;
    TextView simpleNewPayoffDateText;
    TextView simpleSummaryText;

    LinearLayout simpleResultLayout;
    LinearLayout advancedResultLayout;

    private ScrollView scrollView;

    /**
     * True while readAndValidateInputs rewrites the inputs; InputWatcher and
     * setExtraPaymentExpanded skip onInputsChanged then, so reformatting the fields is not
     * reported as an edit.
     */
    boolean updatingInputs;

    public static CalculateFragment newInstance() {
        return new CalculateFragment();
    }

    /**
     * Each field gets its own InputWatcher. Only the payoff goal and extra month fields react to
     * the keyboard's Done action, matching the fields that updateImeOptions can give
     * IME_ACTION_DONE.
     */
    private void attachListeners() {
        balanceInput.addTextChangedListener(new InputWatcher());
        paymentInput.addTextChangedListener(new InputWatcher());
        rateInput.addTextChangedListener(new InputWatcher());
        chargeInput.addTextChangedListener(new InputWatcher());
        payoffGoalInput.addTextChangedListener(new InputWatcher());
        payoffGoalInput.setOnEditorActionListener((v, actionId, event) -> onPayoffGoalAction(v, actionId, event));
        startDateInput.setOnClickListener(view -> {
            onStartDateClick(view);
        });
        extraPaymentOption.setOnClickListener(view -> {
            onExtraOptionClick(view);
        });
        extraAmountInput.addTextChangedListener(new InputWatcher());
        extraMonthInput.addTextChangedListener(new InputWatcher());
        extraMonthInput.setOnEditorActionListener((v, actionId, event) -> onExtraMonthAction(v, actionId, event));
    }

    /**
     * Validates and recalculates, then returns a new Loan with the current values and an empty
     * description, or null if validation fails. It relies on the loan having a first prepayment
     * entry, whose amount and period are copied.
     */
    public Loan copyLoan() {
        Loan loan = null;
        if (readAndValidateInputs()) {
            updateResults();
            loan = new Loan(this.loan.getName(), "", this.loan.getStartDate(), this.loan.getPrincipal(), this.loan.getTerm(),
                    this.loan.getRate(), this.loan.getBalance(), this.loan.getMonthlyFee(), this.loan.isPaid(),
                    this.loan.isBalloon(), this.loan.getPrepayments().get(0).amount, this.loan.getPrepayments().get(0).period);
        }
        return loan;
    }

    /**
     * Order matters: views must be bound before loading, and watchers are attached after loading
     * so the initial setText calls do not trigger onInputsChanged. The listener must be the
     * MainActivity, which receives the selected loan.
     */
    public void initialize() {
        Bank bank = Bank.obtain(requireContext());
        loan = bank.getSelectedAccount();
        ((MainActivity) listener).currentAccount = loan;
        bindViews();
        loadLoanIntoViews();
        attachListeners();
        if (readAndValidateInputs())
            updateResults();
    }

    private void bindViews() {
        simpleResultLayout = rootView.findViewById(R.id.simple_result_view);
        advancedResultLayout = rootView.findViewById(R.id.advanced_result_view);
        scrollView = rootView.findViewById(R.id.calculate_scroll_view);
        balanceInput = rootView.findViewById(R.id.txt_current_balance);
        rateInput = rootView.findViewById(R.id.txt_interest_rate);
        chargeInput = rootView.findViewById(R.id.txt_monthly_charge);
        paymentInput = rootView.findViewById(R.id.txt_monthly_payment);
        payoffGoalInput = rootView.findViewById(R.id.txt_payoff_goal);
        startDateInput = rootView.findViewById(R.id.txt_start_date);
        currentPaymentText = rootView.findViewById(R.id.txt_cur_payment_res);
        newPaymentText = rootView.findViewById(R.id.txt_new_payment_res);
        currentTotalInterestText = rootView.findViewById(R.id.txt_cur_total_interest_res);
        newTotalInterestText = rootView.findViewById(R.id.txt_new_total_interest_res);
        currentTotalPaymentText = rootView.findViewById(R.id.txt_cur_total_payment_res);
        newTotalPaymentText = rootView.findViewById(R.id.txt_new_total_payment_res);
        currentPayoffDateText = rootView.findViewById(R.id.txt_cur_payoff_date_res);
        newPayoffDateText = rootView.findViewById(R.id.txt_new_payoff_date_res);
        savingsSummaryText = rootView.findViewById(R.id.txt_savings_summary);
        extraPaymentOption = rootView.findViewById(R.id.option_extra_payment);
        extraPaymentSection = rootView.findViewById(R.id.section_extra_payment);
        extraPaymentImage = rootView.findViewById(R.id.extra_payment_image);
        extraAmountInput = rootView.findViewById(R.id.extra_payment_amount);
        extraMonthInput = rootView.findViewById(R.id.extra_payment_at_month);
        extraSavingsMessage = rootView.findViewById(R.id.extra_savings_msg);
        simpleNewPaymentText = rootView.findViewById(R.id.txt_new_payment_res_simple);
        simpleSavingsText = rootView.findViewById(R.id.txt_savings_res_simple);
        simpleEarlyPayoffText = rootView.findViewById(R.id.txt_payoff_early_by_res_simple);
        simpleNewPayoffDateText = rootView.findViewById(R.id.txt_new_payoff_date_res_simple);
        simpleSummaryText = rootView.findViewById(R.id.txt_savings_summary_simple);

        // Numeric-input mode switches the money and rate fields to the phone keypad; the payoff
        // goal and extra month fields keep their layout input type.
        if (CreditCardPayoffApp.useNumericInput) {
            balanceInput.setInputType(InputType.TYPE_CLASS_PHONE);
            rateInput.setInputType(InputType.TYPE_CLASS_PHONE);
            chargeInput.setInputType(InputType.TYPE_CLASS_PHONE);
            paymentInput.setInputType(InputType.TYPE_CLASS_PHONE);
            extraAmountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    private void scrollToBottom() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void showKeyboard(View view) {
        // Focus is requested first so the soft keyboard opens on this field.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Toggles the extra payment section and its expand/collapse icon. Expanding fills any empty
     * extra amount or month field from the loan's first prepayment and reports a change unless
     * inputs are being rewritten. IME options are refreshed last because which field gets Done
     * depends on the section's visibility.
     */
    private void setExtraPaymentExpanded(boolean expanded) {
        if (expanded) {
            extraPaymentSection.setVisibility(View.VISIBLE);
            if (!updatingInputs)
                listener.onInputsChanged();
            extraPaymentImage.setImageResource(R.drawable.ic_action_collapse);
            if (extraAmountInput.getText() == null || extraAmountInput.getText().toString().equals(""))
                extraAmountInput.setText(AppUtils.formatPlain(loan.getPrepayments().get(0).amount));
            if (extraMonthInput.getText() == null || extraMonthInput.getText().toString().equals(""))
                extraMonthInput.setText("" + loan.getPrepayments().get(0).period);
        } else {
            extraPaymentSection.setVisibility(View.GONE);
            extraPaymentImage.setImageResource(R.drawable.ic_action_expand);
        }
        updateImeOptions();
    }

    private void onStartDateClick(View view) {
        showStartDatePicker(startDate);
    }

    private void onExtraOptionClick(View view) {
        // The section expands when it was hidden and collapses when shown. Validation runs
        // afterwards because readAndValidateInputs reads the extra fields and sets the balloon
        // flag only while the section is visible.
        setExtraPaymentExpanded(extraPaymentSection.getVisibility() == View.GONE);
        if (readAndValidateInputs())
            updateResults();
    }

    /**
     * Shows the result layout for the current view mode and, when a loan exists, copies its values
     * into the inputs. The monthly payment field is filled from getBalance, mirroring
     * readAndValidateInputs, which stores the payment with setBalance.
     */
    private void loadLoanIntoViews() {
        if (advancedView) {
            advancedResultLayout.setVisibility(View.VISIBLE);
            simpleResultLayout.setVisibility(View.GONE);
        } else {
            advancedResultLayout.setVisibility(View.GONE);
            simpleResultLayout.setVisibility(View.VISIBLE);
        }
        if (loan != null) {
            if (loan.getName() != null)
                listener.onLoanNameChanged(loan.getName());
            balanceInput.setText(AppUtils.formatFixed(loan.getPrincipal(), 2));
            payoffGoalInput.setText(loan.getTerm() + "");

            paymentInput.setText(AppUtils.formatFixed(loan.getBalance(), 2));
            chargeInput.setText(AppUtils.formatFixed(loan.getMonthlyFee(), 2));
            rateInput.setText(AppUtils.formatFixed(loan.getRate(), 3));
            startDate = loan.getStartDate();
            startDateInput.setText(AppUtils.formatDate(loan.getStartDate()));
            if (loan.isBalloon()) {
                setExtraPaymentExpanded(true);
                // These fields are set explicitly after expanding, since expanding fills them only
                // when they are empty, and they may still hold a previous loan's values.
                extraAmountInput.setText(AppUtils.formatPlain(loan.getPrepayments().get(0).amount));
                extraMonthInput.setText(loan.getPrepayments().get(0).period + "");
            } else {
                setExtraPaymentExpanded(false);
            }
            updateImeOptions();
        }
    }

    /**
     * Recalculates on Done and returns false, so the action is not consumed and the default editor
     * handling still runs.
     */
    private boolean onPayoffGoalAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (readAndValidateInputs())
                updateResults();
        }
        return false;
    }

    /**
     * Works like onPayoffGoalAction for the extra month field, which gets Done only while the
     * extra section is visible.
     */
    private boolean onExtraMonthAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (readAndValidateInputs())
                updateResults();
        }
        return false;
    }

    /**
     * With the extra section visible, Next on the payoff goal moves on to the extra fields and
     * Done sits on the extra month. Otherwise the payoff goal is the last field and gets Done,
     * while the extra month's option is left as it was.
     */
    private void updateImeOptions() {
        if (extraPaymentSection.getVisibility() == View.VISIBLE) {
            payoffGoalInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            extraMonthInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            payoffGoalInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Parses all inputs and checks them in order. On the first failure it shows a message dialog,
     * focuses the offending field and returns false without changing the loan's main values. On
     * success it reformats the inputs, writes every value into the loan, marks it DIRTY and hands
     * it to the host. updatingInputs is cleared on each return path.
     */
    public boolean readAndValidateInputs() {
        updatingInputs = true;
        Resources res = requireActivity().getResources();
        double newBalance = AppUtils.parseDouble(balanceInput.getText().toString());
        // The payoff goal is parsed as a double and truncated, so 6.9 becomes a 6 month goal.
        int term = (int) AppUtils.parseDouble(payoffGoalInput.getText().toString());
        double payment = AppUtils.parseDouble(paymentInput.getText().toString());
        double monthlyFee = AppUtils.parseDouble(this.chargeInput.getText().toString());
        double rate = AppUtils.parseDouble(this.rateInput.getText().toString());
        Date startDate = this.startDate;
        String messageStr;
        double extraAmount;
        int extraMonth;
        FragmentManager fm;
        if (newBalance <= 0) {
            messageStr = res.getString(R.string.msg_current_balance_zero);
            fm = requireActivity().getSupportFragmentManager();
            MessageDialog.create(messageStr).show(fm, "invalid_balance");
            showKeyboard(balanceInput);
            updatingInputs = false;
            return false;
        }
        // A balance of 100 with a payment of 150 is rejected; equal values pass.
        if (newBalance < payment) {
            messageStr = res.getString(R.string.msg_current_balance_less_than_payment);
            fm = requireActivity().getSupportFragmentManager();
            MessageDialog.create(messageStr).show(fm, "balance_less_than_payment");
            showKeyboard(balanceInput);
            updatingInputs = false;
            return false;
        }
        if (term <= 0) {
            messageStr = res.getString(R.string.msg_payoff_goal_invalid);
            fm = requireActivity().getSupportFragmentManager();
            MessageDialog.create(messageStr).show(fm, "_txtPayoffTerm");
            showKeyboard(payoffGoalInput);
            updatingInputs = false;
            return false;
        }
        if (extraPaymentSection.getVisibility() == View.VISIBLE) {
            fm = requireActivity().getSupportFragmentManager();
            extraAmount = AppUtils.parseDouble(extraAmountInput.getText().toString());
            extraMonth = AppUtils.parseInt(extraMonthInput.getText().toString());
            if (extraAmount < 1) {
                messageStr = res.getString(R.string.msg_extra_payment_amount_alert);
                MessageDialog.create(messageStr).show(fm, "mTxtExtraAmount");
                showKeyboard(extraAmountInput);
                updatingInputs = false;
                return false;
            }
            // The extra month must fall between 1 and term - 1. With a term of 1 no such month
            // exists, so month 1 is accepted: messageStr stays null and validation goes on, while
            // any other month gets the must-be-1 message. For a term of 12, month 12 is rejected,
            // with [1] replaced by 12.
            if (extraMonth <= 0 || extraMonth >= term) {
                messageStr = null;
                if (term == 1) {
                    if (extraMonth != 1)
                        messageStr = res.getString(R.string.msg_extra_payment_at_month_must_be_1_alert);
                } else {
                    messageStr = res.getString(R.string.msg_extra_payment_at_month_alert).replace("[1]", "" + term);
                }
                if (messageStr != null) {
                    MessageDialog.create(messageStr).show(fm, "mTxtExtraPaymentAtMonthNo");
                    showKeyboard(extraMonthInput);
                    updatingInputs = false;
                    return false;
                }
            }
            // Only the amount field is reformatted. The extra values go into the first prepayment,
            // and the balloon flag decides whether updateResults writes the extra savings message.
            extraAmountInput.setText(AppUtils.formatPlain(extraAmount));
            loan.getPrepayments().get(0).amount = (extraAmount);
            loan.getPrepayments().get(0).period = (extraMonth);
            loan.setBalloon(true);
        } else
            loan.setBalloon(false);

        balanceInput.setText(AppUtils.formatPlain(newBalance));
        paymentInput.setText(AppUtils.formatPlain(payment));
        chargeInput.setText(AppUtils.formatPlain(monthlyFee));
        rateInput.setText(AppUtils.formatFixed(rate, 3));
        loan.setPrincipal(newBalance);
        loan.setTerm(term);
        loan.setMonthlyFee(monthlyFee);
        // The monthly payment is stored through setBalance, and loadLoanIntoViews reads it back
        // with getBalance.
        loan.setBalance(payment);
        loan.setRate(rate);
        loan.setStartDate(startDate);
        loan.setStatus(Loan.Status.DIRTY);
        ((MainActivity) listener).currentAccount = loan;
        updatingInputs = false;
        return true;
    }

    /**
     * The result listener is registered, with this fragment as its lifecycle owner, before the
     * dialog is shown, so onStartDateResult receives the picked date.
     */
    private void showStartDatePicker(Date date) {
        final FragmentManager manager = requireActivity().getSupportFragmentManager();
        final Resources res = requireActivity().getResources();
        // "1970" is the request key shared by the date dialog and its result listener
        DialogFragment dialog = DatePickerDialog.create(date,
                res.getString(R.string.lbl_start_date), "1970");
        manager.setFragmentResultListener("1970", this, this::onStartDateResult);
        dialog.show(manager, "dialog_date");
    }

    /**
     * Ignores results whose result_tag is not RESULT_OK. A returned date that is not the same
     * object as startDate is taken, reported as an edit, shown in the field and followed by a
     * recalculation.
     */
    private void onStartDateResult(String requestKey, Bundle result) {
        int tag = result.getInt("result_tag");
        if (tag != Activity.RESULT_OK)
            return;
        switch (requestKey) {
            case "1970":
                Date date = (Date) result.getSerializable("com.lorsanor.uilibrary.date");
                if (startDate != date) {
                    startDate = date;
                    listener.onInputsChanged();
                    startDateInput.setText(AppUtils.formatDate(startDate));
                    if (readAndValidateInputs())
                        updateResults();
                }
                break;
        }
    }

    /**
     * Reloads the selected loan into the inputs without validating or recalculating.
     */
    public void reloadLoan() {
        Bank bank = Bank.obtain(requireContext());
        loan = bank.getSelectedAccount();
        loadLoanIntoViews();
    }

    /**
     * Unlike reloadLoan, this resets the Bank first, then reloads the selected account and
     * recalculates.
     */
    public void onLoanChanged() {
        Bank bank = Bank.obtain(requireContext());
        bank.reset(requireContext());
        loan = bank.getSelectedAccount();
        loadLoanIntoViews();
        if (readAndValidateInputs())
            updateResults();
    }

    /**
     * Validates and recalculates first. A loan with a non-empty name is updated in the Bank in
     * place, a toast is shown and null is returned. An unnamed loan is returned as a new Loan with
     * the current values and an empty name. Null is also returned when validation fails.
     */
    public Loan saveLoan() {
        Loan loan = null;
        String accountName = this.loan.getName();
        if (readAndValidateInputs()) {
            updateResults();
            if (accountName != null && !accountName.equals("")) {
                Bank.obtain(requireContext()).updateAccount(this.loan, false);
                Toast.makeText(getContext(), getResources().getString(R.string.toast_save), Toast.LENGTH_SHORT).show();
            } else
                loan = new Loan("", "", this.loan.getStartDate(), this.loan.getPrincipal(), this.loan.getTerm(),
                        this.loan.getRate(), this.loan.getBalance(), this.loan.getMonthlyFee(), this.loan.isPaid(),
                        this.loan.isBalloon(), this.loan.getPrepayments().get(0).amount, this.loan.getPrepayments().get(0).period);
        }
        return loan;
    }

    /**
     * Computes the loan's summary and fills the advanced or simple result views from it, then the
     * extra savings message for balloon loans, then scrolls to the bottom. A totalExtra of -1 is
     * treated as the unlimited case, a totalInterest no greater than totalPaid as the no-savings
     * case shown in red, and anything else as savings shown in green.
     */
    public void updateResults() {
        loan.computeSummary();
        if (advancedView) {
            currentPaymentText.setText(AppUtils.formatCurrency(loan.summary.firstPayment));
            newPaymentText.setText(AppUtils.formatCurrency(loan.summary.paymentAmount));
            // A value of -1 in these summary fields is shown as INF. instead of a currency amount.
            currentTotalInterestText.setText((loan.summary.totalInterest == (-1)) ? "INF." : AppUtils.formatCurrency(loan.summary.totalInterest));
            newTotalInterestText.setText(AppUtils.formatCurrency(loan.summary.totalPaid));
            currentTotalPaymentText.setText((loan.summary.remainingBalance == (-1)) ? "INF." : AppUtils.formatCurrency(loan.summary.remainingBalance));
            newTotalPaymentText.setText(AppUtils.formatCurrency(loan.summary.totalPrincipal));
            newPayoffDateText.setText(AppUtils.formatDate(loan.summary.lastPaymentDate));
            String termStr = getString((loan.getTerm() > 1) ? R.string.months : R.string.month);
            String summaryStr;
            if (loan.summary.totalExtra == (-1.0)) {
                summaryStr = getString(R.string.loan_list_savings_unlimited_summary)
                        .replace("[0]", loan.getTerm() + " " + termStr);
                summaryStr += " " + getString(R.string.view_chart_for_more);
                currentPayoffDateText.setText(getString(R.string.na));
                savingsSummaryText.setTextColor(Color.parseColor("#008000"));
            } else if (loan.summary.totalInterest <= loan.summary.totalPaid) {
                summaryStr = getString(R.string.loan_list_not_savings_summary) + " " + getString(R.string.try_to_set_shorter_goal);
                savingsSummaryText.setTextColor(Color.parseColor("#FF0000"));
            } else {
                // [0] becomes the goal, e.g. "12 months", [] the saved amount and {} the payoff
                // months, which use the singular word when payoffMonths is 1 or less.
                summaryStr = getString(R.string.loan_list_savings_summary)
                        .replace("[0]", loan.getTerm() + " " + termStr)
                        .replace("[]", AppUtils.formatCurrency(loan.summary.totalExtra))
                        .replace("{}", loan.summary.payoffMonths > 1 ? loan.summary.payoffMonths + " " + getString(R.string.months)
                                : loan.summary.payoffMonths + " " + getString(R.string.month));
                currentPayoffDateText.setText(AppUtils.formatDate(loan.summary.firstPaymentDate));
                savingsSummaryText.setTextColor(Color.parseColor("#008000"));
            }
            savingsSummaryText.setText(summaryStr);
        } else {
            simpleNewPaymentText.setText(AppUtils.formatCurrency(loan.summary.paymentAmount));
            simpleNewPayoffDateText.setText(AppUtils.formatDate(loan.summary.lastPaymentDate));
            String messageStr;
            if (loan.summary.totalExtra == (-1.0)) {
                String termStr = getString((loan.getTerm() > 1) ? R.string.months : R.string.month);
                messageStr = getString(R.string.loan_list_savings_unlimited_summary).replace("[0]", loan.getTerm()
                        + " " + termStr);
                messageStr += " " + getString(R.string.view_chart_for_more);
                simpleSummaryText.setText(messageStr);
                simpleSummaryText.setTextColor(Color.parseColor("#008000"));
                simpleSavingsText.setText(getString(R.string.unlimited_view_chart));
                simpleEarlyPayoffText.setText(getString(R.string.unlimited_view_chart));
                simpleSummaryText.setVisibility(View.VISIBLE);
            } else if (loan.summary.totalInterest <= loan.summary.totalPaid) {
                simpleSavingsText.setText(AppUtils.formatCurrency(loan.summary.totalExtra));
                simpleEarlyPayoffText.setText(loan.summary.payoffMonths + " " + (loan.summary.payoffMonths > 1 ? getString(R.string.months) : getString(R.string.month)));
                messageStr = getString(R.string.loan_list_not_savings_summary) + " " + getString(R.string.try_to_set_shorter_goal);
                simpleSummaryText.setTextColor(Color.parseColor("#FF0000"));
                simpleSummaryText.setText(messageStr);
                simpleSummaryText.setVisibility(View.VISIBLE);
            } else {
                simpleSavingsText.setText(AppUtils.formatCurrency(loan.summary.totalExtra));
                simpleEarlyPayoffText.setText(loan.summary.payoffMonths + " " + getString((loan.summary.payoffMonths > 1) ? R.string.months : R.string.month));
                simpleSummaryText.setVisibility(View.GONE);
            }
        }
        // The extra payment message is updated only for balloon loans; otherwise its earlier text
        // stays in place.
        if (loan.isBalloon()) {
            String messageStr = getString(R.string.extra_saving_interest_message)
                    .replace("[1]", AppUtils.formatCurrency(loan.summary.interestSaved));
            // When paymentCount is below the goal term, the payment count is appended; for
            // example, 10 payments on a 12 month goal adds "10 months".
            if (loan.summary.paymentCount < loan.getTerm()) {
                messageStr += " " + getString(R.string.extra_saving_and_payoff_message)
                        .replace("[1]", loan.summary.paymentCount + "");
                messageStr += " " + ((loan.summary.paymentCount > 1) ? getString(R.string.months) : getString(R.string.month));
            }
            extraSavingsMessage.setText(messageStr);
        }
        // Posted so the scroll runs on a later pass of the UI thread, after the text changes above
        // are applied.
        scrollView.post(() -> scrollToBottom());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements CalculateListener. Other methods call
        // it without a null check and cast it to MainActivity.
        if (context instanceof CalculateListener) {
            this.listener = (CalculateListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // The result_view preference is stored as a string, and any value other than 0 selects the
        // advanced layout. It is read before initialize because loadLoanIntoViews and
        // updateResults branch on it.
        advancedView = AppUtils.parseInt(pref.getString("result_view", "0")) != 0;
        rootView = inflater.inflate(R.layout.fragment_calculate, parent, false);
        initialize();
        return rootView;
    }

    /**
     * Reports each text change in its field as a user edit, unless the fragment is rewriting the
     * inputs itself.
     */
    private class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!updatingInputs)
                CalculateFragment.this.listener.onInputsChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Callbacks to the host: onInputsChanged on user edits, date changes and expanding the extra
     * section, and onLoanNameChanged with a loaded loan's non-null name.
     */
    public interface CalculateListener {
        void onInputsChanged();

        void onLoanNameChanged(String loanName);
    }
}
