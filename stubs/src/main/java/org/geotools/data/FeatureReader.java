// Stands in for GeoTools' FeatureReader: the features of a type, one after another.
package org.geotools.data;

import java.util.Iterator;
import java.util.List;

public class FeatureReader<T, F> {

  private final T type;
  private final Iterator<F> features;

  public FeatureReader(T type, List<F> features) {
    this.type = type;
    this.features = features.iterator();
  }

  public T getFeatureType() {
    return type;
  }

  public boolean hasNext() {
    return features.hasNext();
  }

  public F next() {
    return features.next();
  }

  /**
   * Empty here; GeoTools readers release resources on close.
   */
  public void close() {
  }
}
