// Stands in for the platform's RMAIO: error messages in a message box.
package rma.util;

import java.awt.Component;
import javax.swing.JOptionPane;

public class RMAIO {

  public static void postError(Component parent, String message) {
    JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
  }
}
