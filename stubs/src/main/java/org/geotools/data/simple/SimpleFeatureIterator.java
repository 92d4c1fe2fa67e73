// Stands in for GeoTools' SimpleFeatureIterator.
package org.geotools.data.simple;

import java.util.List;
import org.geotools.data.FeatureReader;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class SimpleFeatureIterator extends FeatureReader<SimpleFeatureType, SimpleFeature> implements AutoCloseable {

  public SimpleFeatureIterator(List<SimpleFeature> features) {
    super(null, features);
  }
}
