/*
 * Binds the home history row layout (item_home_history_row): its root is the historyRecycler view itself.
 */
package com.transsion.tvui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.transsion.tvui.R;

/**
 * Both fields refer to the same RecyclerView, because the layout consists of that single view.
 */
public final class ItemHomeHistoryRowBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView historyRecycler;

  public ItemHomeHistoryRowBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView historyRecycler) {
    this.rootView = rootView;
    this.historyRecycler = historyRecycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeHistoryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, then added to parent by hand when asked. parent must be non-null
    // in that case.
    View root = inflater.inflate(R.layout.item_home_history_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeHistoryRowBinding bind(@NonNull View rootView) {
    // The root is the historyRecycler view; no lookup is needed.
    RecyclerView historyRecycler = (RecyclerView) rootView;
    // The same view is passed twice, as root and as historyRecycler. The cast above throws
    // ClassCastException if the layout's root is not a RecyclerView.
    return new ItemHomeHistoryRowBinding(historyRecycler, historyRecycler);
  }
}
