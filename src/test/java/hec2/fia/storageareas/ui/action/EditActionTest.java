/*
 * Drives EditAction through real Swing dialogs. open runs the action on the event thread and polls
 * for a shown JDialog, find walks the component tree, and click presses a button on the event
 * thread and waits for it. The first test imports areas_in.shp into a temporary file. It checks
 * that Apply saves and keeps the dialog open, Cancel discards and closes, and OK takes a pending
 * cell edit, saves, clears the modified flag and closes. The second test checks that a file that
 * cannot be opened gives an error message and no table.
 */
package hec2.fia.storageareas.ui.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rma.io.RmaFile;
import hec2.fia.storageareas.importstorageareas.model.ImportModel;
import hec2.fia.storageareas.model.StorageArea;
import hec2.fia.storageareas.model.StorageAreaManager;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Map;
import java.util.function.Predicate;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs under a display (the README's test command uses Xvfb). */
public class EditActionTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * A depth-first search that returns the first component passing the test, including the root
   * itself, or null if none does.
   */
  private static Component find(Component component, Predicate<Component> test) {
    if (test.test(component)) {
      return component;
    }
    if (component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) {
        Component found = find(child, test);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Runs the action as a menu does and waits for the dialog it shows. */
  private static JDialog open(EditAction action) throws InterruptedException {
    // invokeLater returns at once, so the test thread can keep polling while the action runs on
    // the event thread, even if the action blocks there.
    SwingUtilities.invokeLater(() -> action.actionPerformed(null));
    // Polls every 100 ms for up to 100 rounds, about ten seconds, before failing.
    for (int i = 0; i < 100; i++) {
      Thread.sleep(100);
      for (Window window : Window.getWindows()) {
        // Takes the first JDialog that is showing, whatever its owner. This relies on earlier
        // dialogs having been closed or disposed.
        if (window instanceof JDialog && window.isShowing()) {
          return (JDialog) window;
        }
      }
    }
    throw new AssertionError("no dialog");
  }

  private static void click(JDialog dialog, String text) throws Exception {
    JButton button = (JButton) find(dialog, c -> c instanceof JButton && text.equals(((JButton) c).getText()));
    // invokeAndWait returns only after the button's listeners have finished, so the assertions
    // that follow see their effects.
    SwingUtilities.invokeAndWait(button::doClick);
  }

  @Test
  public void applySavesAndStaysCancelClosesUnsavedOkSavesAndCloses() throws Exception {
    File file = new File(tmp.getRoot(), "areas.shp");
    ImportModel model = new ImportModel();
    // Maps RiverName from RIVER, with no filter, no target CRS and no additional data, so every
    // area starts with both flags false.
    model.setData(file.getPath(), "src/test/resources/areas_in.shp", "AREA_ID", Map.of("RiverName", "RIVER"), null, null, Map.of());
    model.runImport();
    StorageAreaManager manager = new StorageAreaManager();
    manager.setFile(new RmaFile(file.getPath()));
    EditAction action = new EditAction(manager);

    JDialog dialog = open(action);
    JTable table = (JTable) find(dialog, JTable.class::isInstance);
    assertEquals(7, table.getColumnCount());
    SwingUtilities.invokeAndWait(() -> {
      // Column 1 holds the stream name and column 2 the corps flag, as the assertions below
      // confirm.
      table.setValueAt("Green Lake", 0, 1);
      table.setValueAt(true, 0, 2);
    });
    click(dialog, "Apply");
    // Apply must save to the manager but leave the dialog open.
    assertTrue(dialog.isShowing());
    StorageArea first = manager.getStorageAreas().get(0);
    assertEquals("Green Lake", first.getStreamName());
    assertTrue(first.getIsCorpsProject());

    SwingUtilities.invokeAndWait(() -> table.setValueAt("Lost River", 0, 1));
    click(dialog, "Cancel");
    assertFalse(dialog.isShowing());
    // Cancel must discard the unsaved "Lost River" and keep the value applied earlier.
    assertEquals("Green Lake", manager.getStorageAreas().get(0).getStreamName());

    // Marks the manager modified so the test can show that OK clears the flag.
    manager.setModified(true);
    JDialog again = open(action);
    JTable againTable = (JTable) find(again, JTable.class::isInstance);
    // Left in its cell: OK must take it.
    SwingUtilities.invokeAndWait(() -> {
      // The new text is typed into the cell editor but never committed, so only OK's own handling
      // can carry it through.
      againTable.editCellAt(1, 1);
      ((JTextField) againTable.getEditorComponent()).setText("Gray Creek");
    });
    click(again, "OK");
    assertFalse(again.isShowing());
    assertFalse(manager.isModified());
    assertEquals("Gray Creek", manager.getStorageAreas().get(1).getStreamName());
    // Row 0 must still hold the value applied before the Cancel.
    assertEquals("Green Lake", manager.getStorageAreas().get(0).getStreamName());
  }

  @Test
  public void fileThatCannotBeOpenedPostsAnErrorAndNoEditor() throws Exception {
    StorageAreaManager manager = new StorageAreaManager();
    manager.setFile(new RmaFile(new File(tmp.getRoot(), "missing.shp").getPath()));
    JDialog dialog = open(new EditAction(manager));
    // The error message must appear as an option pane inside the dialog that was found.
    assertNotNull(find(dialog, JOptionPane.class::isInstance));
    assertNull(find(dialog, JTable.class::isInstance));
    // Disposes the error dialog so it is not picked up by open in a later test.
    SwingUtilities.invokeAndWait(dialog::dispose);
  }
}
