// Stands in for the platform's CoordinateReferenceSystem: a CRS parsed by Apache SIS.
package hec.map.crs;

public class CoordinateReferenceSystem {

  private final org.opengis.referencing.crs.CoordinateReferenceSystem crs;

  CoordinateReferenceSystem(org.opengis.referencing.crs.CoordinateReferenceSystem crs) {
    this.crs = crs;
  }

  public String toWKT() {
    return crs.toWKT();
  }
}
