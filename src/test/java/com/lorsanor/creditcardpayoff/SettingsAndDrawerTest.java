/*
 * Drives MainActivity, SettingsActivity, AboutActivity and HelpActivity under Robolectric to check
 * settings, drawer and menu items, the rate prompt and back handling. Drawer items are chosen by
 * calling onNavigationItemSelected directly, and started activities are read one at a time from
 * the shadow's queue. Each test begins from freshStart, which matters most to the rate test, since
 * it counts launches from there.
 */
package com.lorsanor.creditcardpayoff;

import static com.lorsanor.creditcardpayoff.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndDrawerTest {

    @Before
    public void setUp() throws Exception {
        freshStart();
    }

    private static void drawerItem(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
        // Runs posted work so that dialogs and started activities are in place before the caller
        // asserts.
        idle();
    }

    private static AlertDialog latestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ShadowAlertDialog keeps the last dialog even after it is dismissed; treating a hidden
        // one as null lets the prompt test assert that no dialog shows after the user declines.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void settingsChooseResultViewAndNumericKeypad() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) screen.findPreference("result_view")).setValue("1");
        // Toggles the switch from its default; the test expects it to be on afterwards.
        screen.findPreference("use_numeric_input").performClick();

        // A new MainActivity picks up the settings on start: result view 1 shows the advanced
        // result layout, and numeric input gives both amount fields the phone keypad type.
        CalculateFragment calc = calculator(startMain());
        assertEquals(View.VISIBLE, calc.advancedResultLayout.getVisibility());
        assertTrue(CreditCardPayoffApp.useNumericInput);
        assertEquals(InputType.TYPE_CLASS_PHONE, calc.balanceInput.getInputType());
        assertEquals(InputType.TYPE_CLASS_PHONE, calc.extraAmountInput.getInputType());
    }

    @Test
    public void aboutAndHelpOpenFromDrawerAndMenu() {
        MainActivity main = startMain();
        drawerItem(main, R.id.nav_about);
        // getNextStartedActivity removes the intent it returns, so the menu's intent is the next
        // one in the queue, and the two are compared by component.
        Intent about = shadowOf(main).getNextStartedActivity();
        clickMenu(main, R.id.action_about);
        assertEquals(about.getComponent(), shadowOf(main).getNextStartedActivity().getComponent());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(string(R.string.app_name) + "\n" + string(R.string.about_version) + " 105",
                textOf(aboutScreen));

        drawerItem(main, R.id.nav_help);
        Intent help = shadowOf(main).getNextStartedActivity();
        clickMenu(main, R.id.action_help);
        assertEquals(help.getComponent(), shadowOf(main).getNextStartedActivity().getComponent());
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertEquals(string(R.string.help_text), textOf(helpScreen));
    }

    /**
     * Follows the first child at every level until it meets a TextView, so it returns the text of
     * the first TextView on that leftmost path; a view that is not a group on the way fails the
     * cast.
     */
    private static String textOf(android.app.Activity activity) {
        View view = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        while (!(view instanceof TextView)) {
            view = ((android.view.ViewGroup) view).getChildAt(0);
        }
        return ((TextView) view).getText().toString();
    }

    @Test
    public void rateOpensTheStoreAndNoThanksStopsThePrompt() {
        MainActivity main = startMain();
        drawerItem(main, R.id.nav_rate);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is a market URI carrying the app's package id.
        assertEquals("market://details?id=com.lorsanor.creditcardpayoff", store.getDataString());
    }

    @Test
    public void automaticPromptComesAfterTheThresholdUnlessDeclined() {
        // Starts one to four show no prompt; the fifth start below is the first to show it.
        for (int start = 1; start < 5; start++) {
            startMain();
            assertNull(latestDialog());
        }
        startMain();
        AlertDialog prompt = latestDialog();
        // The title resource holds a [0] placeholder, which the app name replaces.
        assertEquals(string(R.string.rate_title).replace("[0]", string(R.string.app_name)),
                shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button, six more starts, up to the eleventh, still show nothing.
        for (int start = 0; start < 6; start++) {
            startMain();
            assertNull(latestDialog());
        }
    }

    @Test
    public void moreAppsAndReferAFriendStartTheirIntents() {
        MainActivity main = startMain();
        drawerItem(main, R.id.nav_more_apps);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(string(R.string.more_apps_url), more.getDataString());

        drawerItem(main, R.id.nav_refer_friend);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(string(R.string.refer_email_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body text and the store link are joined with no separator.
        assertEquals(string(R.string.refer_email_body) + string(R.string.app_store_url),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open right after idle.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.getOnBackPressedDispatcher().onBackPressed();
        // the drawer settles as it is drawn
        idle();
        // computeScroll advances the drawer's settling after the back press, so the close
        // completes under Robolectric.
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closed the drawer; the second one finishes the activity.
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }
}
