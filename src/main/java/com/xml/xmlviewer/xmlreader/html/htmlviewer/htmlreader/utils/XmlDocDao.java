package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface XmlDocDao {
    @Query("SELECT * FROM XmlDoc")
    List<XmlDoc> getAll();

    @Query("SELECT * FROM XmlDoc WHERE isFav=1")
    List<XmlDoc> loadAllFav();

    /**
     * A recent value of zero or less leaves a row out of the recent list.
     */
    @Query("SELECT * FROM XmlDoc WHERE recent>0")
    List<XmlDoc> loadAllRecent();

    /**
     * The path goes to LIKE unescaped, so % and _ in it act as wildcards.
     */
    @Query("SELECT * FROM XmlDoc WHERE path_name LIKE :first ")
    XmlDoc findByPath(String first);

    /**
     * REPLACE makes a row with an existing key overwrite the stored row.
     */
    @Insert(onConflict = REPLACE)
    void insertAll(XmlDoc... Xml);

    @Delete
    void delete(XmlDoc Xml);

    @Query("DELETE FROM XmlDoc WHERE path_name = :pathname")
    void deleteFav(String pathname);

    /**
     * Points the row stored for a renamed file at its new path and name, so Recent and Favourites
     * still open it. A file with no stored row changes nothing.
     */
    default void moveFile(String fromPath, String toPath, String name) {
        XmlDoc storedDoc = findByPath(fromPath);
        if (storedDoc != null) {
            storedDoc.setPath(toPath);
            storedDoc.setName(name);
            insertAll(storedDoc);
        }
    }
}
