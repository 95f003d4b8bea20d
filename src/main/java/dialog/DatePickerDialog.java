/*
 * Wraps the platform date picker in a dialog fragment and reports the outcome as a fragment result
 * under the request key from its arguments. The start date comes from the arguments, or is today
 * when none is given. A pick sends RESULT_OK with the new date, and a cancel sends
 * RESULT_CANCELED.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date. The answer goes to setFragmentResult(requestKey): result_tag is RESULT_OK with the
 * Date under com.lorsanor.uilibrary.date, or RESULT_CANCELED.
 */
public class DatePickerDialog extends DialogFragment {

    public static final String DATE = "com.lorsanor.uilibrary.date";

    public static DatePickerDialog create(Date date, String title, String requestKey) {
        DatePickerDialog dialog = new DatePickerDialog();
        Bundle args = new Bundle();
        args.putSerializable(DATE, date);
        args.putString("title", title);
        args.putString("request_key", requestKey);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        Date date = (Date) requireArguments().getSerializable(DATE);
        if (date != null) {
            c.setTime(date);
        }
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(requireActivity(),
                (view, year, month, day) -> {
                    // Copies the start time so the hour and minutes of the given date are kept and
                    // only year, month and day change. The month is zero-based, as Calendar uses
                    // it: picking 5 March gives month 2.
                    Calendar picked = Calendar.getInstance();
                    picked.setTime(c.getTime());
                    picked.set(year, month, day);
                    Bundle result = new Bundle();
                    result.putInt("result_tag", Activity.RESULT_OK);
                    result.putSerializable(DATE, picked.getTime());
                    answer(result);
                },
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(requireArguments().getString("title"));
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Runs when the dialog is cancelled rather than picked, so the requester hears back in
        // that case too.
        super.onCancel(dialog);
        Bundle result = new Bundle();
        result.putInt("result_tag", Activity.RESULT_CANCELED);
        answer(result);
    }

    private void answer(Bundle result) {
        getParentFragmentManager().setFragmentResult(requireArguments().getString("request_key"), result);
    }
}
