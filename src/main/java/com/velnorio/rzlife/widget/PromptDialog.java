/*
 * Lays out its UI in the private constructor from the values Builder gathered, so each build()
 * makes a fresh dialog. The card stacks title, message, a divider and one confirm row, and the
 * window is sized to 80% of the screen width. The listener is optional, and a null title or
 * content leaves that text empty.
 */
package com.velnorio.rzlife.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：标题、内容和一个「确定」按钮。点「确定」关闭对话框，再调用 OnPromptListener.onPrompt。
 * 用法：new PromptDialog.Builder(context).title(..).content(..).callBack(..).build().show()
 */
public class PromptDialog extends Dialog {

    private PromptDialog(Context context, String title, String content, final OnPromptListener listener) {
        super(context);
        // Must come before setContentView, or the window rejects the feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        float density = context.getResources().getDisplayMetrics().density;
        // 16dp of padding; the title gets half of it below so it sits close to the message.
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // 8dp corners; they show only because the window background is made transparent below.
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding / 2);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextSize(14);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(padding, 0, padding, padding);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The divider is 1 pixel high, not 1dp.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextSize(16);
        confirm.setTextColor(Color.parseColor("#037BFF"));
        confirm.setGravity(Gravity.CENTER);
        // The confirm row is 48dp high, the same touch height the action sheet uses.
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs.
                dismiss();
                if (listener != null) {
                    listener.onPrompt();
                }
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // 透明窗口背景，只显示圆角白底
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 80% of the screen in pixels: a 1080px-wide screen gives 864px.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String content;
        private OnPromptListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder callBack(OnPromptListener listener) {
            this.listener = listener;
            return this;
        }

        public PromptDialog build() {
            // Reads the builder's current values, so each call yields a separate dialog.
            return new PromptDialog(context, title, content, listener);
        }
    }

    public interface OnPromptListener {
        void onPrompt();
    }
}
