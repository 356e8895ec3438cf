/*
 * Turns a FlexboxLayout into a radio group by hooking every CompoundButton child as it is added.
 * One shared listener records a newly checked id and unchecks every other button, and forgets the
 * id when its own button is unchecked. checkedId is the only state; clearCheck resets it and
 * unchecks every button.
 */
package com.velnorio.rzlife.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.android.flexbox.FlexboxLayout;

/**
 * 可换行的单选组：子 View 中的 CompoundButton（RadioButton）同一时间只有一个选中。
 * 子按钮用 setId 给出的 id 就是 getCheckedRadioButtonId 的返回值。
 */
public class FlexRadioGroup extends FlexboxLayout {

    private int checkedId = View.NO_ID;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                setCheckedId(buttonView.getId());
            } else if (buttonView.getId() == checkedId) {
                checkedId = View.NO_ID;
            }
        }
    };

    public FlexRadioGroup(Context context) {
        super(context);
    }

    public FlexRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * addView 的各个重载最终都走到这里；已选中的按钮加入后成为当前选中项。
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) child;
            // This replaces any checked-change listener set on the button before it was added.
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        }
    }

    /**
     * 记下新选中的 id，并取消其他按钮的选中。
     */
    private void setCheckedId(int id) {
        // Set before the loop: unchecking the others fires childListener with ids that differ from
        // checkedId, so the new id survives.
        checkedId = id;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Buttons that share the new id are left as they are.
            if (child instanceof CompoundButton && child.getId() != id) {
                ((CompoundButton) child).setChecked(false);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * 取消全部选中，getCheckedRadioButtonId 回到 View.NO_ID (-1)。
     */
    public void clearCheck() {
        // With the id already NO_ID, the unchecks below cannot match it, so the listener changes
        // nothing.
        checkedId = View.NO_ID;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CompoundButton) {
                ((CompoundButton) child).setChecked(false);
            }
        }
    }
}
