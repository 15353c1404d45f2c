/*
 * Forms a provider query by putting "name=" before the family name, which goes in unchanged.
 */
package com.nortador.na;

/**
 * Builds the Google Fonts provider query for one family, e.g. "name=Roboto Slab".
 */
public class FontQueryBuilder {

    private final String familyName;

    public FontQueryBuilder(String familyName) {
        this.familyName = familyName;
    }

    public String build() {
        return "name=" + familyName;
    }
}
