// Stands in for the platform's MapPanel: draws its shown glyphs with a scale fitted to their extent.
package hec.map;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

public class MapPanel extends JPanel {

  private final List<MapGlyph> glyphs = new ArrayList<>();

  public void addGlyph(MapGlyph glyph) {
    glyphs.add(glyph);
    repaint();
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    WorldRect extent = null;
    for (MapGlyph glyph : glyphs) {
      WorldRect r = glyph.isShown() ? glyph.getMap().getExtent() : null;
      if (r != null) {
        extent = extent == null ? r : new WorldRect(Math.min(extent.w, r.w), Math.max(extent.n, r.n), Math.max(extent.e, r.e), Math.min(extent.s, r.s));
      }
    }
    if (extent != null) {
      MapScale scale = new MapScale(extent, getWidth(), getHeight());
      for (MapGlyph glyph : glyphs) {
        if (glyph.isShown()) {
          glyph.draw(graphics, scale);
        }
      }
    }
  }
}
