// Stands in for GeoTools' SimpleFeatureCollection.
package org.geotools.data.simple;

import java.util.List;
import org.opengis.feature.simple.SimpleFeature;

public class SimpleFeatureCollection {

  protected final List<SimpleFeature> features;

  public SimpleFeatureCollection(List<SimpleFeature> features) {
    this.features = features;
  }

  public SimpleFeatureIterator features() {
    return new SimpleFeatureIterator(features);
  }
}
