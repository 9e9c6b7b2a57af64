/*
 * Collects a message, two button labels and a listener through setters. showDialog then builds a
 * new Dialog on dialog_confirm_double_btn each time it is called. The message and labels are read
 * once while building, so they must be set before showDialog.
 */
package utils.main.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

/**
 * A message with a positive and a cancel button. The buttons only call the DialogListener, which
 * closes the dialog itself. Build it with an Activity.
 */
public class DialogUtil {

    private Context context;
    private String message;
    private String positiveText;
    private String cancelText;
    private DialogListener listener;

    public DialogUtil(Context context) {
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(String text) {
        this.positiveText = text;
    }

    public void setCancelButton(String text) {
        this.cancelText = text;
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        // Each call makes a fresh Dialog, so calling showDialog twice shows two dialogs.
        final Dialog dialog = new Dialog(context, R.style.dialog_alert_style);
        dialog.setContentView(R.layout.dialog_confirm_double_btn);
        ((TextView) dialog.findViewById(R.id.alert_content)).setText(message);
        TextView ok = (TextView) dialog.findViewById(R.id.alert_ok);
        TextView cancel = (TextView) dialog.findViewById(R.id.alert_cancel);
        // Null labels go straight to setText and replace the layout's text, unlike the BasicDialog
        // subclasses, which skip empty strings.
        ok.setText(positiveText);
        cancel.setText(cancelText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at click time, so setDialogListener can still change it after
                // showDialog, but it must not be null by the time a button is tapped.
                listener.positive(dialog);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel(dialog);
            }
        });
        dialog.show();
    }
}
