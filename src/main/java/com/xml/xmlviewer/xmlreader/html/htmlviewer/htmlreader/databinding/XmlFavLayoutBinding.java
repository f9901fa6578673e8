/*
 * Binds the xml_fav_layout row. inflate builds the row, and bind resolves the image views
 * recycler_item_fav_id, recycler_item_more_id and thumbnail, plus the title and type text views,
 * by ID into one holder. getRoot returns the RelativeLayout root. This class matches
 * XmlItemLayoutBinding apart from the extra recyclerItemFavId view. If any view is missing, bind
 * throws naming it, so a returned binding never holds a null field.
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

public final class XmlFavLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView recyclerItemFavId;

  @NonNull
  public final ImageView recyclerItemMoreId;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  private XmlFavLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView recyclerItemFavId, @NonNull ImageView recyclerItemMoreId,
      @NonNull ImageView thumbnail, @NonNull TextView title, @NonNull TextView type) {
    this.rootView = rootView;
    this.recyclerItemFavId = recyclerItemFavId;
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
  public static XmlFavLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the row's root are not applied. The three-argument
    // form, given the list as parent, keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XmlFavLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false resolves the root's layout params from parent but
    // does not add the view. Adding it is left to the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.xml_fav_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XmlFavLayoutBinding bind(@NonNull View rootView) {
    int id;
    // IDs are checked in the order written, and the first absent one stays in id for the exception
    // message.
    missingId: {
      id = R.id.recycler_item_fav_id;
      ImageView recyclerItemFavId = rootView.findViewById(id);
      if (recyclerItemFavId == null) {
        break missingId;
      }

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
      return new XmlFavLayoutBinding((RelativeLayout) rootView, recyclerItemFavId,
          recyclerItemMoreId, thumbnail, title, type);
    }
    // For example, a missing title view gives a message ending in the resource name of R.id.title,
    // of the form package:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
