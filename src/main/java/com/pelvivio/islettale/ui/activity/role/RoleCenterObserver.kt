/*
 * Wraps a lambda as an Observer whose equality and hash come from that lambda, so two wrappers
 * around an equal lambda count as the same observer.
 */
package com.pelvivio.islettale.ui.activity.role

import androidx.lifecycle.Observer

internal class RoleCenterObserver<T : Any>(
        private val onChange: (T?) -> Unit
) : Observer<T?> {
    override fun onChanged(value: T?) = onChange(value)

    override fun equals(other: Any?): Boolean {
        return if (other is RoleCenterObserver<*>)
            onChange == other.onChange
        else
            false

    }

    override fun hashCode() = onChange.hashCode()
}
