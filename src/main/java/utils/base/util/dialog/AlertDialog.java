package utils.base.util.dialog;

import android.app.Activity;

/** A message with one OK button that closes it. */
public class AlertDialog extends CustomAlertDialog {

    public AlertDialog(Activity activity, String message) {
        super(activity, message, null, new CustomDialogListener() {
            @Override
            public void positive() {
            }
        });
    }
}
