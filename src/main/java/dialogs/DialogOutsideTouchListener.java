package dialogs;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touches that land outside the dialog's content area to the dialog itself,
 * so it can react to them as outside touches.
 */
public class DialogOutsideTouchListener implements View.OnTouchListener {
    private final Dialog dialog;
    private final int left;
    private final int touchSlop;
    private final int top;

    /**
     * The rect's left and top are the offset added to the content view's own position when
     * hit-testing touches.
     */
    public DialogOutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A missing content view makes content null and the next
        // lines throw.
        View content = view.findViewById(android.R.id.content);
        int contentLeft = content.getLeft();
        int contentTop = content.getTop();
        // Touches inside the offset content bounds return false so the view handles them normally.
        if (new RectF(this.left + contentLeft, this.top + contentTop, this.left + contentLeft + content.getWidth(), this.top + contentTop + content.getHeight()).contains(event.getX(), event.getY()))
            return false;
        MotionEvent outsideEvent = MotionEvent.obtain(event);
        // ACTION_UP is rewritten to ACTION_OUTSIDE on the copy; the original event is left as it is.
        if (event.getAction() == MotionEvent.ACTION_UP)
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Older platforms need a down event placed just beyond the touch slop
            outsideEvent.setAction(MotionEvent.ACTION_DOWN);
            // The location is one pixel past the slop on both axes, e.g.
            // slop 8 gives (-9, -9).
            outsideEvent.setLocation(-this.touchSlop - 1, -this.touchSlop - 1);
        }
        view.performClick();
        return this.dialog.onTouchEvent(outsideEvent);
    }
}
