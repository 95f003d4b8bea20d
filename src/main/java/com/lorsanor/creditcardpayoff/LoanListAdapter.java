/*
 * Lists the Bank's loans, one row each, with a radio button, underlined name, optional
 * description, balance, rate, current payment and payoff goal. The selected row is tracked in
 * selectedPosition. Tapping a radio button or a name selects that position in the Bank, saves
 * dirty accounts and redraws the list; tapping a name also notifies the owning fragment's
 * listener.
 */
package com.lorsanor.creditcardpayoff;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.bank.Bank;
import app.bank.Loan;

import util.AppUtils;

class LoanListAdapter extends ArrayAdapter<Loan> {
    private final AccountListFragment fragment;
    /**
     * -1 means no row is selected; getView also sets it to any row whose loan reports isPaid.
     */
    int selectedPosition = -1;

    public LoanListAdapter(AccountListFragment fragment,
                           ArrayList<Loan> loans) {
        super(fragment.getActivity(), 0, loans);
        this.fragment = fragment;
    }

    /**
     * The name view's grandparent is taken as the row holding the radio button that selectRadio
     * reads. Nothing happens when the fragment has no listener.
     */
    private void onLoanNameClicked(View v) {
        if (fragment.listener != null) {
            View parentView = (View) v.getParent().getParent();
            selectRadio(parentView);
            fragment.listener.onAccountsChanged();
        }
    }

    /**
     * Deletes the selected account from the Bank, not just the selection, then resets to -1 and
     * redraws. It does nothing when no row is selected.
     */
    public void clearSelection() {
        if (selectedPosition != -1) {
            Bank.obtain(fragment.requireContext()).deleteAccountAt(selectedPosition);
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the row position from the radio's tag set in getView. v may be the row or the radio
     * itself, since findViewById also matches the view it is called on.
     */
    public void selectRadio(View v) {
        Bank bank = Bank.obtain(fragment.requireContext());
        RadioButton rButton = v.findViewById(R.id.loan_list_select);
        selectedPosition = (int) rButton.getTag();
        rButton.setChecked(true);
        bank.selectAccount(selectedPosition);
        bank.saveDirtyAccounts();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null)
            convertView = fragment.requireActivity().getLayoutInflater().inflate(R.layout.account_list_item, null);
        Loan loan = getItem(position);
        // The summary is recomputed for each bound row so that firstPayment below is current.
        loan.computeSummary();
        if (loan.isPaid())
            selectedPosition = (position);
        RadioButton rButton = convertView.findViewById(R.id.loan_list_select);
        rButton.setChecked(position == selectedPosition);
        // The position is stored in the tag because a recycled row view previously showed another
        // position.
        rButton.setTag(position);
        rButton.setOnClickListener(this::selectRadio);
        TextView txtLoanName = convertView.findViewById(R.id.loan_list_loanName);
        SpannableString content = new SpannableString(loan.getName());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txtLoanName.setText(content);
        txtLoanName.setOnClickListener(this::onLoanNameClicked);
        TextView txtLoanDesc = convertView.findViewById(R.id.loan_list_loanDesc);
        if (loan.getDescription() != null && !loan.getDescription().isEmpty()) {
            txtLoanDesc.setText(loan.getDescription());
            txtLoanDesc.setVisibility(View.VISIBLE);
        } else {
            txtLoanDesc.setVisibility(View.GONE);
        }
        TextView txtBalance = convertView.findViewById(R.id.txt_loan_list_balance);
        txtBalance.setText(AppUtils.formatCurrency(loan.getPrincipal()));
        TextView txtRate = convertView.findViewById(R.id.txt_loan_list_rate);
        txtRate.setText(AppUtils.formatRate(loan.getRate()));
        TextView txtCurPayment = (convertView.findViewById(R.id.txt_loan_list_cur_payment));
        txtCurPayment.setText(AppUtils.formatCurrency(loan.summary.firstPayment));
        TextView txtPayoffGoal = (convertView.findViewById(R.id.txt_loan_list_payoff_goal));
        txtPayoffGoal.setText(loan.getTerm() + "");

        return convertView;
    }
}
