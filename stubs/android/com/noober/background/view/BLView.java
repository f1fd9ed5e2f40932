/*
 * Stand-in for BackgroundLibrary's BLView (not served by the registry): a plain View that
 * draws whatever background the layout gives it.
 */
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import android.view.View;

public class BLView extends View {
  public BLView(Context context) {
    super(context);
  }

  public BLView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
