/*
 * Wraps a one-argument Kotlin function as a LiveData Observer and forwards each onChanged value to
 * it. Equality and hashing use the wrapped function, so two adapters built around the same
 * function compare equal.
 */
package com.pelvivio.islettale.ui.fragment.search

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class LifecycleObserverAdapter(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if ((other !is Observer<*>) || other !is FunctionAdapter)
            return false
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode() = functionDelegate.hashCode()

    override fun getFunctionDelegate() = function
}
