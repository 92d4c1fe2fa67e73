/*
 * A path with no file behind it must leave the manager with no areas and a null extent, rather
 * than throwing.
 */
package hec2.fia.storageareas.model;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rma.io.RmaFile;
import org.junit.Test;

public class StorageAreaManagerTest {

  @Test
  public void missingFileHasNoAreasAndNoExtent() {
    StorageAreaManager manager = new StorageAreaManager();
    manager.setFile(new RmaFile("src/test/resources/missing.shp"));
    assertTrue(manager.getStorageAreas().isEmpty());
    assertNull(manager.getExtent());
  }
}
