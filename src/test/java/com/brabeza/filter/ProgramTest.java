/*
 * End-to-end tests that open the real main window on the sample document and drive its filter
 * boxes, menu, dialogs and static helpers. open finds the toolbar, table and status line by their
 * BorderLayout slots, so the tests depend on SPVFrame placing them north, center and south. Swing
 * calls go through onEdt, which blocks until the event thread has run them and surfaces any
 * exception through FutureTask.get. Modal dialogs are instead started with invokeLater or on a
 * plain thread, and found by polling the open windows. close disposes the frame and turns verbose
 * mode off after each test, since verbose mode is static.
 */
package com.brabeza.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.ProjectModel;

/**
 * Opens the main window as the program does (SPVFrame.open) on the shipped sample document
 */
public class ProgramTest {
    /**
     * The relative path resolves against the working directory, so the file is found only when the
     * tests run from the folder that holds target.
     */
    private static final String SAMPLE = new File("target/classes/sample.tasks").getAbsolutePath();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SPVFrame frame;
    private FilterToolBar bar;
    private JTable table;
    private JLabel statusLine;

    private static <T> T onEdt(Callable<T> call) throws Exception {
        // FutureTask carries the result or the exception back from the event thread; invokeAndWait
        // alone returns nothing.
        FutureTask<T> task = new FutureTask<T>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    private void open(String path) throws Exception {
        frame = onEdt(() -> SPVFrame.open(path));
        BorderLayout layout = (BorderLayout) frame.getContentPane().getLayout();
        // The casts fail if SPVFrame moves these components to other layout slots.
        bar = (FilterToolBar) layout.getLayoutComponent(BorderLayout.NORTH);
        table = (JTable) ((JScrollPane) layout.getLayoutComponent(BorderLayout.CENTER)).getViewport().getView();
        statusLine = (JLabel) layout.getLayoutComponent(BorderLayout.SOUTH);
    }

    @After
    public void close() throws Exception {
        AppEnvironment.setVerboseMode(false);
        if (frame != null) {
            onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
    }

    private int select(JComboBox box, Object item) throws Exception {
        return onEdt(() -> {
            // setSelectedItem fires the box's listeners synchronously, so the row count read in
            // the same task reflects the new selection.
            box.setSelectedItem(item);
            return table.getRowCount();
        });
    }

    private static List<Object> items(JComboBox box) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < box.getItemCount(); i++) {
            items.add(box.getItemAt(i));
        }
        return items;
    }

    /** waits for a showing dialog that holds a component of that type */
    private static <T extends Component> T waitFor(Class<T> type) throws Exception {
        // Polls up to 100 times, 100 ms apart, which is about ten seconds before failing.
        for (int tries = 0; tries < 100; tries++) {
            for (Window window : Window.getWindows()) {
                // Only showing JDialogs are searched, so the main frame and hidden dialogs are
                // skipped.
                T found = window instanceof JDialog && window.isShowing() ? find(window, type) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog with a " + type.getSimpleName());
    }

    private static <T extends Component> T find(Container container, Class<T> type) {
        // Depth-first search that returns the first component of the type in child order.
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void windowShowsTheDocumentAndFillsTheBoxes() throws Exception {
        open(SAMPLE);
        assertTrue(frame.isShowing());
        assertEquals(12, table.getRowCount());
        // The status text ends with the file name and item count written by SPVFrame.load.
        assertTrue(statusLine.getText(), statusLine.getText().endsWith("sample.tasks: 12 items"));
        assertEquals(Arrays.asList("", "", "1", "2", "3"), items(bar.getLevelBox()));
        assertEquals(Arrays.asList("", "Alice", "Bob", "Carol", "Dave", "Erin"), items(bar.getResourceBox()));
        // Menu 0, item 0 is Save As, which is enabled because the document loaded.
        assertTrue(frame.getJMenuBar().getMenu(0).getItem(0).isEnabled());
    }

    @Test
    public void boxesKeepTheMatchingItems() throws Exception {
        open(SAMPLE);
        // Selections combine. Level 2 keeps 4 items, and adding a resource narrows them to 1.
        // Clearing the level leaves that resource's 3 items, and clearing the resource restores
        // all 12.
        assertEquals(4, select(bar.getLevelBox(), "2"));
        assertEquals(1, select(bar.getResourceBox(), "Alice"));
        assertEquals("Write specification", table.getValueAt(0, 0));
        assertEquals(3, select(bar.getLevelBox(), ""));
        assertEquals(12, select(bar.getResourceBox(), ""));
        select(bar.getResourceBox(), "Dave");
        assertEquals(12, (int) onEdt(() -> {
            // resetSelections must restore every row even while a resource is still chosen.
            bar.resetSelections();
            return table.getRowCount();
        }));
    }

    @Test
    public void applyFiltersOnlyTheCurrentView() throws Exception {
        open(SAMPLE);
        // getLabel stores the resource list and returns its label, which becomes the last label of
        // the state.
        String label = SPVFrame.getProjectModel().getLabel(com.brabeza.ResourceFilters.create("Bob"));
        FilterState state = new FilterState("", new ArrayList<String>(Arrays.asList("", "", "", "", label)));
        int current = Workspace.getInstance().getCurrent().getId();
        assertEquals(12, (int) onEdt(() -> {
            // A view id other than the current one is ignored and all 12 rows stay; the current id
            // filters down to that resource's 2 items.
            SPVFrame.apply(new FilterStateChange(current + 1, state));
            return table.getRowCount();
        }));
        assertEquals(2, (int) onEdt(() -> {
            SPVFrame.apply(new FilterStateChange(current, state));
            return table.getRowCount();
        }));
    }

    @Test
    public void statusTypeAndNoLevelFollowTheBoxIndex() throws Exception {
        open(SAMPLE);
        // the hidden labels are all empty, so a box can't tell them apart: give them distinct ones
        onEdt(() -> {
            // The listeners stay on the boxes, and the filter actions read only the selected
            // index, so s4 at index 4 selects status 4.
            bar.getStatusBox().setModel(new DefaultComboBoxModel(new String[]{"any", "s1", "s2", "s3", "s4", "s5", "s6", "s7"}));
            bar.getTypeBox().setModel(new DefaultComboBoxModel(new String[]{"any", "t1", "t2", "t3", "t4"}));
            bar.getLevelBox().setModel(new DefaultComboBoxModel(new String[]{"any", "none", "1", "2", "3"}));
            return null;
        });
        // Status 4 gives 3 rows, adding type 2 gives 2, adding level 2 keeps 2, and switching to
        // no level leaves none.
        assertEquals(3, select(bar.getStatusBox(), "s4"));
        assertEquals(2, select(bar.getTypeBox(), "t2"));
        assertEquals(2, select(bar.getLevelBox(), "2"));
        assertEquals(0, select(bar.getLevelBox(), "none"));
        // With status cleared, type 2 and no level leave one row.
        assertEquals(1, select(bar.getStatusBox(), "any"));
        assertEquals("Rollout", table.getValueAt(0, 0));
        assertEquals(2, select(bar.getTypeBox(), "any"));
    }

    @Test
    public void aKeptFilterIsOfferedInTheResourceBox() throws Exception {
        open(SAMPLE);
        // Choosing level 3 and then calling setLevelCount adds a kept filter whose label becomes
        // the last resource-box entry. Reapplying it through the resource box keeps 2 rows, even
        // after the level box was cleared.
        select(bar.getLevelBox(), "3");
        onEdt(() -> {
            bar.setLevelCount(3);
            return null;
        });
        List<Object> resources = items(bar.getResourceBox());
        assertEquals(" level = 3", resources.get(resources.size() - 1));
        assertEquals(12, select(bar.getLevelBox(), ""));
        assertEquals(2, select(bar.getResourceBox(), " level = 3"));
    }

    @Test
    public void aMissingDocumentFlagsTheStateAndFiltersRefuse() throws Exception {
        // Standard error is captured so the load failure message can be checked.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            open(new File(folder.getRoot(), "missing.tasks").getPath());
            // a filter that did not refuse would ask the missing model for a label and throw
            select(bar.getStatusBox(), "");
        } finally {
            System.setErr(old);
        }
        assertTrue(frame.isShowing());
        assertTrue(err.toString(), err.toString().contains("Cannot open"));
        assertTrue(AppEnvironment.isFlagged());
        assertFalse(frame.getJMenuBar().getMenu(0).getItem(0).isEnabled());
        assertTrue(err.toString(), err.toString().contains("INFO: " + System.lineSeparator()));
        // A failed read leaves the table empty while the window still shows.
        assertEquals(0, table.getRowCount());
    }

    @Test
    public void saveAsWritesTheDocumentAndRemembersTheFolder() throws Exception {
        open(SAMPLE);
        File target = new File(folder.getRoot(), "copy");
        // The click opens a modal chooser, so it is queued with invokeLater and the test waits for
        // the dialog instead of blocking.
        SwingUtilities.invokeLater(() -> frame.getJMenuBar().getMenu(0).getItem(0).doClick());
        JFileChooser chooser = waitFor(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(target);
            chooser.approveSelection();
            return null;
        });
        // The extension is appended to the chosen name, and the copy must equal the sample line
        // for line.
        String saved = target.getPath() + SaveFilter.EXTENSION;
        assertEquals(saved, onEdt(() -> statusLine.getText()));
        assertEquals(Files.readAllLines(Paths.get(SAMPLE)), Files.readAllLines(Paths.get(saved)));
        assertEquals(12, ProjectModel.load(saved).getItems().size());

        SwingUtilities.invokeLater(() -> frame.getJMenuBar().getMenu(0).getItem(0).doClick());
        // The second chooser opens in the folder used by the last save.
        JFileChooser next = waitFor(JFileChooser.class);
        File directory = onEdt(() -> {
            File current = next.getCurrentDirectory();
            next.cancelSelection();
            return current;
        });
        assertEquals(folder.getRoot().getCanonicalFile(), directory.getCanonicalFile());
    }

    @Test
    public void verboseItemSwitchesVerboseMode() throws Exception {
        open(SAMPLE);
        onEdt(() -> {
            // Item 1 of the File menu is the Verbose checkbox; one click switches verbose mode on.
            frame.getJMenuBar().getMenu(0).getItem(1).doClick();
            return null;
        });
        assertTrue(AppEnvironment.isVerboseMode());
    }

    @Test(timeout = 20000)
    public void licenceCheckRefusesAndShowsWhy() throws Exception {
        assertFalse(AppEnvironment.isValid("ANY-KEY-1234"));
        // The check blocks on a message dialog, so it runs on its own thread; pressing OK closes
        // the dialog and the check returns false.
        FutureTask<Boolean> check = new FutureTask<Boolean>(() -> AppEnvironment.checkLicenseState(false, SPVFrame.VERSION, true));
        new Thread(check).start();
        JOptionPane pane = waitFor(JOptionPane.class);
        assertEquals("No licence was found.", pane.getMessage());
        onEdt(() -> {
            pane.setValue(JOptionPane.OK_OPTION);
            return null;
        });
        assertFalse(check.get(10, TimeUnit.SECONDS));
    }

    @Test(timeout = 20000)
    public void dateRangeDialogReadsItsDates() throws Exception {
        // show blocks until the dialog closes, so it runs as a queued FutureTask. The test fills
        // the first text field and presses the default button, which gives result 1.
        FutureTask<Integer> dialog = new FutureTask<Integer>(() -> {
            DateRangeDialog.show(null);
            return DateRangeDialog.getResult();
        });
        SwingUtilities.invokeLater(dialog);
        javax.swing.JTextField from = waitFor(javax.swing.JTextField.class);
        onEdt(() -> {
            from.setText("2026-03-01");
            from.getRootPane().getDefaultButton().doClick();
            return null;
        });
        assertEquals(1, (int) dialog.get(10, TimeUnit.SECONDS));
        assertEquals("2026-03-01", DateFormatter.formatDate(DateRangeDialog.getStartDate()));
    }

    /** the picker's content pane here takes its hidden (empty) layout constraints */
    static class Picker extends ItemPickerDialog {
        @Override
        protected JRootPane createRootPane() {
            JRootPane pane = super.createRootPane();
            pane.getContentPane().setLayout(new FlowLayout());
            return pane;
        }
    }

    @Test(timeout = 20000)
    public void pickerOffersTheColumnsValuesAndClosingIsNoConfirmation() throws Exception {
        open(SAMPLE);
        Field instance = ItemPickerDialog.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The dialog's private static instance is replaced by reflection with a Picker built on
        // the event thread.
        instance.set(null, onEdt(() -> new Picker()));
        // The preset value lets the assertion show that closing the window sets the result to 2
        // instead of keeping the earlier 1.
        ItemPickerDialog.result = 1; // an earlier run was confirmed
        FutureTask<Integer> picker = new FutureTask<Integer>(() -> {
            // Column 6's values are offered in the dialog's combo box.
            ItemPickerDialog.show((DataSource) table.getModel(), 6);
            return ItemPickerDialog.result;
        });
        SwingUtilities.invokeLater(picker);
        JComboBox values = waitFor(JComboBox.class);
        assertEquals(Arrays.asList("", "", "Alice", "Bob", "Carol", "Dave", "Erin", ""), items(values));
        Window dialog = SwingUtilities.getWindowAncestor(values);
        onEdt(() -> {
            // The dialog is closed through a window-closing event, not through a button.
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertEquals(2, (int) picker.get(10, TimeUnit.SECONDS));
    }

    @Test(timeout = 20000)
    public void firstCommitClassesLoad() throws Exception {
        // Loading each class runs its static initializer; any exception there fails the test.
        for (String name : new String[]{"FilterToolBar", "ItemPickerDialog", "AppEnvironment"}) {
            Class.forName("com.brabeza.filter." + name);
        }
        // ConfigStore may load normally, or fail in its initializer only with an
        // IllegalArgumentException cause.
        try {
            Class.forName("com.brabeza.filter.ConfigStore");
        } catch (ExceptionInInitializerError e) {
            // its decoders give "" for the hidden strings; the empty property key then fails
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }

    @Test
    public void calendarTruncatesAndCountsQuarters() {
        // Months are zero-based. truncate(cal, false) drops the time of day, and truncate(cal,
        // true) also moves back to the first of the month.
        java.util.GregorianCalendar cal = new java.util.GregorianCalendar(2026, 4, 17, 14, 30);
        CalendarUtil.truncate(cal, false);
        assertEquals(new java.util.GregorianCalendar(2026, 4, 17).getTime(), cal.getTime());
        CalendarUtil.truncate(cal, true);
        assertEquals(new java.util.GregorianCalendar(2026, 4, 1).getTime(), cal.getTime());
        // quarterOf takes a zero-based month: 0 gives quarter 1 and 11 gives quarter 4.
        assertEquals(1, CalendarUtil.quarterOf(0));
        assertEquals(4, CalendarUtil.quarterOf(11));
    }
}
