/*
 * Stand-in for com.kaopiz:kprogresshud, which no registry serves: only the members SignupActivity calls,
 * showing a modal android.app.ProgressDialog with the label while it is shown.
 */
package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

public class KProgressHUD
{
    /**
     * This stub has only SPIN_INDETERMINATE, while the library's Style also offers determinate
     * pie, annular and bar styles.
     */
    public enum Style { SPIN_INDETERMINATE }

    private final ProgressDialog dialog;

    private KProgressHUD(Context context)
    {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public static KProgressHUD create(Context context)
    {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style)
    {
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(style == Style.SPIN_INDETERMINATE);
        return this;
    }

    public KProgressHUD setLabel(String label)
    {
        dialog.setMessage(label);
        return this;
    }

    public KProgressHUD setMaxProgress(int maxProgress)
    {
        dialog.setMax(maxProgress);
        return this;
    }

    public void setProgress(int progress)
    {
        dialog.setProgress(progress);
    }

    public KProgressHUD show()
    {
        dialog.show();
        return this;
    }

    public void dismiss()
    {
        dialog.dismiss();
    }
}
