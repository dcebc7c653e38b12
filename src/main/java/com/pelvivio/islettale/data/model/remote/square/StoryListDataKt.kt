/*
 * Declares an empty class that has no properties or methods.
 */
package com.pelvivio.islettale.data.model.remote.square

class StoryListDataKt
