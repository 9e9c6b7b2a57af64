/*
 * Shows a message with OK and cancel on the dialog_confirm_double_btn layout, with BasicDialog
 * filling in the message during onCreate. The public setListener(yes, no) finds the buttons with
 * findViewById, and those views exist only after onCreate, which show() triggers. Until it is
 * called, the empty hooks leave both buttons doing nothing.
 */
package utils.base.util.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

/** A message with OK and cancel; call setListener(yes, no) after show(). Each button then closes it. */
public class ConfirmDialog extends BasicDialog {

    private String message;

    public ConfirmDialog(Context context, String message) {
        super(context, R.style.dialog_alert_style);
        this.message = message;
    }

    /**
     * This two-argument overload is separate from the no-argument hook that BasicDialog calls.
     * Each listener runs before the dismiss and must not be null.
     */
    public void setListener(final View.OnClickListener yesListener, final View.OnClickListener noListener) {
        findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yesListener.onClick(view);
                dismiss();
            }
        });
        findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noListener.onClick(view);
                dismiss();
            }
        });
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListener() {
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
        return message;
    }
}
