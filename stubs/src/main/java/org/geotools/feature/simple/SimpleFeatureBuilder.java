// Stands in for GeoTools' SimpleFeatureBuilder: values are added in column order.
package org.geotools.feature.simple;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class SimpleFeatureBuilder {

  private final SimpleFeatureType type;
  private final List<Object> values = new ArrayList<>();
  private int count;

  public SimpleFeatureBuilder(SimpleFeatureType type) {
    this.type = type;
  }

  public void add(Object value) {
    values.add(value);
  }

  public SimpleFeature buildFeature(String id) {
    Object[] row = new Object[type.getAttributeDescriptors().size()];
    for (int i = 0; i < row.length && i < values.size(); i++) {
      row[i] = convert(values.get(i), type.getAttributeDescriptors().get(i).getBinding());
    }
    values.clear();
    count++;
    return new SimpleFeature(id != null ? id : type.getTypeName() + "." + count, type, row);
  }

  /** Turns a value into the given column binding, as GeoTools' converters do. */
  private static Object convert(Object value, Class<?> binding) {
    if (value == null || binding.isInstance(value)) {
      return value;
    } else if (binding == String.class) {
      return value.toString();
    } else if (binding == Boolean.class) {
      return Boolean.valueOf(value.toString());
    }
    // Here any other binding gets a BigDecimal, unlike GeoTools, which converts to the binding's
    // own class.
    return new BigDecimal(value.toString());
  }
}
