/*
 * Shows sticker packs from the hosting MainActivity as a list, narrowed either to one category or
 * to the activity's current search query. newInstance stores the category, possibly null, in the
 * arguments. onActivityCreated wires the RecyclerView and runs filterByCategory, which hands off
 * to filterByQuery when no category was given. Both filters read mainActivity.stickerPacks, edit
 * adapter.items in place and then call notifyDataSetChanged, and both return at once while the
 * fragment has no view.
 */
package io.lorbedex.beststickers

import android.os.Bundle
import android.text.TextUtils
import com.github.valvaro.fragment.BaseFragment
import io.lorbedex.beststickers.adapters.StickerPackAdapter
import io.lorbedex.beststickers.adapters.StickerPackClickListener
import io.lorbedex.beststickers.adapters.StickerPackSpacingDecoration
import io.lorbedex.beststickers.models.StickerPack
import kotlinx.android.synthetic.main.fragment_list.*

class StickerPackListFragment : BaseFragment() {

    override val layoutId = R.layout.fragment_list

    // The cast fails unless the fragment is attached to a MainActivity.
    val mainActivity: MainActivity
        get() = activity as MainActivity

    // Created with the fragment rather than with its view, so its item list survives view
    // recreation; taps on a pack are forwarded to the activity.
    private val adapter = StickerPackAdapter(object :
        StickerPackClickListener {

        override fun onStickerPackClick(stickerPack: StickerPack) {
            mainActivity.openStickerPack(stickerPack)
        }
    })

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        recycler_view.setHasFixedSize(true)
        recycler_view.adapter = adapter
        recycler_view.addItemDecoration(StickerPackSpacingDecoration())
        // The list is emptied first because the adapter outlives earlier views and the category
        // pass below only appends.
        adapter.items.clear()
        filterByCategory()
    }

    fun filterByCategory() {
        view ?: return
        val category = arguments!!.getString("category") ?: run {
            filterByQuery()
            return
        }
        for (stickerPack in mainActivity.stickerPacks) {
            if (stickerPack.category == category) {
                // exclude duplicates
                var index = 0
                // Linear scan by uid in which index is set to -1 as a found flag: with items
                // holding uids a and b, a pack with uid b is skipped.
                while (index < adapter.items.size) {
                    if (adapter.items[index].uid == stickerPack.uid) {
                        index = -1
                        break
                    }
                    index++
                }
                if (index >= 0) {
                    adapter.items.add(stickerPack)
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    fun filterByQuery() {
        view ?: return
        // A page with a category ignores the search query and keeps its category list.
        if (arguments!!.getString("category") != null) {
            return
        }
        adapter.items.clear()
        for (stickerPack in mainActivity.stickerPacks) {
            // An empty or null query keeps every pack.
            if (TextUtils.isEmpty(mainActivity.searchQuery) || stickerPack.matches(
                    mainActivity.searchQuery
                )
            ) {
                adapter.items.add(stickerPack)
            }
        }
        adapter.notifyDataSetChanged()
    }

    companion object {

        fun newInstance(category: String?): StickerPackListFragment {
            val fragment = StickerPackListFragment()
            val args = Bundle()
            args.putString("category", category)
            fragment.arguments = args
            return fragment
        }
    }
}
