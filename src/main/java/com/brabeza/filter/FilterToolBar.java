/*
 * Builds a Swing toolbar with five filter combo boxes (status, type, date, level, resource) and
 * turns each choice into a list of FilterCriterion objects for one FilterDimension. Action
 * listeners on the boxes reach back into the toolbar through the static package-level accessors,
 * and updateSelection stores a label per dimension in selections, indexed by FilterDimension
 * ordinal. updateSelection then rebuilds filterState and publishes it through SPVFrame.apply and
 * the callback, unless setFilterState has set updating. Data and resource change events rebuild
 * the level and resource boxes with busy set, and busyOf exposes that flag.
 */
package com.brabeza.filter;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * A "custom" JToolBar subclass - provides filter boxes for status, type, date, level and resource.
 */
public class FilterToolBar extends JToolBar implements DataChangeListener, ResourceChangeListener {
    /**
     * One label per FilterDimension, indexed by ordinal. It is filled by resetLabels in init and
     * rewritten by updateSelection, setFilterState and refreshSelections.
     */
    private ArrayList<String> selections = null;
    private JComboBox statusBox;
    private JComboBox typeBox;
    private JComboBox dateBox;
    private JComboBox levelBox;
    private JComboBox resourceBox;
    private FilterCallback callback = null;
    /**
     * Package-visible; this class only clears it, in resetSelections.
     */
    FilterEntry lastFilter = null;
    /**
     * Index of the last date choice that was applied, so a cancelled date dialog can put the date
     * box back on it.
     */
    private int dateIndex = 0;
    /**
     * Set from the constructor argument, or to true by the source-based constructor. It decides
     * how many date choices init offers, and isVisible returns it.
     */
    private boolean visibleFlag = false;
    FilterToolBarSupport helper;
    /**
     * Used by updateSelection whenever a dimension has no criteria, and by refreshSelections for
     * every dimension.
     */
    LinkedList<com.brabeza.FilterCriterion> defaultFilterList = null;

    /**
     * Rebuilt from selections on each published change and replaced wholesale by setFilterState.
     */
    FilterState filterState = null;
    /**
     * True only while setFilterState runs, so listener-driven updateSelection calls store labels
     * but do not publish a new state.
     */
    private boolean updating = false;

    /**
     * Kept so attachLevelListener and attachResourceListener can detach the previous listener
     * before adding a new one.
     */
    private Action levelAction = null;
    private Action resourceAction = null;
    /**
     * Only the second constructor sets this. Without it, onDataChanged skips rebuilding the level
     * box.
     */
    private DataSource source=null;

    /**
     * Set around selection and content changes made by the toolbar itself. busyOf lets other
     * classes tell these apart from user choices.
     */
    private boolean busy=false;
    /**
     * Each label comes from decodeChars, then decodeString, then StringDecoder.decode. The boxes
     * hold these instances, and applyDateRange matches names against them with equals.
     */
    public static final String anyStatus = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String anyType = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String anyDate = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String anyLevel = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String anyResource = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String startsThisWeek = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String finishesThisWeek = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String startsThisMonth = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String finishesThisMonth = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String startsToday = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String finishesToday = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String startsThisQuarter = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String finishesThisQuarter = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String startsThisYear = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String finishesThisYear = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String runsToday = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String runsThisWeek = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String runsThisMonth = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String runsThisQuarter = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String runsThisYear = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String recentA = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String selectedRange = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String selectedDate = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String selectedSpan = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String recentB = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String recentC = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String recentD = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String recentE = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String recentF = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String statusFour = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String statusThree = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String statusOne = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String statusTwo = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String statusSeven = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String statusSix = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String statusFive = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String typeThree = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String typeOne = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String typeTwo = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String typeFour = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String extraOne = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String extraTwo = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String extraThree = StringDecoder.decode(decodeString(decodeChars("")));
    public static final String noLevel = StringDecoder.decode(decodeString(decodeChars("")));
    public static boolean skipFlag = false;
    /**
     * Index 0 is the prefix for named-filter entries, 1 and 2 are log messages, 3 is the toolbar
     * caption, and 4 is the marker checked in setFilterState. Entries 1 and 2 go to the logger
     * without passing through StringDecoder.decode.
     */
    private static final String[] encodedLabels = {decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    /**
     * Creates a new FilterToolBar that can be visible or hidden
     *
     * @param title   Name of this component
     * @param callback Callback target for filter events
     * @param visible Whether the component is visible or not
     */
    public FilterToolBar(String title, FilterCallback callback, boolean visible) {
        super(title);
        // init reads visibleFlag while building the date box, so it must be set before init runs.
        visibleFlag = visible;
        init(callback);
    }

    public FilterToolBar(String title, FilterCallback callback, DataSource source) {
        super(title);
        this.visibleFlag = true;
        // Stored before init so onDataChanged can use it as soon as the listener registration in
        // init takes effect.
        this.source = source;
        init(callback);
    }

    /**
     * Stores the label of the given filter list for a dimension and publishes the new filter state
     *
     * @param dimension dimension
     * @param selection LinkedList of current selections, or null for the default filter list
     */
    private void updateSelection(FilterDimension dimension, LinkedList<com.brabeza.FilterCriterion> selection) {
        // A null list, such as the "any" date choice, is replaced by the one-criterion default
        // list, so the label lookup always gets a list.
        if (null == selection)
            selection = defaultFilterList;

        // The stored label is whatever the project model reports for the list, not the text shown
        // in the box.
        final String listLabel = SPVFrame.getProjectModel().getLabel(selection);
        selections.set(dimension.ordinal(), listLabel);

        // During setFilterState only the label is recorded; the state is rebuilt and published
        // after the caller finishes.
        if (!updating) {
            // re-create filter state
            filterState = new FilterState(filterState.getName(), selections);

            // Nothing is published while the frame is not ready or data is loading, but the new
            // filterState above is still kept.
            if (SPVFrame.isReady() &&!LoadingState.isLoading()) {
                SPVFrame.apply(new FilterStateChange(Workspace.getInstance().getCurrent().getId(), new FilterState(filterState.getName(), selections)));
                callback.filterChanged(false, this);
            }
        }
    }

    /**
     * Fills the toolbar with the filter combo boxes and registers their listeners
     *
     * @param callback Object that will be notified when a filter is selected
     */
    public void init(FilterCallback callback) {
        // Registration happens first, before the boxes exist, so the data and resource callbacks
        // can be invoked on this toolbar.
        ListenerRegistry.getInstance().register(this);
        this.callback = callback;
        this.setFloatable(false);
        this.add(new JLabel(StringDecoder.decode(encodedLabels[3])));
        this.addSeparator();

        helper = new FilterToolBarSupport(this);
        // The list starts empty with capacity equal to the dimension count; resetLabels then adds
        // exactly one label per dimension.
        selections = new ArrayList(FilterDimension.values().length);
        // Must run before FilterState is built below, which receives the filled selections list.
        resetLabels();
        filterState = new FilterState("", selections);

        // Status
        Vector statusChoice = new Vector();
        statusChoice.addElement(anyStatus);
        statusChoice.addElement(statusOne);
        statusChoice.addElement(statusTwo);
        statusChoice.addElement(statusThree);
        statusChoice.addElement(statusFour);
        statusChoice.addElement(statusFive);
        statusChoice.addElement(statusSix);
        statusChoice.addElement(statusSeven);
        statusBox = new JComboBox(statusChoice);
        // Caps the width at the preferred size so the toolbar layout does not stretch the box.
        statusBox.setMaximumSize(statusBox.getPreferredSize());
        this.add(statusBox);
        this.addSeparator();

        // Type
        Vector typeChoice = new Vector();
        typeChoice.addElement(anyType);
        typeChoice.addElement(typeOne);
        typeChoice.addElement(typeTwo);
        typeChoice.addElement(typeThree);
        typeChoice.addElement(typeFour);
        typeBox = new JComboBox(typeChoice);
        typeBox.setMaximumSize(typeBox.getPreferredSize());

        this.add(typeBox);
        this.addSeparator();

        // Date
        Vector dateChoice = new Vector();

        // With visibleFlag true the box offers these 13 choices. With it false, the block below
        // adds 10 more for 23 in all. recentA and selectedSpan are never added here, but
        // applyDateRange still handles them when they are passed by name.
        dateChoice.addElement(anyDate);
        dateChoice.addElement(runsToday);
        dateChoice.addElement(selectedRange);
        dateChoice.addElement(startsThisWeek);
        dateChoice.addElement(finishesThisWeek);
        dateChoice.addElement(startsThisMonth);
        dateChoice.addElement(finishesThisMonth);
        dateChoice.addElement(selectedDate);
        dateChoice.addElement(recentB);
        dateChoice.addElement(recentC);
        dateChoice.addElement(recentD);
        dateChoice.addElement(recentE);
        dateChoice.addElement(recentF);

        // further date choices are offered only when visibleFlag is false
        if (!visibleFlag) {
            dateChoice.addElement(startsToday);
            dateChoice.addElement(finishesToday);
            dateChoice.addElement(startsThisQuarter);
            dateChoice.addElement(finishesThisQuarter);
            dateChoice.addElement(startsThisYear);
            dateChoice.addElement(finishesThisYear);
            dateChoice.addElement(runsThisWeek);
            dateChoice.addElement(runsThisMonth);
            dateChoice.addElement(runsThisQuarter);
            dateChoice.addElement(runsThisYear);
        }

        dateBox = new JComboBox(dateChoice);
        dateBox.setMaximumSize(dateBox.getPreferredSize());
        this.add(dateBox);
        this.addSeparator();

//Level
        defaultFilterList = new LinkedList<com.brabeza.FilterCriterion>();
        // A single IS_ANY_VALUE criterion that stands for "no restriction" in every dimension.
        defaultFilterList.add(new com.brabeza.FilterCriterion(0, com.brabeza.Operator.IS_ANY_VALUE, null, null, true));

        Vector levelChoice = new Vector();
        levelChoice.addElement(anyLevel);
        levelChoice.addElement(noLevel);
        levelBox = new JComboBox(levelChoice);

        // The level box is kept at its preferred width for the two initial items, even after
        // populateLevels adds more.
        levelBox.setMaximumSize(new Dimension((int) levelBox.getPreferredSize().getWidth(), (int) levelBox.getPreferredSize().getHeight()));
        this.add(levelBox);
        this.addSeparator();

//Resource
        Vector resourceChoice = new Vector();
        resourceChoice.addElement(anyResource);
        resourceBox = new JComboBox(resourceChoice);

        // The resource box width is fixed at 200 pixels because its items are replaced at run
        // time; the height follows the preferred size.
        resourceBox.setMaximumSize(new Dimension(200, (int) resourceBox.getPreferredSize().getHeight()));
        this.add(resourceBox);
        this.addSeparator();

        // Listeners are attached only after all boxes are built and filled, so building them fires
        // no filter actions.
        statusBox.addActionListener(new StatusFilterAction(this, anyStatus));
        typeBox.addActionListener(new TypeFilterAction(this, anyType));
        dateBox.addActionListener(new DateFilterAction(this, anyDate));
        attachLevelListener();
        attachResourceListener();

if (skipFlag) {
SPVFrame.toggleFlag = !SPVFrame.toggleFlag;
}
    }

    private void attachLevelListener() {
        // Removing the earlier listener first keeps exactly one LevelFilterAction on the box
        // however often this is called.
        if (null != levelAction)
            levelBox.removeActionListener(levelAction);

        levelAction = new LevelFilterAction(this);
        levelBox.addActionListener(levelAction);
    }

    private void attachResourceListener() {
        // Same one-listener rule as attachLevelListener, applied to the resource box.
        if (null != resourceAction)
            resourceBox.removeActionListener(resourceAction);

        resourceAction = new ResourceFilterAction(this);
        resourceBox.addActionListener(resourceAction);
    }

    /**
     * Logs at INFO when the environment flag is set, then returns the flag. checkPendingOf exposes
     * this to other classes.
     */
    private boolean showErrorIfPending() {
        if (AppEnvironment.isFlagged())
            Logger.log(Logger.INFO, encodedLabels[2]);

        return AppEnvironment.isFlagged();
    }

    /**
     * Builds the filter list for a date choice and stores it for the date dimension
     *
     * @param filterName date choice, or an empty string to use the date box's current item
     * @param customCal reference date, or null to use the current time
     */
    public void applyDateRange(String filterName, GregorianCalendar customCal) {
        // An empty name means "apply whatever the date box currently shows", so callers outside
        // the box listener can trigger it.
        if (filterName.equals("")) {
            filterName = (String) dateBox.getSelectedItem();
            if (skipFlag)
                filterName = "";
        }

        // custom is true only when a reference date is supplied; it decides below whether the
        // "runs" choices use fixed or relative intervals.
        boolean custom = false;
        GregorianCalendar localCal = new GregorianCalendar();

        if (customCal == null) {
            localCal.setTimeInMillis(System.currentTimeMillis());
            if (skipFlag) {
                localCal.setTimeInMillis(customCal.getTimeInMillis());
                custom = true;
            }
        } else {
            localCal.setTimeInMillis(customCal.getTimeInMillis());
            custom = true;
        }

        GregorianCalendar startCal = null;
        GregorianCalendar endCal = null;

        // setup day range
        startCal = (GregorianCalendar) localCal.clone();
        CalendarUtil.truncate(startCal, false);
        endCal = (GregorianCalendar) startCal.clone();
        CalendarUtil.truncate(endCal, false);
        // Adding one day and removing one second makes the range end just before the next day
        // starts, so neighbouring ranges never overlap.
        endCal.add(GregorianCalendar.DAY_OF_YEAR, 1);
        endCal.add(GregorianCalendar.SECOND, -1);

        localCal.setFirstDayOfWeek(SPVFrame.getProjectModel().getFirstDayOfWeek());
        // Days elapsed since the configured first day of the week. Example: Wednesday (4) with
        // Monday (2) first gives (4-2+7)%7 = 2, so the week starts two days back. Sunday (1) with
        // Monday first gives (1-2+7)%7 = 6.
        int daysSinceStart = (localCal.get(GregorianCalendar.DAY_OF_WEEK) - localCal.getFirstDayOfWeek() + 7) % 7;
        // setup week range
        GregorianCalendar startOfWeekCal = (GregorianCalendar) localCal.clone();
        startOfWeekCal.add(GregorianCalendar.DAY_OF_MONTH, -daysSinceStart);

        CalendarUtil.truncate(startOfWeekCal, false);
        GregorianCalendar endOfWeekCal = (GregorianCalendar) startOfWeekCal.clone();
        // Seven days on from the week start, minus one second, closes the week just before the
        // next one begins.
        endOfWeekCal.add(GregorianCalendar.DAY_OF_MONTH, 7);
        endOfWeekCal.add(GregorianCalendar.SECOND, -1);

        // get start/end of month
        GregorianCalendar startOfMonthCal = (GregorianCalendar) localCal.clone();
        CalendarUtil.truncate(startOfMonthCal, true);
        GregorianCalendar endOfMonthCal = (GregorianCalendar) startOfMonthCal.clone();
        // One month on from the first of the month, minus one second; this handles months of 28 to
        // 31 days without special cases.
        endOfMonthCal.add(GregorianCalendar.MONTH, 1);
        endOfMonthCal.add(GregorianCalendar.SECOND, -1);

        int currentQuarter = CalendarUtil.quarterOf(localCal.get(GregorianCalendar.MONTH));
        GregorianCalendar startOfQuarterCal = (GregorianCalendar) localCal.clone();
        // With quarters numbered from 1, the first month of the quarter is 3*q-3 in Calendar's
        // zero-based months. For example, quarter 2 gives month 3, which is April.
        startOfQuarterCal.set(GregorianCalendar.MONTH, 3 * currentQuarter - 3);

        CalendarUtil.truncate(startOfQuarterCal, true);

        GregorianCalendar endOfQuarterCal = (GregorianCalendar) startOfQuarterCal.clone();
        endOfQuarterCal.add(GregorianCalendar.MONTH, 3);
        endOfQuarterCal.add(GregorianCalendar.SECOND, -1);

        GregorianCalendar startOfYearCal = (GregorianCalendar) localCal.clone();

        CalendarUtil.truncate(startOfYearCal, true);
        // The month is forced to January after truncation, and ERA is set to AD, so the range
        // covers the whole calendar year.
        startOfYearCal.set(GregorianCalendar.MONTH, GregorianCalendar.JANUARY);
        startOfYearCal.set(GregorianCalendar.ERA, GregorianCalendar.AD);

        GregorianCalendar endOfYearCal = (GregorianCalendar) startOfYearCal.clone();
        endOfYearCal.add(GregorianCalendar.YEAR, 1);
        endOfYearCal.add(GregorianCalendar.SECOND, -1);

        LinkedList<com.brabeza.FilterCriterion> filterList = null;

        // The "any" choice stores a null list, which updateSelection turns into the default list,
        // and skips the branch chain.
        if (filterName.equals(anyDate) && !skipFlag) {
            dateIndex = dateBox.getSelectedIndex();
            updateSelection(FilterDimension.DATE, filterList);
            return;
        } else if (filterName.equals(selectedRange)) {
            DateRangeDialog.show(SPVFrame.mainWindow);

            // A result of 1 means the dialog was confirmed. Any other result restores the previous
            // index and leaves the date selection unchanged.
            if (1 == DateRangeDialog.getResult()) {
                filterList = com.brabeza.IntervalFilters.create(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
            } else {
                // busy marks the index change made here, because setSelectedIndex makes the date
                // box fire its action listener.
                busy = true;
                dateBox.setSelectedIndex(dateIndex);
                busy = false;
                return;
            }
        } else if (filterName.equals(startsToday)) {
            filterList = com.brabeza.DateFieldFilters.create(com.brabeza.DataItem.START, startCal.getTime(), endCal.getTime());
        } else if (filterName.equals(startsThisWeek)) {
            filterList = com.brabeza.DateFieldFilters.create(com.brabeza.DataItem.START, startOfWeekCal.getTime(), endOfWeekCal.getTime());
        } else if (filterName.equals(startsThisMonth)) {
            filterList = com.brabeza.DateFieldFilters.create(com.brabeza.DataItem.START, startOfMonthCal.getTime(), endOfMonthCal.getTime());
        } else if (filterName.equals(startsThisQuarter)) {
            filterList = com.brabeza.DateFieldFilters.create(com.brabeza.DataItem.START, startOfQuarterCal.getTime(), endOfQuarterCal.getTime());
        } else if (filterName.equals(startsThisYear)) {
            filterList = com.brabeza.DateFieldFilters.create(com.brabeza.DataItem.START, startOfYearCal.getTime(), endOfYearCal.getTime());
        } else if (filterName.equals(finishesToday)) {
            filterList = com.brabeza.DateFieldFilters.create(com.brabeza.DataItem.FINISH, startCal.getTime(), endCal.getTime());
        } else if (filterName.equals(finishesThisWeek)) {
            filterList = com.brabeza.DateFieldFilters.create(com.brabeza.DataItem.FINISH, startOfWeekCal.getTime(), endOfWeekCal.getTime());
        } else if (filterName.equals(finishesThisMonth)) {
            filterList = com.brabeza.DateFieldFilters.create(com.brabeza.DataItem.FINISH, startOfMonthCal.getTime(), endOfMonthCal.getTime());
        } else if (filterName.equals(finishesThisQuarter)) {
            filterList = com.brabeza.DateFieldFilters.create(com.brabeza.DataItem.FINISH, startOfQuarterCal.getTime(), endOfQuarterCal.getTime());
        } else if (filterName.equals(finishesThisYear)) {
            filterList = com.brabeza.DateFieldFilters.create(com.brabeza.DataItem.FINISH, startOfYearCal.getTime(), endOfYearCal.getTime());
        } else if (filterName.equals(runsToday)) {
            Date startDate = startCal.getTime();
            Date endDate = endCal.getTime();

            // A supplied reference date gives a fixed interval, while the current time gives a
            // relative one built from the same start and end.
            if (custom) {
                filterList = com.brabeza.IntervalFilters.create(startDate, endDate);
            } else {
                filterList = com.brabeza.RelativeIntervalFilters.create(startDate, endDate);
            }
        } else if (filterName.equals(runsThisWeek)) {
            Date startDate = startOfWeekCal.getTime();
            Date endDate = endOfWeekCal.getTime();

            if (custom) {
                filterList = com.brabeza.IntervalFilters.create(startDate, endDate);
            } else {
                filterList = com.brabeza.RelativeIntervalFilters.create(startDate, endDate);
            }
        } else if (filterName.equals(runsThisMonth)) {
            Date startDate = startOfMonthCal.getTime();
            Date endDate = endOfMonthCal.getTime();

            if (custom) {
                filterList = com.brabeza.IntervalFilters.create(startDate, endDate);
            } else {
                filterList = com.brabeza.RelativeIntervalFilters.create(startDate, endDate);
            }
        } else if (filterName.equals(runsThisQuarter)) {
            Date startDate = startOfQuarterCal.getTime();
            Date endDate = endOfQuarterCal.getTime();

            if (custom) {
                filterList = com.brabeza.IntervalFilters.create(startDate, endDate);
            } else {
                filterList = com.brabeza.RelativeIntervalFilters.create(startDate, endDate);
            }
        } else if (filterName.equals(runsThisYear)) {
            Date startDate = startOfYearCal.getTime();
            Date endDate = endOfYearCal.getTime();

            if (custom) {
                filterList = com.brabeza.IntervalFilters.create(startDate, endDate);
            } else {
                filterList = com.brabeza.RelativeIntervalFilters.create(startDate, endDate);
            }
        } else if (filterName.equals(selectedDate)) {
            DateDialog.show(SPVFrame.mainWindow, DateDialogMode.DATE);

            // Cancelling restores the previous date choice, as in the range dialog branch.
            if (DateDialog.getResult() != 1) {
                busy = true;
                dateBox.setSelectedIndex(dateIndex);
                busy = false;
                return;
            }

            Date date = DateDialog.getDate();

            // A confirmed dialog with no date leaves filterList null, which updateSelection treats
            // as the default list.
            if (null != date) {
                filterList = com.brabeza.SingleDateFilters.create(date);
            }
        } else if (filterName.equals(selectedSpan)) {
            DateRangeDialog.show(SPVFrame.mainWindow);

            // If the span dialog is not confirmed, filterList stays null and falls through to
            // updateSelection, which stores the default list instead of restoring the old index.
            if (1 == DateRangeDialog.getResult()) {
                filterList = com.brabeza.DateSpanFilters.create(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
            }
        } else if (filterName.equals(recentB)) {
            filterList = com.brabeza.RecentFiltersB.create();
        } else if (filterName.equals(recentC)) {
            filterList = com.brabeza.RecentFiltersC.create();
        } else if (filterName.equals(recentD)) {
            filterList = com.brabeza.RecentFiltersD.create();
        } else if (filterName.equals(recentE)) {
            filterList = com.brabeza.RecentFiltersE.create();
        } else if (filterName.equals(recentF)) {
            filterList = com.brabeza.RecentFiltersF.create();
        } else if (filterName.equals(recentA)) {
            filterList = com.brabeza.RecentFiltersA.create();
        }

        // A name that matches no branch also ends here with a null list and stores the default
        // label for the date dimension.
        dateIndex = dateBox.getSelectedIndex();
        updateSelection(FilterDimension.DATE, filterList);
    }

    public JComboBox getDateBox() {
        return dateBox;
    }

    public JComboBox getLevelBox() {
        return levelBox;
    }

    public JComboBox getResourceBox() {
        return resourceBox;
    }

    public JComboBox getStatusBox() {
        return statusBox;
    }

    public JComboBox getTypeBox() {
        return typeBox;
    }

    /**
     * Returns the visibility flag given at construction
     *
     * @return boolean indicating visibility
     */
    @Override
    public boolean isVisible() {
        // Returns the stored flag; Swing's own visibility state set through setVisible is not
        // consulted.
        return visibleFlag;
    }

    /**
     * Enables or disables every contained component, then the toolbar itself
     *
     * @param enabled new enabled state
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Children are switched first and the toolbar itself last.
        for (Component comp : this.getComponents()) {
            comp.setEnabled(enabled);
            if (skipFlag) return;

            if (skipFlag) break;
        }
        super.setEnabled(enabled);

    }

    /**
     * resets all the controls to "Any" mode
     */
    public void resetSelections() {
        // Each call can make that box fire its action listener, so the filter actions run for
        // every dimension in turn.
        statusBox.setSelectedIndex(0);
        typeBox.setSelectedIndex(0);
        dateBox.setSelectedIndex(0);
        levelBox.setSelectedIndex(0);
        resourceBox.setSelectedIndex(0);
        lastFilter = null;
    }

    /**
     * Returns an ArrayList with the current label of each dimension
     *
     * @return ArrayList
     */
    public ArrayList<String> getSelections() {
        // The live list is returned, so callers see later label changes and any change they make
        // reaches this toolbar.
        return selections;
    }

    private LinkedList<com.brabeza.FilterCriterion> buildFilterList(String dimvalue) {
        LinkedList<com.brabeza.FilterCriterion> filterList;
        // Resource box entries that name a saved filter carry this prefix plus a space, as
        // populateResources builds them.
        String usingPrefix = StringDecoder.decode(encodedLabels[0]) + " ";

        if (dimvalue.startsWith(usingPrefix)) {
            // The prefix is stripped, so the model looks up the bare filter name; any other value
            // is treated as a resource name below.
            filterList = com.brabeza.NamedFilters.create(dimvalue.substring(usingPrefix.length()), SPVFrame.getProjectModel());
            if (!skipFlag) {
                return filterList;
            }
        }
        filterList = com.brabeza.ResourceFilters.create(dimvalue);
        return filterList;
    }


    /**
     * Returns a FilterState object that describes the filter selection
     *
     * @return FilterState
     */
    public FilterState getFilterState() {
        return filterState;
    }

    private void resetLabels() {
        // The add order must match FilterDimension ordinals, because updateSelection and
        // setFilterState index this list by ordinal.
        selections.clear();
        selections.add(anyStatus);
        selections.add(anyType);
        selections.add(anyDate);
        selections.add(anyLevel);
        selections.add(anyResource);
    }

    /**
     * Replaces the current filter settings with the ones specified and selects the matching
     * items in the filter boxes; does nothing while updates are locked
     *
     * @param filterState FilterState
     */
    public void setFilterState(FilterState filterState) {
        // While updates are locked the call returns at once, keeping the current state and box
        // selections.
        if (UpdateLock.isLocked()) return;
        this.filterState = filterState;
        // Set before the boxes change so the listeners they fire do not publish a new state
        // part-way through.
        updating = true;

        // a state whose description contains this label is reset to the default labels
        String markerLabel = StringDecoder.decode(encodedLabels[4]);
        // When the description contains the marker, the incoming state loses its name and its
        // labels are replaced with the five "any" labels.
        if (this.filterState.getDescription().contains(markerLabel)) {
            this.filterState.setName("");
            resetLabels();
            this.filterState.setLabels(selections);
        }

        applyLabels:
        {
            // An "any" state selects index 0 in every box instead of matching labels.
            if (filterState.isAny()) {
                // "any" selection for all filter boxes
                getStatusBox().setSelectedIndex(0);
                getTypeBox().setSelectedIndex(0);
                getDateBox().setSelectedIndex(0);
                getLevelBox().setSelectedIndex(0);
                getResourceBox().setSelectedIndex(0);
                if (!skipFlag) {
                    break applyLabels;
                }
            }

            // Labels are read by dimension ordinal, so the state's list must hold one entry per
            // dimension in that order.
            ArrayList<String> labels = filterState.getLabels();
            getStatusBox().setSelectedItem(labels.get(FilterDimension.STATUS.ordinal()));
            getTypeBox().setSelectedItem(labels.get(FilterDimension.TYPE.ordinal()));
            getDateBox().setSelectedItem(labels.get(FilterDimension.DATE.ordinal()));
            getLevelBox().setSelectedItem(labels.get(FilterDimension.LEVEL.ordinal()));
            getResourceBox().setSelectedItem(labels.get(FilterDimension.RESOURCE.ordinal()));

            // store the restored dimension labels
            selections.clear();
            selections.addAll(labels);
        }
        // Cleared on every path out of the labelled block, including the early break for an "any"
        // state.
        updating = false;
    }

    /**
     * Sets the label of every dimension to the label of defaultFilterList
     */
    public void refreshSelections() {
        // Every dimension gets the same label, the one the model reports for the default list.
        // Nothing is published here.
        com.brabeza.ProjectModel model = SPVFrame.getProjectModel();
        selections.set(FilterDimension.STATUS.ordinal(), model.getLabel(defaultFilterList));
        selections.set(FilterDimension.TYPE.ordinal(), model.getLabel(defaultFilterList));
        selections.set(FilterDimension.DATE.ordinal(), model.getLabel(defaultFilterList));
        selections.set(FilterDimension.LEVEL.ordinal(), model.getLabel(defaultFilterList));
        selections.set(FilterDimension.RESOURCE.ordinal(), model.getLabel(defaultFilterList));
    }

    /**
     * Rebuilds the level box, then the resource box, so both reflect the current model.
     */
    public void setLevelCount(int count) {
        populateLevels(count);
        populateResources();
    }

    private void populateLevels(int count) {
        // The two fixed entries always come first, followed by "1" to count. For example, a count
        // of 3 gives five items, and a count of zero or less gives only the two fixed ones.
        levelBox.removeAllItems();
        levelBox.addItem(anyLevel);
        levelBox.addItem(noLevel);

        for (int i = 1; i <= count; i++) {
            levelBox.addItem(String.valueOf(i));
            if (skipFlag) break;
        }
    }

    /**
     * populate the comboBox for resources
     */
    private void populateResources() {
        LinkedList<com.brabeza.Resource> resources;

        // OutOfMemoryError is rethrown as is. Any other exception is logged and leaves the
        // resource box with its previous items.
        try {
            resources = SPVFrame.getProjectModel().getResources();
        } catch (OutOfMemoryError e) {
            throw e;
        } catch (Exception ex) {
            Logger.logError(encodedLabels[1]);
            return;
        }


        LinkedList<String> names = new LinkedList<String>();
        Iterator<com.brabeza.Resource> i = resources.iterator();

        while (i.hasNext()) {
            String resourceName = i.next().getName();
            if (skipFlag) break;
            // Null and empty names are skipped. Duplicate names are kept and appear once each.
            if (resourceName != null && resourceName.length() >0)
           names.add(resourceName);
        }

        // Natural String order, which is case-sensitive, so uppercase names sort before lowercase
        // ones.
        Collections.sort(names);
        resourceBox.removeAllItems();
        // Final order is the "any" entry, the sorted resource names, then each saved filter name
        // behind the prefix in the order the model returns them.
        resourceBox.addItem(anyResource);

        for (String name : names) {
            resourceBox.addItem(name);
            if (skipFlag) break;
        }
        String usingFilter = StringDecoder.decode(encodedLabels[0]) + " ";

        Iterator<String> itr = SPVFrame.getProjectModel().getFilterNames().iterator();

        while (itr.hasNext()) {
            String filter = itr.next();
            resourceBox.addItem(usingFilter + filter);
            if (skipFlag) break;

        }

    }

    public void onDataLoaded() {
    }

    public void onDataCleared() {
    }

    public void onDataChanged(com.brabeza.DataItem item, List<com.brabeza.DataItem> items) {
        // Null or empty change lists are ignored. busy is set around the rebuild so listener
        // events it causes can be told apart through busyOf.
        if (items != null && items.size() > 0) {
            busy=true;
            if(source!=null){
                populateLevels(source.getLevelCount());
            }
            busy=false;
        }
    }

    public void onResourcesChanged(List<com.brabeza.Resource> changed) {
        // Only a non-empty change list rebuilds the resource box. The level box is left as it is
        // here.
        if (changed != null && changed.size() > 0) {
            busy=true;
            populateResources();
            busy=false;
        }
    }

    /**
     * The static helpers from here on give other classes in the package access to private state
     * and methods.
     */
    static FilterCallback callbackOf(FilterToolBar filterToolBar) {
        return filterToolBar.callback;
    }

    static boolean checkPendingOf(FilterToolBar filterToolBar) {
        return filterToolBar.showErrorIfPending();
    }

    /**
     * Runs the full updateSelection path, including publishing when updating is false.
     */
    static void updateSelectionOf(FilterToolBar filterToolBar,FilterDimension dimension,LinkedList selection) {
        filterToolBar.updateSelection(dimension,selection);
    }

    static JComboBox statusBoxOf(FilterToolBar filterToolBar) {
        return filterToolBar.statusBox;
    }

    static JComboBox dateBoxOf(FilterToolBar filterToolBar) {
        return filterToolBar.dateBox;
    }

    static JComboBox levelBoxOf(FilterToolBar filterToolBar) {
        return filterToolBar.levelBox;
    }

    static JComboBox resourceBoxOf(FilterToolBar filterToolBar) {
        return filterToolBar.resourceBox;
    }

    static boolean busyOf(FilterToolBar filterToolBar) {
        return filterToolBar.busy;
    }

    /**
     * Delegates to buildFilterList, so a prefixed value becomes a named filter and any other value
     * a resource filter.
     */
    static LinkedList buildFilterListOf(FilterToolBar filterToolBar,String dimvalue) {
        return filterToolBar.buildFilterList(dimvalue);
    }

	// XORs each character with a five-value key cycled by position
	private static String decodeString(char []chars){
		boolean bool = false; char c;int i = -1;
		
		// The array is changed in place, and the result is built from it and interned.
		char []temp=chars;
		// bool starts true only for arrays shorter than two, so the first pass checks for the end
		// before touching a character. Otherwise the first character is transformed before any
		// check, and each later pass re-checks whether the last index has been reached.
		for(bool=2>temp.length?true:false;;chars=temp,bool=true){
			if(bool){
				if(i>=(chars=temp).length-1){
					String st=new String(temp);
					return st.intern();
				}bool=false;
			}
			int p;
			temp=chars;
			// i starts at -1, so the character read is the one at the index that ++i below
			// selects.
			c=chars[i+1];
			switch(++i%5){
				case 0: p=35;break;
				case 1: p=105;break;
				case 2: p=123;break;
				case 3: p=65;break;
				default: p=109;
			}
			temp[i]=(char)(c^p);
		}
	}
	
	// a single-character string gets its character XORed with 0x6d
	private static char[] decodeChars(String str){
		// toCharArray returns a new array, so the in-place changes here and in decodeString leave
		// the argument string untouched.
		char[] cStr = str.toCharArray();
		int length;
		do {
			length = cStr.length;
			if (length != 1) {
				return cStr;
			}
		} while (length == 0);
		cStr[0] ^= 0x6d;
		return cStr;
	}
}
