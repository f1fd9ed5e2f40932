/*
 * Binds one region-switch item layout to typed fields: inflate builds it from
 * R.layout.item_region_switch, and bind collects four children by id. It fails with a
 * NullPointerException naming the first id it cannot find. Unlike the other fields, container is
 * not looked up; it is the root itself, so rootView and container always refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLView;
import com.transsion.subroom.R;

public final class ItemRegionSwitchBinding implements ViewBinding {
  @NonNull
  public final BLConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView regionFlagIcon;

  @NonNull
  public final BLConstraintLayout container;

  @NonNull
  public final AppCompatImageView regionSelectedIcon;

  @NonNull
  public final BLView regionSelectedIdleBg;

  @NonNull
  public final TextView regionTitle;

  public ItemRegionSwitchBinding(@NonNull BLConstraintLayout rootView,
      @NonNull ShapeableImageView regionFlagIcon, @NonNull BLConstraintLayout container,
      @NonNull AppCompatImageView regionSelectedIcon, @NonNull BLView regionSelectedIdleBg,
      @NonNull TextView regionTitle) {
    this.rootView = rootView;
    this.regionFlagIcon = regionFlagIcon;
    this.container = container;
    this.regionSelectedIcon = regionSelectedIcon;
    this.regionSelectedIdleBg = regionSelectedIdleBg;
    this.regionTitle = regionTitle;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegionSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout params. When attaching is
    // asked for, addView does it before bind runs.
    View root = inflater.inflate(R.layout.item_region_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegionSwitchBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.regionFlagIcon;
      ShapeableImageView regionFlagIcon = ViewBindings.findChildViewById(rootView, id);
      if (regionFlagIcon == null) {
        break missingId;
      }

      // The root is reused as container without any id check. The cast throws ClassCastException
      // if the inflated root is not a BLConstraintLayout, even though regionFlagIcon was already
      // found.
      BLConstraintLayout container = (BLConstraintLayout) rootView;

      // For example, with regionFlagIcon present but regionSelectedIcon missing, id stays
      // R.id.regionSelectedIcon, and the message ends in id/regionSelectedIcon.
      id = R.id.regionSelectedIcon;
      AppCompatImageView regionSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (regionSelectedIcon == null) {
        break missingId;
      }

      id = R.id.regionSelectedIdleBg;
      BLView regionSelectedIdleBg = ViewBindings.findChildViewById(rootView, id);
      if (regionSelectedIdleBg == null) {
        break missingId;
      }

      id = R.id.regionTitle;
      TextView regionTitle = ViewBindings.findChildViewById(rootView, id);
      if (regionTitle == null) {
        break missingId;
      }

      return new ItemRegionSwitchBinding((BLConstraintLayout) rootView, regionFlagIcon, container,
          regionSelectedIcon, regionSelectedIdleBg, regionTitle);
    }
    // Reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
