// Stands in for the platform's ModeDrawingAttributeSet: the attribute sets of one key, one per model.
package hec.map;

import java.util.HashMap;
import java.util.Map;

public class ModeDrawingAttributeSet {

  private static final Map<String, ModeDrawingAttributeSet> MODES = new HashMap<>();
  private final Map<String, ModelDrawingAttributeSet> models = new HashMap<>();

  public static synchronized ModeDrawingAttributeSet getModeAttributeSet(String key) {
    return MODES.computeIfAbsent(key, k -> new ModeDrawingAttributeSet());
  }

  public ModelDrawingAttributeSet getModelAttributeSet(String model) {
    return models.computeIfAbsent(model, ModelDrawingAttributeSetFactory::create);
  }
}
