/*
 * Unit tests for ProjectModel and the criterion-list factories, run against items built in memory
 * or against tab-separated files written into a temporary folder. Dates are computed relative to
 * local midnight of the current day, so the expected results hold on whatever day the tests run.
 * The kept helper runs each item through ProjectModel.matches and returns the names of the items
 * that pass, in input order, which is what most assertions compare.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** the start of the day that lies days after today */
    private static Date day(int days) {
        // Local midnight of today plus the given number of days; a negative value reaches into the
        // past, so day(-6) is the start of the day six days before today.
        return Date.from(LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static DataItem item(String name, int start, int finish) {
        // The last argument equals the name and is read back as the RESOURCE field by these tests,
        // so a resource filter on a name selects that one item.
        return new DataItem(name, 1, 1, day(start), day(finish), 0, name);
    }

    /** the names of the items that the list keeps */
    private static List<String> kept(List<FilterCriterion> list, DataItem... items) {
        // matches is called on an empty model, so only the item and the list decide the outcome.
        ProjectModel model = new ProjectModel();
        List<String> names = new ArrayList<String>();
        for (DataItem item : items) {
            if (model.matches(item, list)) {
                names.add((String) item.getValue(DataItem.NAME));
            }
        }
        return names;
    }

    private File write(String name, String... lines) throws IOException {
        File file = folder.newFile(name);
        // Each string becomes one line of the file.
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }

    @Test
    public void loadsReportsMalformedLinesAndSavesTheSameItems() throws Exception {
        // Three valid entries, three malformed ones (too few fields, a bad status value and a bad
        // date), and a blank line that yields no item.
        File file = write("doc.tasks",
                "Plan\t4\t1\t2026-01-05\t2026-01-09\t1\tAlice",
                "Too few fields\t1\t1",
                "Bad status\t9\t1\t2026-01-05\t2026-01-09\t1\tBob",
                "Bad date\t1\t1\t2026-13-40\t2026-01-09\t1\tBob",
                "",
                "Build\t2\t2\t2026-01-12\t2026-02-20\t2\tBob",
                "Review\t1\t3\t2026-02-23\t2026-02-23\t0\tAlice");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // System.err is swapped so the per-line reports can be inspected, and the finally block
        // restores it even if load throws.
        System.setErr(new PrintStream(err, true));
        ProjectModel model;
        try {
            model = ProjectModel.load(file.getPath());
        } finally {
            System.setErr(old);
        }
        assertEquals(3, model.getItems().size());
        // Reports cite the file's own 1-based positions, so the three bad entries appear as
        // positions 2, 3 and 4.
        assertTrue(err.toString(), err.toString().contains("line 2") && err.toString().contains("line 3") && err.toString().contains("line 4"));
        List<String> resources = new ArrayList<String>();
        for (Resource resource : model.getResources()) {
            resources.add(resource.getName());
        }
        // Each resource name appears once, even though one resource owns two items.
        assertEquals(Arrays.asList("Alice", "Bob"), resources);

        File copy = new File(folder.getRoot(), "copy.tasks");
        // Round trip: every field of every item must survive saveAs followed by load, in the same
        // order.
        model.saveAs(copy.getPath());
        List<DataItem> again = ProjectModel.load(copy.getPath()).getItems();
        assertEquals(3, again.size());
        for (int i = 0; i < again.size(); i++) {
            for (int field = 0; field < DataItem.FIELD_COUNT; field++) {
                assertEquals(model.getItems().get(i).getValue(field), again.get(i).getValue(field));
            }
        }
    }

    @Test(expected = SaveException.class)
    public void saveToAMissingFolderFails() throws Exception {
        ProjectModel.load(write("doc.tasks", "Plan\t4\t1\t2026-01-05\t2026-01-09\t1\tAlice").getPath())
                .saveAs(new File(folder.getRoot(), "missing/copy.tasks").getPath());
    }

    @Test
    public void labelsKeepListsToBeFoundAgain() {
        ProjectModel model = new ProjectModel();
        // A list whose only criterion is IS_ANY_VALUE gets an empty label and is not kept among
        // the filter names.
        List<FilterCriterion> any = FilterCriterion.listOf(new FilterCriterion(0, Operator.IS_ANY_VALUE, null, null, true));
        assertEquals("", model.getLabel(new LinkedList<FilterCriterion>(any)));
        assertTrue(model.getFilterNames().isEmpty());

        LinkedList<FilterCriterion> bob = ResourceFilters.create("Bob");
        LinkedList<FilterCriterion> span = DateSpanFilters.create(day(0), day(3));
        // Labelling a list also stores it. Distinct lists get distinct non-empty labels, names
        // come back in insertion order, and NamedFilters.create returns the very same list object
        // for a stored label and null for an unknown one.
        String bobLabel = model.getLabel(bob);
        String spanLabel = model.getLabel(span);
        assertTrue(!bobLabel.isEmpty() && !bobLabel.equals(spanLabel));
        assertEquals(Arrays.asList(bobLabel, spanLabel), new ArrayList<String>(model.getFilterNames()));
        assertSame(bob, NamedFilters.create(bobLabel, model));
        assertSame(span, NamedFilters.create(spanLabel, model));
        assertNull(NamedFilters.create("unknown", model));
    }

    @Test
    public void criteriaJoinWithAndOrFromLeftToRight() {
        DataItem alice = item("Alice", 0, 0);
        DataItem bob = item("Bob", 0, 0);
        // Each criterion's boolean says how it joins the previous one: false joins with OR and
        // true with AND, evaluated left to right. either keeps both named items and drops the
        // third; both keeps none, because one resource cannot equal two names.
        List<FilterCriterion> either = FilterCriterion.listOf(new FilterCriterion(DataItem.RESOURCE, Operator.EQUALS, "Alice", null, true),
                new FilterCriterion(DataItem.RESOURCE, Operator.EQUALS, "Bob", null, false));
        List<FilterCriterion> both = FilterCriterion.listOf(either.get(0), new FilterCriterion(DataItem.RESOURCE, Operator.EQUALS, "Bob", null, true));
        assertEquals(Arrays.asList("Alice", "Bob"), kept(either, alice, bob, item("Carol", 0, 0)));
        assertEquals(Arrays.asList(), kept(both, alice, bob));
    }

    @Test
    public void factoriesKeepExactlyTheItemsTheyName() {
        DataItem before = item("before", -10, -5);
        DataItem endsOnStart = item("endsOnStart", -6, 0);
        DataItem inside = item("inside", 1, 2);
        DataItem across = item("across", 2, 8);
        DataItem after = item("after", 6, 9);
        DataItem[] all = {before, endsOnStart, inside, across, after};
        Date start = day(0);
        // The window runs from today's start to one second before day 5 starts, so anything
        // starting on day 5 or later falls outside it.
        Date end = new Date(day(5).getTime() - 1000);

        assertEquals(Arrays.asList("inside"), kept(ResourceFilters.create("inside"), all));
        // START in range keeps the items starting on days 1 and 2.
        assertEquals(Arrays.asList("inside", "across"), kept(DateFieldFilters.create(DataItem.START, start, end), all));
        // FINISH in range keeps the items finishing on days 0 and 2; endsOnStart finishes exactly
        // at the window's first instant.
        assertEquals(Arrays.asList("endsOnStart", "inside"), kept(DateFieldFilters.create(DataItem.FINISH, start, end), all));
        // Overlap: endsOnStart touches the window at its first instant and counts, while after
        // begins on day 6 and does not; both interval factories agree here.
        assertEquals(Arrays.asList("endsOnStart", "inside", "across"), kept(IntervalFilters.create(start, end), all));
        assertEquals(Arrays.asList("endsOnStart", "inside", "across"), kept(RelativeIntervalFilters.create(start, end), all));
        // A span keeps only items lying wholly inside it, so across, which runs past day 2, is
        // dropped.
        assertEquals(Arrays.asList("inside"), kept(DateSpanFilters.create(start, day(2)), all));
        // The single instant is 14 hours into day 2, yet inside, which finishes at day 2's
        // midnight, is kept, so this factory compares whole days.
        assertEquals(Arrays.asList("inside", "across"), kept(SingleDateFilters.create(new Date(day(2).getTime() + 14 * 3600 * 1000L)), all));
    }

    @Test
    public void recentFiltersCountWholeDaysUpToToday() {
        DataItem today = item("today", -1, 0);
        DataItem sixDaysAgo = item("sixDaysAgo", -9, -6);
        DataItem sevenDaysAgo = item("sevenDaysAgo", -9, -7);
        DataItem yearAgo = item("yearAgo", -400, -364);
        DataItem tomorrow = item("tomorrow", 0, 1);
        // Read as bounds: A stops short of six days back, B reaches six but not seven, C to E
        // reach seven but not 364, and F reaches 364. No factory keeps an item finishing tomorrow.
        DataItem[] all = {today, sixDaysAgo, sevenDaysAgo, yearAgo, tomorrow};
        assertEquals(Arrays.asList("today"), kept(RecentFiltersA.create(), all));
        assertEquals(Arrays.asList("today", "sixDaysAgo"), kept(RecentFiltersB.create(), all));
        assertEquals(Arrays.asList("today", "sixDaysAgo", "sevenDaysAgo"), kept(RecentFiltersC.create(), all));
        assertEquals(Arrays.asList("today", "sixDaysAgo", "sevenDaysAgo"), kept(RecentFiltersD.create(), all));
        assertEquals(Arrays.asList("today", "sixDaysAgo", "sevenDaysAgo"), kept(RecentFiltersE.create(), all));
        assertEquals(Arrays.asList("today", "sixDaysAgo", "sevenDaysAgo", "yearAgo"), kept(RecentFiltersF.create(), all));
    }
}
