/*
 * Binds the home sport row layout (item_home_sport_row): its root is the sportRecycler view itself.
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
public final class ItemHomeSportRowBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView sportRecycler;

  public ItemHomeSportRowBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView sportRecycler) {
    this.rootView = rootView;
    this.sportRecycler = sportRecycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSportRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, then added to parent by hand when asked. parent must be non-null
    // in that case.
    View root = inflater.inflate(R.layout.item_home_sport_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSportRowBinding bind(@NonNull View rootView) {
    // The root is the sportRecycler view; no lookup is needed.
    RecyclerView sportRecycler = (RecyclerView) rootView;
    // The same view is passed as both root and sportRecycler. The cast above throws
    // ClassCastException if the root is not a RecyclerView.
    return new ItemHomeSportRowBinding(sportRecycler, sportRecycler);
  }
}
