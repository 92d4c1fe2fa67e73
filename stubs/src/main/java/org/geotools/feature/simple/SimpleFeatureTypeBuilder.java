// Stands in for GeoTools' SimpleFeatureTypeBuilder.
package org.geotools.feature.simple;

import java.util.ArrayList;
import java.util.List;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class SimpleFeatureTypeBuilder {

  private String name;
  private CoordinateReferenceSystem crs;
  private final List<AttributeDescriptor> descriptors = new ArrayList<>();

  public void setName(String name) {
    this.name = name;
  }

  public void setCRS(CoordinateReferenceSystem crs) {
    this.crs = crs;
  }

  public void add(AttributeDescriptor descriptor) {
    descriptors.add(descriptor);
  }

  /**
   * The name and descriptors stay after building here; GeoTools clears its attribute list.
   */
  public SimpleFeatureType buildFeatureType() {
    return new SimpleFeatureType(name, new ArrayList<>(descriptors), crs);
  }
}
