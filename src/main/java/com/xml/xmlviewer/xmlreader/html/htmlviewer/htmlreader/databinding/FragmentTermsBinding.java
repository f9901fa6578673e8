/*
 * Binds the views of the fragment_terms layout. inflate builds the view tree and passes its root
 * to bind, which looks up every required child by ID and packs them into one holder with final
 * fields. The fields cover two MaterialButtons, accept and decline, a plain view named line, five
 * text views and a text view named toolabr. getRoot returns the ConstraintLayout that callers
 * attach or set as content. bind throws as soon as any ID is absent, so a returned binding always
 * has all nine child references filled.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.R;

public final class FragmentTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton accept;

  @NonNull
  public final MaterialButton decline;

  @NonNull
  public final View line;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView toolabr;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentTermsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton accept,
      @NonNull MaterialButton decline, @NonNull View line, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull TextView text5, @NonNull TextView toolabr) {
    this.rootView = rootView;
    this.accept = accept;
    this.decline = decline;
    this.line = line;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.toolabr = toolabr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the root are not resolved against any
    // container, and the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater never attaches on its own. The addView below attaches
    // only when asked, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break reports exactly the first
    // missing view. The order of these blocks decides which ID appears in the message.
    missingId: {
      id = R.id.accept;
      MaterialButton accept = rootView.findViewById(id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.decline;
      MaterialButton decline = rootView.findViewById(id);
      if (decline == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.toolabr;
      TextView toolabr = rootView.findViewById(id);
      if (toolabr == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentTermsBinding((ConstraintLayout) rootView, accept, decline, line, text1,
          text2, text3, text4, text5, toolabr);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
