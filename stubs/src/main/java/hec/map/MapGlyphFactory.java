// Stands in for the platform's MapGlyphFactory: makes a map object's glyph from the registered mappings.
package hec.map;

import java.util.ServiceLoader;

public class MapGlyphFactory {

  public interface MapGlyphMappingProvider {

    String getMapObjectInterfaceClass();

    String getMapGlyphClass();
  }

  public static MapGlyph createMapGlyph(MapPanel panel, MapObjectInterface map) throws ReflectiveOperationException {
    for (MapGlyphMappingProvider mapping : ServiceLoader.load(MapGlyphMappingProvider.class)) {
      if (mapping.getMapObjectInterfaceClass().equals(map.getClass().getName())) {
        return (MapGlyph) Class.forName(mapping.getMapGlyphClass()).getConstructor(MapPanel.class, map.getClass()).newInstance(panel, map);
      }
    }
    return null;
  }
}
