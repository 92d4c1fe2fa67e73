// Stands in for GeoTools' (GeoAPI) Filter: a test on a feature.
package org.opengis.filter;

public interface Filter {

  Filter INCLUDE = feature -> true;

  boolean evaluate(Object feature);
}
