/*
 * Asks for a Wi-Fi password for a scanned network and hands it to a listener. newInstance() puts
 * the minimum length and ScanResult into the fragment arguments, and onCreateDialog() reads them
 * back to build a password-input dialog titled with the network's SSID. Pressing connect reports
 * the network and the typed text through OnClickListener.
 */
package com.rendalio.pvcore.v2.wac;

import android.app.Dialog;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;

public class NetworkPasswordDialog extends DialogFragment {

    public static final String TAG = "NetworkPasswordDialog";

    private static final String ARG_MIN_LENGTH = "minLength";
    private static final String ARG_SCAN_RESULT = "scanResult";
    private static final int MAX_LENGTH = 64;

    /**
     * Held only in a field, not in the arguments, so a recreated dialog has no listener until
     * setOnClickListener is called again and connecting then does nothing.
     */
    private OnClickListener listener;

    public static NetworkPasswordDialog newInstance(int minLength, ScanResult scanResult) {
        Bundle args = new Bundle();
        args.putInt(ARG_MIN_LENGTH, minLength);
        // Stored as arguments so both values survive the fragment being recreated.
        args.putParcelable(ARG_SCAN_RESULT, scanResult);

        NetworkPasswordDialog dialog = new NetworkPasswordDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ScanResult scanResult = getArguments().getParcelable(ARG_SCAN_RESULT);
        int minLength = getArguments().getInt(ARG_MIN_LENGTH);

        return new MaterialDialog.Builder(getActivity())
                .title(scanResult.SSID)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .inputRange(minLength, MAX_LENGTH)
                .input(getString(R.string.password), null, false, (dialog, input) -> {
                    if (listener != null) {
                        listener.onConnectClicked(scanResult, input.toString());
                    }
                })
                .positiveText(R.string.connect)
                .negativeText(R.string.cancel)
                .build();
    }

    public interface OnClickListener {
        void onConnectClicked(ScanResult scanResult, String password);
    }
}
