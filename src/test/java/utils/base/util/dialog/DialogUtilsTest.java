/*
 * Robolectric tests of DialogUtils' static dialog helpers and of DialogUtil. Each tap goes through
 * click, which returns the texts shown in the dialog and then logs whether the newest dialog still
 * shows; callbacks append to the same log, so one final log string checks both callback order and
 * which taps closed the dialog. A finishing activity gets no dialogs at all.
 */
package utils.base.util.dialog;

import static org.junit.Assert.*;
import static utils.base.util.dialog.DialogUtils.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.*;
import android.view.*;
import com.feifanuniv.elearningmain.R;
import elearning.TestServer;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import utils.main.util.dialog.*;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    private final Activity a = Robolectric.setupActivity(Activity.class);
    private final List<Object> log = new ArrayList<>();

    private String click(int id) {
        return click(getLatestDialog().findViewById(id));
    }

    // texts shown; clicks v, logs if the dialog still shows
    private String click(View v) {
        // Texts are read before the click, since the click may close the dialog.
        String texts = TestServer.texts(v.getRootView()).toString();
        v.performClick();
        log.add(getLatestDialog().isShowing());
        return texts;
    }

    private String item(int i) {
        // Sheet dialogs cannot be cancelled by back or outside taps.
        assertFalse(shadowOf(getLatestDialog()).isCancelable());
        // Items are children of sheet_items in order; each listener receives its item's index, so
        // tapping index 1 of the two-option sheet logs "c1".
        return click(((ViewGroup) getLatestDialog().findViewById(R.id.sheet_items)).getChildAt(i));
    }

    @Test
    public void alertsSheetsProgress() {
        showAlertDialog(a, "m");
        assertEquals("[m, 确定]", click(R.id.alert_ok));
        showCustomAlertDialog(a, "m", "k", () -> log.add("k"));
        assertEquals("[m, k]", click(R.id.alert_ok));
        showSheetDialog(a, "x", w -> log.add("a" + w));
        item(0);
        showSheetDialog(a, "x", w -> log.add("b" + w), "y", w -> log.add("c" + w));
        assertEquals("[x, y, 取消]", item(1));
        // The progress dialog returned is the newest one, and tapping its message leaves it
        // showing, the final true in the log.
        assertSame(showProgressDialog(a, "p"), getLatestDialog());
        assertEquals("[p]", click(R.id.progress_message));
        assertEquals("[false, k, false, a0, false, c1, false, true]", log.toString());
    }

    @Test
    public void confirmsAndDialogUtil() {
        // Cancel first, then OK, giving n and N, then y and P, each followed by false as the
        // dialog closes.
        for (int id : new int[]{R.id.alert_cancel, R.id.alert_ok}) {
            showConfirmDialog(a, "m", v -> log.add("y"), v -> log.add("n"));
            assertEquals("[提示, m, 取消, 确定]", click(id));
            showConfirmDoubleBtnDialog(a, "t", "m", "no", "ok", new ConfirmDoubleBtnDialog.ConfirmDialogDoubleBtnListener() {
                public void positive() { log.add("P"); }
                public void negative() { log.add("N"); }
            });
            assertEquals("[t, m, no, ok]", click(id));
        }
        showSingleBtnConfirmDialog(a, "t", "m", "k", () -> log.add(1));
        assertEquals("[t, m, k]", click(R.id.alert_ok));
        // An empty title and a null button text fall back to defaults, and a null listener is
        // allowed.
        showSingleBtnConfirmDialog(a, "", "m", null, null);
        // Tapping the top content leaves the dialog showing.
        assertEquals("[提示, m, 确定]", click(R.id.top_content));
        DialogUtil u = new DialogUtil(a);
        u.setMessage("m");
        u.setPositiveButton("ok");
        u.setCancelButton("no");
        u.setDialogListener(new DialogListener() {
            // The listener receives the showing dialog itself; OK does not close it, while cancel
            // closes only through d.cancel().
            public void positive(Dialog d) { log.add(d == getLatestDialog()); }
            public void cancel(Dialog d) { log.add(d == getLatestDialog()); d.cancel(); }
        });
        u.showDialog();
        assertEquals("[提示, m, no, ok]", click(R.id.alert_ok));
        click(R.id.alert_cancel);
        // The tail reads: top content kept it open, positive got the dialog, it stayed open,
        // cancel got the dialog, then it closed.
        assertEquals("[n, false, N, false, y, false, P, false, 1, false, true, true, true, true, false]", log.toString());
    }

    @Test
    public void noneWhenFinishing() {
        // Once the activity is finishing, every helper shows nothing; the single-button one
        // returns null.
        a.finish();
        showAlertDialog(a, "m");
        showCustomAlertDialog(a, "m", "k", null);
        assertNull(showSingleBtnConfirmDialog(a, "t", "m", "k", null));
        showConfirmDoubleBtnDialog(a, "t", "m", "n", "k", null);
        assertNull(getLatestDialog());
    }
}
