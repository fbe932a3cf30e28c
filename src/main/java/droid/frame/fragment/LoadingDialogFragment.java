/*
 * Shows an indeterminate, non-cancelable progress dialog whose text comes from the "message"
 * argument, or a default loading text when the arguments or that key are missing.
 */
package droid.frame.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/***
 * 加载提示
 */
@Deprecated
public class LoadingDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ProgressDialog dialog = new ProgressDialog(getActivity());
        String msg = null;
        if (getArguments() != null) {
            msg = getArguments().getString("message");
        }
        if (msg == null) {
            msg = "加载中...";
        }

        dialog.setMessage(msg);
        dialog.setIndeterminate(true);
        // Set on the fragment, so back presses and outside touches do not dismiss it; code must
        // dismiss it.
        setCancelable(false);
        return dialog;
    }
}
