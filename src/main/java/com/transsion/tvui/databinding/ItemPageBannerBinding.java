/*
 * Binds the home banner layout (item_page_banner): the root is the focusable card bannerMainCard,
 * bind looks up its title and fails naming the id when it is missing.
 */
package com.transsion.tvui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.transsion.tvui.R;

/**
 * rootView and bannerMainCard are the same FrameLayout, and bannerTitle is a child found inside
 * it.
 */
public final class ItemPageBannerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout bannerMainCard;

  @NonNull
  public final TextView bannerTitle;

  public ItemPageBannerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bannerMainCard,
      @NonNull TextView bannerTitle) {
    this.rootView = rootView;
    this.bannerMainCard = bannerMainCard;
    this.bannerTitle = bannerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added to parent by hand when asked. parent must be non-null
    // in that case.
    View root = inflater.inflate(R.layout.item_page_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageBannerBinding bind(@NonNull View rootView) {
    // The title is looked up before the root is cast, so a missing title is reported even when the
    // root type is also wrong.
    int id = R.id.bannerTitle;
    TextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
    if (bannerTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is the card itself.
    FrameLayout bannerMainCard = (FrameLayout) rootView;
    // The same card is passed as both rootView and bannerMainCard.
    return new ItemPageBannerBinding(bannerMainCard, bannerMainCard, bannerTitle);
  }
}
