package com.lorradex.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The version stamp that the storage classes carry.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Metadata {
   int[] version();
}
