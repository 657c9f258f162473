/*
 * Shows modal Swing forms of date fields and keeps the last single-date answer in static fields.
 * ask builds the form, blocks until OK or Cancel disposes the dialog, and returns the parsed
 * dates. show and DateRangeDialog call it and turn a null answer into result 2. Callers read
 * getResult and getDate after show returns, and each show overwrites them.
 */
package com.brabeza.filter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.text.ParseException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A modal dialog that asks for one date; result 1 for OK, 2 for Cancel
 */
public class DateDialog {
    private static int result = 2;
    private static Date date = null;

    public static void show(Window owner, DateDialogMode mode) {
        Date[] dates = ask(owner, "Date", "Date:");
        result = dates == null ? 2 : 1;
        date = dates == null ? null : dates[0];
    }

    public static int getResult() {
        return result;
    }

    public static Date getDate() {
        return date;
    }

    /**
     * Shows a modal dialog with a date field for each label, OK and Cancel
     *
     * @return the dates read, or null when cancelled
     */
    static Date[] ask(Window owner, String title, String... labels) {
        final JDialog dialog = new JDialog(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
        final JTextField[] fields = new JTextField[labels.length];
        // A one-slot holder, since the OK listener cannot assign a local variable. It stays null
        // unless every field parses, so Cancel or closing the window reads as a cancel.
        final Date[][] answer = {null};
        JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        for (int i = 0; i < labels.length; i++) {
            // Each field starts with today's date in yyyy-MM-dd form.
            fields[i] = new JTextField(DateFormatter.formatDate(new Date()), 10);
            form.add(new JLabel(labels[i]));
            form.add(fields[i]);
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            try {
                Date[] dates = new Date[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    dates[i] = DateFormatter.parseDate(fields[i].getText());
                }
                answer[0] = dates;
                dialog.dispose();
            } catch (ParseException ex) {
                // On any bad field nothing is stored, and the dialog stays open for another try.
                JOptionPane.showMessageDialog(dialog, "Write each date as yyyy-MM-dd.");
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(form, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        // Blocks here until a button disposes the dialog, because the dialog is application-modal.
        dialog.setVisible(true);
        return answer[0];
    }
}
