/*
 * Stand-in for BackgroundLibrary's BLLinearLayout (not served by the registry): a plain LinearLayout that
 * draws whatever background the layout gives it.
 */
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

public class BLLinearLayout extends LinearLayout {
  public BLLinearLayout(Context context) {
    super(context);
  }

  public BLLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
