/*
 * Builds and drives the main window. main sets the look and feel, runs the licence check, and then
 * calls open on the event thread. The constructor lays out the menu, filter toolbar, item table
 * and status line, and finishes by loading the document. load stores the document in a static
 * field, fills the table, applies the app state and notifies registered listeners, with the
 * LoadingState and UpdateLock flags set around those steps. Filter changes arrive either from the
 * toolbar callback or from apply, and both go through showMatching. Static fields let other
 * classes reach the single frame, the document and the ready flag.
 */
package com.brabeza.filter;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.brabeza.AppState;
import com.brabeza.DataItem;
import com.brabeza.FilterCriterion;
import com.brabeza.ProjectModel;
import com.brabeza.Resource;

/**
 * The main window: the filter toolbar above the items of one document, and a status line
 */
public class SPVFrame extends JFrame implements FilterCallback {
    public static final int VERSION = 1;
    /** the id of Save As among the disabled ids of AppState */
    public static final int SAVE_AS = 1;
    /**
     * Set by the constructor so that static helpers such as showStatus and apply can reach the
     * open frame; null until a frame is built.
     */
    public static SPVFrame mainFrame = null;
    public static Window mainWindow = null;
    public static boolean flowFlag = false;
    public static boolean toggleFlag = false;
    /**
     * The loaded model, or null when the file could not be read; each load replaces it.
     */
    private static ProjectModel document = null;
    /**
     * Set true at the end of load; prepareSave clears it and setReady sets it either way.
     */
    private static boolean ready = false;

    /**
     * The state computed in load reaches AppEnvironment through this interface.
     */
    private final AppStateListener stateListener = new AppEnvironment();
    private final ItemTableModel tableModel = new ItemTableModel();
    private final FilterToolBar toolBar;
    private final JLabel statusLine = new JLabel(" ");
    private final JMenuItem saveAsItem = new JMenuItem("Save As...");

    public static void main(final String[] args) {
        try {
            AppEnvironment.initLookAndFeel();
        } catch (RuntimeException e) {
            Logger.error("Look and feel: " + e);
        }
        // A failed check ends the process before any window exists.
        if (!AppEnvironment.checkLicenseState(false, VERSION, true)) {
            System.exit(1);
        }
        // The window is built on the event thread, and args[0] is taken as the document path.
        SwingUtilities.invokeLater(() -> open(args[0]));
    }

    /**
     * Opens the main window on a document file; call it on the event thread
     */
    public static SPVFrame open(String path) {
        SPVFrame frame = new SPVFrame(path);
        frame.setVisible(true);
        return frame;
    }

    /**
     * Publishes itself in mainFrame and mainWindow first, so that the Logger.status call at the
     * end of load can reach this frame's status line through showStatus.
     */
    private SPVFrame(String path) {
        super(new File(path).getName());
        mainFrame = this;
        mainWindow = this;
        toolBar = new FilterToolBar("Filter", this, tableModel);

        JMenu fileMenu = new JMenu("File");
        saveAsItem.addActionListener(e -> AppEnvironment.promptSaveFile());
        fileMenu.add(saveAsItem);
        final JCheckBoxMenuItem verboseItem = new JCheckBoxMenuItem("Verbose");
        verboseItem.addActionListener(e -> AppEnvironment.setVerboseMode(verboseItem.isSelected()));
        fileMenu.add(verboseItem);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        setJMenuBar(menuBar);

        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
        getContentPane().add(statusLine, BorderLayout.SOUTH);
        // A font problem is logged and the window still opens.
        try {
            AppEnvironment.applyFonts(this);
        } catch (RuntimeException e) {
            Logger.error("Fonts: " + e);
        }
        setIconImage(AppEnvironment.getIcon());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(900, 500);
        // Loading runs last, after the table model and toolbar exist, so the items and listener
        // calls reach a complete window.
        load(path);
    }

    /**
     * Reads the document, shows its items and tells the program's parts; a document that cannot
     * be read leaves the state flagged and Save As disabled
     */
    private void load(String path) {
        LoadingState.setLoading(true);
        ProjectModel model = null;
        try {
            model = ProjectModel.load(path);
        } catch (IOException e) {
            Logger.error("Cannot open " + path + ": " + e);
        }
        // The lock covers only the swap of the document reference and the table rows.
        UpdateLock.setLocked(true);
        document = model;
        // A failed read shows an empty table rather than the previous document's items.
        List<DataItem> items = model == null ? new ArrayList<DataItem>() : model.getItems();
        tableModel.setItems(items);
        UpdateLock.setLocked(false);

        // Save As is the only id ever disabled, and only after a failed read; the AppState's
        // second argument is true exactly in that case.
        ArrayList<Integer> disabledIds = new ArrayList<Integer>();
        if (model == null) {
            disabledIds.add(SAVE_AS);
        }
        stateListener.applyState(new AppState(disabledIds, model == null));
        // Enabling follows AppEnvironment's verdict on the applied state rather than the local
        // null check.
        saveAsItem.setEnabled(AppEnvironment.isAllowed(SAVE_AS));
        // Listeners get the same items list that the table got, or an empty resource list when
        // nothing loaded.
        ListenerRegistry.getInstance().fireLoaded(items, model == null ? new LinkedList<Resource>() : model.getResources());
        LoadingState.setLoading(false);
        ready = true;
        if (model != null) {
            // For example, a file named sample.tasks holding 12 items puts "<path>: 12 items" in
            // the status line.
            Logger.status(path + ": " + items.size() + " items");
        }
    }

    /**
     * Shows the items that match the list of every dimension
     */
    public void filterChanged(boolean reset, FilterToolBar bar) {
        // The reset flag is not used; the toolbar's current FilterState alone decides what is
        // shown.
        showMatching(bar.getFilterState());
    }

    /**
     * Applies a filter state to the view it is meant for
     */
    public static void apply(FilterStateChange change) {
        // Only the view whose id equals the workspace's current view is refiltered; any other id,
        // or a call made before a frame exists, changes nothing.
        if (mainFrame != null && change.getId() == Workspace.getInstance().getCurrent().getId()) {
            mainFrame.showMatching(change.getState());
        }
    }

    /**
     * An item is kept when, for every label in the state, the document has no list under that
     * label or the item matches that list. A label without a stored list therefore restricts
     * nothing. With two labels where only the second has a stored list, exactly the items matching
     * that list remain.
     */
    private void showMatching(FilterState state) {
        List<DataItem> shown = new ArrayList<DataItem>();
        for (DataItem item : document.getItems()) {
            boolean match = true;
            for (String label : state.getLabels()) {
                LinkedList<FilterCriterion> list = document.getFilter(label);
                // Once match is false, && skips the remaining matches calls for this item.
                match = match && (list == null || document.matches(item, list));
            }
            if (match) {
                shown.add(item);
            }
        }
        tableModel.show(shown);
    }

    /**
     * Does nothing before the frame is built, so Logger.show can still print at any time.
     */
    static void showStatus(String text) {
        if (mainFrame != null) {
            mainFrame.statusLine.setText(text);
        }
    }

    /**
     * The process working directory.
     */
    public static String getRootPath() {
        return System.getProperty("user.dir");
    }

    public static String getLookAndFeel() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    public static ProjectModel getDocument() {
        return document;
    }

    /**
     * Returns the same static document as getDocument, which is null after a failed load.
     */
    public static ProjectModel getProjectModel() {
        return document;
    }

    /**
     * Holds back filter changes while the document is saved
     */
    public static void prepareSave() {
        // Only setReady or a new load set the flag back to true.
        ready = false;
    }

    public static void setReady(boolean value) {
        ready = value;
    }

    public static boolean isReady() {
        return ready;
    }
}
