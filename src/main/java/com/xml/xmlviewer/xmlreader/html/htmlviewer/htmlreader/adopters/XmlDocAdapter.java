/*
 * Shows a list of XmlDoc rows in a RecyclerView, each with an icon chosen by file extension, a
 * size and a modified date. Tapping a row stores the document in the Room database and in
 * XmlLoader's recent list, then opens the XML viewer or, for HTML files, a dialog offering page or
 * source view. The overflow menu renames, deletes, shares or favorites the file, keeping the file
 * system, the database, XmlLoader's static lists and the adapter's rows in step.
 * documentListFiltered holds the visible rows, and filter() fills fullList on its first call with
 * data.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.adopters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

public class XmlDocAdapter extends RecyclerView.Adapter<XmlDocAdapter.ViewHolder> {

    /**
     * Snapshot of every row, taken by the first filter() call that finds rows. Searches rebuild
     * the visible list from it, and a successful delete removes the row from it too.
     */
    private Collection<XmlDoc> fullList;
    private Context context;
    /**
     * Rows on screen. The constructor keeps the list it was given rather than a copy, so filter(),
     * delete and rename change that same list object in place.
     */
    private List<XmlDoc> documentListFiltered;

    public XmlDocAdapter(Context context,List<XmlDoc> documentList) {
        this.context = context;
        this.documentListFiltered = documentList;
        this.fullList = new ArrayList<>();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xml_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listeners below capture this doc and this position at bind time.
        final XmlDoc doc = documentListFiltered.get(position);
        holder.title.setText(doc.getName());

        // The suffix check is case-sensitive, so a name like "A.XML" gets neither icon here.
        if (doc.getName().endsWith(".xml")){
            holder.thumbnail.setImageDrawable(context.getDrawable(R.drawable.ic_xml));
        }else if (doc.getName().endsWith(".html")){
            holder.thumbnail.setImageDrawable(context.getDrawable(R.drawable.ic_html));
        }
        holder.more.setImageDrawable(context.getDrawable(R.drawable.ic_baseline_more_vert_24));
        double lastMod = doc.getLastModified();
        // getSize() is divided by 1024 to give KB. For example, 3,500,000 bytes is 3417.97 KB;
        // that is above 1024, so it becomes 3.34 MB. 512 bytes shows as 0.5 KB.
        double size = (double) doc.getSize() / 1024;
        String sizeText;

        if (size > 1024) {
            size = size / 1024;
            sizeText = String.valueOf(round(size, 2));
            sizeText = sizeText + " MB";
        } else {
            sizeText = String.valueOf(round(size, 2));
            sizeText = sizeText + " KB";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        // DateFormat.format(Object) accepts a Number and reads its long value as epoch
        // milliseconds.
        String dateString = formatter.format(lastMod);
        holder.type.setText(sizeText + "           " + dateString);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh database handle is built on each tap, and allowMainThreadQueries lets
                // the lookups run on the UI thread. The handle is closed once the insert check is
                // done.
                AppDatabase db = Room.databaseBuilder(context,
                        AppDatabase.class, "database-name").allowMainThreadQueries().build();
                // The timestamp is set before the insert, so a newly stored row carries this open
                // time.
                doc.setRecent(Calendar.getInstance().getTimeInMillis());

                if (db.xmlDao().findByPath(doc.getPath()) == null){
                    db.xmlDao().insertAll(doc);
                }
                db.close();

                // saveToList returns 1 after swapping in this doc for an existing entry with the
                // same path, and 0 otherwise. Either way the doc ends up once, at the end of the
                // recent list.
                int flag = XmlDocAdapter.this.saveToList(doc);
                if (flag == 0) XmlLoader.getRecentList().add(doc);
                if (doc.getName().endsWith(".html")) {
                    showHtmlDialog(context, doc);
                    return;
                }

                    // Any name not ending in ".html" opens here. The cast requires the adapter's
                    // context to be a FragmentActivity, and addToBackStack lets Back return to the
                    // list.
                    Bundle bundle = new Bundle();
                    bundle.putString("file_path", doc.getPath());
                    Fragment fragment = new XmlViewerFragment();
                    fragment.setArguments(bundle);
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment_container, fragment).addToBackStack(null).commit();

            }
        });

        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, holder.more);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.rename_id:

                                showDialog(context,doc);

                                break;
                            case R.id.delete_id:

                                // When the file is already gone, the row stays in the list and
                                // only a toast is shown.
                                File file = new File(doc.getPath());
                                if (file.exists()) {
                                    boolean deleted = file.delete();
                                    if (deleted){
                                        // The filter's copy loses the row too, so clearing a
                                        // search does not bring it back.
                                        fullList.remove(documentListFiltered.remove(position));
                                        notifyItemRemoved(position);
                                        notifyDataSetChanged();
                                        Toast.makeText(context, "File Deleted!", Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(context, "File Deletion Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(context, "Already Deleted!", Toast.LENGTH_SHORT).show();
                                }

                                break;
                            case R.id.share_id:

                                String path = doc.getPath();
                                Intent share = new Intent(Intent.ACTION_SEND);
                                // A content URI from the app's FileProvider, readable by the
                                // app that receives it.
                                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                share.setType("*/*");
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                                context.startActivity(Intent.createChooser(share, "Share using"));

                                break;

                            case R.id.favorite_id:

                                AppDatabase db = Room.databaseBuilder(context,
                                        AppDatabase.class, "database-name").allowMainThreadQueries().build();
                                // The bound row item itself is changed.
                                doc.setRecent(Calendar.getInstance().getTimeInMillis());
                                doc.setFav(true);

                                // doc is added to favorites when that list has no entry with
                                // this path.
                                int flag = 0;
                                for (XmlDoc d : XmlLoader.getFavList()) {
                                    if (d.getPath().equals(doc.getPath())) flag = 1;
                                }
                                if (flag == 0) {
                                    XmlLoader.getFavList().add(doc);
                                    notifyDataSetChanged();
                                }

                                // A row this path already has is replaced rather than joined by a
                                // second one.
                                XmlDoc storedDoc = db.xmlDao().findByPath(doc.getPath());
                                // The stored id is copied onto doc before the insert, which is
                                // what makes the existing row be replaced.
                                if (storedDoc != null) doc.setId(storedDoc.getId());
                                db.xmlDao().insertAll(doc);
                                XmlDoc savedDoc = db.xmlDao().findByPath(doc.getPath());
                                // Success is judged by reading the row back by path after the
                                // insert.
                                if (!TextUtils.isEmpty(savedDoc.getPath())){
                                    Toast.makeText(context, "Added To Favorite", Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(context, "Not Inserted!", Toast.LENGTH_SHORT).show();
                                }
                                db.close();

                                break;
                        }
                        return false;
                    }
                });
                //displaying the popup
                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return documentListFiltered.size();
    }

    /**
     * Holds the four views of one xml_item_layout row, so binding does not have to look them up
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title, type;
        private ImageView thumbnail, more;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            type = view.findViewById(R.id.type);
            thumbnail = view.findViewById(R.id.thumbnail);
            more = view.findViewById(R.id.recycler_item_more_id);
        }
    }

    /**
     * Rounds to the given number of decimal places by scaling, rounding and scaling back. For
     * example, round(3.33786, 2) scales to 333.786, rounds to 334 and returns 3.34. A negative
     * places argument throws IllegalArgumentException.
     */
    public double round(double d, int places) {

        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        d = d * factor;
        long tmp = Math.round(d);
        return (double) tmp / factor;
    }

    /**
     * Rename dialog. It is pre-filled with the base name, and on OK it renames the file on disk,
     * updates the database and re-adds the row.
     */
    public void showDialog(Context activity, XmlDoc doc){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot close the dialog, so the button handlers dismiss
        // it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialogbox_otp);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView text = dialog.findViewById(R.id.new_string);
        // The text is the name up to its last dot, so "notes.xml" shows as "notes". The extension
        // is not edited here.
        text.setText(doc.getName().substring(0, doc.getName().lastIndexOf(".")));

        Button cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newname = text.getText().toString();
                if (!TextUtils.isEmpty(newname)){

                    File f = new File(doc.getPath());
                    if (f.exists()){
                        // The original extension is always kept. For example, entering "Report"
                        // for "notes.xml" targets "Report.xml" in the same folder.
                        File from = new File(f.getParent(), f.getName());
                        String extension = doc.getName().substring(doc.getName().lastIndexOf("."));
                        File to = new File(f.getParent(), newname + extension);

                        // Nothing changes when the rename fails or would replace another file;
                        // only a change of case may name the same file.
                        if (from.exists() && (!to.exists() || to.getPath().equalsIgnoreCase(from.getPath())) && from.renameTo(to)) {
                            // The row is removed and added again after its path and name change,
                            // so it moves to the end of the list until the next filter() sorts it.
                            documentListFiltered.remove(doc);


                            doc.setPath(to.getPath());
                            doc.setName(newname + extension);
                            AppDatabase db = Room.databaseBuilder(context,
                                    AppDatabase.class, "database-name").allowMainThreadQueries().build();
                            // The Dao's moveFile is passed the old path, the new path and the new
                            // name, so the stored row follows the file.
                            db.xmlDao().moveFile(from.getPath(), to.getPath(), newname + extension);
                            db.close();

                            documentListFiltered.add(doc);
                            notifyDataSetChanged();
                        }
                    }

                }else {
                    Toast.makeText(context, "Name Cannot be Empty", Toast.LENGTH_SHORT).show();
                }
                // The dialog closes in every case, including after the empty-name toast.
                dialog.cancel();
                notifyDataSetChanged();

            }
        });

        dialog.show();
    }

    /**
     * Choice dialog for HTML files. One button opens XmlViewerFragment and the other opens
     * HtmlCodeFragment, and both pass the file path under "file_path".
     */
    public void showHtmlDialog(Context activity, XmlDoc doc){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_html_dialog);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button viewWeb = dialog.findViewById(R.id.view_webpage);
        viewWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only when the doc has a non-empty name. Otherwise a toast is
                // shown and the dialog still closes.
                if (!TextUtils.isEmpty(doc.getName())){
                    Bundle bundle = new Bundle();
                    bundle.putString("file_path", doc.getPath());
                    Fragment fragment = new XmlViewerFragment();
                    fragment.setArguments(bundle);
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment_container, fragment).addToBackStack(null).commit();
                }else {
                    Toast.makeText(context, "Name Cannot be Empty", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();

            }
        });

        Button viewCode = dialog.findViewById(R.id.view_code);
        viewCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(doc.getName())){

                    Bundle bundle = new Bundle();
                    bundle.putString("file_path", doc.getPath());
                    Fragment fragment = new HtmlCodeFragment();
                    fragment.setArguments(bundle);
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment_container, fragment).addToBackStack(null).commit();

                }else {
                    Toast.makeText(context, "Name Cannot be Empty", Toast.LENGTH_SHORT).show();
                }
                dialog.cancel();
                notifyDataSetChanged();

            }
        });

        dialog.show();
    }

    /**
     * Filters by name and sorts. The first call copies the current rows into fullList once, and
     * every later call rebuilds documentListFiltered from that copy. If the list is empty on that
     * first call, the copy stays empty and the next call tries again. Empty text restores every
     * row.
     */
    public void filter(String text) {
        if (fullList.size() < 1) {
            fullList.addAll(documentListFiltered);
        }
        documentListFiltered.clear();
        if (text.isEmpty()) {
            documentListFiltered.addAll(fullList);
        } else {
            text = text.toLowerCase();
            for (XmlDoc item : fullList) {
                // The search text is already lowercased, so the first check matches only lowercase
                // substrings. The second check also catches mixed-case names, for example "data"
                // matches "Data.xml".
                if ((item.getName().contains(text) || item.getName().toLowerCase().contains(text))) {
                    documentListFiltered.add(item);
                }
            }
        }
        // String.compareTo is case-sensitive, so all uppercase-initial names come first. For
        // example, "Zeta.xml" sorts before "alpha.xml".
        Collections.sort(documentListFiltered, new Comparator<XmlDoc>() {
            @Override
            public int compare(XmlDoc lhs, XmlDoc rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Matches by path, not by object. On a match it replaces the old entry with doc and stops at
     * once, so the list is not iterated again after being changed.
     */
    private int saveToList(XmlDoc doc) {
        int flag = 0;
        for (XmlDoc d : XmlLoader.getRecentList()) {
            if (d.getPath().equals(doc.getPath())) {
                flag = 1;
                XmlLoader.getRecentList().remove(d);
                XmlLoader.getRecentList().add(doc);
                notifyDataSetChanged();
                break;
            }
        }
        return flag;
    }

    public interface AdapterListener {
        void onClickSelected(XmlDoc doc);
    }
}
