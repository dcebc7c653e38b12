/*
 * Reads a file into a string-keyed map; load declares no checked exception, unlike
 * MapWriter.write.
 */
package com.lorradex.storage;

import java.io.File;
import java.util.Map;

public interface MapLoader {
   Map<String, Object> load(File file);
}
