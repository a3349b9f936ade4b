/*
 * Checks that DialogOutsideTouchListener lets a touch inside the dialog's content through by
 * returning false, while an up event outside it is consumed and cancels the dialog. Touch points
 * are built from the content view's position shifted by the insets given to the listener.
 */
package dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogOutsideTouchListenerTest {

    /**
     * Down time and event time are both now, with meta state 0.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void insideTouchReachesViewAndOutsideUpCancelsDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setText("Dialog");
        dialog.setContentView(text);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = dialog.getWindow().getDecorView();
        View content = decor.findViewById(android.R.id.content);
        // Non-zero left and top insets (5 and 7) make the test fail if the listener ignores them:
        // insideX is 5 plus the content's left edge plus 1.
        Rect insets = new Rect(5, 7, 0, 0);
        DialogOutsideTouchListener listener = new DialogOutsideTouchListener(dialog, insets);
        decor.setOnTouchListener(listener);

        float insideX = insets.left + content.getLeft() + 1;
        float insideY = insets.top + content.getTop() + 1;
        assertFalse(listener.onTouch(decor, touch(MotionEvent.ACTION_UP, insideX, insideY)));
        assertTrue(dialog.isShowing());

        // Ten pixels past the content's right edge lies outside, so the listener must return true.
        assertTrue(listener.onTouch(decor, touch(MotionEvent.ACTION_UP, insideX + content.getWidth() + 10, insideY)));
        // Idling runs any dismissal the cancel posted before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
