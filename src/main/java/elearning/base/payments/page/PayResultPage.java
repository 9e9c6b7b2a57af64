/*
 * Shows the outcome of a payment: the success flag picks one of two titles, which is used both for
 * the title bar and for a single text view added to the page.
 */
package elearning.base.payments.page;

import android.widget.TextView;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

public class PayResultPage extends Page {

    public PayResultPage(CustomActivity activity, boolean success) {
        super(activity);
        title = success ? "支付成功" : "支付失败";
        titleBarStyle = new TitleBarStyle(title);
        TextView result = new TextView(activity);
        result.setText(title);
        addView(result);
    }

    @Override
    public void receiveFocus() {
    }
}
