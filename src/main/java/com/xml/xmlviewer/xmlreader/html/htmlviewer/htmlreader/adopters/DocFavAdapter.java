/*
 * Shows favourite XML and HTML documents as RecyclerView rows with an icon, the size and the
 * last-modified date, and lets the user open, unfavourite, rename, share or delete each one. The
 * caller's list is displayed and changed in place, while fullList stays empty until the first
 * search and then keeps every favourite so a query can be widened again. Opening a row stores the
 * document in the Room database and in the shared recent list from XmlLoader, then either shows an
 * XmlViewerFragment or, for HTML, a dialog that chooses between the web view and the code view.
 * Each database action builds its own database instance, runs its query on the main thread and
 * closes it.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.adopters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.R;
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.HtmlCodeFragment;
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments.XmlViewerFragment;
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.AppDatabase;
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlDoc;
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DocFavAdapter extends RecyclerView.Adapter<DocFavAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's own list, not a copy, so filtering, renaming and removal here also change the
     * list the caller holds; getItemCount and binding both read it.
     */
    private final List<XmlDoc> documentListFiltered;
    /**
     * Filled by the first call to filter and updated on every removal, so that a cleared search
     * can restore the whole set.
     */
    private final Collection<XmlDoc> fullList;

    public interface AdapterListener {
        void onClickSelected(XmlDoc doc);
    }

    /**
     * Stores the given list by reference; fullList starts empty and is only populated in filter.
     */
    public DocFavAdapter( Context context, List<XmlDoc> documentList) {
        this.context = context;
        this.documentListFiltered = documentList;
        fullList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.xml_fav_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final XmlDoc doc = documentListFiltered.get(position);
        holder.title.setText(doc.getName());
        // Only names ending in exactly ".xml" or ".html" set a thumbnail here; any other name
        // leaves the image the recycled row already had.
        if (doc.getName().endsWith(".xml"))
            holder.thumbnail.setImageDrawable(context.getDrawable(R.drawable.ic_xml));
        else if (doc.getName().endsWith(".html"))
            holder.thumbnail.setImageDrawable(context.getDrawable(R.drawable.ic_html));
        holder.more.setImageDrawable(context.getDrawable(R.drawable.ic_baseline_more_vert_24));
        holder.favIcon.setImageDrawable(context.getDrawable(R.drawable.ic_favorite));
        // Kept as a double because SimpleDateFormat.format accepts any Number as milliseconds
        // since the epoch.
        double lastMod = doc.getLastModified();
        // Bytes become KB, then MB once above 1024 KB; for example 3,145,728 bytes gives 3072 KB
        // and so "3.0 MB", while 512,000 bytes gives "500.0 KB".
        double size = ((double) doc.getSize() / 1024);
        String sizeText;
        if (size > 1024) {
            size = size / 1024;
            sizeText = "" + round(size, 2) + " MB";
        } else
            sizeText = "" + round(size, 2) + " KB";
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("MM/dd/yyyy");
        String dateString = simpleDateFormat.format(lastMod);
        holder.type.setText(sizeText + "           " + dateString);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Main-thread queries are allowed because this runs directly inside the click
                // handler on the UI thread.
                AppDatabase appDatabase = Room.databaseBuilder(context, AppDatabase.class, "database-name").allowMainThreadQueries().build();
                // The open time is set before the insert, so a newly stored row already carries
                // it; a path that is already stored is not inserted again.
                doc.setRecent(Calendar.getInstance().getTimeInMillis());
                if (appDatabase.xmlDao().findByPath(doc.getPath()) == null)
                    appDatabase.xmlDao().insertAll(doc);
                appDatabase.close();
                // saveToList returns 0 when no recent entry has this path, and only then is the
                // document appended here; otherwise it has already replaced the old entry.
                if (saveToList(doc) == 0)
                    XmlLoader.getRecentList().add(doc);
                // HTML files stop here and let the dialog pick a viewer; every other file opens
                // straight in the XML viewer.
                if (doc.getName().endsWith(".html")) {
                    showHtmlDialog(context, doc);
                    return;
                }
                // The viewer reads the file's location from the "file_path" argument.
                Bundle bundle = new Bundle();
                bundle.putString("file_path", doc.getPath());
                // set Fragmentclass Arguments
                XmlViewerFragment fragobj = new XmlViewerFragment();
                fragobj.setArguments(bundle);
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragobj).addToBackStack(null).commit();
            }
        });
        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppDatabase appDatabase = Room.databaseBuilder(context, AppDatabase.class, "database-name").allowMainThreadQueries().build();
                // By path, as a favourite added in this run still has id 0.
                appDatabase.xmlDao().deleteFav(doc.getPath());
                appDatabase.close();
                // Removes by object rather than by the bound position, from the filter's copy too,
                // so clearing a search does not bring it back.
                documentListFiltered.remove(doc);
                fullList.remove(doc);
                notifyDataSetChanged();
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the row's overflow icon.
                PopupMenu popup = new PopupMenu(context, holder.more);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.fav_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.rename_id:
                                showDialog(context, doc);
                                break;

                            case R.id.share_id:
                                String path = doc.getPath();
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                // A content URI from the app's FileProvider, readable by the
                                // app that receives it.
                                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
                                // Without this flag the receiving app could not open the content
                                // URI.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // A wildcard type lets any app that accepts a stream appear in the
                                // chooser.
                                shareIntent.setType("*/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                context.startActivity(Intent.createChooser(shareIntent, "Share using"));
                                break;

                            case R.id.delete_id:
                                // Deletes the file from storage, but not its database row; a
                                // missing file only shows a message.
                                File fdelete = new File(doc.getPath());
                                if (fdelete.exists()) {
                                    if (fdelete.delete()) {
                                        // Removes by the position captured when this row was
                                        // bound, from the filter's copy too.
                                        fullList.remove(documentListFiltered.remove(position));
                                        notifyItemRemoved(position);
                                        notifyDataSetChanged();
                                        Toast.makeText(context, "File Deleted!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, "File Deletion Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "Already Deleted!", Toast.LENGTH_SHORT).show();
                                    //file doesn't exist
                                }
                                break;
                        }
                        // Returning false leaves the menu event marked as not consumed.
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return documentListFiltered.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView type;
        private final ImageView thumbnail;
        private final ImageView more;
        private final ImageView favIcon;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            type = view.findViewById(R.id.type);
            thumbnail = view.findViewById(R.id.thumbnail);
            more = view.findViewById(R.id.recycler_item_more_id);
            favIcon = view.findViewById(R.id.recycler_item_fav_id);
        }
    }

    /**
     * Scales by 10 to the power of places, rounds to the nearest long and scales back; for example
     * round(1.2367, 2) gives 123.67, then 124, then 1.24. A negative places value throws.
     */
    public double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Renames the document's file on disk and in the database; the prefilled text is the name up
     * to its last dot, so the name is expected to contain one.
     */
    public void showDialog(Context activity, XmlDoc doc) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the Cancel and OK buttons close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialogbox_otp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView text = dialog.findViewById(R.id.new_string);
        text.setText(doc.getName().substring(0, doc.getName().lastIndexOf(".")));
        final Button cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final Button ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name only shows a message; the file is left untouched.
                String newName = text.getText().toString();
                if (!TextUtils.isEmpty(newName)) {
                    File sourceFile = new File(doc.getPath());
                    if (sourceFile.exists()) {
                        // Rebuilt from the parent and name so both files are built the same way
                        // for the case comparison below.
                        File from = new File(sourceFile.getParent(), sourceFile.getName());
                        // The new file keeps the old file's extension.
                        String extension = doc.getName().substring(doc.getName().lastIndexOf("."));
                        File to = new File(sourceFile.getParent(), newName + extension);
                        // Nothing changes when the rename fails or would replace another file;
                        // only a change of case may name the same file.
                        if (from.exists() && (!to.exists() || to.getPath().equalsIgnoreCase(from.getPath())) && from.renameTo(to)) {
                            // Removing and re-adding places the renamed document at the end of the
                            // shown list; fullList keeps the same object, so its name and path
                            // update there too.
                            documentListFiltered.remove(doc);
                            doc.setPath(to.getPath());
                            doc.setName(newName + extension);
                            AppDatabase appDatabase = Room.databaseBuilder(context, AppDatabase.class, "database-name").allowMainThreadQueries().build();
                            // Moves the stored row from the old path to the new path and name,
                            // keeping the database in step with the file.
                            appDatabase.xmlDao().moveFile(from.getPath(), to.getPath(), newName + extension);
                            appDatabase.close();
                            documentListFiltered.add(doc);
                            notifyDataSetChanged();
                        }
                    }
                } else {
                    Toast.makeText(context, "Name Cannot be Empty", Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether or not the rename happened.
                dialog.cancel();
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Narrows the shown list to names containing the query, ignoring case, then sorts by name. The
     * first call copies the current list into fullList; an empty query restores all of it.
     */
    public void filter(String charText) {
        if (fullList.size() < 1)
            fullList.addAll(documentListFiltered);
        documentListFiltered.clear();
        if (charText.isEmpty()) {
            documentListFiltered.addAll(fullList);
        } else {
            // Lowercasing the query and the name makes the match case-insensitive; for example
            // "xml" matches "Notes.XML".
            charText = charText.toLowerCase();
            for (XmlDoc row : fullList) {
                if (row.getName().contains(charText) || row.getName().toLowerCase().contains(charText)) {
                    documentListFiltered.add(row);
                }
            }
        }
        // String.compareTo is case-sensitive, so uppercase names sort first; "Zeta.xml" comes
        // before "alpha.xml" because 'Z' has a lower code than 'a'.
        Collections.sort(documentListFiltered, new Comparator<XmlDoc>() {
            @Override
            public int compare(XmlDoc lhs, XmlDoc rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Replaces the recent-list entry that has the same path with this document and returns 1, or
     * returns 0 when there is none.
     */
    private int saveToList(XmlDoc doc) {
        int result = 0;
        for (XmlDoc recent : XmlLoader.getRecentList()) {
            if (recent.getPath().equals(doc.getPath())) {
                // The loop breaks right after this removal, because going on iterating a list
                // changed inside a for-each loop throws ConcurrentModificationException.
                XmlLoader.getRecentList().remove(recent);
                XmlLoader.getRecentList().add(doc);
                // Redraws this adapter as well, although its own list is unchanged.
                notifyDataSetChanged();
                result = 1;
                break;
            }
        }
        return result;
    }

    /**
     * Lets the user open an HTML document either as a rendered page or as source code; both
     * choices pass the path as "file_path" and replace the main fragment container.
     */
    public void showHtmlDialog(Context activity, XmlDoc doc) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_html_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final Button webPage = dialog.findViewById(R.id.view_webpage);
        webPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment opens only for a non-empty name; otherwise a message is shown and
                // the dialog still closes.
                if (!TextUtils.isEmpty(doc.getName())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("file_path", doc.getPath());
                    // set Fragmentclass Arguments
                    XmlViewerFragment fragobj = new XmlViewerFragment();
                    fragobj.setArguments(bundle);
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragobj).addToBackStack(null).commit();
                } else {
                    Toast.makeText(context, "Name Cannot be Empty", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        final Button codeView = dialog.findViewById(R.id.view_code);
        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check as for the web view, but this opens the source code view instead.
                if (!TextUtils.isEmpty(doc.getName())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("file_path", doc.getPath());
                    // set Fragmentclass Arguments
                    HtmlCodeFragment fragobj = new HtmlCodeFragment();
                    fragobj.setArguments(bundle);
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragobj).addToBackStack(null).commit();
                } else {
                    Toast.makeText(context, "Name Cannot be Empty", Toast.LENGTH_SHORT).show();
                }
                // Closes the dialog on both paths, then redraws the list.
                dialog.cancel();
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }
}
