/*
 * Binds the fragment_files layout to typed fields for its empty-state text, file list and search
 * view. inflate() inflates the layout without attaching it, adds the root to the parent only when
 * attachToParent is set, and hands it to bind(). bind() looks the three views up inside the root
 * in a fixed order and either returns the binding or throws for the first one missing, so a caller
 * never holds a binding with a null field.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.R;

/**
 * Typed handles to the views of the fragment_files layout.
 */
public final class FragmentFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyTextId;

  @NonNull
  public final RecyclerView filesRecyclerview;

  @NonNull
  public final SearchView homeSearchId;

  private FragmentFilesBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyTextId,
      @NonNull RecyclerView filesRecyclerview, @NonNull SearchView homeSearchId) {
    this.rootView = rootView;
    this.emptyTextId = emptyTextId;
    this.filesRecyclerview = filesRecyclerview;
    this.homeSearchId = homeSearchId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is the view bind() needs.
    View root = inflater.inflate(R.layout.fragment_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run empty_text_id, files_recyclerview, home_search_id; id tracks the current one
      // so the exception names the first that is absent.
      id = R.id.empty_text_id;
      TextView emptyTextId = rootView.findViewById(id);
      if (emptyTextId == null) {
        break missingId;
      }

      id = R.id.files_recyclerview;
      RecyclerView filesRecyclerview = rootView.findViewById(id);
      if (filesRecyclerview == null) {
        break missingId;
      }

      id = R.id.home_search_id;
      SearchView homeSearchId = rootView.findViewById(id);
      if (homeSearchId == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; another root type fails here
      // with ClassCastException, not with the missing-view message.
      return new FragmentFilesBinding((LinearLayout) rootView, emptyTextId, filesRecyclerview,
          homeSearchId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
