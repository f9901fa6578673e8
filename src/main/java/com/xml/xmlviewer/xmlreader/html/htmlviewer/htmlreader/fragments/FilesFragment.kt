/*
 * Builds a list screen of documents from XmlLoader. It shows all of them when the "name" argument
 * is "all_files", and otherwise only those whose name ends with that argument. The chosen
 * documents go into docsList, which is handed to an XmlDocAdapter backing the RecyclerView, and
 * the search box forwards every query to that adapter's filter. When the list comes out empty, the
 * RecyclerView is hidden and the empty-state text is shown.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.adopters.XmlDocAdapter
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.databinding.FragmentFilesBinding
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlDoc
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlLoader

class FilesFragment : Fragment() {

    companion object {
    }

    lateinit var binding: FragmentFilesBinding
    private lateinit var xmlDocAdapter: XmlDocAdapter
    /**
     * This list outlives the view, but onCreateView runs again whenever the view is rebuilt, so
     * each fill below is guarded by a size check to keep entries from being appended twice.
     */
    var docsList = ArrayList<XmlDoc>()
    lateinit var fragContext: Context

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFilesBinding.inflate(inflater, container, false)

        val fileName: String? = arguments?.getString("name")

        if (!TextUtils.equals(fileName,"all_files")){
            if (docsList.size==0){
                val itr = XmlLoader.getAllDocs().iterator()
                while (itr.hasNext()){
                    val doc = itr.next()
                    // This is a plain suffix match: with the argument ".xml", "a.xml" is kept and
                    // "a.html" is not.
                    if (doc.name.endsWith(fileName!!)){
                        docsList.add(doc)
                    }
                }
            }
        }else{
            if (docsList.size==0){
                docsList.addAll(XmlLoader.getAllDocs())
            }
        }

        fragContext = requireActivity()


        binding.filesRecyclerview.addItemDecoration(
            DividerItemDecoration(
                binding.filesRecyclerview.context,
                DividerItemDecoration.VERTICAL
            )
        )
        binding.filesRecyclerview.setLayoutManager(LinearLayoutManager(fragContext))
        binding.filesRecyclerview.setItemAnimator(DefaultItemAnimator())

        xmlDocAdapter = XmlDocAdapter(fragContext,docsList)
        binding.filesRecyclerview.adapter = xmlDocAdapter

        // An empty docsList here means either the argument matched no document or XmlLoader
        // returned none.
        if (docsList.size==0){
            binding.filesRecyclerview.visibility = View.GONE
            binding.emptyTextId.visibility = View.VISIBLE
        }


        // Both typing and submitting pass the full text to the adapter's filter, so results update
        // on each keystroke; returning true marks the event as handled.
        binding.homeSearchId.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    xmlDocAdapter.filter(query)
                    return true
                }
                override fun onQueryTextChange(newText: String): Boolean {
                    xmlDocAdapter.filter(newText)
                    return true
                }
            })

        return binding.root
    }

}
