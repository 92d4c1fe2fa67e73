// Stands in for the platform's dialog presenter: a press runs the listener, then the closing options decide.
package hec2.windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.lookup.ServiceProvider;

@ServiceProvider(service = DialogDisplayer.class)
public class DialogDisplayerImpl extends DialogDisplayer {

  @Override
  public Object notify(NotifyDescriptor descriptor) {
    // Always shows a plain message and returns OK_OPTION, unlike NetBeans, which uses the
    // descriptor's message type and options and returns the option the user picked.
    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), descriptor.getMessage(), descriptor.getTitle(), JOptionPane.PLAIN_MESSAGE);
    return NotifyDescriptor.OK_OPTION;
  }

  @Override
  public Dialog createDialog(DialogDescriptor descriptor) {
    JDialog dialog = new JDialog(WindowManager.getDefault().getMainWindow(), descriptor.getTitle(), descriptor.isModal());
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // Only a Component message can be shown in this stub, since any other message fails the cast;
    // NetBeans also shows a plain text message.
    dialog.add((Component) descriptor.getMessage(), BorderLayout.CENTER);
    JPanel buttons = new JPanel();
    for (Object option : descriptor.getOptions()) {
      JButton button = option instanceof JButton ? (JButton) option : new JButton(option.toString());
      ActionListener press = e -> {
        descriptor.setValue(option);
        if (descriptor.getButtonListener() != null) {
          descriptor.getButtonListener().actionPerformed(new ActionEvent(option, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
        }
        Object[] closing = descriptor.getClosingOptions();
        if (closing == null || Arrays.asList(closing).contains(option)) {
          dialog.dispose();
        }
      };
      button.addActionListener(press);
      // The option buttons may be shown again in another dialog: this one lets them go when closed.
      dialog.addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosed(WindowEvent e) {
          button.removeActionListener(press);
        }
      });
      buttons.add(button);
    }
    dialog.add(buttons, BorderLayout.SOUTH);
    return dialog;
  }
}
