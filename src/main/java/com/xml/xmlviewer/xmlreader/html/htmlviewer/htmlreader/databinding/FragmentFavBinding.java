/*
 * Binds the fragment_fav layout to typed fields. inflate() builds the tree from the layout
 * resource, adds it to a parent only on request and passes the root to bind(), which finds the
 * search view and the recycler by ID. A binding exists only when both views are found; otherwise
 * bind() throws, naming the missing ID.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.R;

/**
 * Typed handles to the views of the fragment_fav layout.
 */
public final class FragmentFavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SearchView favSearchId;

  @NonNull
  public final RecyclerView mainRecycler;

  private FragmentFavBinding(@NonNull LinearLayout rootView, @NonNull SearchView favSearchId,
      @NonNull RecyclerView mainRecycler) {
    this.rootView = rootView;
    this.favSearchId = favSearchId;
    this.mainRecycler = mainRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only supplies layout params; attaching is done by
    // addView below when asked.
    View root = inflater.inflate(R.layout.fragment_fav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so a break leaves id at the first view not found:
    // with the search view present but main_recycler absent, the message names main_recycler.
    missingId: {
      id = R.id.fav_search_id;
      SearchView favSearchId = rootView.findViewById(id);
      if (favSearchId == null) {
        break missingId;
      }

      id = R.id.main_recycler;
      RecyclerView mainRecycler = rootView.findViewById(id);
      if (mainRecycler == null) {
        break missingId;
      }

      return new FragmentFavBinding((LinearLayout) rootView, favSearchId, mainRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
