// Stands in for GeoTools' ContentFeatureSource: the features of a shapefile store, and their writes.
package org.geotools.data.store;

import com.vividsolutions.jts.geom.Geometry;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.geotools.data.Query;
import org.geotools.data.Transaction;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.filter.Filter;

public class ContentFeatureSource implements SimpleFeatureStore {

  private final ShapefileDataStore store;
  private Transaction transaction = Transaction.AUTO_COMMIT;

  public ContentFeatureSource(ShapefileDataStore store) {
    this.store = store;
  }

  @Override
  public SimpleFeatureCollection getFeatures() throws IOException {
    return getFeatures(new Query(null));
  }

  @Override
  public SimpleFeatureCollection getFeatures(Query query) throws IOException {
    // Reads go straight to the store, so writes held by a DefaultTransaction stay unseen until
    // commit; in GeoTools a source reading under a transaction sees its pending changes.
    return new SimpleFeatureCollection(store.getFeatures(query));
  }

  @Override
  public ReferencedEnvelope getBounds() throws IOException {
    ReferencedEnvelope bounds = new ReferencedEnvelope();
    for (SimpleFeature feature : store.getFeatures(new Query(null))) {
      bounds.expandToInclude(((Geometry) feature.getDefaultGeometry()).getEnvelopeInternal());
    }
    return bounds;
  }

  @Override
  public void setTransaction(Transaction transaction) {
    this.transaction = transaction;
  }

  @Override
  public void addFeatures(SimpleFeatureCollection collection) throws IOException {
    List<SimpleFeature> features = new ArrayList<>();
    try (SimpleFeatureIterator iterator = collection.features()) {
      while (iterator.hasNext()) {
        features.add(iterator.next());
      }
    }
    transaction.add(() -> store.addFeatures(features));
  }

  @Override
  public void removeFeatures(Filter filter) throws IOException {
    transaction.add(() -> store.removeFeatures(filter));
  }
}
