/*
 * Shows a Dialog holding a column of text items above a cancel line, inflated from
 * dialog_action_sheet. builder() must run first because it creates both the dialog and the item
 * container that the setters, addSheetItem and show all use. Calling any of them before builder()
 * throws on a null field. Each item's index is fixed when it is added and handed to its own
 * listener.
 */
package utils.base.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

/**
 * A list of choices with a cancel line: builder(), then the setters and addSheetItem(), then show().
 * Tapping an item closes the sheet and passes the item's index (from 0, in the order added).
 */
public class ActionSheetDialog {

    private Activity activity;
    private Dialog dialog;
    private LinearLayout mItems;

    public ActionSheetDialog(Activity activity) {
        this.activity = activity;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_action_sheet, null);
        mItems = (LinearLayout) view.findViewById(R.id.sheet_items);
        view.findViewById(R.id.sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is read when the click happens, and by then it has been set a
                // few lines below.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(activity, R.style.dialog_alert_style);
        dialog.setContentView(view);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index is the child count before this item is added, so the first item gets 0 and the
        // second 1. It is captured as final for the click listener.
        final int which = mItems.getChildCount();
        TextView item = new TextView(activity);
        item.setText(text);
        // One-argument setTextSize uses sp, while the padding of 30 is in raw pixels.
        item.setTextSize(17);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, 30, 0, 30);
        item.setTextColor(Color.parseColor("#1E6FD9"));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must not be null. It is used only on tap, so a null one fails then,
                // not when the item is added.
                listener.onClick(which);
                dialog.dismiss();
            }
        });
        mItems.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public enum SheetItemColor {
        Blue
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
