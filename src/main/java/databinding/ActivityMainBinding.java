/*
 * Binds the TV main screen layout (R.layout.activity_main) to typed fields; bind throws a
 * NullPointerException naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.transsion.subroom.R;

/**
 * Each field is one view of the main screen layout, found by id under the root when bind runs.
 * Every field is final and set once by the constructor.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * This is the inflated layout's top view, which getRoot returns. bind casts it to
   * ConstraintLayout, so binding a root of another type throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final FrameLayout favoriteContainer;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivPremium;

  @NonNull
  public final ImageView ivPremiumBg;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final FrameLayout premiumContainer;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final FrameLayout settingContainer;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final HorizontalScrollView tabScrollView;

  @NonNull
  public final View topBarSpacer;

  @NonNull
  public final View topNavBar;

  @NonNull
  public final View topNavScrim;

  @NonNull
  public final FrameLayout tvChannelFullscreenContainer;

  /**
   * Public, unlike the other bindings here, so callers can build a binding from views they already
   * hold without any lookups. Each argument is stored as given.
   */
  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentLayout,
      @NonNull FrameLayout favoriteContainer,
      @NonNull ImageView ivFavorite,
      @NonNull ImageView ivPremium,
      @NonNull ImageView ivPremiumBg,
      @NonNull ImageView ivSearch,
      @NonNull ImageView ivSetting,
      @NonNull FrameLayout premiumContainer,
      @NonNull FrameLayout searchContainer,
      @NonNull FrameLayout settingContainer,
      @NonNull LinearLayout tabContainer,
      @NonNull HorizontalScrollView tabScrollView,
      @NonNull View topBarSpacer,
      @NonNull View topNavBar,
      @NonNull View topNavScrim,
      @NonNull FrameLayout tvChannelFullscreenContainer) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.favoriteContainer = favoriteContainer;
    this.ivFavorite = ivFavorite;
    this.ivPremium = ivPremium;
    this.ivPremiumBg = ivPremiumBg;
    this.ivSearch = ivSearch;
    this.ivSetting = ivSetting;
    this.premiumContainer = premiumContainer;
    this.searchContainer = searchContainer;
    this.settingContainer = settingContainer;
    this.tabContainer = tabContainer;
    this.tabScrollView = tabScrollView;
    this.topBarSpacer = topBarSpacer;
    this.topNavBar = topNavBar;
    this.topNavScrim = topNavScrim;
    this.tvChannelFullscreenContainer = tvChannelFullscreenContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to resolve against
   * until the caller adds getRoot somewhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. That way the returned view is the
    // layout's own root, and its layout params still come from the parent. It is then added by
    // hand.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path through inflate ends in bind, so a layout without any one of these ids fails here
    // with the NullPointerException below.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed. Only a run in which every lookup succeeds reaches the return.
    missingId: {
      // Lookups run in field order, starting with contentLayout. When several views are missing,
      // the message names the first one in this order.
      id = R.id.contentLayout;
      // ViewBindings.findChildViewById searches the root's children and their descendants, never
      // the root view itself.
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.favoriteContainer;
      FrameLayout favoriteContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoriteContainer == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.ivPremium;
      ImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }

      // Each of the three premium-related views is checked on its own, so the error names exactly
      // which of them is missing.
      id = R.id.ivPremiumBg;
      ImageView ivPremiumBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumBg == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.premiumContainer;
      FrameLayout premiumContainer = ViewBindings.findChildViewById(rootView, id);
      if (premiumContainer == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.settingContainer;
      FrameLayout settingContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingContainer == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      // The tab views are checked as a pair, the LinearLayout first and then the
      // HorizontalScrollView.
      id = R.id.tabScrollView;
      HorizontalScrollView tabScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tabScrollView == null) {
        break missingId;
      }

      id = R.id.topBarSpacer;
      View topBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (topBarSpacer == null) {
        break missingId;
      }

      // The top-bar views are typed as plain View, so any view class with these ids passes the
      // lookup.
      id = R.id.topNavBar;
      View topNavBar = ViewBindings.findChildViewById(rootView, id);
      if (topNavBar == null) {
        break missingId;
      }

      id = R.id.topNavScrim;
      View topNavScrim = ViewBindings.findChildViewById(rootView, id);
      if (topNavScrim == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, all sixteen children have been found.
      id = R.id.tvChannelFullscreenContainer;
      FrameLayout tvChannelFullscreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelFullscreenContainer == null) {
        break missingId;
      }

      // Only the root needs a cast, because each child variable already has its field's type from
      // the generic lookup.
      return new ActivityMainBinding((ConstraintLayout) rootView, contentLayout,
          favoriteContainer, ivFavorite, ivPremium, ivPremiumBg, ivSearch, ivSetting,
          premiumContainer, searchContainer, settingContainer, tabContainer, tabScrollView,
          topBarSpacer, topNavBar, topNavScrim, tvChannelFullscreenContainer);
    }
    // getResourceName gives the full package:id/entry form of the failing id, for example ending
    // in id/ivSearch.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws rather than returning null, so callers of bind and inflate never need
    // a null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
