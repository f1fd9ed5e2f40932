/*
 * Stand-in for BackgroundLibrary's BLFrameLayout (not served by the registry): a plain FrameLayout that
 * draws whatever background the layout gives it.
 */
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

public class BLFrameLayout extends FrameLayout {
  public BLFrameLayout(Context context) {
    super(context);
  }

  public BLFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
