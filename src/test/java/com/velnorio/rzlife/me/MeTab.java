package com.velnorio.rzlife.me;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.Screens;

import java.util.function.Predicate;

import static com.velnorio.rzlife.Screens.shows;
import static com.velnorio.rzlife.Screens.tap;
import static com.velnorio.rzlife.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Me tab tests: open a Me row signed in, reach list rows, type, drag. */
final class MeTab {
    private MeTab() {
    }

    /** Signs in, starts the app, opens the Me tab and taps the row with this text. */
    static <T extends Activity> T open(String phone, String password, String row) throws Exception {
        Screens.signIn(phone, password);
        MainActivity main = Screens.start();
        tap(main, "我的");
        waitFor(() -> shows(main, row));
        tap(main, row);
        return Screens.follow(main);
    }

    /** The adapter of the activity's list. */
    @SuppressWarnings("unchecked")
    static <T> BaseQuickAdapter<T, ?> adapter(Activity activity) {
        return (BaseQuickAdapter<T, ?>) list(activity).getAdapter();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Scrolls to the first row whose item matches and returns the row's view. */
    static <T> View row(Activity activity, Predicate<T> match) {
        BaseQuickAdapter<T, ?> adapter = adapter(activity);
        int position = -1;
        for (int i = 0; i < adapter.getItemCount() && position < 0; i++) {
            position = match.test(adapter.getItem(i)) ? i : -1;
        }
        assertTrue("no such row", position >= 0);
        final int at = position;
        list(activity).scrollToPosition(at);
        waitFor(() -> list(activity).findViewHolderForAdapterPosition(at) != null);
        return list(activity).findViewHolderForAdapterPosition(at).itemView;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A finger drag over the view by dy pixels (positive pulls down). */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
