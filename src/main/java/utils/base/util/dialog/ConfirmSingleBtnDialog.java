/*
 * Shows a one-button confirm dialog on top of BasicDialog. The public constructor stores the
 * title, message, button text and listener. The overridden hooks give BasicDialog the layout, the
 * id of the message view and the message text, and they bind the views and the button's click
 * handler. Pressing the button calls the listener's positive() and then dismisses the dialog.
 */
package utils.base.util.dialog;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

public class ConfirmSingleBtnDialog extends BasicDialog{

    private TextView mTopContent;
    private TextView mOk;

    private String topString;
    private String content;
    private String okString;

    private ConfirmDialogSingleBtnListener dialogListener;

    private ConfirmSingleBtnDialog(Context context) {
        super(context, R.style.dialog_alert_style);
    }

    public ConfirmSingleBtnDialog(Context context, String topString, String content, String okString, ConfirmDialogSingleBtnListener dialogListener) {
        this(context);
        this.topString = topString;
        this.content = content;
        this.okString = okString;
        this.dialogListener = dialogListener;
    }
    
    @Override
    protected void initView() {
        mTopContent = (TextView) findViewById(R.id.top_content);
        mOk = (TextView) findViewById(R.id.alert_ok);
        // Null or empty strings leave the layout's own text in place, for the title and the button
        // alike.
        if (!TextUtils.isEmpty(topString)) {
            mTopContent.setText(topString);
        }
        if (!TextUtils.isEmpty(okString)) {
            mOk.setText(okString);
        }
    }

    @Override
    protected void setListener() {
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must not be null; positive() runs before dismiss(), so the dialog
                // is still showing while the callback works.
                dialogListener.positive();
                dismiss();
            }
        });
    }

    /**
     * Call this only after initView has set mOk. The argument is a color resource id, which is
     * resolved through the dialog's context.
     */
    public void setTextColor(@ColorRes int color) {
        mOk.setTextColor(getContext().getResources().getColor(color));
    }

    @Override
    protected int getContentResId() {
        return R.id.alert_content;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_confirm_single_btn;
    }

    @Override
    protected String getMessage() {
        return content;
    }

    public interface ConfirmDialogSingleBtnListener {
        void positive();
    }
}
