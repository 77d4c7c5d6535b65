// What the Kotlin Android Extensions plugin generates for layout fragment_list: its views, looked
// up through BaseFragment's view cache.
package kotlinx.android.synthetic.main.fragment_list

import android.support.v7.widget.RecyclerView
import com.github.valvaro.fragment.BaseFragment
import io.lorbedex.beststickers.R

val BaseFragment.recycler_view: RecyclerView
    get() = findCachedView(R.id.recycler_view) as RecyclerView
