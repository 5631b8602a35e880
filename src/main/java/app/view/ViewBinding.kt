package app.view

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty

/** The view with this id, looked up on each read. */
fun <T : View> Fragment.bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, T> =
    ReadOnlyProperty { fragment, _ -> fragment.requireView().findViewById<T>(id) ?: missing(id) }

/**
 * Looked up on each read; a missing id throws IllegalStateException.
 */
fun <T : View> RecyclerView.ViewHolder.bindView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, T> =
    ReadOnlyProperty { holder, _ -> holder.itemView.findViewById<T>(id) ?: missing(id) }

/** Null when the layout has no view with this id. */
fun <T : View> RecyclerView.ViewHolder.bindOptionalView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, T?> =
    ReadOnlyProperty { holder, _ -> holder.itemView.findViewById<T>(id) }

/**
 * Typed Nothing so the ?: branches above type-check as T.
 */
private fun missing(id: Int): Nothing = throw IllegalStateException("no view with id $id")
