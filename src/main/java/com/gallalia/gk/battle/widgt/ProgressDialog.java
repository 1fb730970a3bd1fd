/*
 * Shows a themed dialog whose layout holds one text view for a progress message, which setTips
 * changes.
 */
package com.gallalia.gk.battle.widgt;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.gallalia.gk.R;

public class ProgressDialog extends Dialog {

    private TextView tips;

    public ProgressDialog(Context context) {
        super(context, R.style.RkGacMainMenuTheme);

        setContentView(R.layout.rkgk_progress_dialog);

        // Looked up after setContentView so the view exists, and cached for setTips.
        tips = this.findViewById(R.id.progress_tip);
    }

    public void setTips(String text) {
        tips.setText(text);
    }

}
