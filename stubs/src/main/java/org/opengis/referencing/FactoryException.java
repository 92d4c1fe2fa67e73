// Stands in for GeoTools' (GeoAPI) FactoryException: a CRS that could not be made.
package org.opengis.referencing;

public class FactoryException extends Exception {

  public FactoryException(Throwable cause) {
    super(cause);
  }
}
