/*
 * Holds three shared static lists of XmlDoc records (favourites, recent files, all documents) and
 * reads a document's text from disk. Each getter creates an empty list when none is set, so
 * callers never get null. Each setter replaces the shared list outright, and a null set there
 * becomes a fresh empty list on the next get.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class XmlLoader {
	public static ArrayList<XmlDoc> favList;
	public static ArrayList<XmlDoc> recentList;
	public static ArrayList<XmlDoc> docList;

	public static ArrayList<XmlDoc> getFavList() {
		if (favList == null) {
			favList = new ArrayList<XmlDoc>();
		}
		return favList;
	}

	public static void setFavList(ArrayList<XmlDoc> favList) {
		XmlLoader.favList = favList;
	}

	public static ArrayList<XmlDoc> getRecentList() {
		if (recentList == null) {
			recentList = new ArrayList<XmlDoc>();
		}
		return recentList;
	}

	public static void setRecentList(ArrayList<XmlDoc> recentList) {
		XmlLoader.recentList = recentList;
	}

	public static void setAllDocs(ArrayList<XmlDoc> docList) {
		XmlLoader.docList = docList;
	}

	public static ArrayList<XmlDoc> getAllDocs() {
		if (docList == null) {
			docList = new ArrayList<XmlDoc>();
		}
		return docList;
	}

	/**
	 * Records the name, path, byte length and last-modified time that File reports; a missing file
	 * gives 0 for both numbers, and repeated calls add duplicate records.
	 */
	public static void addFile(File f) {
		XmlDoc doc = new XmlDoc();
		doc.setName(f.getName());
		doc.setPath(f.getPath());
		doc.setSize(f.length());
		doc.setLastModified(f.lastModified());
		getAllDocs().add(doc);
	}

	/**
	 * Reads the whole file at path as UTF-8 text, or returns null if the file is missing or a
	 * read fails. The stream is closed either way.
	 */
	public static String getHTMLDataBuffer(String path, Context context) {
		File myfile = new File(path);
		try (FileInputStream fIn = new FileInputStream(myfile)) {
			BufferedReader myReader = null;
			try {

				myReader = new BufferedReader(new InputStreamReader(fIn,
						"UTF8"));
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}

			char[] buff = new char[1024];
			StringBuilder builder = new StringBuilder();
			int read = -1;
			do {

				// read returns -1 only at end of stream, which ends the loop, so a 2500-char file
				// takes reads of 1024, 1024 and 452, then -1.
				read = myReader.read(buff, 0, buff.length);
				if (read > 0) {

					builder.append(buff, 0, read);

				}

			} while (read >= 0);

			myReader.close();
			return builder.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

}
