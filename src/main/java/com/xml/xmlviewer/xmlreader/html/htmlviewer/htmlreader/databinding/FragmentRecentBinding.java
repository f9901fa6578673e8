/*
 * Binds the fragment_recent layout to its file list and search view. inflate() inflates the layout
 * unattached, adds the root to the parent when attachToParent is set, and passes it to bind(),
 * which finds both views inside the root and throws naming the first ID it cannot find.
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
 * Typed handles to the views of the fragment_recent layout.
 */
public final class FragmentRecentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView filesRecyclerview;

  @NonNull
  public final SearchView recentSearchId;

  private FragmentRecentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView filesRecyclerview, @NonNull SearchView recentSearchId) {
    this.rootView = rootView;
    this.filesRecyclerview = filesRecyclerview;
    this.recentSearchId = recentSearchId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in this call, so the returned view is the layout's root and not the
    // parent; with attachToParent true, addView then attaches it.
    View root = inflater.inflate(R.layout.fragment_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // files_recyclerview is the same ID fragment_files uses; findViewById searches only below
      // rootView, so each binding still gets its own layout's list.
      id = R.id.files_recyclerview;
      RecyclerView filesRecyclerview = rootView.findViewById(id);
      if (filesRecyclerview == null) {
        break missingId;
      }

      id = R.id.recent_search_id;
      SearchView recentSearchId = rootView.findViewById(id);
      if (recentSearchId == null) {
        break missingId;
      }

      return new FragmentRecentBinding((LinearLayout) rootView, filesRecyclerview, recentSearchId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
