// Stands in for GeoTools' SimpleFeatureStore.
package org.geotools.data.simple;

import java.io.IOException;
import org.geotools.data.Transaction;
import org.opengis.filter.Filter;

/**
 * GeoTools' store also offers modifyFeatures and setFeatures, which this stub lacks.
 */
public interface SimpleFeatureStore extends SimpleFeatureSource {

  void setTransaction(Transaction transaction);

  void addFeatures(SimpleFeatureCollection features) throws IOException;

  void removeFeatures(Filter filter) throws IOException;
}
