/*
 * Binds the home footer layout (item_page_footer): its root is the footerText view itself.
 */
package com.transsion.tvui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.transsion.tvui.R;

/**
 * Both fields refer to the same TextView, because the layout consists of that single view.
 */
public final class ItemPageFooterBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView footerText;

  public ItemPageFooterBinding(@NonNull TextView rootView, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, then added to parent by hand when asked. parent must be non-null
    // in that case.
    View root = inflater.inflate(R.layout.item_page_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageFooterBinding bind(@NonNull View rootView) {
    // The root is the footerText view; no lookup is needed.
    TextView footerText = (TextView) rootView;
    // The same view is passed as both root and footerText. The cast above throws
    // ClassCastException if the root is not a TextView.
    return new ItemPageFooterBinding(footerText, footerText);
  }
}
