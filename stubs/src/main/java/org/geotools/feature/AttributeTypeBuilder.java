// Stands in for GeoTools' AttributeTypeBuilder: keeps a column's settings until they are replaced.
package org.geotools.feature;

import org.opengis.feature.type.AttributeDescriptor;

public class AttributeTypeBuilder {

  private Class<?> binding = Object.class;
  private int length;
  private boolean nillable = true;

  /**
   * Copies only binding, length and nillable; GeoTools' init also copies the default value and the
   * CRS.
   */
  public void init(AttributeDescriptor descriptor) {
    binding = descriptor.getBinding();
    length = descriptor.getLength();
    nillable = descriptor.isNillable();
  }

  public void setBinding(Class<?> binding) {
    this.binding = binding;
  }

  public void setLength(int length) {
    this.length = length;
  }

  public void setNillable(boolean nillable) {
    this.nillable = nillable;
  }

  public AttributeDescriptor buildDescriptor(String name) {
    return new AttributeDescriptor(name, binding, length, nillable);
  }
}
