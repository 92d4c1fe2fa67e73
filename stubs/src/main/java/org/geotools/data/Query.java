// Stands in for GeoTools' Query: a filter and the CRS to reproject to.
package org.geotools.data;

import org.opengis.filter.Filter;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class Query {

  private Filter filter = Filter.INCLUDE;
  private CoordinateReferenceSystem reproject;

  /**
   * The type name is ignored here; GeoTools keeps it.
   */
  public Query(String typeName) {
  }

  public Filter getFilter() {
    return filter;
  }

  public void setFilter(Filter filter) {
    this.filter = filter;
  }

  public CoordinateReferenceSystem getCoordinateSystemReproject() {
    return reproject;
  }

  public void setCoordinateSystemReproject(CoordinateReferenceSystem crs) {
    reproject = crs;
  }
}
