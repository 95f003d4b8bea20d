/*
 * Collects the static helpers the screens share: reading settings into the application's static
 * fields, device checks, and number and date formatting and parsing. Numbers are written in the
 * device locale and read back only when the whole trimmed text parses, so bad input gives 0 rather
 * than an exception. Dates that cannot be read fall back to today.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;

import com.lorsanor.creditcardpayoff.CreditCardPayoffApp;

/**
 * Formatting, parsing and device helpers shared by the screens and the bank. Plain and fixed forms
 * use the device locale without grouping, so parseDouble reads back what they write.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Reads the settings the screens depend on.
     */
    public static void init(SharedPreferences sp) {
        // Only the numeric-input flag is read, and it stays false when the key was never stored.
        CreditCardPayoffApp.useNumericInput = sp.getBoolean("use_numeric_input", false);
    }

    /**
     * The app's licence holds only when the owned no-ads purchase says so.
     */
    public static boolean checkLicense(Context context) {
        return CreditCardPayoffApp.noAdsPurchased;
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout, so both large and extra-large screens count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package reports version code 0 instead of throwing.
            return 0;
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Up to two decimals, no grouping: 1500.0 gives "1500", 20.5 gives "20.5". */
    public static String formatPlain(double value) {
        NumberFormat nf = plainFormat();
        // plainFormat sets the minimum fraction digits to 0, so trailing zeros are dropped, and a
        // third decimal is rounded: 1.236 gives "1.24".
        nf.setMaximumFractionDigits(2);
        return nf.format(value);
    }

    /** Exactly the given decimals, no grouping: 7.5 with 3 gives "7.500". */
    public static String formatFixed(double value, int decimals) {
        NumberFormat nf = plainFormat();
        nf.setMinimumFractionDigits(decimals);
        nf.setMaximumFractionDigits(decimals);
        return nf.format(value);
    }

    public static String formatDate(Date date) {
        // Uses the medium style in the device locale.
        return date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    public static String formatCurrency(double value) {
        // Uses the device locale's currency symbol and digits.
        return NumberFormat.getCurrencyInstance().format(value);
    }

    /** Two decimals with grouping and no currency sign: 1234.5 gives "1,234.50". */
    public static String formatMoney(double value) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        return nf.format(value);
    }

    public static String formatRate(double rate) {
        // Three fixed decimals plus a percent sign: 7.5 gives "7.500%".
        return formatFixed(rate, 3) + "%";
    }

    /** Bad or empty text gives 0. */
    public static double parseDouble(String text) {
        return parseDouble(text, NumberFormat.getNumberInstance());
    }

    /** Bad or empty text gives 0; a fraction is cut off. */
    public static int parseInt(String text) {
        // The cast truncates toward zero: "-2.7" gives -2.
        return (int) parseDouble(text);
    }

    public static double parseDouble(String text, Locale locale) {
        return parseDouble(text, NumberFormat.getNumberInstance(locale));
    }

    /** The whole text must be a number in nf's form; anything else gives 0. */
    public static double parseDouble(String text, NumberFormat nf) {
        if (text == null) {
            return 0;
        }
        String trimmed = text.trim();
        ParsePosition pos = new ParsePosition(0);
        // pos stops where parsing stops, so "12abc" parses 12 but leaves pos at 2, not 5, and
        // gives 0. Empty text fails to parse and also gives 0.
        Number n = nf.parse(trimmed, pos);
        if (n == null || pos.getIndex() != trimmed.length()) {
            return 0;
        }
        return n.doubleValue();
    }

    public static int parseInt(String text, NumberFormat nf) {
        return (int) parseDouble(text, nf);
    }

    /** An amount written with '.' as the decimal mark, as resources hold them. */
    public static double parseAmount(String text) {
        // Locale.US reads '.' as the decimal mark and ',' as grouping, so "1,234.5" gives 1234.5
        // on any device.
        return parseDouble(text, Locale.US);
    }

    /**
     * Reads the locale's medium date form, e.g. "Jan 5, 2024" for Locale.US; text it cannot read
     * gives the current date.
     */
    public static Date parseDate(String text, Locale locale) {
        try {
            return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).parse(text);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    private static NumberFormat plainFormat() {
        // Grouping is off so that a parse in the same locale reads the output whole; each caller
        // sets the maximum fraction digits.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setGroupingUsed(false);
        nf.setMinimumFractionDigits(0);
        return nf;
    }
}
