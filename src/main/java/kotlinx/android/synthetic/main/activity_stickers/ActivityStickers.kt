// What the Kotlin Android Extensions plugin generates for layout activity_stickers: its views,
// looked up through BaseActivity's view cache.
package kotlinx.android.synthetic.main.activity_stickers

import android.support.v7.widget.RecyclerView
import android.widget.Button
import com.github.valvaro.core.BaseActivity
import io.lorbedex.beststickers.R

val BaseActivity.recycler_view: RecyclerView
    get() = findCachedView(R.id.recycler_view) as RecyclerView

val BaseActivity.add: Button
    get() = findCachedView(R.id.add) as Button
