// Stands in for the platform's MapObjectInterface: an object shown on a map.
package hec.map;

public interface MapObjectInterface {

  WorldRect getExtent();
}
