// Stands in for GeoTools' CRS: WKT parsing through Apache SIS.
package org.geotools.referencing;

import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class CRS {

  public static CoordinateReferenceSystem parseWKT(String wkt) throws FactoryException {
    try {
      return org.apache.sis.referencing.CRS.fromWKT(wkt);
    } catch (org.opengis.util.FactoryException ex) {
      throw new FactoryException(ex);
    }
  }
}
