/*
 * Binds the fragment_xml_viewer layout. inflate builds the tree, and bind resolves a ProgressBar
 * and a CodeView by ID into one holder. The RelativeLayout root serves both as getRoot and as the
 * holder field. A missing child makes bind throw with the missing resource name, so a returned
 * binding has every field set.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.R;
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.CodeView;

public final class FragmentXmlViewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar codeLoadProgress;

  @NonNull
  public final CodeView codeView;

  @NonNull
  public final RelativeLayout holder;

  private FragmentXmlViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar codeLoadProgress, @NonNull CodeView codeView,
      @NonNull RelativeLayout holder) {
    this.rootView = rootView;
    this.codeLoadProgress = codeLoadProgress;
    this.codeView = codeView;
    this.holder = holder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXmlViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentXmlViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false. When attachToParent is true the root is added by hand,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_xml_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentXmlViewerBinding bind(@NonNull View rootView) {
    int id;
    // Only the two children are searched; the first one not found leaves its ID in id for the
    // error below.
    missingId: {
      id = R.id.codeLoadProgress;
      ProgressBar codeLoadProgress = rootView.findViewById(id);
      if (codeLoadProgress == null) {
        break missingId;
      }

      id = R.id.codeView;
      CodeView codeView = rootView.findViewById(id);
      if (codeView == null) {
        break missingId;
      }

      // The holder is not looked up because it is the root itself, so the holder field and getRoot
      // return the same object. The cast throws if the root is not a RelativeLayout.
      RelativeLayout holder = (RelativeLayout) rootView;

      return new FragmentXmlViewerBinding((RelativeLayout) rootView, codeLoadProgress, codeView,
          holder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
