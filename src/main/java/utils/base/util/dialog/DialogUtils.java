/*
 * Static helpers that build and show this package's dialogs. showAlertDialog,
 * showCustomAlertDialog, showSingleBtnConfirmDialog and showConfirmDoubleBtnDialog first require a
 * non-null Activity that is not finishing, and otherwise show nothing. showProgressDialog, both
 * showSheetDialog overloads and showConfirmDialog skip that check. Only showProgressDialog and
 * showSingleBtnConfirmDialog hand the dialog back, so callers can dismiss it later.
 */
package utils.base.util.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class DialogUtils {
    public static void showAlertDialog(Activity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            AlertDialog dialog = new AlertDialog(activity, message);
            dialog.show();
        }
    }

    public static void showCustomAlertDialog(Activity activity, String alertContent, String alertOkString, CustomAlertDialog.CustomDialogListener customDialogListener) {
        if (activity != null && !activity.isFinishing()) {
            CustomAlertDialog dialog = new CustomAlertDialog(activity, alertContent, alertOkString, customDialogListener);
            dialog.show();
        }
    }

    /**
     * Returns the dialog already showing, so the caller owns dismissing it.
     */
    public static ProgressDialog showProgressDialog(Activity activity,String message){

        ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage(message);
        pd.setSpinnerType(0);
        pd.show();
        return pd;
    }

    /**
     * Both sheet helpers build a sheet that neither the back key nor a tap outside can cancel, so
     * the user must pick an item. Items appear in blue in the order they are added.
     */
    public static void showSheetDialog(Activity activity, String itemText, ActionSheetDialog.OnSheetItemClickListener listenter) {
        new ActionSheetDialog(activity).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(itemText, ActionSheetDialog.SheetItemColor.Blue, listenter).show();
    }

    /**
     * Same as the one-item form, with a second blue item added below the first.
     */
    public static void showSheetDialog(Activity activity, String itemText, ActionSheetDialog.OnSheetItemClickListener listenter, String itemText2, ActionSheetDialog.OnSheetItemClickListener listener2) {
        new ActionSheetDialog(activity).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(itemText, ActionSheetDialog.SheetItemColor.Blue, listenter).addSheetItem(itemText2, ActionSheetDialog.SheetItemColor.Blue, listener2).show();

    }

    public static void showConfirmDialog(Context context, String message, View.OnClickListener yesListener, View.OnClickListener noListener) {
        ConfirmDialog dlg = new ConfirmDialog(context, message);
        dlg.show();
        dlg.setListener(yesListener, noListener);
    }

    public static ConfirmSingleBtnDialog showSingleBtnConfirmDialog(Activity activity, String title, String content, String alertOkString,
                                                                    ConfirmSingleBtnDialog.ConfirmDialogSingleBtnListener confirmDialogSingleBtnListener) {
        // Stays null when the activity is null or finishing, so callers must check the result
        // before using it.
        ConfirmSingleBtnDialog dialog = null;
        if (activity != null && !activity.isFinishing()) {
            dialog = new ConfirmSingleBtnDialog(activity, title, content, alertOkString, confirmDialogSingleBtnListener);
            dialog.show();
        }
        return dialog;
    }

    public static void showConfirmDoubleBtnDialog(Activity mContext, String topString, String content, String cancelString, String okString,
                                                  ConfirmDoubleBtnDialog.ConfirmDialogDoubleBtnListener confirmDialogDoubleBtnListener) {
        if (mContext != null && !mContext.isFinishing()) {
            ConfirmDoubleBtnDialog dialog = new ConfirmDoubleBtnDialog(mContext, topString, content, cancelString, okString, confirmDialogDoubleBtnListener);
            dialog.show();
        }
    }
}
