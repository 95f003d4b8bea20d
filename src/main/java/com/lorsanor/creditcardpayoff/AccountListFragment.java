/*
 * Shows the bank's accounts in a list, sorted by principal from largest to smallest, and lets the
 * user select one row by tap or long press. A long press also opens a context menu, and its edit
 * and delete actions go to the host's AccountActionListener when one is set. validateSelection
 * warns with a dialog when no row is selected. confirmDelete opens a confirm dialog, and on a
 * positive result the selection is cleared and a toast is shown.
 */
package com.lorsanor.creditcardpayoff;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import java.util.ArrayList;

import app.bank.Bank;
import app.bank.Loan;

import dialog.ConfirmDialogFragment;
import dialog.MessageDialog;

public class AccountListFragment extends ListFragment implements AdapterView.OnItemClickListener
{
    private AbsListView listView;
    /**
     * Holds the selection; a selectedPosition below zero means no row is selected.
     */
    LoanListAdapter accountAdapter;
    /**
     * Set by the host through setListener and may stay null, in which case context actions fall
     * through to the default handling.
     */
    AccountActionListener listener;

    public interface AccountActionListener {
        void onItemAction(MenuItem item);
        void onAccountsChanged();
    }

    public void setListener(AccountActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onListItemClick(@NonNull ListView list, @NonNull View v, int position, long id) {
        super.onListItemClick(list, v, position, id);

        // Marks the tapped row as the selected one, so a later validateSelection sees a
        // non-negative selectedPosition.
        accountAdapter.selectRadio(v);
    }

    /**
     * The arguments are swapped to sort in descending order, e.g. principals 500 and 1200 give
     * Double.compare(1200, 500) = 1, so the 1200 account sorts first.
     */
    private static int compareByBalance(Loan o1, Loan o2) {
        double balance1 = o1.getPrincipal();
        double balance2 = o2.getPrincipal();

        // largest balance first
        return Double.compare(balance2, balance1);
    }

    /**
     * Returns false and shows an alert when nothing is selected, so callers must check the result
     * before acting on the selection.
     */
    public boolean validateSelection() {
        FragmentManager frgMgr = requireActivity().getSupportFragmentManager();
        Resources res = requireActivity().getResources();

        if (accountAdapter.selectedPosition < 0) {
            MessageDialog dlgAlert = MessageDialog.create(res.getString(R.string.msg_please_select_account));
            dlgAlert.show(frgMgr, "dialog_alert");
            return false;
        }
        return true;
    }

    public void confirmDelete() {
        FragmentManager frgMgr = requireActivity().getSupportFragmentManager();
        // The same request key is given to the dialog and to the result listener below; if the two
        // differ, the result is never delivered.
        DialogFragment fragment = ConfirmDialogFragment.newInstance("", requireActivity().getResources().getString(R.string.msg_delete_account), "1969");
        // The listener is registered with this fragment as lifecycle owner before the dialog is
        // shown, so the result arrives only while the fragment is at least started.
        frgMgr.setFragmentResultListener("1969", this, this::onAccountDeleteResult);
        fragment.show(frgMgr, "dialog_confirm");
    }

    private void onAccountDeleteResult(String key, Bundle bundle) {
        if (key.equals("1969")) {
            // bundle.getInt is 0 if key missing
            int intResult = bundle.getInt("result_tag");
            // A missing result reads as 0, which is not Activity.RESULT_OK (-1), so a dismissal
            // without a result changes nothing.
            if (intResult == Activity.RESULT_OK) {
                accountAdapter.clearSelection();
                Resources res = requireActivity().getResources();
                Toast toast = Toast.makeText(getActivity(), res.getString(R.string.msg_account_removed), Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit || item.getItemId() == R.id.action_delete) {
            // Notify the listener
            if (listener != null) {
                listener.onItemAction(item);
                // Handled here, so super.onContextItemSelected does not see it
                return true;
            }
        }
        // Anything else goes to the default handling.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refers to the list in the bank instead of making a new local list
        ArrayList<Loan> accountList = Bank.obtain(requireActivity()).getAccounts();

        // A null or empty list skips sorting and goes to the adapter as it is.
        if (accountList != null && accountList.size() > 0) {
            // List.sort reorders the returned list object itself, not a copy.
            accountList.sort((Loan c1, Loan c2) -> compareByBalance(c1, c2));
        }
        accountAdapter = new LoanListAdapter(this, accountList);
        this.setListAdapter(accountAdapter);
    }

    /**
     * Overridden to inflate the context menu.
     */
    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View anchor, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, anchor, menuInfo);
        requireActivity().getMenuInflater().inflate(R.menu.menu_savings_list, menu);

        // The cast holds because the menu comes from the list registered in onCreateView, and
        // AdapterView supplies AdapterContextMenuInfo; selecting targetView makes edit and delete
        // act on the long-pressed row.
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
        accountAdapter.selectRadio(adapterContextMenuInfo.targetView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        // ListFragment finds its list in a custom layout by the android.R.id.list id, so the
        // layout must use that id.
        listView = view.findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);

        // register list item context menu (menu item clicked)
        registerForContextMenu(listView);

        return view;
    }

}
