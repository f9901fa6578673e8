/*
 * Shows the file at the "file_path" argument as rendered HTML. The text read through XmlLoader is
 * converted by Html.fromHtml into styled text on a TextView, so tags are interpreted rather than
 * shown as source.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.databinding.FragmentHtmlCodeBinding
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlLoader

class HtmlCodeFragment : Fragment() {

    companion object {
    }

    lateinit var binding: FragmentHtmlCodeBinding
    lateinit var data: String
    lateinit var path: String

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentHtmlCodeBinding.inflate(inflater, container, false)

        // A missing argument becomes the string "null" here, because toString on a null String?
        // yields that text.
        path = arguments?.getString("file_path").toString()
        // A file that can't be read shows no text.
        data = XmlLoader.getHTMLDataBuffer(path, requireActivity()) ?: ""

        // The flag form of fromHtml needs API 24, so older devices fall back to the
        // single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.textView.text = Html.fromHtml(data, Html.FROM_HTML_MODE_COMPACT)
        } else {
            binding.textView.text = Html.fromHtml(data)
        }
        return binding.root
    }
}
