package com.pelvivio.islettale.data.exception

/**
 * A request that the server or the transport turned down: the business or HTTP code and the
 * message to show.
 */
class ApiException(val code: Int, val msg: String?) : Exception(msg)
