/*
 * Preference helpers: set stores any value in its string form, and allSorted lists every entry
 * ordered by key length, then alphabetically.
 */
package com.github.valvaro.core.util

import android.content.SharedPreferences

fun <T> SharedPreferences.set(key: String, value: T) {
  edit().putString(key, value?.toString()).apply()
}

/**
 * Сортировка по длине ключа, затем по алфавиту
 */
val SharedPreferences.allSorted: List<Pair<String, *>>
    get() = all.toSortedMap(Comparator { o1, o2 ->
        compareBy<String> { it.length }.compare(o1, o2)
            .let {
                // Keys of equal length fall back to natural order, so the keys b, aa and a come
                // out as a, b, aa.
                if (it == 0) {
                    compareValues(o1, o2)
                } else {
                    it
                }
            }
    }).toList()
