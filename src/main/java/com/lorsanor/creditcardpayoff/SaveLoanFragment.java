/*
 * Shows a form for naming and describing a loan, then either saves it as a new account or renames
 * the account the bank has selected. newInstance stores the loan and a save-as flag in the
 * arguments, and onCreate reads them back. onCreateView chooses add or edit mode based on whether
 * the loan already has a name, and tells the host's TitleListener which title to show. The host
 * calls saveLoan, which returns false after showing a message dialog when the name is empty or
 * taken, and otherwise writes to Bank and returns true.
 */
package com.lorsanor.creditcardpayoff;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import app.bank.Bank;
import app.bank.Loan;

import dialog.MessageDialog;

public class SaveLoanFragment extends Fragment {
    EditText nameField;
    EditText descriptionField;
    /**
     * Set in onCreateView; true means saveLoan updates the bank's selected account instead of
     * adding the loan.
     */
    boolean editing;
    Loan loan;
    boolean saveAs = false;
    /**
     * The host must implement this interface, because onAttach casts the context to it. It is
     * cleared in onDetach so no title callbacks reach a detached host.
     */
    private TitleListener listener;

    public static SaveLoanFragment newInstance(Loan loan, boolean saveAs) {
        SaveLoanFragment fragment = new SaveLoanFragment();
        Bundle args = new Bundle();
        args.putSerializable("loan_to_save", loan);
        args.putBoolean("save_card_as", saveAs);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean saveLoan() {
        // The empty check uses the untrimmed text, so a name made only of spaces passes it.
        if (nameField.getText().toString().isEmpty()) {
            FragmentManager fg = requireActivity().getSupportFragmentManager();
            String message = requireActivity().getResources().getString(R.string.msg_name_empty_alert);
            MessageDialog dialog = MessageDialog.create(message);
            dialog.show(fg, "account_name_empty");
            nameField.requestFocus();
            return false;
        }

        Bank bank = Bank.obtain(requireActivity());
        Loan updatedCard;
        if (!editing) {
            // Passing false means any existing account with this name counts as a duplicate.
            if (bank.hasDuplicateName(nameField.getText().toString(), false)) {
                FragmentManager fg = requireActivity().getSupportFragmentManager();
                String message = requireActivity().getResources().getString(R.string.msg_savings_name_exist);
                MessageDialog dialog = MessageDialog.create(message);
                dialog.show(fg, "account_name_empty");
                return false;
            }
            loan.setName(nameField.getText().toString());
            loan.setDescription(descriptionField.getText().toString());
            // Adds the loan object from the arguments, carrying the name and description just set
            // on it.
            bank.addAccount(loan, requireContext());
        } else {
            // Edit mode changes the bank's selected account; the fragment's loan field only seeded
            // the form.
            updatedCard = bank.getSelectedAccount();
            // One match is the account itself only while its name is kept.
            if (bank.hasDuplicateName(nameField.getText().toString(),
                    nameField.getText().toString().trim().equals(Objects.requireNonNull(updatedCard).getName().trim()))) {
                FragmentManager fg = requireActivity().getSupportFragmentManager();
                String message = requireActivity().getResources().getString(R.string.msg_savings_name_exist);
                MessageDialog dialog = MessageDialog.create(message);
                dialog.show(fg, "account_name_empty");
                return false;
            }
            Objects.requireNonNull(updatedCard).setName(nameField.getText().toString());
            updatedCard.setDescription(descriptionField.getText().toString());
            bank.updateAccount(updatedCard, false);
        }
        return true;
    }

    public void notifyListener(String message) {
        if (listener != null) {
            listener.onTitleChanged(message);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (TitleListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loan = (Loan) getArguments().getSerializable("loan_to_save");
            saveAs = getArguments().getBoolean("save_card_as");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.fragment_save, viewGroup, false);
        this.nameField = view.findViewById(R.id.save_loan_name);
        this.descriptionField = view.findViewById(R.id.save_loan_desc);

        // For save-as on a named loan, the title becomes save-as and the name is cleared. The next
        // check then sees an empty name, so editing is false and the form starts blank.
        if (saveAs && loan.getName() != null && !(loan.getName()).isEmpty()) {
            notifyListener(getString(R.string.action_save_as));
            loan.setName("");
        }

        // A named loan opens in edit mode with the name and description filled in.
        if (loan.getName() != null && !(loan.getName()).isEmpty()) {
            notifyListener(getString(R.string.action_bar_title_edit));
            nameField.setText(loan.getName());
            descriptionField.setText(loan.getDescription());
            this.editing = true;
        } else {
            this.editing = false;
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface TitleListener {
        void onTitleChanged(String message);
    }
}
