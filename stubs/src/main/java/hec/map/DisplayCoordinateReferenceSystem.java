// Stands in for the platform's DisplayCoordinateReferenceSystem: the map's display CRS, null until set.
package hec.map;

import hec.map.crs.CoordinateReferenceSystem;

public class DisplayCoordinateReferenceSystem {

  private static final DisplayCoordinateReferenceSystem DEFAULT = new DisplayCoordinateReferenceSystem();
  private CoordinateReferenceSystem crs;

  public static DisplayCoordinateReferenceSystem getDefault() {
    return DEFAULT;
  }

  public CoordinateReferenceSystem getCoordinateRefereceSystem() {
    return crs;
  }

  public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) {
    this.crs = crs;
  }
}
