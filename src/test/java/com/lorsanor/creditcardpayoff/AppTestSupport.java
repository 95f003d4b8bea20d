/*
 * Shared steps for the Robolectric tests. freshStart resets singletons and static flags between
 * tests. bank and waitFor bridge the bank's background loading and the paused main looper.
 * startMain, tapTab and clickMenu each drive the UI and then let queued main-thread work run, so
 * callers can assert right after.
 */
package com.lorsanor.creditcardpayoff;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.lorsanor.datastore.AppDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.bank.Bank;

/**
 * Test helpers: a fresh start of the app's singletons, waiting for the bank's background work,
 * starting the main screen and reading its dialogs.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Drops the bank and the database objects, as a new process would (files are kept). The old
     * database stays open: the old bank's background work may still be using it.
     */
    static void restart() throws Exception {
        Field db = AppDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        // Writes null to the static fields through reflection; a null target is how a static field
        // is set.
        db.set(null, null);
        Field bank = Bank.class.getDeclaredField("instance");
        bank.setAccessible(true);
        bank.set(null, null);
    }

    /** A fresh start: no singletons, no purchase, ads on. */
    static void freshStart() throws Exception {
        restart();
        // These statics outlive a single test in the same JVM, so each test resets them.
        CreditCardPayoffApp.noAdsPurchased = false;
        CreditCardPayoffApp.useNumericInput = false;
        BillingClient.clearOwnedPurchases();
    }

    /** The bank once its accounts are loaded. */
    static Bank bank() {
        Bank bank = Bank.obtain(RuntimeEnvironment.getApplication());
        // Accounts are null until the background load finishes.
        waitFor(() -> bank.getAccounts() != null);
        return bank;
    }

    static void waitFor(BooleanSupplier condition) {
        // Wall-clock limit of ten seconds. Each pass runs due main-thread tasks, then sleeps 10 ms
        // so background threads can progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        // Advances the paused main looper's clock by half a second and runs every task due in that
        // span, including short posted delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static MainActivity startMain() {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static MainActivity startMain(Intent intent) {
        // Loads the bank first so the activity starts with accounts present.
        bank();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static CalculateFragment calculator(MainActivity activity) {
        return (CalculateFragment) activity.pagerAdapter.getFragmentAt(0);
    }

    /** Taps the tab of a page in the tab strip. */
    static void tapTab(MainActivity activity, int page) {
        // The strip's first child is the tab container, and its children are the tabs in page
        // order.
        View tab = ((ViewGroup) activity.tabStrip.getChildAt(0)).getChildAt(page);
        tab.performClick();
        idle();
    }

    static void clickMenu(android.app.Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** The message of the latest dialog shown, or null. */
    static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Also null when the latest dialog has been dismissed, so a stale message is not reported.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
