/*
 * Opens a modal dialog in which the user edits the storage area shapefile's attributes, then saves
 * through the manager. actionPerformed builds the column list, wraps the manager's file in a
 * ShapefileEditorPanel and shows it with OK, Apply and Cancel buttons. OKListener reacts to those
 * buttons. OK and Apply save the panel and then the manager; OK and Cancel close the dialog; a
 * save error keeps the dialog open.
 */
package hec2.fia.storageareas.ui.action;

import hec2.fia.storageareas.model.StorageAreaColumnNames;
import hec2.fia.storageareas.model.StorageAreaManager;
import hec2.fia.util.shapefile.ShapefileEditorPanel;
import hec2.windows.WindowManager;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

import rma.util.RMAIO;

public class EditAction extends AbstractAction {

  private final StorageAreaManager mStorageAreaManager;

  public EditAction(StorageAreaManager mgr) {
    String name = ResourceBundle.getBundle("hec2/fia/storageareas/ui/action/Bundle").getString("EditStorageAreas.Action.Name.label");
    putValue(NAME, name);
    mStorageAreaManager = mgr;
  }
  /**
   * OKListener compares these instances with the event source, so these exact buttons must be the
   * dialog's options.
   */
  protected final JButton OK = new JButton(ResourceBundle.getBundle("hec2/fia/storageareas/ui/action/Bundle").getString("EditStorageAreas.Action.Ok.Text.label"));
  protected final JButton APPLY = new JButton(ResourceBundle.getBundle("hec2/fia/storageareas/ui/action/Bundle").getString("EditStorageAreas.Action.Apply.Text.label"));
  protected final JButton CANCEL = new JButton(ResourceBundle.getBundle("hec2/fia/storageareas/ui/action/Bundle").getString("EditStorageAreas.Action.Cancel.Text.label"));

  @Override
  public void actionPerformed(ActionEvent e) {
    // The editor is given the columns in the order of this array.
    String[] columnNames = new String[]{StorageAreaColumnNames.NAME.getName(),
      StorageAreaColumnNames.STREAM_NAME.getName(),
      StorageAreaColumnNames.CORPS_PROJECT.getName(),
      StorageAreaColumnNames.LEVEE_AREA.getName(),
      StorageAreaColumnNames.A_PART.getName(),
      StorageAreaColumnNames.B_PART.getName(),
      StorageAreaColumnNames.C_PART.getName()
    };

    JFrame parentWindow = WindowManager.getDefault().getMainWindow();
    try {
      ShapefileEditorPanel panel = new ShapefileEditorPanel(mStorageAreaManager.getFile(), columnNames);
      OKListener listener = new OKListener(panel, mStorageAreaManager);
      DialogDescriptor dd = new DialogDescriptor(panel,
              ResourceBundle.getBundle("hec2/fia/storageareas/ui/action/Bundle").getString("EditStorageAreas.Dialog.Title.label"),
              true, listener);
      dd.setOptions(new JButton[]{OK, APPLY, CANCEL});
      // The descriptor needs the listener in its constructor, so the listener receives the
      // descriptor only afterwards; until this call its descriptor is null.
      listener.setDialogDescriptor(dd);

      Dialog dialog = DialogDisplayer.getDefault().createDialog(dd);
      dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
      dialog.pack();
      dialog.setVisible(true);
    } catch (IOException ex) {
      // An IOException while opening the editor is shown as an error, and no dialog appears.
      RMAIO.postError(parentWindow, ex.getMessage());
    }
  }

  private class OKListener implements ActionListener {

    ShapefileEditorPanel mPanel;
    StorageAreaManager mManager;
    DialogDescriptor mDd;

    public OKListener(ShapefileEditorPanel panel, StorageAreaManager mgr) {
      mPanel = panel;
      mManager = mgr;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      boolean close = false;

      if (OK.equals(e.getSource()) || APPLY.equals(e.getSource())) {
        try {
          // The panel is saved first; if it throws, the manager's save is skipped and the dialog
          // stays open.
          mPanel.savePanel();
          mManager.saveData();
          close = OK.equals(e.getSource());
        } catch (IOException ex) {
          RMAIO.postError(mPanel, ex.getMessage());
          // Return so the window doesn't close.
          return;
        }
      } else if (CANCEL.equals(e.getSource())) {
        close = true;
      }

      // Close
      if (close) {
        mPanel.close();
        // Reached only for OK and Cancel. The panel is closed before the descriptor's closing
        // options are reset.
        mDd.setClosingOptions(null);
      }
    }

    private void setDialogDescriptor(DialogDescriptor dd) {
      mDd = dd;
    }
  }
}
