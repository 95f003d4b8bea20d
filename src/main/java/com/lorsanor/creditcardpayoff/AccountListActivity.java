/*
 * Hosts the account list fragment and answers its callbacks. Edit opens the save screen with the
 * bank's selected account, delete goes back to the fragment for confirmation, and any change to
 * the accounts ends this screen.
 */
package com.lorsanor.creditcardpayoff;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.bank.Bank;

/**
 * Hosts AccountListFragment: edit and delete from a row's long-press menu, and a tap on an
 * account's name returns to MainActivity with that account selected.
 */
public class AccountListActivity extends AppCompatActivity implements AccountListFragment.AccountActionListener {

    AccountListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.action_list);
        // The fragment is added only on a fresh start; after re-creation the restored one is found
        // instead. The listener is set in both cases, since this activity is a new instance.
        if (savedInstanceState == null) {
            fragment = new AccountListFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        } else {
            fragment = (AccountListFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        fragment.setListener(this);
    }

    @Override
    public void onItemAction(MenuItem item) {
        // Without a valid selection, neither action runs.
        if (!fragment.validateSelection()) {
            return;
        }
        if (item.getItemId() == R.id.action_edit) {
            Intent intent = new Intent(this, SaveActivity.class);
            intent.putExtra("loan_to_save", Bank.obtain(this).getSelectedAccount());
            MainActivity.startActivitySafely(this, intent);
        } else if (item.getItemId() == R.id.action_delete) {
            fragment.confirmDelete();
        }
    }

    @Override
    public void onAccountsChanged() {
        MainActivity.returnFrom(this);
    }
}
