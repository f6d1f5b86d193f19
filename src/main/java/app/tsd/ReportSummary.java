/*
 * Value holding a page count, a product count and a full flag, with equality over all three fields
 * and text of the form "Report(pages=…, products=…, full=…)".
 */
package app.tsd;

import app.lambda.HashCombiner;

public final class ReportSummary {
    public final boolean full;
    public final int pages;
    public final int products;

    public ReportSummary(int pages, int products, boolean full) {
        super();
        this.pages = pages;
        this.products = products;
        this.full = full;
    }

    public final boolean equals(Object that) {
        if(this == (that)) {
            return true;
        }

        if(!(that instanceof ReportSummary)) {
            return false;
        }

        if(this.pages != ((ReportSummary)that).pages) {
            return false;
        }

        if(this.products != ((ReportSummary)that).products) {
            return false;
        }

        if(this.full != ((ReportSummary)that).full) {
            return false;
        }

        return true;
    }

    public final int hashCode() {
        // The hash starts as pages*31, HashCombiner.combine then mixes in products with multiplier
        // 31, and Boolean.hashCode(full) is added last; for example, pages=2 gives a starting
        // value of 62.
        int hash = Integer.hashCode(this.pages) * 31;
        hash = HashCombiner.combine(this.products, hash, 31);
        return Boolean.hashCode(this.full) + hash;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("Report(pages=");
        builder.append(this.pages);
        builder.append(", products=");
        // The separator is held in s, but products is appended before it, so the text order is
        // still pages, products, full.
        String s = ", full=";
        builder.append(this.products);
        builder.append(s);
        return HashCombiner.appendClosing(builder, this.full, ")");
    }
}
