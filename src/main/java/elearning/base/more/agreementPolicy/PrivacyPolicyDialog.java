/*
 * Shows a dialog whose message text ends in a tappable, coloured section that opens the privacy
 * policy page in WebUrlOrDataActivity. A touch outside the dialog does not close it. The OK button
 * does not close it either: it only forwards to the OnKnownChooseListener set by the caller, which
 * must dismiss the dialog.
 */
package elearning.base.more.agreementPolicy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.feedback.activity.WebUrlOrDataActivity;

public class PrivacyPolicyDialog extends Dialog {
    private Context context;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.PrivacyPolicyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.privacy_policy_dialog_layout);
        this.setCanceledOnTouchOutside(false);
        initEvent();
    }

    private void initEvent() {
        TextView tvMsg = (TextView) findViewById(R.id.message);
        tvMsg.setGravity(Gravity.START);
        SpannableString spannableString = getClickableSpan();
        tvMsg.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would be drawn but would not receive taps.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvSubmit = (TextView) findViewById(R.id.button_ok);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, tapping OK does nothing and the dialog stays open.
                if (onKnownChooseListener != null) {
                    onKnownChooseListener.onClick();
                }
            }
        });
    }

    private SpannableString getClickableSpan() {
        //初始化要显示的内容
        String content = context.getString(R.string.privacy_dialog_content);
        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString(content);
        // The span runs from the first 《 to the end of the text. The string resource must contain
        // 《, because indexOf would otherwise return -1 and setSpan rejects a negative start.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {

                // The page address is passed under the url extra and the localized title under
                // Title, and the activity is started from the dialog's own context.
                Intent intent = new Intent(context, WebUrlOrDataActivity.class);
                intent.putExtra("url", "https://policy.example/privacy.html");
                intent.putExtra("Title", context.getString(R.string.privacy_policy_title));
                context.startActivity(intent);
            }
        }, content.indexOf("《"), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colours exactly the same range as the clickable span, so the tappable part looks
        // distinct from the rest of the message.
        sp.setSpan(new ForegroundColorSpan(0xFF00CEAA), content.indexOf("《"), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //前景色
        return sp;
    }

    private OnKnownChooseListener onKnownChooseListener;

    public void setOnKnownChooseListener(OnKnownChooseListener listener) {
        this.onKnownChooseListener = listener;
    }

    public interface OnKnownChooseListener {
        void onClick();
    }
}
