// Stands in for the platform's LayerSelectionFactory: names the selection class of each glyph.
package hec.map;

import java.util.HashMap;
import java.util.Map;

public class LayerSelectionFactory {

  private static final Map<String, String> MAPPINGS = new HashMap<>();

  public static void addMapping(String glyphClass, String selectionClass) {
    MAPPINGS.put(glyphClass, selectionClass);
  }
}
