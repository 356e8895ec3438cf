/*
 * A toggle drawn on a canvas from one boolean. performClick flips it through setChecked, which
 * redraws and notifies the listener only on a real change. onDraw picks the track color and the
 * knob side from that flag. setChecked called from code also notifies the listener.
 */
package com.velnorio.rzlife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点一下在开/关之间切换，并通知 OnCheckedChangeListener。画一条圆角轨道和一个白色圆钮。
 */
public class SwitchView extends View {

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable makes taps reach performClick, which does the toggling.
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        // Setting the current value is a no-op: no redraw and no callback.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * 点击即切换，再交给普通的点击处理。
     */
    @Override
    public boolean performClick() {
        // Toggles first, so any OnClickListener run by super already sees the new state.
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content 时默认 48dp x 28dp
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps an exact size, caps the default by an at-most limit and uses the
        // default for wrap_content.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // A corner radius of half the height gives the track round ends.
        float radius = h / 2;

        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        track.set(left, top, left + w, top + h);
        canvas.drawRoundRect(track, radius, radius, paint);

        // 开时圆钮在右，关时在左
        float inset = h * 0.08f;
        // The knob center sits one radius in from the track's right or left edge.
        float cx = checked ? left + w - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchView switchView, boolean isChecked);
    }
}
