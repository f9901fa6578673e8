/*
 * Callback that hands the host a fragment to show and its tag.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils;

import androidx.fragment.app.Fragment;

public interface CloseListener {
    void moveNext(Fragment fragment, String tag);
}
