// Stands in for GeoTools' DataStore: a store of one feature type.
package org.geotools.data;

import java.io.IOException;
import org.geotools.data.store.ContentFeatureSource;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/**
 * Some signatures here differ from GeoTools: getFeatureSource(String) declares no IOException,
 * unlike GeoTools.
 */
public interface DataStore {

  String[] getTypeNames();

  SimpleFeatureType getSchema(String typeName) throws IOException;

  ContentFeatureSource getFeatureSource(String typeName);

  FeatureReader<SimpleFeatureType, SimpleFeature> getFeatureReader(Query query, Transaction transaction) throws IOException;

  void dispose();
}
