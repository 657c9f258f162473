package com.brabeza;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.brabeza.filter.DateFormatter;
import com.brabeza.filter.Logger;

/**
 * One document: a plain text file of items, one a line, its fields split by tabs:
 * name, status (1..7), type (1..4), start and finish dates (yyyy-MM-dd), outline level, resource.
 * It also keeps the filter lists it has labelled, so that each can be found again by its label.
 */
public class ProjectModel {
    private static final String SEPARATOR = "\t";
    private final List<DataItem> items = new ArrayList<DataItem>();
    private final Map<String, LinkedList<FilterCriterion>> filters = new LinkedHashMap<String, LinkedList<FilterCriterion>>();

    /**
     * Reads a document; a malformed line is logged and left out
     *
     * @throws IOException when the file cannot be read
     */
    public static ProjectModel load(String path) throws IOException {
        ProjectModel model = new ProjectModel();
        List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.trim().isEmpty()) {
                continue;
            }
            try {
                model.items.add(parse(line));
            } catch (IllegalArgumentException | ParseException e) {
                Logger.error(path + ", line " + (i + 1) + ": " + e.getMessage());
            }
        }
        return model;
    }

    private static DataItem parse(String line) throws ParseException {
        String[] fields = line.split(SEPARATOR, -1);
        if (fields.length != DataItem.FIELD_COUNT) {
            throw new IllegalArgumentException(DataItem.FIELD_COUNT + " fields expected, " + fields.length + " found");
        }
        int status = Integer.parseInt(fields[1].trim());
        int type = Integer.parseInt(fields[2].trim());
        int level = Integer.parseInt(fields[5].trim());
        if (status < 1 || status > 7 || type < 1 || type > 4 || level < 0) {
            throw new IllegalArgumentException("status, type or level out of range");
        }
        return new DataItem(fields[0], status, type, DateFormatter.parseDate(fields[3]), DateFormatter.parseDate(fields[4]), level, fields[6]);
    }

    /**
     * Writes the document to path in the format that load reads
     */
    public void saveAs(String path) throws SaveException {
        List<String> lines = new ArrayList<String>();
        for (DataItem item : items) {
            lines.add(item.getValue(DataItem.NAME) + SEPARATOR + item.getValue(DataItem.STATUS) + SEPARATOR
                    + item.getValue(DataItem.TYPE) + SEPARATOR + DateFormatter.formatDate((Date) item.getValue(DataItem.START))
                    + SEPARATOR + DateFormatter.formatDate((Date) item.getValue(DataItem.FINISH)) + SEPARATOR
                    + item.getValue(DataItem.LEVEL) + SEPARATOR + item.getValue(DataItem.RESOURCE));
        }
        try {
            Files.write(Paths.get(path), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SaveException("Cannot save " + path, e);
        }
    }

    public List<DataItem> getItems() {
        return items;
    }

    /**
     * @return the resources that the items name, each once
     */
    public LinkedList<Resource> getResources() {
        Set<String> names = new LinkedHashSet<String>();
        for (DataItem item : items) {
            String name = (String) item.getValue(DataItem.RESOURCE);
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        LinkedList<Resource> resources = new LinkedList<Resource>();
        for (String name : names) {
            resources.add(new Resource(name));
        }
        return resources;
    }

    public int getFirstDayOfWeek() {
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    /**
     * Keeps the list under its label and returns the label: "" for a list that holds only
     * IS_ANY_VALUE, else the criteria's descriptions
     */
    public String getLabel(LinkedList<FilterCriterion> list) {
        StringBuilder label = new StringBuilder();
        for (FilterCriterion criterion : list) {
            if (criterion.getOperator() != Operator.IS_ANY_VALUE) {
                if (label.length() > 0) {
                    label.append(criterion.isAnd() ? " and " : " or ");
                }
                label.append(criterion);
            }
        }
        if (label.length() > 0) {
            filters.put(label.toString(), list);
        }
        return label.toString();
    }

    /**
     * @return the labels of the kept lists
     */
    public Collection<String> getFilterNames() {
        return new ArrayList<String>(filters.keySet());
    }

    /**
     * @return the list kept under label, or null
     */
    public LinkedList<FilterCriterion> getFilter(String label) {
        return filters.get(label);
    }

    /**
     * Tests an item against a list, its criteria joined by "and" or "or" from left to right
     */
    public boolean matches(DataItem item, List<FilterCriterion> list) {
        boolean result = true;
        boolean first = true;
        for (FilterCriterion criterion : list) {
            boolean match = criterion.matches(item);
            result = first ? match : criterion.isAnd() ? result && match : result || match;
            first = false;
        }
        return result;
    }
}
