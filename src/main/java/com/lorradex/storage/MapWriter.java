/*
 * Writes a string-keyed map to a file, reporting failure as IOException.
 */
package com.lorradex.storage;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public interface MapWriter {
   void write(Map<String, Object> values, File file) throws IOException;
}
