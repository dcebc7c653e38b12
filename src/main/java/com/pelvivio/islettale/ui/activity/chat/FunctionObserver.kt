/*
 * LiveData observer that wraps a Kotlin lambda. Equality and hash code come from the wrapped
 * lambda, so two wrappers of equal lambdas count as the same observer.
 */
package com.pelvivio.islettale.ui.activity.chat

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver<P>(private val function: (P) -> Unit) : Observer<P>,
    FunctionAdapter {
    override fun onChanged(value: P) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Matches any Observer that is also a FunctionAdapter, not just instances of this
            // class.
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
