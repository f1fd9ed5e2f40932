/*
 * Binds the filter rows layout (R.layout.filter) to typed fields; bind throws a
 * NullPointerException naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.transsion.subroom.R;

/**
 * Four RecyclerViews, one per filter row, are found by id under the LinearLayout root; each field
 * is final and set once.
 */
public final class FilterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView genreFilterRecycler;

  @NonNull
  public final RecyclerView countryFilterRecycler;

  @NonNull
  public final RecyclerView yearFilterRecycler;

  @NonNull
  public final RecyclerView sortFilterRecycler;

  /**
   * The constructor is private, so a binding can only come from bind, directly or through inflate.
   */
  private FilterBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView genreFilterRecycler,
      @NonNull RecyclerView countryFilterRecycler, @NonNull RecyclerView yearFilterRecycler,
      @NonNull RecyclerView sortFilterRecycler) {
    this.rootView = rootView;
    this.genreFilterRecycler = genreFilterRecycler;
    this.countryFilterRecycler = countryFilterRecycler;
    this.yearFilterRecycler = yearFilterRecycler;
    this.sortFilterRecycler = sortFilterRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach option. The root's layout_ attributes therefore have
    // no parent to resolve against, and the caller adds getRoot to a container itself.
    return bind(inflater.inflate(R.layout.filter, null, false));
  }

  @NonNull
  public static FilterBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this labeled block with id still holding that lookup's id.
    // Only a run with all four views found reaches the return.
    missingId: {
      // The rows are checked in the order genre, country, year and sort, so the first missing row
      // in that order is the one reported.
      id = R.id.genreFilterRecycler;
      RecyclerView genreFilterRecycler = ViewBindings.findChildViewById(rootView, id);
      if (genreFilterRecycler == null) {
        break missingId;
      }

      id = R.id.countryFilterRecycler;
      RecyclerView countryFilterRecycler = ViewBindings.findChildViewById(rootView, id);
      if (countryFilterRecycler == null) {
        break missingId;
      }

      id = R.id.yearFilterRecycler;
      RecyclerView yearFilterRecycler = ViewBindings.findChildViewById(rootView, id);
      if (yearFilterRecycler == null) {
        break missingId;
      }

      id = R.id.sortFilterRecycler;
      RecyclerView sortFilterRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sortFilterRecycler == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root has another type throws
      // ClassCastException here.
      return new FilterBinding((LinearLayout) rootView, genreFilterRecycler, countryFilterRecycler,
          yearFilterRecycler, sortFilterRecycler);
    }
    // getResourceName turns the failing id into its full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing row throws instead of returning null, so a returned binding always holds all four
    // recyclers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
