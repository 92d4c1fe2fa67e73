// Stands in for the platform's ModelDrawingAttributeSetFactory: names the attribute-set class of each model.
package hec.map;

import java.util.HashMap;
import java.util.Map;

public class ModelDrawingAttributeSetFactory {

  private static final Map<String, String> MAPPINGS = new HashMap<>();

  public static void addMapping(String model, String attributeSetClass) {
    MAPPINGS.put(model, attributeSetClass);
  }

  static ModelDrawingAttributeSet create(String model) {
    try {
      return (ModelDrawingAttributeSet) Class.forName(MAPPINGS.get(model)).getConstructor().newInstance();
    } catch (ReflectiveOperationException ex) {
      throw new IllegalStateException(ex);
    }
  }
}
