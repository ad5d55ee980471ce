package app.model;

import java.io.Serializable;

import json.JsonFieldName;

public final class Industry implements Serializable {
    @JsonFieldName("industry")
    private String industry;
    @JsonFieldName("title")
    private String title;

    public Industry() {}

    public String getIndustry() {
        return industry;
    }

    public String getTitle() {
        return title;
    }

    public void setIndustry(String value) {
        this.industry = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Returns title, which is null until it is set or parsed.
     */
    @Override
    public String toString() {
        return title;
    }
}
