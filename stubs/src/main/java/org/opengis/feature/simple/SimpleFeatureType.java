// Stands in for GeoTools' (GeoAPI) SimpleFeatureType: a named list of columns and a CRS.
package org.opengis.feature.simple;

import com.vividsolutions.jts.geom.Geometry;
import java.util.List;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class SimpleFeatureType {

  private final String name;
  private final List<AttributeDescriptor> descriptors;
  private final CoordinateReferenceSystem crs;

  public SimpleFeatureType(String name, List<AttributeDescriptor> descriptors, CoordinateReferenceSystem crs) {
    this.name = name;
    this.descriptors = descriptors;
    this.crs = crs;
  }

  public String getTypeName() {
    return name;
  }

  public List<AttributeDescriptor> getAttributeDescriptors() {
    return descriptors;
  }

  public CoordinateReferenceSystem getCoordinateReferenceSystem() {
    return crs;
  }

  public int indexOf(String name) {
    for (int i = 0; i < descriptors.size(); i++) {
      if (descriptors.get(i).getLocalName().equals(name)) {
        return i;
      }
    }
    return -1;
  }

  public AttributeDescriptor getDescriptor(String name) {
    int i = indexOf(name);
    return i < 0 ? null : descriptors.get(i);
  }

  /**
   * Takes the first column whose binding is a Geometry, or null if there is none; GeoTools' type
   * returns its declared default geometry instead.
   */
  public AttributeDescriptor getGeometryDescriptor() {
    for (AttributeDescriptor d : descriptors) {
      if (Geometry.class.isAssignableFrom(d.getBinding())) {
        return d;
      }
    }
    return null;
  }
}
