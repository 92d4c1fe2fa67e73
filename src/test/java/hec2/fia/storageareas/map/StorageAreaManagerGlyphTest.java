/*
 * Tests the storage-area glyph that MapGlyphFactory builds for areas_in.shp. The glyph is drawn
 * into a black image through a MapScale fitted to a chosen world rectangle, and the blue channel
 * at world points shows whether a spot is filled. The display CRS is a shared singleton, so
 * tearDown clears it; otherwise one test's UTM setting would make later tests reproject.
 */
package hec2.fia.storageareas.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rma.io.RmaFile;
import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.MapGlyph;
import hec.map.MapGlyphFactory;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldRect;
import hec.map.crs.CRS;
import hec2.fia.storageareas.model.StorageAreaManager;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StorageAreaManagerGlyphTest {

  private MapGlyph glyph;

  @Before
  public void setUp() throws Exception {
    StorageAreaManager manager = new StorageAreaManager();
    manager.setFile(new RmaFile("src/test/resources/areas_in.shp"));
    glyph = MapGlyphFactory.createMapGlyph(new MapPanel(), manager);
  }

  @After
  public void tearDown() {
    DisplayCoordinateReferenceSystem.getDefault().setCoordinateReferenceSystem(null);
  }

  /** The blue of the pixel at world x, y once the glyph is drawn over black with a scale over world. */
  private int blueAt(WorldRect world, double x, double y) {
    // TYPE_INT_RGB starts with every pixel zero, so anything left undrawn reads as black.
    BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    MapScale scale = new MapScale(world, 200, 200);
    Graphics2D graphics = image.createGraphics();
    glyph.draw(graphics, scale);
    graphics.dispose();
    // Maps the world point to its pixel through the scale's transform. The int cast truncates to
    // the pixel that contains the point, and & 0xff keeps only the blue byte.
    Point2D pixel = scale.world2LocalTransform(null).transform(new Point2D.Double(x, y), null);
    return image.getRGB((int) pixel.getX(), (int) pixel.getY()) & 0xff;
  }

  @Test
  public void drawsAreasFilledAtSixtyPercentAndHidesThroughItsAttributeSet() {
    WorldRect areas = new WorldRect(-93.12, 45.2, -92.8, 45.0);
    // A fill with blue 214 drawn at 60% over black gives about 0.6 × 214 ≈ 128.4, so 2 is allowed
    // as rounding slack.
    assertEquals(0.6 * 214, blueAt(areas, -93.05, 45.04), 2);
    // This point lies in the gap between areas, so it stays black.
    assertEquals(0, blueAt(areas, -92.975, 45.06));
    // Hiding the glyph must show up as hidden in its attribute set, which must also be of the
    // storage-area type.
    glyph.setShown(false);
    assertTrue(glyph.getAttributeSet() instanceof StorageAreaManagerAttributeSet);
    assertFalse(glyph.getAttributeSet().isShown());
  }

  @Test
  public void reprojectsToTheDisplayCrs() throws Exception {
    // The display CRS becomes UTM zone 15N while the file stays in degrees, so the glyph must
    // reproject its areas as it draws them.
    DisplayCoordinateReferenceSystem.getDefault().setCoordinateReferenceSystem(
            CRS.getDefault().parseWkt(Files.readString(Path.of("src/test/resources/utm15n.prj"))));
    // WorldRect takes its sides in the order west, north, east, south.
    WorldRect utm = new WorldRect(490000, 4997000, 516000, 4982000);
    // SA1's middle, 93.05 W 45.04 N, then the gap between SA1 and SA2.
    assertEquals(0.6 * 214, blueAt(utm, 496062, 4987395), 2);
    assertEquals(0, blueAt(utm, 502000, 4988000));
  }

  @Test
  public void drawsNothingOutsideTheVisibleRectangle() {
    // This rectangle is far from every area, so nothing may be drawn. The 0xffffff mask ignores
    // the alpha byte.
    WorldRect elsewhere = new WorldRect(0, 10, 10, 0);
    BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
    Graphics2D graphics = image.createGraphics();
    glyph.draw(graphics, new MapScale(elsewhere, 50, 50));
    graphics.dispose();
    for (int x = 0; x < 50; x++) {
      for (int y = 0; y < 50; y++) {
        assertEquals(0, image.getRGB(x, y) & 0xffffff);
      }
    }
  }
}
