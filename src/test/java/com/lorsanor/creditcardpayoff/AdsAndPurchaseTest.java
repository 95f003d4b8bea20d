/*
 * Robolectric tests for the banner, the interstitial count and the no-ads purchase. adsShown
 * counts interstitials as alert dialogs titled "Ad" among all dialogs shown so far in the test.
 * Purchase state comes from the billing client's recorded purchases, which freshStart clears.
 */
package com.lorsanor.creditcardpayoff;

import static com.lorsanor.creditcardpayoff.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPurchaseTest {

    @Before
    public void setUp() throws Exception {
        freshStart();
    }

    private static boolean buyShown(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Buying counts as offered only when both the drawer item and the options-menu item are
        // visible.
        return nav.getMenu().findItem(R.id.nav_buy_app).isVisible()
                && main.optionsMenu.findItem(R.id.action_buy).isVisible();
    }

    private static int adsShown() {
        int count = 0;
        for (android.app.Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "Ad".equals(org.robolectric.Shadows.shadowOf((AlertDialog) dialog).getTitle().toString())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void bannerShowsWhileAdsAreOn() {
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ads_banner).getVisibility());
        ViewGroup banner = main.findViewById(R.id.appLovinBannerView);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        assertTrue(buyShown(main));
    }

    @Test
    public void interstitialFallsOnTheThirdCountedPageChangeAfterAReturn() {
        Intent returned = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("return_to_main_act", 1);
        // Starting with return_to_main_act set makes an interstitial due after the counted page
        // changes.
        MainActivity main = startMain(returned);
        tapTab(main, 1);
        tapTab(main, 2);
        assertEquals(0, adsShown());
        // The third page change after the return shows exactly one interstitial.
        tapTab(main, 0);
        assertEquals(1, adsShown());
        // Six more tab taps show no more, so one return yields at most one interstitial.
        for (int i = 0; i < 6; i++) {
            tapTab(main, i % 3);
        }
        assertEquals(1, adsShown());

        MainActivity plain = startMain();
        // A start without the return extra adds none even after four taps; the total stays at the
        // earlier 1.
        for (int i = 1; i <= 4; i++) {
            tapTab(plain, i % 3);
        }
        assertEquals(1, adsShown());
    }

    @Test
    public void buyEndsCancelledAndAdsStayOn() {
        MainActivity main = startMain();
        assertTrue(main.purchaseManager.isAvailable());
        // The buy flow ends cancelled, so ads stay on and buying stays offered.
        clickMenu(main, R.id.action_buy);
        assertTrue(CreditCardPayoffApp.adsEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ads_banner).getVisibility());
        assertTrue(buyShown(main));
    }

    @Test
    public void ownedNoAdsPurchaseTurnsAdsOffOnResume() {
        // Recorded before the activity starts, so the owned no-ads purchase is already visible
        // when it resumes.
        BillingClient.recordOwnedPurchase(new Purchase(Collections.singletonList("noads"), Purchase.PURCHASED));
        MainActivity main = startMain();
        assertFalse(CreditCardPayoffApp.adsEnabled());
        assertTrue(CreditCardPayoffApp.premiumFeatures);
        assertEquals(View.GONE, main.findViewById(R.id.ads_banner).getVisibility());
        assertFalse(buyShown(main));
    }
}
