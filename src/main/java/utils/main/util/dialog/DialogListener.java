package utils.main.util.dialog;

import android.app.Dialog;

/** Button callbacks of DialogUtil; each gets the dialog, which the listener closes itself. */
public interface DialogListener {
    void positive(Dialog dialog);

    void cancel(Dialog dialog);
}
