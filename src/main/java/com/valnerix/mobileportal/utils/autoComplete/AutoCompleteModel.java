package com.valnerix.mobileportal.utils.autoComplete;

/**
 * An entry of a bottom-sheet list: a report or a link, with its name, URL and group.
 */
public class AutoCompleteModel {

    /**
     * All fields are final and set only in the constructor.
     */
    private final String name;
    private final String url;
    private final String groupCode;

    public AutoCompleteModel(String id, String name, String url, String groupCode) {
        this.name = name;
        this.url = url;
        this.groupCode = groupCode;
    }

    public String getName() {
        return name;
    }

    /**
     * The address of a report or of a link, as the entry holds.
     */
    public String getUrl() {
        return url;
    }

    public String getGroupCode() {
        return groupCode;
    }
}
