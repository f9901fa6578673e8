/*
 * Displays a file's text with syntax highlighting in a CodeView. onCreateView takes the path from
 * the "file_path" argument, turns the file extension into a language name, and reads four display
 * flags from "code_view_prefs". The file is read on an io thread, and the CodeView is then
 * configured and loaded on the main thread. While highlighting runs, the listener callbacks switch
 * between the progress indicator and the code. The subscription is kept in disposables and
 * disposed in onDetach.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.databinding.FragmentXmlViewerBinding
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.CodeView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class XmlViewerFragment : Fragment(), CodeView.OnHighlightListener {

    lateinit var path: String

    private var wrapLine = false
    private var extensionTypeMap: HashMap<String, String> = hashMapOf(
        "txt" to "plaintext",
        "class" to "java",
        "yml" to "yaml",
        "md" to "markdown",
    )
    private var zoomable = true
    private var showLineNumbers = true
    private var invertColors = true

    private lateinit var codeViewPreferences: SharedPreferences
    private val disposables = CompositeDisposable()
    lateinit var binding: FragmentXmlViewerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentXmlViewerBinding.inflate(inflater, container, false)


        // When the argument is absent, toString() on null gives the literal path "null", and
        // reading that file fails.
        path = arguments?.getString("file_path").toString()

        val fileToLoad = File(path)

        // From Jelly Bean on, the code starts hidden behind the progress indicator until
        // onFinishCodeHighlight shows it.
        if (SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            binding.codeView.visibility = INVISIBLE
            binding.codeLoadProgress.visibility = VISIBLE


        } else {
            binding.codeView.visibility = VISIBLE
            binding.codeLoadProgress.visibility = GONE
        }


        // The extension is the text after the last dot, or empty if there is none: "notes.txt"
        // gives "txt", which maps to "plaintext", while "data.xml" has no mapping and stays "xml".
        var language = fileToLoad.extension

        language = extensionTypeMap[language] ?: language

        codeViewPreferences = requireActivity().getSharedPreferences(
            "code_view_prefs", Context.MODE_PRIVATE
        )

        // The defaults here apply when the user has never saved a value: no line wrapping, with
        // zoom, line numbers and dark mode on.
        wrapLine = codeViewPreferences.getBoolean("wrapLine", false)
        zoomable = codeViewPreferences.getBoolean("zoomable", true)
        showLineNumbers = codeViewPreferences.getBoolean("showLineNumbers", true)
        invertColors = codeViewPreferences.getBoolean("invertColors", true)

        binding.apply {
            // onErrorReturn turns a read failure into its message text, so the error is shown in
            // the CodeView as if it were the file's contents.
            val disposable = loadFile(fileToLoad).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).onErrorReturn { it.localizedMessage }
                .subscribe {
                    codeView.apply {
                        setCode(it)
                        setLanguage(language)
                        setWrapLine(this@XmlViewerFragment.wrapLine)
                        setDarkMode(this@XmlViewerFragment.invertColors)
                        setFontSize(14F)
                        setZoomEnabled(this@XmlViewerFragment.zoomable)
                        setShowLineNumber(this@XmlViewerFragment.showLineNumbers)
                        setOnHighlightListener(this@XmlViewerFragment)
                        // load() is called last, after every setting above has been applied.
                        load()
                    }
                }
            // Holding the subscription lets onDetach cancel a read that is still running.
            disposables.add(disposable)

        }
        return binding.root
    }


    private fun loadFile(fileToLoad: File): Observable<String> {
        // fromCallable waits until subscription to read, so readText runs on the io scheduler and
        // loads the whole file into memory as UTF-8.
        return Observable.fromCallable { fileToLoad.readText() }
    }

    override fun onFontSizeChanged(sizeInPx: Int) = Unit

    override fun onLineClicked(lineNumber: Int, content: String) = Unit

    /**
     * Invoked when code highlighting starts; shows the progress indicator.
     */
    override fun onStartCodeHighlight() {
        // The visibility changes are posted to the UI thread, whatever thread CodeView calls from.
        requireActivity().runOnUiThread {
            binding.apply {
                codeView.visibility = INVISIBLE
                codeLoadProgress.visibility = VISIBLE
            }
        }

    }


    /**
     * Mirrors onStartCodeHighlight: it reveals the highlighted code and hides the progress
     * indicator.
     */
    override fun onFinishCodeHighlight() {
        requireActivity().runOnUiThread {
            binding.apply {
                codeView.visibility = VISIBLE
                codeLoadProgress.visibility = GONE
            }
        }
    }


    override fun onDetach() {
        // Disposing stops the subscriber from touching the CodeView after the fragment has left
        // its activity.
        disposables.dispose()
        super.onDetach()
    }
}
