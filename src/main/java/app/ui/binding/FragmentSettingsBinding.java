/*
 * Binds the views of the settings screen layout to typed, final fields so callers can reach them
 * without their own findViewById calls. Either inflate overload inflates
 * R.layout.fragment_settings and passes the resulting root to bind. bind looks up every required
 * child by id, one after another, and constructs the binding only once all of them are found. If
 * any lookup returns null, bind stops at that id and throws a NullPointerException naming it, so
 * bind never returns an object with a missing view. The instance holds no other state, and getRoot
 * hands back the layout root for the caller to attach or return to the framework.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLFrameLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.transsion.subroom.R;

/**
 * Instances normally come from bind, which calls the public constructor only after every lookup
 * has succeeded. Code that calls the constructor directly skips those checks and must supply real,
 * non-null views itself.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it is given to ConstraintLayout, so a root of
   * another type fails with ClassCastException before this field is ever set.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Every view field below is final and set exactly once in the constructor. When built through
   * bind, each one is a descendant of rootView whose id matched and whose class fit the declared
   * type.
   */
  @NonNull
  public final BLTextView btnExitExit;

  @NonNull
  public final BLTextView btnLogoutCancel;

  @NonNull
  public final BLTextView btnLogoutConfirm;

  @NonNull
  public final BLTextView btnTransferAdd;

  @NonNull
  public final BLTextView btnTransferSkip;

  @NonNull
  public final BLTextView btnUpdate;

  /**
   * BLConstraintLayout, BLTextView, BLLinearLayout and BLFrameLayout fields must be those classes
   * or subclasses of them in the layout, because the typed assignment in bind checks the class at
   * runtime.
   */
  @NonNull
  public final BLConstraintLayout logoutDialogContainer;

  @NonNull
  public final TextView logoutDialogDesc;

  @NonNull
  public final TextView logoutDialogTitle;

  /**
   * Declared as a plain ConstraintLayout, unlike the BL-prefixed containers around it, so any
   * ConstraintLayout or subclass with this id satisfies the class check in bind.
   */
  @NonNull
  public final ConstraintLayout settingDownloadCard;

  /**
   * ShapeableImageView fields, this one and settingMemberAvatar, need that component in the
   * layout. A plain ImageView carrying the same id fails the typed assignment in bind with
   * ClassCastException.
   */
  @NonNull
  public final ShapeableImageView settingDownloadCardBg;

  @NonNull
  public final TextView settingDownloadCardDesc;

  @NonNull
  public final ImageView settingDownloadCardQr;

  @NonNull
  public final TextView settingDownloadCardTitle;

  @NonNull
  public final ImageView settingFeedbackArrow;

  @NonNull
  public final ImageView settingFeedbackIcon;

  @NonNull
  public final BLConstraintLayout settingFeedbackItem;

  @NonNull
  public final TextView settingFeedbackText;

  @NonNull
  public final ImageView settingLanguageArrow;

  @NonNull
  public final ImageView settingLanguageIcon;

  @NonNull
  public final BLConstraintLayout settingLanguageItem;

  @NonNull
  public final LinearLayout settingLanguageRight;

  @NonNull
  public final TextView settingLanguageText;

  @NonNull
  public final TextView settingLanguageValue;

  @NonNull
  public final ShapeableImageView settingMemberAvatar;

  @NonNull
  public final TextView settingMemberId;

  @NonNull
  public final BLTextView settingMemberLoginAction;

  @NonNull
  public final TextView settingMemberName;

  @NonNull
  public final BLTextView settingMemberRestoreAction;

  @NonNull
  public final BLLinearLayout settingMemberTag;

  @NonNull
  public final ImageView settingMemberTagIcon;

  @NonNull
  public final TextView settingMemberVipExpire;

  @NonNull
  public final BLConstraintLayout settingMembershipCard;

  @NonNull
  public final ImageView settingPrivacyArrow;

  @NonNull
  public final ImageView settingPrivacyIcon;

  @NonNull
  public final BLConstraintLayout settingPrivacyItem;

  @NonNull
  public final TextView settingPrivacyText;

  @NonNull
  public final ImageView settingRegionArrow;

  @NonNull
  public final TextView settingRegionDesc;

  @NonNull
  public final ImageView settingRegionIcon;

  @NonNull
  public final BLConstraintLayout settingRegionItem;

  @NonNull
  public final LinearLayout settingRegionRight;

  @NonNull
  public final TextView settingRegionText;

  @NonNull
  public final ConstraintLayout settingRegionTextGroup;

  @NonNull
  public final TextView settingRegionValue;

  @NonNull
  public final ImageView settingVersionIcon;

  @NonNull
  public final TextView settingVersionText;

  @NonNull
  public final BLConstraintLayout settingVersionUpdateItem;

  @NonNull
  public final LinearLayout settingsBackHint;

  /**
   * Typed AppCompatImageView rather than ImageView, so the view with this id must be an
   * AppCompatImageView or subclass, or bind throws ClassCastException instead of the missing-view
   * exception.
   */
  @NonNull
  public final AppCompatImageView settingsBackHintIcon;

  @NonNull
  public final TextView settingsBackHintPrefix;

  @NonNull
  public final TextView settingsBackHintSuffix;

  /**
   * Both settingsMainList and rootView are ConstraintLayouts. rootView is the view handed to bind,
   * while settingsMainList is a descendant found by id like every other field.
   */
  @NonNull
  public final ConstraintLayout settingsMainList;

  @NonNull
  public final TextView settingsTitle;

  /**
   * Like logoutDialogContainer, this is a required child. bind finds views whatever their
   * visibility, so all dialog containers must be present in the inflated layout for binding to
   * succeed.
   */
  @NonNull
  public final BLConstraintLayout transferDialogContainer;

  @NonNull
  public final TextView transferDialogDesc;

  @NonNull
  public final TextView transferDialogTitle;

  /**
   * updateDialogContainer and updateDialogMask share the type BLFrameLayout. bind checks only id
   * and class, so swapping their two ids in the layout would still bind without any error.
   */
  @NonNull
  public final BLFrameLayout updateDialogContainer;

  @NonNull
  public final BLFrameLayout updateDialogMask;

  @NonNull
  public final TextView updateDialogTitle;

  @NonNull
  public final TextView versionNameTv;

  public FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLTextView btnExitExit, @NonNull BLTextView btnLogoutCancel,
      @NonNull BLTextView btnLogoutConfirm, @NonNull BLTextView btnTransferAdd,
      @NonNull BLTextView btnTransferSkip, @NonNull BLTextView btnUpdate,
      @NonNull BLConstraintLayout logoutDialogContainer, @NonNull TextView logoutDialogDesc,
      @NonNull TextView logoutDialogTitle, @NonNull ConstraintLayout settingDownloadCard,
      @NonNull ShapeableImageView settingDownloadCardBg,
      @NonNull TextView settingDownloadCardDesc, @NonNull ImageView settingDownloadCardQr,
      @NonNull TextView settingDownloadCardTitle, @NonNull ImageView settingFeedbackArrow,
      @NonNull ImageView settingFeedbackIcon,
      @NonNull BLConstraintLayout settingFeedbackItem, @NonNull TextView settingFeedbackText,
      @NonNull ImageView settingLanguageArrow, @NonNull ImageView settingLanguageIcon,
      @NonNull BLConstraintLayout settingLanguageItem, @NonNull LinearLayout settingLanguageRight,
      @NonNull TextView settingLanguageText, @NonNull TextView settingLanguageValue,
      @NonNull ShapeableImageView settingMemberAvatar, @NonNull TextView settingMemberId,
      @NonNull BLTextView settingMemberLoginAction, @NonNull TextView settingMemberName,
      @NonNull BLTextView settingMemberRestoreAction, @NonNull BLLinearLayout settingMemberTag,
      @NonNull ImageView settingMemberTagIcon, @NonNull TextView settingMemberVipExpire,
      @NonNull BLConstraintLayout settingMembershipCard, @NonNull ImageView settingPrivacyArrow,
      @NonNull ImageView settingPrivacyIcon, @NonNull BLConstraintLayout settingPrivacyItem,
      @NonNull TextView settingPrivacyText, @NonNull ImageView settingRegionArrow,
      @NonNull TextView settingRegionDesc, @NonNull ImageView settingRegionIcon,
      @NonNull BLConstraintLayout settingRegionItem, @NonNull LinearLayout settingRegionRight,
      @NonNull TextView settingRegionText, @NonNull ConstraintLayout settingRegionTextGroup,
      @NonNull TextView settingRegionValue, @NonNull ImageView settingVersionIcon,
      @NonNull TextView settingVersionText,
      @NonNull BLConstraintLayout settingVersionUpdateItem, @NonNull LinearLayout settingsBackHint,
      @NonNull AppCompatImageView settingsBackHintIcon, @NonNull TextView settingsBackHintPrefix,
      @NonNull TextView settingsBackHintSuffix, @NonNull ConstraintLayout settingsMainList,
      @NonNull TextView settingsTitle, @NonNull BLConstraintLayout transferDialogContainer,
      @NonNull TextView transferDialogDesc, @NonNull TextView transferDialogTitle,
      @NonNull BLFrameLayout updateDialogContainer, @NonNull BLFrameLayout updateDialogMask,
      @NonNull TextView updateDialogTitle, @NonNull TextView versionNameTv) {
    // rootView is kept alongside the child fields because getRoot returns it, and it is the only
    // view not obtained through an id lookup.
    this.rootView = rootView;
    this.btnExitExit = btnExitExit;
    this.btnLogoutCancel = btnLogoutCancel;
    this.btnLogoutConfirm = btnLogoutConfirm;
    this.btnTransferAdd = btnTransferAdd;
    this.btnTransferSkip = btnTransferSkip;
    this.btnUpdate = btnUpdate;
    this.logoutDialogContainer = logoutDialogContainer;
    this.logoutDialogDesc = logoutDialogDesc;
    this.logoutDialogTitle = logoutDialogTitle;
    this.settingDownloadCard = settingDownloadCard;
    this.settingDownloadCardBg = settingDownloadCardBg;
    this.settingDownloadCardDesc = settingDownloadCardDesc;
    this.settingDownloadCardQr = settingDownloadCardQr;
    this.settingDownloadCardTitle = settingDownloadCardTitle;
    this.settingFeedbackArrow = settingFeedbackArrow;
    this.settingFeedbackIcon = settingFeedbackIcon;
    this.settingFeedbackItem = settingFeedbackItem;
    this.settingFeedbackText = settingFeedbackText;
    this.settingLanguageArrow = settingLanguageArrow;
    this.settingLanguageIcon = settingLanguageIcon;
    this.settingLanguageItem = settingLanguageItem;
    this.settingLanguageRight = settingLanguageRight;
    this.settingLanguageText = settingLanguageText;
    this.settingLanguageValue = settingLanguageValue;
    this.settingMemberAvatar = settingMemberAvatar;
    this.settingMemberId = settingMemberId;
    this.settingMemberLoginAction = settingMemberLoginAction;
    this.settingMemberName = settingMemberName;
    this.settingMemberRestoreAction = settingMemberRestoreAction;
    this.settingMemberTag = settingMemberTag;
    this.settingMemberTagIcon = settingMemberTagIcon;
    this.settingMemberVipExpire = settingMemberVipExpire;
    this.settingMembershipCard = settingMembershipCard;
    this.settingPrivacyArrow = settingPrivacyArrow;
    this.settingPrivacyIcon = settingPrivacyIcon;
    this.settingPrivacyItem = settingPrivacyItem;
    this.settingPrivacyText = settingPrivacyText;
    this.settingRegionArrow = settingRegionArrow;
    this.settingRegionDesc = settingRegionDesc;
    this.settingRegionIcon = settingRegionIcon;
    this.settingRegionItem = settingRegionItem;
    this.settingRegionRight = settingRegionRight;
    this.settingRegionText = settingRegionText;
    this.settingRegionTextGroup = settingRegionTextGroup;
    this.settingRegionValue = settingRegionValue;
    this.settingVersionIcon = settingVersionIcon;
    this.settingVersionText = settingVersionText;
    this.settingVersionUpdateItem = settingVersionUpdateItem;
    this.settingsBackHint = settingsBackHint;
    this.settingsBackHintIcon = settingsBackHintIcon;
    this.settingsBackHintPrefix = settingsBackHintPrefix;
    this.settingsBackHintSuffix = settingsBackHintSuffix;
    this.settingsMainList = settingsMainList;
    this.settingsTitle = settingsTitle;
    this.transferDialogContainer = transferDialogContainer;
    this.transferDialogDesc = transferDialogDesc;
    this.transferDialogTitle = transferDialogTitle;
    this.updateDialogContainer = updateDialogContainer;
    this.updateDialogMask = updateDialogMask;
    this.updateDialogTitle = updateDialogTitle;
    this.versionNameTv = versionNameTv;
  }

  /**
   * Returns the root with its narrower ConstraintLayout type, as a covariant override of
   * ViewBinding.getRoot, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes have no parent to generate layout
   * params from. Use the three-argument overload with a parent to have them applied.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds. The result's getRoot is the same view that was
   * inflated and, when attachToParent is true, has already been added to parent.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent only supplies layout params for the root, and
    // attaching is done separately below, so that bind receives the inflated view and not the
    // parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind then throws for a missing view, the root is
      // already a child of parent.
      parent.addView(root);
    }
    // Any missing or wrongly typed child surfaces here as an exception from bind, and no binding
    // is returned.
    return bind(root);
  }

  /**
   * Checks rootView's descendants for each required id in turn and constructs the binding only
   * when all sixty-one are found. The lookups search below rootView, and the root itself is cast
   * to ConstraintLayout at the end.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // In this labeled block, every failed lookup leaves with break, skipping the return and
    // falling to the code after the block. At that point id always holds the id that was being
    // searched when the break happened.
    missingId: {
      // Lookups run in the ASCII order of the field names, uppercase before lowercase, so
      // settingMemberVipExpire is checked before settingMembershipCard and
      // settingVersionUpdateItem before settingsBackHint. Only the first missing id in that order
      // is reported, even if later ones are missing too.
      id = R.id.btnExitExit;
      // findChildViewById is generic, so the assignment to the declared type checks the class at
      // runtime. A view with this id that is not a BLTextView throws ClassCastException instead of
      // taking the missing-view path.
      BLTextView btnExitExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExitExit == null) {
        break missingId;
      }

      // For example, if btnExitExit exists but btnLogoutCancel and btnUpdate are both absent, id
      // is R.id.btnLogoutCancel at this break, and the exception names only btnLogoutCancel.
      id = R.id.btnLogoutCancel;
      BLTextView btnLogoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutCancel == null) {
        break missingId;
      }

      id = R.id.btnLogoutConfirm;
      BLTextView btnLogoutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutConfirm == null) {
        break missingId;
      }

      id = R.id.btnTransferAdd;
      BLTextView btnTransferAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnTransferAdd == null) {
        break missingId;
      }

      id = R.id.btnTransferSkip;
      BLTextView btnTransferSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnTransferSkip == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      // btnUpdate sits among the btn lookups only because of name order. Its position in the
      // layout has no effect on when it is checked.
      BLTextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.logoutDialogContainer;
      BLConstraintLayout logoutDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoutDialogContainer == null) {
        break missingId;
      }

      id = R.id.logoutDialogDesc;
      TextView logoutDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (logoutDialogDesc == null) {
        break missingId;
      }

      id = R.id.logoutDialogTitle;
      TextView logoutDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (logoutDialogTitle == null) {
        break missingId;
      }

      // A failure at any later lookup, such as this one, still discards every view already found
      // above. Nothing from a partial match is kept or returned.
      id = R.id.settingDownloadCard;
      ConstraintLayout settingDownloadCard = ViewBindings.findChildViewById(rootView, id);
      if (settingDownloadCard == null) {
        break missingId;
      }

      id = R.id.settingDownloadCardBg;
      ShapeableImageView settingDownloadCardBg = ViewBindings.findChildViewById(rootView, id);
      if (settingDownloadCardBg == null) {
        break missingId;
      }

      id = R.id.settingDownloadCardDesc;
      TextView settingDownloadCardDesc = ViewBindings.findChildViewById(rootView, id);
      if (settingDownloadCardDesc == null) {
        break missingId;
      }

      id = R.id.settingDownloadCardQr;
      ImageView settingDownloadCardQr = ViewBindings.findChildViewById(rootView, id);
      if (settingDownloadCardQr == null) {
        break missingId;
      }

      id = R.id.settingDownloadCardTitle;
      TextView settingDownloadCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingDownloadCardTitle == null) {
        break missingId;
      }

      id = R.id.settingFeedbackArrow;
      ImageView settingFeedbackArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingFeedbackArrow == null) {
        break missingId;
      }

      id = R.id.settingFeedbackIcon;
      ImageView settingFeedbackIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingFeedbackIcon == null) {
        break missingId;
      }

      id = R.id.settingFeedbackItem;
      BLConstraintLayout settingFeedbackItem = ViewBindings.findChildViewById(rootView, id);
      if (settingFeedbackItem == null) {
        break missingId;
      }

      id = R.id.settingFeedbackText;
      TextView settingFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (settingFeedbackText == null) {
        break missingId;
      }

      id = R.id.settingLanguageArrow;
      ImageView settingLanguageArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingLanguageArrow == null) {
        break missingId;
      }

      id = R.id.settingLanguageIcon;
      ImageView settingLanguageIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingLanguageIcon == null) {
        break missingId;
      }

      id = R.id.settingLanguageItem;
      BLConstraintLayout settingLanguageItem = ViewBindings.findChildViewById(rootView, id);
      if (settingLanguageItem == null) {
        break missingId;
      }

      // LinearLayout-typed lookups such as this one accept any LinearLayout or subclass, since
      // only the assignment's class check applies.
      id = R.id.settingLanguageRight;
      LinearLayout settingLanguageRight = ViewBindings.findChildViewById(rootView, id);
      if (settingLanguageRight == null) {
        break missingId;
      }

      id = R.id.settingLanguageText;
      TextView settingLanguageText = ViewBindings.findChildViewById(rootView, id);
      if (settingLanguageText == null) {
        break missingId;
      }

      id = R.id.settingLanguageValue;
      TextView settingLanguageValue = ViewBindings.findChildViewById(rootView, id);
      if (settingLanguageValue == null) {
        break missingId;
      }

      id = R.id.settingMemberAvatar;
      ShapeableImageView settingMemberAvatar = ViewBindings.findChildViewById(rootView, id);
      if (settingMemberAvatar == null) {
        break missingId;
      }

      id = R.id.settingMemberId;
      TextView settingMemberId = ViewBindings.findChildViewById(rootView, id);
      if (settingMemberId == null) {
        break missingId;
      }

      id = R.id.settingMemberLoginAction;
      BLTextView settingMemberLoginAction = ViewBindings.findChildViewById(rootView, id);
      if (settingMemberLoginAction == null) {
        break missingId;
      }

      id = R.id.settingMemberName;
      TextView settingMemberName = ViewBindings.findChildViewById(rootView, id);
      if (settingMemberName == null) {
        break missingId;
      }

      id = R.id.settingMemberRestoreAction;
      BLTextView settingMemberRestoreAction = ViewBindings.findChildViewById(rootView, id);
      if (settingMemberRestoreAction == null) {
        break missingId;
      }

      id = R.id.settingMemberTag;
      BLLinearLayout settingMemberTag = ViewBindings.findChildViewById(rootView, id);
      if (settingMemberTag == null) {
        break missingId;
      }

      id = R.id.settingMemberTagIcon;
      ImageView settingMemberTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingMemberTagIcon == null) {
        break missingId;
      }

      id = R.id.settingMemberVipExpire;
      TextView settingMemberVipExpire = ViewBindings.findChildViewById(rootView, id);
      if (settingMemberVipExpire == null) {
        break missingId;
      }

      id = R.id.settingMembershipCard;
      BLConstraintLayout settingMembershipCard = ViewBindings.findChildViewById(rootView, id);
      if (settingMembershipCard == null) {
        break missingId;
      }

      id = R.id.settingPrivacyArrow;
      ImageView settingPrivacyArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacyArrow == null) {
        break missingId;
      }

      id = R.id.settingPrivacyIcon;
      ImageView settingPrivacyIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacyIcon == null) {
        break missingId;
      }

      id = R.id.settingPrivacyItem;
      BLConstraintLayout settingPrivacyItem = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacyItem == null) {
        break missingId;
      }

      id = R.id.settingPrivacyText;
      TextView settingPrivacyText = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacyText == null) {
        break missingId;
      }

      id = R.id.settingRegionArrow;
      ImageView settingRegionArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingRegionArrow == null) {
        break missingId;
      }

      id = R.id.settingRegionDesc;
      TextView settingRegionDesc = ViewBindings.findChildViewById(rootView, id);
      if (settingRegionDesc == null) {
        break missingId;
      }

      id = R.id.settingRegionIcon;
      ImageView settingRegionIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingRegionIcon == null) {
        break missingId;
      }

      id = R.id.settingRegionItem;
      BLConstraintLayout settingRegionItem = ViewBindings.findChildViewById(rootView, id);
      if (settingRegionItem == null) {
        break missingId;
      }

      id = R.id.settingRegionRight;
      LinearLayout settingRegionRight = ViewBindings.findChildViewById(rootView, id);
      if (settingRegionRight == null) {
        break missingId;
      }

      id = R.id.settingRegionText;
      TextView settingRegionText = ViewBindings.findChildViewById(rootView, id);
      if (settingRegionText == null) {
        break missingId;
      }

      // settingRegionTextGroup is looked up by id like the leaf views. Views nested inside it are
      // still found by their own lookups because the search covers all descendants, not only
      // direct children.
      id = R.id.settingRegionTextGroup;
      ConstraintLayout settingRegionTextGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingRegionTextGroup == null) {
        break missingId;
      }

      id = R.id.settingRegionValue;
      TextView settingRegionValue = ViewBindings.findChildViewById(rootView, id);
      if (settingRegionValue == null) {
        break missingId;
      }

      id = R.id.settingVersionIcon;
      ImageView settingVersionIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionIcon == null) {
        break missingId;
      }

      id = R.id.settingVersionText;
      TextView settingVersionText = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionText == null) {
        break missingId;
      }

      id = R.id.settingVersionUpdateItem;
      BLConstraintLayout settingVersionUpdateItem = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionUpdateItem == null) {
        break missingId;
      }

      id = R.id.settingsBackHint;
      LinearLayout settingsBackHint = ViewBindings.findChildViewById(rootView, id);
      if (settingsBackHint == null) {
        break missingId;
      }

      id = R.id.settingsBackHintIcon;
      AppCompatImageView settingsBackHintIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsBackHintIcon == null) {
        break missingId;
      }

      id = R.id.settingsBackHintPrefix;
      TextView settingsBackHintPrefix = ViewBindings.findChildViewById(rootView, id);
      if (settingsBackHintPrefix == null) {
        break missingId;
      }

      id = R.id.settingsBackHintSuffix;
      TextView settingsBackHintSuffix = ViewBindings.findChildViewById(rootView, id);
      if (settingsBackHintSuffix == null) {
        break missingId;
      }

      id = R.id.settingsMainList;
      ConstraintLayout settingsMainList = ViewBindings.findChildViewById(rootView, id);
      if (settingsMainList == null) {
        break missingId;
      }

      id = R.id.settingsTitle;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      id = R.id.transferDialogContainer;
      BLConstraintLayout transferDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (transferDialogContainer == null) {
        break missingId;
      }

      id = R.id.transferDialogDesc;
      TextView transferDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (transferDialogDesc == null) {
        break missingId;
      }

      id = R.id.transferDialogTitle;
      TextView transferDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (transferDialogTitle == null) {
        break missingId;
      }

      id = R.id.updateDialogContainer;
      BLFrameLayout updateDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (updateDialogContainer == null) {
        break missingId;
      }

      id = R.id.updateDialogMask;
      BLFrameLayout updateDialogMask = ViewBindings.findChildViewById(rootView, id);
      if (updateDialogMask == null) {
        break missingId;
      }

      id = R.id.updateDialogTitle;
      TextView updateDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateDialogTitle == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the constructor call below means all sixty-one lookups
      // returned non-null, which is what lets every field be final and non-null.
      id = R.id.versionNameTv;
      TextView versionNameTv = ViewBindings.findChildViewById(rootView, id);
      if (versionNameTv == null) {
        break missingId;
      }

      // The cast is not guarded. If rootView is not a ConstraintLayout, this throws
      // ClassCastException after all lookups succeeded, rather than the missing-view exception.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, btnExitExit, btnLogoutCancel,
          btnLogoutConfirm, btnTransferAdd, btnTransferSkip, btnUpdate, logoutDialogContainer,
          logoutDialogDesc, logoutDialogTitle, settingDownloadCard, settingDownloadCardBg,
          settingDownloadCardDesc, settingDownloadCardQr, settingDownloadCardTitle,
          settingFeedbackArrow, settingFeedbackIcon, settingFeedbackItem, settingFeedbackText,
          settingLanguageArrow, settingLanguageIcon, settingLanguageItem, settingLanguageRight,
          settingLanguageText, settingLanguageValue, settingMemberAvatar, settingMemberId,
          settingMemberLoginAction, settingMemberName, settingMemberRestoreAction, settingMemberTag,
          settingMemberTagIcon, settingMemberVipExpire, settingMembershipCard, settingPrivacyArrow,
          settingPrivacyIcon, settingPrivacyItem, settingPrivacyText, settingRegionArrow,
          settingRegionDesc, settingRegionIcon, settingRegionItem, settingRegionRight,
          settingRegionText, settingRegionTextGroup, settingRegionValue, settingVersionIcon,
          settingVersionText, settingVersionUpdateItem, settingsBackHint, settingsBackHintIcon,
          settingsBackHintPrefix, settingsBackHintSuffix, settingsMainList, settingsTitle,
          transferDialogContainer, transferDialogDesc, transferDialogTitle, updateDialogContainer,
          updateDialogMask, updateDialogTitle, versionNameTv);
    }
    // Reached only by a break from the block above. getResourceName turns the numeric id back into
    // its full name of the form package:id/entry, ending for example in id/btnUpdate when that
    // lookup failed, so the message is readable without raw numbers.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching only other exception types will not
    // intercept it. The message is the fixed prefix joined with the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
