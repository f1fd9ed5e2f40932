/*
 * Binds the content page layout (R.layout.content_list) to typed fields; bind throws a
 * NullPointerException naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.transsion.subroom.R;

/**
 * Fields hold the content grid's RecyclerView and a FrameLayout beside it, both found by id under
 * the FrameLayout root.
 */
public final class ContentListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView contentGridRecycler;

  @NonNull
  public final FrameLayout stateContainer;

  /**
   * The constructor is private, so bind, directly or through inflate, is the only way to create an
   * instance.
   */
  private ContentListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView contentGridRecycler,
      @NonNull FrameLayout stateContainer) {
    this.rootView = rootView;
    this.contentGridRecycler = contentGridRecycler;
    this.stateContainer = stateContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach option; the caller adds getRoot to its container.
    return bind(inflater.inflate(R.layout.content_list, null, false));
  }

  @NonNull
  public static ContentListBinding bind(@NonNull View rootView) {
    int id;
    // Either lookup failing breaks out with id set to that view's id, which then reaches the throw
    // below.
    missingId: {
      // The grid is checked first, so its id is the one reported when both views are missing.
      id = R.id.contentGridRecycler;
      RecyclerView contentGridRecycler = ViewBindings.findChildViewById(rootView, id);
      if (contentGridRecycler == null) {
        break missingId;
      }

      id = R.id.stateContainer;
      FrameLayout stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      // Only the root is cast; it must be a FrameLayout.
      return new ContentListBinding((FrameLayout) rootView, contentGridRecycler, stateContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a returned binding always has both views present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
