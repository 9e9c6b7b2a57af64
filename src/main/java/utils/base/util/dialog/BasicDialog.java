package utils.base.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Base of the app's dialogs: shows the layout getLayoutResId(), puts getMessage() into the
 * TextView getContentResId(), then calls initView() and setListener().
 */
public abstract class BasicDialog extends Dialog {

    public BasicDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ((TextView) findViewById(getContentResId())).setText(getMessage());
        initView();
        setListener();
    }

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract int getContentResId();

    protected abstract int getLayoutResId();

    protected abstract String getMessage();
}
