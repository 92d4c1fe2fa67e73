// Stands in for the platform's MapIdentifier: names a map object.
package hec.map;

public class MapIdentifier {

  private final String id;

  public MapIdentifier(String id) {
    this.id = id;
  }
}
