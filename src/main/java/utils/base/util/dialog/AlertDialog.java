package utils.base.util.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

/** A message with one OK button that closes it. */
public class AlertDialog extends BasicDialog {

    private TextView mOk;
    private String message;

    public AlertDialog(Activity activity, String message) {
        super(activity, R.style.dialog_alert_style);
        this.message = message;
    }

    @Override
    protected void initView() {
        mOk = (TextView) findViewById(R.id.alert_ok);
    }

    @Override
    protected void setListener() {
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        return message;
    }
}
