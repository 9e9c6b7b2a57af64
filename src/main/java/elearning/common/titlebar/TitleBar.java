/*
 * Builds the main screen's title bar in code: a left button, a centre text, a hidden text field
 * and a right button in one horizontal row. Every tap and every text change goes to one
 * ElementPressedListener. updateTitleBar applies a TitleBarStyle to the centre text and to the two
 * buttons' visibility and label.
 */
package elearning.common.titlebar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Left button, centre text (tap: drop-down) and right button of the main screen. The search field
 * stays hidden until a page shows it.
 */
public class TitleBar extends LinearLayout {

    public interface ElementPressedListener {
        void centerPressed();

        void leftPressed();

        void rightPressed();

        void dropPressed();

        void editChanged(CharSequence s);
    }

    /**
     * This must be set before any tap or text change, because the handlers below call it without a
     * null check.
     */
    private ElementPressedListener listener;
    private Button left;
    private TextView center;
    private Button right;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // The blue here is the same as a selected tab in TabItemContainer.
        setBackgroundColor(0xFF1E6FB8);
        left = new Button(context);
        // The left label is fixed; styles only change whether the button shows.
        left.setText("返回");
        center = new TextView(context);
        center.setTextColor(0xFFFFFFFF);
        center.setTextSize(18);
        center.setGravity(Gravity.CENTER);
        right = new Button(context);
        EditText edit = new EditText(context);
        edit.setVisibility(GONE);
        addView(left);
        // The centre text and the field both take weight 1. While the field is GONE it takes no
        // space, so the text fills the middle.
        addView(center, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(right);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left, centre and right taps are passed straight on; what each one does is
                // decided by the listener.
                listener.leftPressed();
            }
        });
        center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A centre tap reports both centerPressed and dropPressed, in that order.
                listener.centerPressed();
                listener.dropPressed();
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.rightPressed();
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener receives the whole current text on every change, not just the
                // edited range.
                listener.editChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setElementPressedListener(ElementPressedListener listener) {
        this.listener = listener;
    }

    public void updateTitleBar(TitleBarStyle style) {
        center.setText(style.centerElementBody);
        // A style of 0 hides a button with INVISIBLE rather than GONE, so the button keeps its
        // space and the centre text does not shift.
        left.setVisibility(style.leftElementStyle != 0 ? VISIBLE : INVISIBLE);
        // The right button's label is set below even while the button is hidden.
        right.setVisibility(style.rightElementStyle != 0 ? VISIBLE : INVISIBLE);
        // Style 11 is the study-record sync of the course page.
        right.setText(style.rightElementStyle == 11 ? "同步" : "更多");
    }
}
