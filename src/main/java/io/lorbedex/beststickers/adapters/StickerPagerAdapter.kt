/*
 * Pager adapter over pre-built list fragments, with titles held in a parallel list that
 * addFragment keeps the same length. getItem hands back the stored instance instead of creating a
 * new one. getFragments returns the live list itself, so adding to or removing from it changes
 * getCount.
 */
package io.lorbedex.beststickers.adapters

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import io.lorbedex.beststickers.StickerPackListFragment

class StickerPagerAdapter(manager: FragmentManager) :
    FragmentStatePagerAdapter(manager) {

    private val fragments = ArrayList<StickerPackListFragment>()

    private val titles = ArrayList<String>()

    override fun getItem(position: Int) =
        getFragment(position)

    override fun getCount() =
        fragments.size

    override fun getPageTitle(position: Int) =
        titles[position]

    fun addFragment(fragment: StickerPackListFragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    fun getFragments(): ArrayList<StickerPackListFragment> {
        return fragments
    }

    fun getFragment(position: Int): StickerPackListFragment {
        return fragments[position]
    }
}
