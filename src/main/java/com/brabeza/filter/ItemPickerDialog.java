/*
 * Shows a modal dialog that lets the user pick one distinct value from a column of a `DataSource`,
 * or type a custom value. `show` records the source and column, creates the single instance if
 * needed, refills the combo box and then blocks in `setVisible(true)` until `actionPerformed` or
 * the close button hides the dialog. Callers then read `result` (1 for an accepted value, 2
 * otherwise) and `getSelectedText`. All widgets and state are static and shared by that one
 * instance. The combo listener is attached only while the dialog is visible, so `populateItems`
 * refilling the combo does not reach `actionPerformed`.
 */
package com.brabeza.filter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ItemPickerDialog extends JDialog implements ActionListener
{
	/**
	 * Created lazily by `show`, `isReservedCode` or `getHelper`. The widget fields stay null until
	 * the constructor runs `buildLayout`, so `isCustomSelected` throws before the first creation.
	 */
	private static ItemPickerDialog instance;
	private static final String[] encodedStrings;
	private static final String cancelLabel;
	private static final String okLabel;
	private static final String customItemLabel;
	private static JPanel contentPanel;
	private static JComboBox itemCombo;
	private static JTextField customField;
	private static DataSource itemSource;
	private static String selectedText;
	private static DialogHelper helper;
	public static int columnIndex;
	public static int result;
	/**
	 * Modal, so `setVisible(true)` blocks the caller until the dialog is hidden.
	 */
	ItemPickerDialog()
	{
		super(SPVFrame.mainFrame);
		this.setModal(true);
		this.setResizable(false);
		this.buildLayout();
		// `buildLayout` already added `contentPanel` under constraint entry 3. Adding it again
		// moves it to entry 4, because Swing removes a component before re-adding it to the same
		// container.
		this.getContentPane().add(ItemPickerDialog.contentPanel, ItemPickerDialog.encodedStrings[4]);
		this.pack();
		ItemPickerDialog.helper = new DialogHelper(this);
		// Widens the packed size by 25 pixels and keeps the packed height.
		this.setSize((int)this.getSize().getWidth() + 25, (int)this.getSize().getHeight());
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		this.setTitle(StringDecoder.decode(ItemPickerDialog.encodedStrings[5]));
		// A nonzero `SessionState.counter` changes several branches below: the combo listener is
		// dropped, `populateItems` reads only row 0, and `actionPerformed` does not return early.
		if (SPVFrame.flowFlag)
		{
			SessionState.counter++;
		}
	}
	/**
	 * `result` is reset to 2 before showing. Closing the window through `HIDE_ON_CLOSE` never
	 * reaches `actionPerformed`, so that path also counts as cancelled.
	 */
	public static void show(final DataSource dataSource, final int selectedColumn)
	{
		ItemPickerDialog.itemSource = dataSource;
		ItemPickerDialog.columnIndex = selectedColumn;
		final Frame owner = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
		if (ItemPickerDialog.instance == null)
		{
			ItemPickerDialog.instance = new ItemPickerDialog();
		}
		populateItems();
		ItemPickerDialog.result = 2;
		ItemPickerDialog.instance.setLocationRelativeTo(owner);
		ItemPickerDialog.instance.setVisible(true);
	}
	@Override
	public void setVisible(final boolean show)
	{
		if (show)
		{
			ItemPickerDialog.itemCombo.addActionListener(this);
			ItemPickerDialog.customField.setEditable(false);
			ItemPickerDialog.customField.setEnabled(false);
			ItemPickerDialog.customField.setText("");
			if (SessionState.counter != 0)
			{
				ItemPickerDialog.itemCombo.removeActionListener(this);
			}
		}
		else
		{
			ItemPickerDialog.itemCombo.removeActionListener(this);
		}
		super.setVisible(show);
	}
	/**
	 * The first two entries are always the blank item and the custom label; distinct non-null
	 * values follow in first-seen row order. The `TreeSet` only detects duplicates and does not
	 * sort the combo. Dates are compared by their formatted text. For example, rows "A", null,
	 * "B", "A" give "", custom, "A", "B".
	 */
	private static void populateItems()
	{
		final TreeSet<String> distinctValues = new TreeSet<String>();
		ItemPickerDialog.itemCombo.removeAllItems();
		ItemPickerDialog.itemCombo.addItem("");
		ItemPickerDialog.itemCombo.addItem(customItemLabel);
		int row = 0;
		while (row < ItemPickerDialog.itemSource.getRowCount())
		{
			final Object value = ItemPickerDialog.itemSource.getValueAt(row, ItemPickerDialog.columnIndex);
			if (null != value)
			{
				String valueString;
				if (value instanceof Date)
				{
					valueString = DateFormatter.formatDate((Date)value);
					if (SessionState.counter != 0)
					{
						valueString = value.toString();
					}
				}
				else
				{
					valueString = value.toString();
				}
				if (distinctValues.add(valueString))
				{
					ItemPickerDialog.itemCombo.addItem(valueString);
				}
			}
			++row;
			if (SessionState.counter != 0)
			{
				break;
			}
		}
	}
	private void enableCustomField()
	{
		ItemPickerDialog.customField.setEditable(true);
		ItemPickerDialog.customField.setEnabled(true);
	}
	private void disableCustomField()
	{
		ItemPickerDialog.customField.setEditable(false);
		ItemPickerDialog.customField.setEnabled(false);
	}
	/**
	 * Both buttons use their label as the action command, which is how `actionPerformed` tells
	 * them apart.
	 */
	private void buildLayout()
	{
		ItemPickerDialog.selectedText = null;
		final JButton cancel = this.createButton(ItemPickerDialog.cancelLabel);
		final JButton ok = this.createButton(ItemPickerDialog.okLabel);
		ItemPickerDialog.itemCombo = new JComboBox();
		ItemPickerDialog.contentPanel = new JPanel();
		ItemPickerDialog.customField = new JTextField();
		ItemPickerDialog.customField.setEditable(false);
		ItemPickerDialog.customField.setEnabled(false);
		ItemPickerDialog.contentPanel.setLayout(new BoxLayout(ItemPickerDialog.contentPanel, BoxLayout.Y_AXIS));
		ItemPickerDialog.contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		final JLabel label = new JLabel(StringDecoder.decode(ItemPickerDialog.encodedStrings[1]) + ItemPickerDialog.encodedStrings[2]);
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		ItemPickerDialog.itemCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
		ItemPickerDialog.contentPanel.add(label);
		ItemPickerDialog.contentPanel.add(Box.createVerticalStrut(5));
		ItemPickerDialog.contentPanel.add(ItemPickerDialog.itemCombo);
		ItemPickerDialog.contentPanel.add(Box.createVerticalStrut(5));
		ItemPickerDialog.contentPanel.add(ItemPickerDialog.customField);
		ItemPickerDialog.contentPanel.add(Box.createVerticalStrut(10));
		final JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(ok);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(cancel);
		final Container cp = this.getContentPane();
		cp.add(ItemPickerDialog.contentPanel, ItemPickerDialog.encodedStrings[3]);
		cp.add(buttonPane, ItemPickerDialog.encodedStrings[0]);
		// Pressing Enter triggers OK.
		this.getRootPane().setDefaultButton(ok);
	}
	private JButton createButton(final String label)
	{
		final JButton b = new JButton(label);
		b.setActionCommand(label);
		b.addActionListener(this);
		return b;
	}
	/**
	 * Combo events come first: choosing the custom label enables the text field and anything else
	 * disables it; with a zero counter the method then returns without closing. Cancel sets 2 and
	 * hides. OK takes the selected item, or the custom text when the custom label is selected. A
	 * null or whitespace-only value gives 2 (1 with a nonzero counter), and anything else gives 1.
	 * For example, custom text "  " trims to "", so `result` is 2. Hiding releases the blocked
	 * `show`.
	 */
	public void actionPerformed(final ActionEvent e)
	{
		final String cmd = e.getActionCommand();
		if (e.getSource().equals(ItemPickerDialog.itemCombo))
		{
			if (ItemPickerDialog.itemCombo.getSelectedItem().equals(customItemLabel))
			{
				this.enableCustomField();
				if (SessionState.counter == 0)
				{
					return;
				}
			}
			this.disableCustomField();
			if (SessionState.counter == 0)
			{
				return;
			}
		}
		if (cmd.equals(ItemPickerDialog.cancelLabel))
		{
			ItemPickerDialog.result = 2;
			if (SessionState.counter == 0)
			{
				this.setVisible(false);
				return;
			}
		}
		if (cmd.equals(ItemPickerDialog.okLabel))
		{
			ItemPickerDialog.selectedText = (String) ItemPickerDialog.itemCombo.getSelectedItem();
			if (customItemLabel.equals(ItemPickerDialog.selectedText))
			{
				ItemPickerDialog.selectedText = ItemPickerDialog.customField.getText();
			}
			if (ItemPickerDialog.selectedText == null || "".equals(ItemPickerDialog.selectedText.trim()))
			{
				ItemPickerDialog.result = 2;
				if (SessionState.counter != 0)
				{
					ItemPickerDialog.result = 1;
				}
			}
			else
			{
				ItemPickerDialog.result = 1;
			}
		}
		this.setVisible(false);
	}
	/**
	 * Constructs the dialog as a side effect. Returns true for 1 and for 150 through 179
	 * inclusive, so 150 and 179 are true and 180 is false.
	 */
	public static boolean isReservedCode(final int ch)
	{
		if (ItemPickerDialog.instance == null)
		{
			ItemPickerDialog.instance = new ItemPickerDialog();
		}
		return (ch >= 150 && ch <= 179) || ch == 1;
	}
	/**
	 * Holds the value from the last OK press; cancelling does not clear it, so an earlier pick
	 * survives.
	 */
	public static String getSelectedText()
	{
		return ItemPickerDialog.selectedText;
	}
	/**
	 * Forces construction because `helper` is only assigned in the constructor.
	 */
	public static DialogHelper getHelper()
	{
		if (ItemPickerDialog.instance == null)
		{
			ItemPickerDialog.instance = new ItemPickerDialog();
		}
		return ItemPickerDialog.helper;
	}
	public static boolean isCustomSelected()
	{
		return ItemPickerDialog.itemCombo.getSelectedItem().equals(customItemLabel);
	}
	// Single-character strings get an extra XOR on their only character.
	private static char[] xorToChars(final String source)
	{
		// Same shape as the other single-character pass, but with key 0x53.
		final char[] chars = source.toCharArray();
		int length;
		do
		{
			length = chars.length;
			if (length != 1)
			{
				return chars;
			}
		}
		while (length == 0);
		chars[0] = (char)(chars[0] ^ 0x53);
		return chars;
	}
	// Reverses the position-dependent XOR applied to embedded strings.
	private static String decodeString(final char[] chars)
	{
		// Same scheme as `ConfigStore`, but the per-position keys are 6, 46, 5, 7 and 83.
		final int length = chars.length;
		if (length == 0) return "";
		int index = 0;
		do
		{
			final int key;
			switch (index % 5)
			{
			case 0:
				key = 6;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 83;
				break;
			}
			chars[index] = (char)(chars[index] ^ key);
			index++;
		}
		while (index < length);
		return new String(chars).intern();
	}
	static
	{
		// Entries 0, 3 and 4 are content-pane layout constraints, entries 1 and 2 form the label
		// text, and entry 5 is the title.
		encodedStrings = new String[] {
				decodeString(xorToChars("")),
				decodeString(xorToChars("")),
				decodeString(xorToChars("")),
				decodeString(xorToChars("")),
				decodeString(xorToChars("")),
				decodeString(xorToChars("")) };
		cancelLabel = StringDecoder.decode(decodeString(xorToChars("")));
		okLabel = StringDecoder.decode(decodeString(xorToChars("")));
		customItemLabel = StringDecoder.decode(decodeString(xorToChars("")));
		ItemPickerDialog.contentPanel = null;
		ItemPickerDialog.itemCombo = null;
		ItemPickerDialog.customField = null;
		ItemPickerDialog.itemSource = null;
		ItemPickerDialog.selectedText = null;
		ItemPickerDialog.helper = null;
		// `columnIndex` stays -1 and `result` stays 2 until the first `show`.
		ItemPickerDialog.columnIndex = -1;
		ItemPickerDialog.result = 2;
		ItemPickerDialog.instance = null;
	}
}
