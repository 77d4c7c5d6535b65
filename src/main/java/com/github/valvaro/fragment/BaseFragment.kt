/*
 * Base fragment that inflates the layout named by layoutId and memoizes view lookups against its
 * current root view. The lookup cache is emptied when the view is destroyed, so entries from a
 * destroyed hierarchy are not reused. A composite disposable is disposed on destroy.
 */
package com.github.valvaro.fragment

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseFragment : Fragment() {

    @get:LayoutRes
    abstract val layoutId: Int

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        // The map is kept and only emptied, so later lookups reuse it.
        viewCache?.clear()
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            // When getView() returns null, nothing is cached and null is returned.
            val rootView = getView() ?: return null
            view = rootView.findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super.onDestroyView(), so later lookups search the current views again.
        clearViewCache()
    }
}
