/*
 * Shows an OK/Cancel alert whose title, message and request key come from the fragment arguments,
 * so they survive re-creation. Each button sends its result code to the parent fragment manager
 * under the request key. Closing the dialog any other way sends nothing.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Asks OK / Cancel. The answer goes to setFragmentResult(requestKey) with result_tag RESULT_OK or
 * RESULT_CANCELED.
 */
public class ConfirmDialogFragment extends DialogFragment {

    public static ConfirmDialogFragment newInstance(String title, String message, String requestKey) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("request_key", requestKey);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getString("title"))
                .setMessage(requireArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, (d, which) -> answer(Activity.RESULT_OK))
                .setNegativeButton(android.R.string.cancel, (d, which) -> answer(Activity.RESULT_CANCELED))
                .create();
    }

    /**
     * The listener registered for the request key gets a bundle whose result_tag is RESULT_OK (-1)
     * or RESULT_CANCELED (0). The key is read from the arguments, not from a field.
     */
    private void answer(int resultTag) {
        Bundle result = new Bundle();
        result.putInt("result_tag", resultTag);
        getParentFragmentManager().setFragmentResult(requireArguments().getString("request_key"), result);
    }
}
