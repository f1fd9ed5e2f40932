/*
 * Binds the home ad row layout (item_page_ad_row): its root is the adContainer view itself.
 */
package com.transsion.tvui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.transsion.tvui.R;

/**
 * Both fields refer to the same FrameLayout, into which the ad row's content goes.
 */
public final class ItemPageAdRowBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  public ItemPageAdRowBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageAdRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, then added to parent by hand when asked. parent must be non-null
    // in that case.
    View root = inflater.inflate(R.layout.item_page_ad_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageAdRowBinding bind(@NonNull View rootView) {
    // The root is the adContainer view; no lookup is needed.
    FrameLayout adContainer = (FrameLayout) rootView;
    // The same view is passed as both root and adContainer. The cast above throws
    // ClassCastException if the root is not a FrameLayout.
    return new ItemPageAdRowBinding(adContainer, adContainer);
  }
}
