// Stands in for the platform's CRSException: a CRS that could not be parsed.
package hec.map.crs;

public class CRSException extends Exception {

  public CRSException(Throwable cause) {
    super(cause);
  }
}
