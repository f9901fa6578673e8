/*
 * Binds the fragment_home layout to its six buttons, one field each. inflate() inflates the layout
 * without attaching it, adds the root to the parent when attachToParent is set, and passes it to
 * bind(), which finds every button by ID inside that root. getRoot() returns the LinearLayout the
 * binding was built on, which callers use as the fragment's view while they set click handlers on
 * the button fields.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.R;

/**
 * Typed handles to the views of the fragment_home layout.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button allFilesClick;

  @NonNull
  public final Button favouriteClick;

  @NonNull
  public final Button fileManagerClick;

  @NonNull
  public final Button htmlClick;

  @NonNull
  public final Button recentClick;

  @NonNull
  public final Button xmlClick;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull Button allFilesClick,
      @NonNull Button favouriteClick, @NonNull Button fileManagerClick, @NonNull Button htmlClick,
      @NonNull Button recentClick, @NonNull Button xmlClick) {
    this.rootView = rootView;
    this.allFilesClick = allFilesClick;
    this.favouriteClick = favouriteClick;
    this.fileManagerClick = fileManagerClick;
    this.htmlClick = htmlClick;
    this.recentClick = recentClick;
    this.xmlClick = xmlClick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lends its layout params during inflation even though the view is not
    // attached to it yet.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Buttons are looked up from all_files_click to xml_click and the first null ends the
      // search: with only recent_click missing, id still holds recent_click when the block is left
      // and xml_click is never looked up.
      id = R.id.all_files_click;
      Button allFilesClick = rootView.findViewById(id);
      if (allFilesClick == null) {
        break missingId;
      }

      id = R.id.favourite_click;
      Button favouriteClick = rootView.findViewById(id);
      if (favouriteClick == null) {
        break missingId;
      }

      id = R.id.file_manager_click;
      Button fileManagerClick = rootView.findViewById(id);
      if (fileManagerClick == null) {
        break missingId;
      }

      id = R.id.html_click;
      Button htmlClick = rootView.findViewById(id);
      if (htmlClick == null) {
        break missingId;
      }

      id = R.id.recent_click;
      Button recentClick = rootView.findViewById(id);
      if (recentClick == null) {
        break missingId;
      }

      id = R.id.xml_click;
      Button xmlClick = rootView.findViewById(id);
      if (xmlClick == null) {
        break missingId;
      }

      return new FragmentHomeBinding((LinearLayout) rootView, allFilesClick, favouriteClick,
          fileManagerClick, htmlClick, recentClick, xmlClick);
    }
    // getResourceName gives the ID's package:type/entry name for the message; it runs only on the
    // failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
