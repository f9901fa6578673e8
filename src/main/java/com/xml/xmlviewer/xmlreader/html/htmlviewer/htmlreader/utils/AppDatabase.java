/*
 * Room database of XmlDoc rows, schema version 1, reached through xmlDao.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {XmlDoc.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    public abstract XmlDocDao xmlDao();
}
