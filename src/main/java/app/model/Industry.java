/*
 * Pairs an industry value with a title, both read by Gson from the keys of the same names.
 */
package app.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class Industry implements Serializable {
    @SerializedName("industry")
    private String industry;
    @SerializedName("title")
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
     * Returns the title alone, which is null until one is set, so printing the object shows just
     * its title.
     */
    @Override
    public String toString() {
        return title;
    }
}
