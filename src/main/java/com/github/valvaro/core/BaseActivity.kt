/*
 * Base for activities: the home toolbar item acts as back, view lookups by id are memoized in a
 * lazily created map, and a composite disposable is disposed on destroy.
 */
package com.github.valvaro.core

import android.app.Activity
import android.view.MenuItem
import android.view.View

open class BaseActivity : Activity() {

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache?.get(id)
        // A stored null counts as a miss, so ids that are not found are searched for again on each
        // call.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
