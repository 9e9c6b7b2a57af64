/*
 * A BasicDialog on dialog_progress whose only dynamic part is the message placed into
 * progress_message during onCreate. A Dialog runs onCreate once, on its first show, so a
 * setMessage after that does not change the text on screen.
 */
package utils.base.util.dialog;

import android.app.Activity;

import com.feifanuniv.elearningmain.R;

/** A spinner with a message; set the message before show(). */
public class ProgressDialog extends BasicDialog {

    /**
     * The message stays null until setMessage is called, and BasicDialog passes it to setText as
     * it is.
     */
    private String message;
    private int spinnerType;

    public ProgressDialog(Activity activity) {
        super(activity, R.style.dialog_alert_style);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Kept for callers; there is one spinner style. */
    public void setSpinnerType(int spinnerType) {
        this.spinnerType = spinnerType;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected int getContentResId() {
        return R.id.progress_message;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_progress;
    }

    @Override
    protected String getMessage() {
        return message;
    }
}
