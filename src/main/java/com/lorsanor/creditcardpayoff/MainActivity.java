/*
 * Hosts a three-page pager (calculator, schedule, graphs) under a tab strip, together with a
 * toolbar, navigation drawer, ad banner and purchase flow. The calculator page reports edits
 * through onInputsChanged, which sets pendingTabLoad and pendingFragmentLoad. Tab clicks and page
 * changes then check the inputs and refresh the schedule and graphs pages lazily, clearing the
 * flags once done. The options menu is rebuilt for each tab, and the schedule display choices kept
 * here are pushed to the schedule page. onResume picks up an account selected in another screen
 * through Bank, and onStop saves accounts. Interstitial ads are shown on page changes only after a
 * return from another screen.
 */
package com.lorsanor.creditcardpayoff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.safedk.android.utils.Logger;
import com.lorsanor.uilibrary.CustomTabStrip;

import java.util.Locale;
import java.util.Objects;

import app.bank.Bank;
import app.bank.Loan;

import rating.RatingHelper;

import widget.TabStrip;

import util.AdManager;
import util.AppUtils;
import util.PurchaseManager;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        CalculateFragment.CalculateListener {

    AdManager adManager;

    Activity activity;

    /**
     * Used to look up the live page fragments; each lookup can return null before a page has been
     * created.
     */
    PagerAdapter pagerAdapter;

    ViewPager2 pager;

    CustomTabStrip tabStrip;

    //index of current active tab
    int currentTab = 0;

    // calculator inputs changed since the other pages were last refreshed
    boolean pendingTabLoad = true;

    // graphs page still needs a refresh
    boolean pendingFragmentLoad = true;

    // schedule shows dates
    boolean showDate = false;

    /**
     * Toggled only through setScheduleDates from the schedule menu and passed to
     * ScheduleFragment.setMode together with showDate.
     */
    boolean scheduleNewPlan = false;

    RatingHelper rateHelper;

    // ======================== interstitial on return to main screen ========================
    // Set when the activity was started on return from another screen
    boolean returnToMainPending = false;

    // Counters for page change based interstitial ads; the interval grows after each ad
    int interstitialClicks = 0;
    /**
     * Worked example: with step 3 and next 3, the third counted page change shows an ad, the step
     * becomes 4 and next becomes 7; the seventh then makes the step 5 and next 12.
     */
    int interstitialStep = 3;
    int nextInterstitialAt = 3;

    // account selected when the activity was created
    Loan currentAccount;

    /**
     * Set in onCreateOptionsMenu; refreshMenuState invalidates the menu only once it exists.
     */
    Menu optionsMenu;

    PurchaseManager purchaseManager;

    View adsBanner;

    /**
     * Only the "noads" id sets the flag, but every result refreshes the banner and menus; the
     * refresh is posted to the UI thread because it touches views.
     */
    private void onPurchaseResult(String id) {
        if (id.equals("noads")) {
            CreditCardPayoffApp.noAdsPurchased = true;
        }
        updateStateOnUiThread();
    }

    /**
     * Handles tab click events and validates inputs before tab transition.
     *
     * Validates calculator inputs before allowing navigation so that the
     * schedule and graphs pages have valid data to work with.
     * Uses pendingTabLoad to skip validation when no input changes detected.
     */
    private boolean onTabClicked(int index) {
        // Validation runs only while inputs have changed since the last refresh; returning false
        // keeps the user on the current tab.
        if (pendingTabLoad) {
            CalculateFragment fragment = (CalculateFragment)pagerAdapter.getFragmentAt(0);
            // the fragment may not have been created yet
            if (fragment != null && !fragment.readAndValidateInputs()) {
                //returns false to hold user on the current tab while being notified by fragment of error
                return false;
            }
        }
        return true;
    }

    /**
     * Brings the banner, drawer items and options menu in line with the current ad state and
     * account count.
     */
    private void refreshMenuState() {
        boolean showAds = CreditCardPayoffApp.adsEnabled();
        if (showAds) {
            adsBanner.setVisibility(View.VISIBLE);
        } else {
            adsBanner.setVisibility(View.GONE);
        }

        Menu menu = ((NavigationView) findViewById(R.id.nav_view)).getMenu();
        menu.findItem(R.id.nav_buy_app).setVisible(CreditCardPayoffApp.adsEnabled());
        // The saved-accounts item is enabled only when the bank holds at least one account.
        menu.findItem(R.id.nav_account_list).setEnabled(Bank.obtain(this).getAccounts() != null &&
                Objects.requireNonNull(Bank.obtain(this).getAccounts()).size() > 0);

        if (optionsMenu != null) {
            invalidateOptionsMenu();
        }
    }

    /**
     * Controls schedule view display options (plan type and date visibility).
     *
     * Called from the action bar menu; passes the new state on to the schedule page.
     */
    private void setScheduleDates(boolean newSchedule, boolean showDate) {
        this.scheduleNewPlan = newSchedule;
        this.showDate = showDate;
        invalidateOptionsMenu();
        // If the schedule page does not exist yet, only the fields change; they are applied later
        // by setMode calls in onPageSelected and onResume.
        ScheduleFragment fragment = (ScheduleFragment)pagerAdapter.getFragmentAt(1);
        if (fragment != null) {
            fragment.setMode(newSchedule, showDate);
        }
    }

    private void showBanner() {
        if (CreditCardPayoffApp.adsEnabled()) {
            adManager.forActivity(this).showBanner();
        }
    }

    /**
     * Shows interstitial when counters reach the next interval.
     */
    private void showInterstitialIfDue() {
        // Only show when ads are enabled and activity return flow requested it.
        if (!CreditCardPayoffApp.adsEnabled()) {
            // Counting happens only while ads are enabled and a return is pending, so page changes
            // at other times do not advance the counter.
            return;
        }
        if (!returnToMainPending) {
            return;
        }
        // increment counters
        interstitialClicks++;

        // Reaching the threshold grows the interval by one more than last time; any other count
        // returns without an ad.
        if (interstitialClicks == nextInterstitialAt) {
            nextInterstitialAt += ++interstitialStep;
        } else {
            return;
        }

        adManager.showInterstitial();
        // consume the pending flag so the next interstitial requires the next return.
        returnToMainPending = false;
    }

    // ============================================================
    // nav drawer
    // ============================================================

    /**
     * Handles navigation drawer menu item selections.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each branch ends by closing the drawer and returning true, including items this method
        // does nothing for.
        int id = item.getItemId();

        if (id == R.id.nav_account_list) {
            startActivitySafely(MainActivity.this,
                    new Intent(MainActivity.this, AccountListActivity.class));
        } else if (id == R.id.nav_settings) {
            startActivitySafely(MainActivity.this,
                    new Intent(MainActivity.this, SettingsActivity.class));
        } else if (id == R.id.nav_about) {
            startActivitySafely(MainActivity.this,
                    new Intent(MainActivity.this, AboutActivity.class));
        } else if (id == R.id.nav_help) {
            startActivitySafely(MainActivity.this,
                    new Intent(MainActivity.this, HelpActivity.class));
        } else if (id == R.id.nav_buy_app) {
            // When billing is unavailable, the tap only closes the drawer.
            if (purchaseManager != null && purchaseManager.isAvailable()) {
                purchaseManager.launchPurchase(this);
            }
        } else if (id == R.id.nav_rate) {
            if (rateHelper == null) {
                rateHelper = new RatingHelper(this);
            }
            rateHelper.showPrompt();
        } else if (id == R.id.nav_more_apps) {
            String url = getResources().getString(R.string.more_apps_url);
            startActivitySafely(MainActivity.this,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (id == R.id.nav_refer_friend) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.refer_email_subject));
            // The shared text is the body string followed directly by the store URL.
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.refer_email_body) + getString(R.string.app_store_url));
            startActivitySafely(MainActivity.this, Intent.createChooser(intent, ""));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // ============================================================
    // CalculateFragment callback
    // ============================================================

    @Override
    public void onInputsChanged() {
        // Both flags are set so that the next page change checks the inputs and refreshes the
        // schedule and graphs pages.
        pendingTabLoad = true;
        pendingFragmentLoad = true;
    }

    // =========================================================================
    // edit name from calc fragment
    // =========================================================================

    @Override
    public void onLoanNameChanged(String newName) {
        // Throws if called before setSupportActionBar in onCreate, since the action bar is null
        // until then.
        Objects.requireNonNull(getSupportActionBar()).setTitle(newName);
    }

    // =========================================================================
    // activity lifecycle
    // =========================================================================

    // back handling shared by onBackPressed and the API 33+ callback
    public void handleBack() {
        // Close drawer first if open
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press and closes, and the activity stays.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

            // Else conventional back behavior; on API 33+ the dispatcher's only callback is the one
            // that called here, so the activity finishes itself.
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 33 and later, back presses reach handleBack through this always-enabled callback
        // instead of onBackPressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    handleBack();
                }
            };

            getOnBackPressedDispatcher().addCallback(callback);
        }

        Intent intent = getIntent();
        // Any value under this key arms the interstitial check; returnFrom puts an int 1 there.
        if (intent.getSerializableExtra("return_to_main_act") != null) {
            returnToMainPending = true;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        AppUtils.init(sp);
        activity = this;

        // first run: pick the default result view
        if (!sp.getBoolean("first_install_checked", false)) {
            if (AppUtils.isTablet(this)) {
                sp.edit().putString("result_view", "0").apply();
            } else if (AppUtils.getVersionCode(this) <= 104) {
                sp.edit().putString("result_view", "1").apply();
            }
            sp.edit().putBoolean("first_install_checked", true).apply();
        }

        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_main);

        adManager = AdManager.getInstance()
                .init(this,
                        R.id.appLovinBannerView,
                        "AD_UNIT_ID_PLACEHOLDER_1",
                        "AD_UNIT_ID_PLACEHOLDER_2",
                        R.id.layout_custom_ad,
                        null);

        purchaseManager = CreditCardPayoffApp.purchaseManager;
        purchaseManager.setup("noads", "BASE64_PUBLIC_KEY_PLACEHOLDER");
        // Purchase results come back through onPurchaseResult.
        purchaseManager.billing.setPurchaseListener(this, this::onPurchaseResult);

        pager = findViewById(R.id.pager);

        // keep all three pages alive
        pager.setOffscreenPageLimit(3);

        pagerAdapter = new PagerAdapter(this);
        pager.setAdapter(pagerAdapter);

        tabStrip = findViewById(R.id.tabs);
        tabStrip.setIndicatorColor(ContextCompat.getColor(this, R.color.colorAccent));
        tabStrip.setTextColor(Color.LTGRAY);
        tabStrip.setSelectedTextColor(Color.WHITE);
        tabStrip.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        tabStrip.setDividerColor(Color.LTGRAY);
        tabStrip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // A false return from onTabClicked blocks the tab change.
        tabStrip.setOnTabClickListener(this::onTabClicked);

        /*
         * Refreshes the pages that depend on the calculator inputs when a page is selected.
         *
         * Pages:
         * 0 = Calculator fragment
         * 1 = Schedule fragment
         * 2 = Graphs fragment
         *
         * Leaving the calculator validates the inputs first; on an error the pager
         * returns to the calculator.
         */

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int newState) {
            }

            @Override
            public void onPageSelected(int position) {

                // Every page selection is counted toward the interstitial interval.
                showInterstitialIfDue();

                // currentTab still holds the page being left; it is updated only at the end, so
                // each case handles a move from that page to the page in position.
                switch (currentTab) {
                    case 0:
                        // user moved away from the calculator
                        if (position == 1 || position == 2) {
                            AppUtils.hideKeyboard(MainActivity.this);

                            // Skipped when inputs are unchanged, so moving between pages does not
                            // repeat the checks.
                            if (pendingTabLoad) {
                                CalculateFragment calc_frg = (CalculateFragment) pagerAdapter.getFragmentAt(0);
                                if (calc_frg != null && calc_frg.readAndValidateInputs()) {
                                    calc_frg.updateResults();
                                    //update other fragments

                                    ScheduleFragment sched_frg = (ScheduleFragment) pagerAdapter.getFragmentAt(1);
                                    if (sched_frg != null) {
                                        sched_frg.setMode(scheduleNewPlan, showDate);
                                    }

                                    GraphsFragment chart_frg = (GraphsFragment)pagerAdapter.getFragmentAt(2);
                                    // The graphs refresh runs only if still pending, so it happens
                                    // once per batch of input changes.
                                    if (pendingFragmentLoad && chart_frg != null) {
                                        chart_frg.refreshCharts();
                                        pendingFragmentLoad = false;
                                    }

                                    // Cleared only after a successful check and refresh; a failed
                                    // check leaves it set so the next move checks again.
                                    pendingTabLoad = false;
                                } else {
                                    //revert to Main tab to allow user to fix entry
                                    pager.setCurrentItem(0);
                                    // Keeps currentTab at 0 when it is assigned below.
                                    position = 0; //sets currentTab to "0"
                                }
                            }
                        }
                        break;

                    case 1:
                        // user moved away from the schedule
                        if (position == 2) {
                            GraphsFragment frg = (GraphsFragment)pagerAdapter.getFragmentAt(2);
                            if (pendingFragmentLoad && frg != null) {
                                frg.refreshCharts();
                                pendingFragmentLoad = false;
                            }
                        } else if (position == 0) {
                            // Coming back to the calculator with pending input changes reloads the
                            // loan into it and clears the flag.
                            if (pendingTabLoad) {
                                CalculateFragment calc_frg = (CalculateFragment) pagerAdapter.getFragmentAt(0);
                                calc_frg.reloadLoan();
                                pendingTabLoad = false;
                            }
                        }
                        break;
                    case 2:
                        // user moved away from the graphs
                        if (position == 1) {
                            // Moving from graphs to schedule reapplies the schedule mode when
                            // inputs changed; moving from graphs to the calculator does nothing.
                            if (pendingTabLoad) {
                                //refresh Schedule tab
                                ScheduleFragment sched_frg = (ScheduleFragment) pagerAdapter.getFragmentAt(1);
                                if (sched_frg != null) {
                                    sched_frg.setMode(scheduleNewPlan, showDate);
                                }
                                pendingTabLoad = false;
                            }
                        }
                        break;
                }
                // currentTab changes only here, after the case above has handled the move, and the
                // menu is rebuilt for the new tab.
                currentTab = position;
                invalidateOptionsMenu();
            }
        });

        // Must exist before onStart and onResume, which call it without a null check.
        rateHelper = new RatingHelper(this, getString(R.string.app_name));

        // The tab strip is tied to the pager after its listeners are set.
        tabStrip.setViewPager(pager);

        Toolbar tlbr = findViewById(R.id.toolbar);
        setSupportActionBar(tlbr);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, tlbr, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        NavigationView navView = findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);

        // requireNonNull throws if the bank has no selected account.
        currentAccount = Bank.obtain(this).getSelectedAccount();

        // update Actionbar Title when app restored
        if (Objects.requireNonNull(currentAccount).getName() != null) {
            onLoanNameChanged(currentAccount.getName());
        }

        adsBanner = findViewById(R.id.ads_banner);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    // =========================================================================
    // actionbar menu
    // =========================================================================
    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        // the menu depends on the current tab
        optionsMenu = menu;
        // Rebuilt on each invalidateOptionsMenu; of each pair of schedule items only the one that
        // switches to the other state is visible, e.g. showDate false shows the "show date" item.
        switch (currentTab) {
            case 1:
                // draw all the menus for the schedule
                getMenuInflater().inflate(R.menu.menu_schedule, menu);
                menu.findItem(R.id.action_show_date).setVisible(!showDate);
                menu.findItem(R.id.action_hide_date).setVisible(showDate);
                menu.findItem(R.id.action_schedule_cur_plan).setVisible(!scheduleNewPlan);
                menu.findItem(R.id.action_schedule_new_plan).setVisible(scheduleNewPlan);
                break;
            case 2:
                // draw menu for the graphs
                getMenuInflater().inflate(R.menu.menu_graphs, menu);
                break;
            default:
                // 0 calc tab
                getMenuInflater().inflate(R.menu.menu_calculate, menu);
        }
        menu.findItem(R.id.action_buy).setVisible(CreditCardPayoffApp.adsEnabled());
        // requireNonNull throws if the bank's account list is null; an empty list only disables
        // the item.
        menu.findItem(R.id.action_list).setEnabled(
                Objects.requireNonNull(Bank.obtain(getApplication()).getAccounts()).size() > 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle menu item clicks here:
        int id = item.getItemId();

        if (id == R.id.action_calculate){
            CalculateFragment fragment = (CalculateFragment)pagerAdapter.getFragmentAt(0);
            if (fragment != null) {
                //validate and if true, update values so Schedule displays fresh data
                if (fragment.readAndValidateInputs()) {
                    fragment.updateResults();
                    AppUtils.hideKeyboard(this);
                }
            }
        } else if (id == R.id.action_show_date) {
            setScheduleDates(scheduleNewPlan, true);

        } else if (id == R.id.action_hide_date) {
            setScheduleDates(scheduleNewPlan, false);

        } else if (id == R.id.action_schedule_cur_plan) {
            setScheduleDates(true, showDate);

        } else if (id == R.id.action_schedule_new_plan) {
            setScheduleDates(false, showDate);

        } else if (id == R.id.action_reset) {

            CalculateFragment frg = (CalculateFragment)pagerAdapter.getFragmentAt(0);
            if (frg != null) {
                // The toast shows even when the calculator page does not exist yet and nothing was
                // reset.
                frg.onLoanChanged();
            }
            Toast toast = Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.toast_screen_reset),
                            Toast.LENGTH_SHORT);
            toast.show();

        } else if (id == R.id.action_save) {
            CalculateFragment frg = (CalculateFragment)pagerAdapter.getFragmentAt(0);

            if (frg != null) {
                Loan saveToLoan = frg.saveLoan();
                // A null loan means there is nothing to save, and no screen is opened.
                if (saveToLoan != null) {
                    Intent mainIntent = new Intent(this, SaveActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("loan_to_save", saveToLoan);
                    args.putInt("return_to_main_act", 1);
                    mainIntent.putExtras(args);

                    startActivitySafely(this, mainIntent);
                }
            }
            AppUtils.hideKeyboard(this);

        } else if (id == R.id.action_save_as) {
            CalculateFragment frg = (CalculateFragment)pagerAdapter.getFragmentAt(0);

            if (frg != null) {
                Loan saveAsToLoan = frg.copyLoan();
                if (saveAsToLoan != null) {
                    Intent mainIntent = new Intent(this, SaveActivity.class);
                    Bundle args = new Bundle();
                    args.putSerializable("loan_to_save", saveAsToLoan);
                    args.putInt("return_to_main_act", 1);
                    // Tells SaveActivity that this is a copy, created by copyLoan rather than
                    // saveLoan.
                    args.putBoolean("save_card_as", true);
                    mainIntent.putExtras(args);

                    startActivitySafely(this, mainIntent);
                }
             }
             AppUtils.hideKeyboard(this);

        } else if (id == R.id.action_help) {
           startActivitySafely(this,
                    new Intent(MainActivity.this, HelpActivity.class));

        } else if (id == R.id.action_about) {
            startActivitySafely(this,
                    new Intent(MainActivity.this, AboutActivity.class));

        } else if (id == R.id.action_rate) {
            if (rateHelper == null) {
                rateHelper = new RatingHelper(this);
            }
            rateHelper.showPrompt();

        } else if (id == R.id.action_buy) {
            if (purchaseManager != null && purchaseManager.isAvailable()) {
                purchaseManager.launchPurchase(this);
            }

        } else if (id == R.id.action_list) {
            startActivitySafely(this,
                    new Intent(MainActivity.this, AccountListActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    // =========================================================================
    // activity lifecycle: onResume
    // =========================================================================
    @Override
    protected void onResume() {
        super.onResume();

        // check for existing purchases
        if (purchaseManager != null && purchaseManager.isAvailable()) {
            purchaseManager.restorePurchases(this);
        }

        // The current title is read so that it can be compared with the selected account's name.
        String actionTitle = Objects.requireNonNull(getSupportActionBar()).getTitle() == null ?
                "" : Objects.requireNonNull(getSupportActionBar().getTitle()).toString();

        // the selected account may have changed in another activity
        Loan selectedAccount = Objects.requireNonNull(Bank.obtain(this).getSelectedAccount());

        // A name that differs from the title means another screen selected a different account,
        // e.g. title "A" with selected account "B" refreshes the pages.
        if (selectedAccount.getName() != null && !Objects.equals(selectedAccount.getName(), actionTitle)) {
            onLoanNameChanged(selectedAccount.getName());

            // Only the visible page is refreshed now; the flags make the others refresh on the
            // next page change. The pages draw currentAccount; the calculator takes the account
            // at once, so a later check of its inputs cannot bring back the old one.
            pendingTabLoad = true;
            pendingFragmentLoad = true;
            currentAccount = selectedAccount;
            CalculateFragment calc_frg = (CalculateFragment)pagerAdapter.getFragmentAt(0);
            // When another page is visible, the calculator reloads at once, so a later input check
            // works on the new account.
            if (currentTab != 0 && calc_frg != null) {
                calc_frg.reloadLoan();
                calc_frg.updateResults();
            }

            // refresh the visible page
            if (currentTab == 0) {
                CalculateFragment fragment = (CalculateFragment)pagerAdapter.getFragmentAt(0);
                if (fragment != null) {
                    fragment.reloadLoan();
                    fragment.updateResults();
                }
            } else if (currentTab == 1) {
                ScheduleFragment sched_frg = (ScheduleFragment)pagerAdapter.getFragmentAt(1);
                if (sched_frg != null) {
                    sched_frg.setMode(scheduleNewPlan, showDate);
                }
            } else {
                GraphsFragment chart_frg = (GraphsFragment)pagerAdapter.getFragmentAt(2);
                if (chart_frg != null) chart_frg.refreshCharts();
                // The graphs page was just redrawn, so no refresh stays pending for it.
                pendingFragmentLoad = false;
            }
        }

        // Recomputed on each resume, so a license change is seen without a restart.
        CreditCardPayoffApp.premiumFeatures = AppUtils.checkLicense(this);

        showBanner();
        rateHelper.onResumeCheck();
    }

    @Override
    protected void onStart() {
        super.onStart();
        rateHelper.onStartCheck();
    }

    @Override
    protected void onStop() {
        Bank bank = Bank.obtain(getApplicationContext());
        // With no account selected the working account is saved as a temporary one; otherwise
        // changed accounts are saved.
        if (bank.noneSelected()) {
            bank.saveTempAccount();
        } else {
            bank.saveDirtyAccounts();
        }

        super.onStop();
    }

    public void updateStateOnUiThread() {
        // Can be called from any thread; the view work runs on the UI thread.
        runOnUiThread(this::refreshMenuState);
    }

    /**
     * PagerAdapter manages the 3-tab ViewPager for credit card payoff calculator.
     * Tabs: CALCULATE (0), SCHEDULE (1), GRAPHS (2)
     */

    public class PagerAdapter extends FragmentStateAdapter implements TabStrip.PageTitleProvider {

        public PagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        /**
         * Matches FragmentStateAdapter's default "f" + id tag, which holds because item ids
         * default to positions; returns null for a page not yet created.
         */
        public Fragment getFragmentAt(int position) {
            // FragmentStateAdapter tags its fragments with "f" + item id
            return getSupportFragmentManager().findFragmentByTag("f" + position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Locale locale = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.sav_title_calculate).toUpperCase(locale);
                case 1:
                    return getString(R.string.sav_title_schedule).toUpperCase(locale);
                case 2:
                    return getString(R.string.sav_title_graphs).toUpperCase(locale);
            }
            // Positions outside 0 to 2 have no title.
            return null;
        }

        @Override
        public int getItemCount() {
            // Fixed at three pages; getPageTitle and createFragment handle positions 0 to 2.
            return 3;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return CalculateFragment.newInstance();
                case 1:
                    return ScheduleFragment.newInstance();
                case 2:
                    return GraphsFragment.newInstance();
                // Out-of-range positions fall back to a calculator page.
                default:
                    return CalculateFragment.newInstance();
            }
        }
    }

    /**
     * Closes another screen and returns here; the extra arms the interstitial check.
     */
    static void returnFrom(Activity from) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and closes screens
        // above it, and the extra arms the interstitial check.
        Intent intent = new Intent(from, MainActivity.class);
        intent.putExtra("return_to_main_act", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivitySafely(from, intent);
        from.finish();
    }

    /**
     * Starts an activity; a null intent is ignored.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns without starting anything.
        if (intent == null) return;
        context.startActivity(intent);
    }
}
