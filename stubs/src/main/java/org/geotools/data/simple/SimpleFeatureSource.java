// Stands in for GeoTools' SimpleFeatureSource.
package org.geotools.data.simple;

import java.io.IOException;
import org.geotools.data.Query;
import org.geotools.geometry.jts.ReferencedEnvelope;

/**
 * Has only these queries; GeoTools' source also offers others such as getSchema and getCount.
 */
public interface SimpleFeatureSource {

  SimpleFeatureCollection getFeatures() throws IOException;

  SimpleFeatureCollection getFeatures(Query query) throws IOException;

  ReferencedEnvelope getBounds() throws IOException;
}
