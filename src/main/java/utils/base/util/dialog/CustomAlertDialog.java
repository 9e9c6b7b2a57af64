/*
 * A BasicDialog on the dialog_alert layout. BasicDialog puts content into alert_content, initView
 * finds the single alert_ok button and may relabel it, and setListener makes the button call
 * positive() and then dismiss. AlertDialog builds on this with a null okString and a listener that
 * does nothing, so it keeps the layout's own button text.
 */
package utils.base.util.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

/** A message with one button whose text is given; the button runs the listener and closes. */
public class CustomAlertDialog extends BasicDialog {

    private TextView mOk;

    private String content;
    private String okString;

    private CustomDialogListener dialogListener;

    public CustomAlertDialog(Activity activity, String content, String okString, CustomDialogListener dialogListener) {
        super(activity, R.style.dialog_alert_style);
        this.content = content;
        this.okString = okString;
        this.dialogListener = dialogListener;
    }

    @Override
    protected void initView() {
        mOk = (TextView) findViewById(R.id.alert_ok);
        // A null or empty okString keeps the label from the layout.
        if (!TextUtils.isEmpty(okString)) {
            mOk.setText(okString);
        }
    }

    @Override
    protected void setListener() {
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dialogListener must not be null, and the dialog closes only after positive
                // returns.
                dialogListener.positive();
                dismiss();
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.id.alert_content;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_alert;
    }

    @Override
    protected String getMessage() {
        return content;
    }

    public interface CustomDialogListener {
        void positive();
    }
}
