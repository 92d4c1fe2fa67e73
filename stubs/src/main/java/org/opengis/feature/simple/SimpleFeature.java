// Stands in for GeoTools' (GeoAPI) SimpleFeature: an id and one value per column of its type.
package org.opengis.feature.simple;

public class SimpleFeature {

  private final String id;
  private final SimpleFeatureType type;
  private final Object[] values;

  public SimpleFeature(String id, SimpleFeatureType type, Object[] values) {
    this.id = id;
    this.type = type;
    this.values = values;
  }

  public String getID() {
    return id;
  }

  public Object[] getAttributes() {
    return values;
  }

  public Object getAttribute(String name) {
    int i = type.indexOf(name);
    return i < 0 ? null : values[i];
  }

  public void setAttribute(String name, Object value) {
    values[type.indexOf(name)] = value;
  }

  public Object getDefaultGeometry() {
    return getAttribute(type.getGeometryDescriptor().getLocalName());
  }
}
