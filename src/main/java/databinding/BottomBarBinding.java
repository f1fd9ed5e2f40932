/*
 * Binds the content page's bottom bar layout (R.layout.bottom_bar) to typed fields; bind throws a
 * NullPointerException naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.transsion.subroom.R;
import com.transsion.tvui.widget.BottomActionView;

/**
 * Fields hold the bottom bar's action view and its load-more spinner, found by id under the
 * LinearLayout root.
 */
public final class BottomBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BottomActionView bottomActionView;

  @NonNull
  public final ProgressBar contentLoadMoreProgress;

  /**
   * The constructor is private, so bind, directly or through inflate, is the only way to get an
   * instance.
   */
  private BottomBarBinding(@NonNull LinearLayout rootView, @NonNull BottomActionView bottomActionView,
      @NonNull ProgressBar contentLoadMoreProgress) {
    this.rootView = rootView;
    this.bottomActionView = bottomActionView;
    this.contentLoadMoreProgress = contentLoadMoreProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the caller must add getRoot to a container
    // itself.
    return bind(inflater.inflate(R.layout.bottom_bar, null, false));
  }

  @NonNull
  public static BottomBarBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id naming the missing view, and the throw below reports it.
    missingId: {
      // The action view is looked up before the progress bar, so when both are missing, its id is
      // the one reported.
      id = R.id.bottomActionView;
      BottomActionView bottomActionView = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionView == null) {
        break missingId;
      }

      id = R.id.contentLoadMoreProgress;
      ProgressBar contentLoadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (contentLoadMoreProgress == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new BottomBarBinding((LinearLayout) rootView, bottomActionView, contentLoadMoreProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first id that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
