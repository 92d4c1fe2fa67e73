// Stands in for GeoTools' (GeoAPI) AttributeDescriptor: one column of a feature type.
package org.opengis.feature.type;

public class AttributeDescriptor {

  private final String name;
  private final Class<?> binding;
  private final int length;
  private final boolean nillable;

  public AttributeDescriptor(String name, Class<?> binding, int length, boolean nillable) {
    this.name = name;
    this.binding = binding;
    this.length = length;
    this.nillable = nillable;
  }

  public String getLocalName() {
    return name;
  }

  public Class<?> getBinding() {
    return binding;
  }

  /**
   * GeoTools' descriptor has no getLength; a field length there comes from the type's
   * restrictions.
   */
  public int getLength() {
    return length;
  }

  public boolean isNillable() {
    return nillable;
  }
}
