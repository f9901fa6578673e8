/*
 * Shows the stored favourites in a searchable list. The adapter is built over the list
 * XmlLoader.getFavList() returns, so it shows whatever that list holds. If the list is empty, a
 * background coroutine reads all favourites from the Room database, adds them to the list on the
 * main thread and refreshes the adapter. Each search text change or submit is passed to the
 * adapter's filter.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.room.Room
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.adopters.DocFavAdapter
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.databinding.FragmentFavBinding
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.AppDatabase
import com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils.XmlLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavFragment : Fragment() {
    private lateinit var docAdapter: DocFavAdapter
    private lateinit var fragContext: FragmentActivity
    lateinit var binding: FragmentFavBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentFavBinding.inflate(inflater, container, false)
        fragContext = requireActivity()


        binding.mainRecycler.addItemDecoration(
            DividerItemDecoration(
                binding.mainRecycler.context,
                LinearLayout.VERTICAL
            )
        )
        binding.mainRecycler.layoutManager = LinearLayoutManager(fragContext)
        binding.mainRecycler.itemAnimator = DefaultItemAnimator()
        // The adapter gets the list itself, so entries added later by loadFavList appear after
        // notifyDataSetChanged.
        docAdapter =
            DocFavAdapter(fragContext, XmlLoader.getFavList())
        binding.mainRecycler.adapter = docAdapter
        // The database is read only while the list is empty, so later visits reuse what was
        // already loaded.
        if (XmlLoader.getFavList().isEmpty())
            // Dispatchers.Default keeps the database read off the main thread.
            CoroutineScope(Dispatchers.Default).launch {
                loadFavList(fragContext)
            }
        // Both submit and each text change filter, so the list follows typing.
        binding.favSearchId.setOnQueryTextListener(object :
            androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                docAdapter.filter(query)
                return true
            }

            override fun onQueryTextChange(query: String): Boolean {
                docAdapter.filter(query)

                return true
            }
        })

        return binding.root
    }

    /**
     * Fills the shared list with all stored favourites on the main thread, where the adapter reads
     * it, and only while it is still empty, so a second load started before the first ended adds
     * nothing.
     */
    suspend private fun loadFavList(cont: Context) {

        // A new database instance is built for this one read and closed right after it.
        val db = Room.databaseBuilder(cont, AppDatabase::class.java, "database-name")
            .allowMainThreadQueries().build()
        val favs = db.xmlDao().loadAllFav()
        db.close()
        withContext(Dispatchers.Main) {
            if (XmlLoader.getFavList().isEmpty()) XmlLoader.getFavList().addAll(favs)
            docAdapter.notifyDataSetChanged()
        }
    }

}
