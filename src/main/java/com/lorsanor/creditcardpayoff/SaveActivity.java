/*
 * Hosts the save fragment, built from the loan and the save-as flag in the launching intent, and
 * shows its Save menu action. The fragment can change this screen's title. A save that succeeds
 * returns to the main screen, while a failed one leaves the user here.
 */
package com.lorsanor.creditcardpayoff;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.bank.Loan;

/**
 * Hosts SaveLoanFragment for the loan MainActivity or AccountListActivity passes; the Save action
 * saves it and returns to MainActivity.
 */
public class SaveActivity extends AppCompatActivity implements SaveLoanFragment.TitleListener {

    SaveLoanFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.action_save);
        // Intent extras are read only on a fresh start; after re-creation the restored fragment
        // keeps its own state. A missing save_card_as extra means false.
        if (savedInstanceState == null) {
            Loan loan = (Loan) getIntent().getSerializableExtra("loan_to_save");
            boolean saveAs = getIntent().getBooleanExtra("save_card_as", false);
            fragment = SaveLoanFragment.newInstance(loan, saveAs);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        } else {
            fragment = (SaveLoanFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void onTitleChanged(String message) {
        setTitle(message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save && fragment.saveLoan()) {
            MainActivity.returnFrom(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
