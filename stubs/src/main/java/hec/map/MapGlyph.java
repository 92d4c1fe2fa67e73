// Stands in for the platform's MapGlyph: draws one map object.
package hec.map;

import java.awt.Graphics;

public abstract class MapGlyph {

  private final MapObjectInterface map;
  private boolean shown = true;

  public MapGlyph(MapPanel panel, MapObjectInterface map) {
    this.map = map;
  }

  public MapObjectInterface getMap() {
    return map;
  }

  public abstract void draw(Graphics graphics, MapScale scale);

  public ModelDrawingAttributeSet getAttributeSet() {
    return null;
  }

  public boolean isShown() {
    return shown;
  }

  public void setShown(boolean shown) {
    this.shown = shown;
  }
}
