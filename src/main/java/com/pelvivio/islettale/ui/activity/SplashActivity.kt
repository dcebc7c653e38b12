package com.pelvivio.islettale.ui.activity

private const val CONFIG_FALLBACK_MS = 3_000L
/**
 * Ten waits of 300 ms total 3,000 ms, the same as CONFIG_FALLBACK_MS.
 */
private const val GATE_WAIT_MAX = 10
private const val GATE_WAIT_MS = 300L
private const val INVITE_CODE_LENGTH = 8
