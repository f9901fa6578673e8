package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows source code in a WebView, highlighted by highlight.js from the app's assets
 * (highlight/highlight.min.js and its github styles). load() builds the page from the options set
 * before it, and the listener hears when highlighting starts and ends, zoom and line taps.
 */
public class CodeView extends WebView {

    public interface OnHighlightListener {
        void onStartCodeHighlight();

        void onFinishCodeHighlight();

        void onFontSizeChanged(int sizeInPx);

        void onLineClicked(int lineNumber, String content);
    }

    private String code = "";
    private String language = "plaintext";
    private boolean wrapLine;
    private boolean darkMode;
    private boolean showLineNumber;
    private float fontSize = 14;
    private OnHighlightListener onHighlightListener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (onHighlightListener != null) onHighlightListener.onFinishCodeHighlight();
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                if (onHighlightListener != null)
                    onHighlightListener.onFontSizeChanged((int) (fontSize * newScale));
            }
        });
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onLineClicked(int lineNumber, String content) {
                if (onHighlightListener != null)
                    onHighlightListener.onLineClicked(lineNumber, content);
            }
        }, "codeView");
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setWrapLine(boolean wrapLine) {
        this.wrapLine = wrapLine;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        getSettings().setSupportZoom(zoomEnabled);
        getSettings().setBuiltInZoomControls(zoomEnabled);
        getSettings().setDisplayZoomControls(false);
    }

    public void setShowLineNumber(boolean showLineNumber) {
        this.showLineNumber = showLineNumber;
    }

    public void setOnHighlightListener(OnHighlightListener onHighlightListener) {
        this.onHighlightListener = onHighlightListener;
    }

    /**
     * Loads the page. Once highlight.js has run, each line gets a span of its own (spans left
     * open at a line's end are closed there and opened again on the next), numbered by a CSS
     * counter when line numbers are on, and a tap on a line reports its number and text.
     */
    public void load() {
        if (onHighlightListener != null) onHighlightListener.onStartCodeHighlight();
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<link rel=\"stylesheet\" href=\"styles/" + (darkMode ? "github-dark" : "github") + ".min.css\">"
                + "<style>body{margin:0}pre{margin:0}code.hljs{font-size:" + fontSize + "px;white-space:"
                + (wrapLine ? "pre-wrap" : "pre") + ";min-height:100vh;counter-reset:line}"
                + ".ln .line:before{counter-increment:line;content:counter(line);"
                + "display:inline-block;width:3em;margin-right:1em;text-align:right;opacity:.5}</style>"
                + "<script src=\"highlight.min.js\"></script></head><body" + (showLineNumber ? " class=\"ln\"" : "") + ">"
                + "<pre><code class=\"language-" + language + "\">" + TextUtils.htmlEncode(code) + "</code></pre>"
                + "<script>var c=document.querySelector('code');hljs.highlightElement(c);var tags=[];"
                + "c.innerHTML=c.innerHTML.split('\\n').map(function(l){var s=tags.join('')+l;"
                + "l.replace(/<span[^>]*>|<\\/span>/g,function(t){t[1]=='/'?tags.pop():tags.push(t)});"
                + "return '<span class=\"line\">'+s+'</span>'.repeat(tags.length)+'</span>'}).join('\\n');"
                + "c.querySelectorAll('.line').forEach(function(l,i){l.onclick=function(){"
                + "codeView.onLineClicked(i+1,l.textContent)}})</script></body></html>";
        loadDataWithBaseURL("file:///android_asset/highlight/", page, "text/html", "UTF-8", null);
    }
}
