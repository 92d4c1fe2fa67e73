// Stands in for GeoTools' DataStoreFinder: a shapefile store for the existing .shp named by "url".
package org.geotools.data;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;
import org.geotools.data.shapefile.ShapefileDataStore;

public class DataStoreFinder {

  public static DataStore getDataStore(Map<String, ?> params) {
    Object url = params.get("url");
    try {
      if (url instanceof URL && new File(((URL) url).toURI()).isFile()) {
        return new ShapefileDataStore((URL) url);
      }
    } catch (URISyntaxException | IllegalArgumentException ex) {
      // not a file: no store
    }
    return null;
  }
}
