// Stands in for the platform's CRS factory: WKT parsing through Apache SIS.
package hec.map.crs;

import org.opengis.util.FactoryException;

public class CRS {

  private static final CRS DEFAULT = new CRS();

  public static CRS getDefault() {
    return DEFAULT;
  }

  public CoordinateReferenceSystem parseWkt(String wkt) throws CRSException {
    try {
      return new CoordinateReferenceSystem(org.apache.sis.referencing.CRS.fromWKT(wkt));
    } catch (FactoryException ex) {
      throw new CRSException(ex);
    }
  }
}
