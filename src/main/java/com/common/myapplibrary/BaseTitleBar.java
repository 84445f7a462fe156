/*
 * Compound view that inflates its own layout into itself and keeps the title TextView, so setTitle
 * can change the text later.
 */
package com.common.myapplibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar for layouts: a back button (btn_title_left) on the left and the title text.
 */
public class BaseTitleBar extends LinearLayout {

    private final TextView tvTitle;

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.base_title_bar, this);
        // This lookup must come after inflate, because tv_title only exists once the layout is
        // attached to this bar.
        tvTitle = findViewById(R.id.tv_title);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
