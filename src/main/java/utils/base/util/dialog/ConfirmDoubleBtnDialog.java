/*
 * A BasicDialog on dialog_confirm_double_btn that adds a title above the message and lets the
 * caller relabel both buttons. The constructor only stores the strings and the listener.
 * BasicDialog.onCreate sets the message, then initView finds the views and applies the texts, and
 * then setListener wires the buttons to positive or negative. The three view fields therefore stay
 * null until the dialog is first shown.
 */
package utils.base.util.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

/** Title, message, cancel and OK; each button runs its listener method and closes the dialog. */
public class ConfirmDoubleBtnDialog extends BasicDialog {

    private TextView mTopContent;
    private TextView mCancel;
    private TextView mOk;

    private String topString;
    private String content;
    private String cancelString;
    private String okString;

    private ConfirmDialogDoubleBtnListener dialogListener;

    public ConfirmDoubleBtnDialog(Activity activity, String topString, String content, String cancelString, String okString,
                                  ConfirmDialogDoubleBtnListener dialogListener) {
        super(activity, R.style.dialog_alert_style);
        this.topString = topString;
        this.content = content;
        this.cancelString = cancelString;
        this.okString = okString;
        this.dialogListener = dialogListener;
    }

    @Override
    protected void initView() {
        mTopContent = (TextView) findViewById(R.id.top_content);
        mCancel = (TextView) findViewById(R.id.alert_cancel);
        mOk = (TextView) findViewById(R.id.alert_ok);
        // A null or empty string keeps the text already in the layout, so passing null for the
        // title or either label leaves its default.
        if (!TextUtils.isEmpty(topString)) {
            mTopContent.setText(topString);
        }
        if (!TextUtils.isEmpty(cancelString)) {
            mCancel.setText(cancelString);
        }
        if (!TextUtils.isEmpty(okString)) {
            mOk.setText(okString);
        }
    }

    @Override
    protected void setListener() {
        // mOk and mCancel must already be set when this runs. That holds because BasicDialog calls
        // initView first.
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dialogListener must not be null. It is called before dismiss, so the callback
                // runs while the dialog is still showing.
                dialogListener.positive();
                dismiss();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogListener.negative();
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
        return R.layout.dialog_confirm_double_btn;
    }

    @Override
    protected String getMessage() {
        return content;
    }

    public interface ConfirmDialogDoubleBtnListener {
        void positive();

        void negative();
    }
}
