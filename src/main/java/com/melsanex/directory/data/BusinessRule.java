/*
 * Names two business rules, each carrying an application string read by getApplication; both use
 * ProfileDirectory.
 */
package com.melsanex.directory.data;

public enum BusinessRule {
    DirectoryTileTapCount("ProfileDirectory"),
    ProfileModalDelayTime("ProfileDirectory");
    private String application;

    BusinessRule(String application) {
        this.application = application;
    }

    public String getApplication() {
        return application;
    }
}
