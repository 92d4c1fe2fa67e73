// Stands in for GeoTools' DataUtilities.
package org.geotools.data;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class DataUtilities {

  public static URL fileToURL(File file) {
    try {
      return file.toURI().toURL();
    } catch (MalformedURLException ex) {
      throw new IllegalArgumentException(ex);
    }
  }
}
