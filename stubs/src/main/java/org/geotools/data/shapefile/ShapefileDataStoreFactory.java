// Stands in for GeoTools' ShapefileDataStoreFactory.
package org.geotools.data.shapefile;

import java.io.Serializable;
import java.net.URL;
import java.util.Map;
import org.geotools.data.DataStore;

public class ShapefileDataStoreFactory {

  /**
   * Reads only "url"; GeoTools' factory also honours other keys such as charset.
   */
  public DataStore createNewDataStore(Map<String, Serializable> params) {
    return new ShapefileDataStore((URL) params.get("url"));
  }
}
