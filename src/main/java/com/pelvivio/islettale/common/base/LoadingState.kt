/*
 * Three singleton states that report how a request is progressing.
 */
package com.pelvivio.islettale.common.base

sealed class LoadingState {
    object Loading : LoadingState()
    object Success : LoadingState()
    object Error : LoadingState()
}
