/*
 * Stand-in for com.wang.avi:library, which no registry serves: a view that a layout holds,
 * showing an indeterminate spinner (a ProgressBar's own).
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar
{
    public AVLoadingIndicatorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
