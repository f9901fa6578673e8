package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.room.Room
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.adopters.XmlDocAdapter
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.databinding.FragmentRecentBinding
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.AppDatabase
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows recently opened documents. The list is filled from the Room database only when XmlLoader's
 * in-memory list is empty.
 */
class RecentFragment : Fragment() {

    lateinit var binding: FragmentRecentBinding
    private lateinit var xmlDocAdapter: XmlDocAdapter
    private lateinit var fragContext: FragmentActivity

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentRecentBinding.inflate(inflater, container, false)

        fragContext = requireActivity()

        binding.filesRecyclerview.addItemDecoration(
            DividerItemDecoration(
                binding.filesRecyclerview.context,
                DividerItemDecoration.VERTICAL
            )
        )
        binding.filesRecyclerview.setLayoutManager(LinearLayoutManager(fragContext))
        binding.filesRecyclerview.setItemAnimator(DefaultItemAnimator())

        // The adapter is built before any database load. loadRecentList later fills
        // XmlLoader.recentList and then notifies this adapter.
        xmlDocAdapter = XmlDocAdapter(fragContext, XmlLoader.getRecentList())
        binding.filesRecyclerview.adapter = xmlDocAdapter

        binding.recentSearchId.setOnQueryTextListener(object :
            androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                xmlDocAdapter.filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                xmlDocAdapter.filter(newText)
                return true
            }
        })

        // Loading only when the list is empty keeps repeat visits from appending the same database
        // rows again.
        if (XmlLoader.getRecentList().isEmpty()) {
            // Dispatchers.Default keeps the Room query and database build off the main thread.
            CoroutineScope(Dispatchers.Default).launch {
                loadRecentList(fragContext)
            }
        }

        return binding.root
    }

    /**
     * The database name must match the one used wherever recents are written, or this reads a
     * different, empty database. The list is filled on the main thread, where the adapter reads
     * it, and only while still empty, so a second load started before the first ended adds nothing.
     */
    private suspend fun loadRecentList(cont: Context) {
        val db = Room.databaseBuilder(cont, AppDatabase::class.java, "database-name")
            .allowMainThreadQueries().build()
        val dao = db.xmlDao()
        val recents = dao.loadAllRecent()
        db.close()

        // RecyclerView must be notified on the main thread, after the list has been filled.
        withContext(Dispatchers.Main) {
            if (XmlLoader.recentList.isEmpty()) XmlLoader.recentList.addAll(recents)
            xmlDocAdapter.notifyDataSetChanged()
        }
    }

}
