/*
 * Lists three upload modes, each tagged with a string value.
 */
package app.model;

public enum UploadMode {
    MODE1("1"), MODE2("2"), MODE3("3");
    public String value;

    UploadMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Enum constants are shared, so this changes the value program-wide.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
