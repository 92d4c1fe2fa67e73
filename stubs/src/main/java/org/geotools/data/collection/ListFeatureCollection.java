// Stands in for GeoTools' ListFeatureCollection.
package org.geotools.data.collection;

import java.util.List;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class ListFeatureCollection extends SimpleFeatureCollection {

  /**
   * Type is ignored here; GeoTools keeps it.
   */
  public ListFeatureCollection(SimpleFeatureType type, List<SimpleFeature> features) {
    super(features);
  }
}
