/*
 * Binds the xml_item_layout row. bind resolves a recycler_item_more_id image view, a thumbnail,
 * and title and type text views by ID into a holder whose root is a RelativeLayout. It shares four
 * IDs with XmlFavLayoutBinding but has no recycler_item_fav_id view. This layout therefore binds
 * on its own even where that view is absent.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.R;

public final class XmlItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView recyclerItemMoreId;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  private XmlItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView recyclerItemMoreId, @NonNull ImageView thumbnail, @NonNull TextView title,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.recyclerItemMoreId = recyclerItemMoreId;
    this.thumbnail = thumbnail;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XmlItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XmlItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to resolve layout params. Attaching happens below only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.xml_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XmlItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, and id then holds that view's ID for the message.
    missingId: {
      id = R.id.recycler_item_more_id;
      ImageView recyclerItemMoreId = rootView.findViewById(id);
      if (recyclerItemMoreId == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new XmlItemLayoutBinding((RelativeLayout) rootView, recyclerItemMoreId, thumbnail,
          title, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception makes a layout that lacks a required view fail at bind time, before
    // any field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
