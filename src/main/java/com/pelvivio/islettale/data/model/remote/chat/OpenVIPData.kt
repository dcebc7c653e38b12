package com.pelvivio.islettale.data.model.remote.chat

/**
 * The answer to opening a membership; the app reads none of its fields.
 */
class OpenVIPData
