/*
 * A dialog that adds one centred text row per platform string to a bound vertical container. Each
 * row's click listener captures its own string, reports it to the optional
 * OnPlatformChosenListener and then closes the dialog. Rows are built only in onCreate, from the
 * array given to the constructor.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevia.trickyhelper.R;

/**
 * Lists the platforms, one row each. A tap on a row reports that platform and closes the dialog.
 */
public class ChoosePlatformDialog extends Dialog {

    public void setOnPlatformChosenListener(OnPlatformChosenListener platformChosenListener) {
        this.platformChosenListener = platformChosenListener;
    }

    public static interface OnPlatformChosenListener {
        void onPlatformChosen(String platform);
    }

    @BindView(R.id.llayout_choose_platform_list)
    LinearLayout llayoutList;
    private OnPlatformChosenListener platformChosenListener;
    /**
     * Each entry becomes one row, in array order, and is reported exactly as given.
     */
    private String[] platforms;

    public ChoosePlatformDialog(Context context, String[] platforms) {
        super(context, R.style.my_dialog_style);
        this.platforms = platforms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_platform);
        ButterKnife.bind(this, this);
        // A null array leaves the list with no rows, so the dialog can only be closed another way.
        if (platforms == null) return;
        // Converts 14 dp to pixels, truncating the result. At a density of 2.0 this is 28 px, and
        // at 1.5 it is 21 px.
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        // Each iteration's final platform is captured by its own listener, so a tap on a row
        // reports that row's string.
        for (final String platform : platforms) {
            TextView row = new TextView(getContext());
            row.setText(platform);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(0xFF333333);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (platformChosenListener != null) {
                        platformChosenListener.onPlatformChosen(platform);
                    }
                    // The callback runs first and the dialog is dismissed after it, even when no
                    // listener is set.
                    dismiss();
                }
            });
            // Each row fills the container's width, and its height wraps the padded text.
            llayoutList.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
