/*
 * Plain mutable holder for one update description with no logic of its own; a caller fills it with
 * setters and reads it back with getters.
 */
package com.belnedor.sdk.data;

public class UpdateInfo {
    /**
     * Defaults to 0 until set; the reference fields below start as null, not as empty strings, so
     * a caller must null-check any field that was never set.
     */
    private int code;
    private String title;
    private String content;
    private String url;
    private String version;
    private String packageName;
    private String hash;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getHash() {
        return this.hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
