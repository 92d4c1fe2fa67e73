// Stands in for GeoTools' LiteShape: a geometry as a java.awt.Shape under an AffineTransform.
package org.geotools.geometry.jts;

import com.vividsolutions.jts.awt.ShapeWriter;
import com.vividsolutions.jts.geom.Geometry;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

public class LiteShape extends Path2D.Double {

  private final AffineTransform transform;

  /**
   * generalize is ignored here; GeoTools then skips sub-pixel points.
   */
  public LiteShape(Geometry geometry, AffineTransform transform, boolean generalize) {
    super(WIND_EVEN_ODD);
    this.transform = transform;
    if (geometry != null) {
      setGeometry(geometry);
    }
  }

  public void setGeometry(Geometry geometry) {
    reset();
    append(new ShapeWriter().toShape(geometry).getPathIterator(transform), false);
  }
}
