/*
 * End-to-end tests of ImportModel. Each run writes out/areas.shp in a temporary folder with
 * AREA_ID as the unique attribute, and a fresh StorageAreaManager reads that file back. The tests
 * check which areas the filter keeps, the mapped and extra attributes, and the fixed path parts of
 * each area. They also check that coordinates are reprojected to a target CRS only when both the
 * input's .prj and the target text are usable.
 */
package hec2.fia.storageareas.importstorageareas.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rma.io.RmaFile;
import hec.map.WorldRect;
import hec2.fia.storageareas.Main;
import hec2.fia.storageareas.model.StorageArea;
import hec2.fia.storageareas.model.StorageAreaManager;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.filter.Filter;

public class ImportModelTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private StorageAreaManager runImport(String input, String targetCrs, Filter filter, Map<String, String> columns,
          Map<String, ImportModel.AdditionalData> data) throws Exception {
    File output = new File(tmp.getRoot(), "out/areas.shp");
    ImportModel model = new ImportModel();
    model.setData(output.getPath(), input, "AREA_ID", columns, filter, targetCrs, data);
    model.runImport();
    StorageAreaManager manager = new StorageAreaManager();
    manager.setFile(new RmaFile(output.getPath()));
    return manager;
  }

  /**
   * Every imported area is expected to have A part "Storage Area", its own name as the B part, and
   * "Stage" as the C part.
   */
  private static void check(StorageArea area, String name, String stream, boolean corps, boolean levee) {
    assertEquals(name, area.getName());
    assertEquals(stream, area.getStreamName());
    assertEquals(corps, area.getIsCorpsProject());
    assertEquals(levee, area.getIsLeveedArea());
    assertEquals("Storage Area", area.getAPart());
    assertEquals(name, area.getBPart());
    assertEquals("Stage", area.getCPart());
  }

  @Test
  public void importWritesKeptAreasReprojectedWithTheirData() throws Exception {
    Map<String, String> columns = new LinkedHashMap<>();
    // Output column RiverName takes its values from input column RIVER. Notes is mapped to an
    // empty input column name.
    columns.put("RiverName", "RIVER");
    columns.put("Notes", "");
    // SA1 is marked corps only and SA2 levee only. Any other area gets no additional data.
    Map<String, ImportModel.AdditionalData> data = Map.of("SA1", new Main.Area("SA1", true, false), "SA2", new Main.Area("SA2", false, true));
    // The filter keeps only features whose KEEP value is 1, so two of the three input areas
    // remain. The target CRS is given as WKT text read from a .prj file.
    StorageAreaManager manager = runImport("src/test/resources/areas_in.shp", Files.readString(Path.of("src/test/resources/utm15n.prj")),
            feature -> ((Number) ((SimpleFeature) feature).getAttribute("KEEP")).intValue() == 1, columns, data);

    List<StorageArea> areas = manager.getStorageAreas();
    assertEquals(2, areas.size());
    check(areas.get(0), "SA1", "Red River", true, false);
    check(areas.get(1), "SA2", "Blue Creek", false, true);
    assertTrue(manager.getCoordinateReferenceSystem().toWKT().contains("UTM_Zone_15N"));
    // The corner at 93.1 W, 45.0 N, in metres.
    WorldRect extent = manager.getExtent();
    // The tolerance is 1000 m because only the rough position of the reprojected corner is
    // checked.
    assertEquals(492000, extent.w, 1000);
    assertEquals(4983000, extent.s, 1000);
  }

  @Test
  public void noReprojectionWithoutInputPrjOrWithUnparsableTargetCrs() throws Exception {
    // Copies every part except the .prj, so this input has no CRS.
    for (String extension : new String[]{"shp", "shx", "dbf"}) {
      Files.copy(Path.of("src/test/resources/areas_in." + extension), tmp.getRoot().toPath().resolve("noprj." + extension));
    }
    String utm = Files.readString(Path.of("src/test/resources/utm15n.prj"));
    // In the first case the input has no CRS and the target is valid. In the second the input has
    // a CRS but the target text cannot be parsed. Both runs write to the same output path.
    String[][] cases = {{new File(tmp.getRoot(), "noprj.shp").getPath(), utm}, {"src/test/resources/areas_in.shp", "not a CRS"}};
    for (String[] inputAndCrs : cases) {
      StorageAreaManager manager = runImport(inputAndCrs[0], inputAndCrs[1], null, null, Collections.emptyMap());
      // No .prj is written in either case, and the manager reports a null CRS.
      assertFalse(new File(tmp.getRoot(), "out/areas.prj").exists());
      assertNull(manager.getCoordinateReferenceSystem());
      assertEquals(3, manager.getStorageAreas().size());
      // SA3 has no entry in the additional data, so both flags stay false. With no column
      // mappings, its stream name is empty.
      check(manager.getStorageAreas().get(2), "SA3", "", false, false);
      WorldRect extent = manager.getExtent();
      // The extent is the input's own degree values, unchanged, which shows that no reprojection
      // took place.
      assertEquals(-93.12, extent.w, 1e-9);
      assertEquals(45.2, extent.n, 1e-9);
      assertEquals(-92.8, extent.e, 1e-9);
      assertEquals(45.0, extent.s, 1e-9);
    }
  }
}
