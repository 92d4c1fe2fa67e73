// Stands in for the platform's MapScale: a world rectangle fitted into a panel of pixels.
package hec.map;

import java.awt.geom.AffineTransform;

public class MapScale {

  private final WorldRect world;
  private final double scale;

  /** Fits the extent into width x height pixels, keeping its aspect. */
  public MapScale(WorldRect extent, int width, int height) {
    scale = Math.min(width / (extent.e - extent.w), height / (extent.n - extent.s));
    double x = (extent.w + extent.e) / 2;
    double y = (extent.n + extent.s) / 2;
    world = new WorldRect(x - width / 2.0 / scale, y + height / 2.0 / scale, x + width / 2.0 / scale, y - height / 2.0 / scale);
  }

  public WorldRect getWorldRect() {
    return world;
  }

  public AffineTransform world2LocalTransform(AffineTransform at) {
    AffineTransform transform = at != null ? at : new AffineTransform();
    transform.setTransform(scale, 0, 0, -scale, -world.w * scale, world.n * scale);
    return transform;
  }
}
