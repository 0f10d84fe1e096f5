// Stand-in for pdfium's PdfDocument types: document info read from the PDF's Info entries, and outline entries.
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfDocument {

    public static class Meta {
        private final String text;

        /** text: the PDF file as ISO-8859-1 text, or null for an empty record. */
        public Meta(String text) {
            this.text = text;
        }

        /** A literal-string entry such as /Title (Report), with its escapes undone; "" when absent. */
        private String get(String key) {
            if (text == null) return "";
            // Only literal (...) strings are matched, so a hex <...> entry reads as "" here,
            // unlike pdfium, which decodes both forms.
            Matcher m = Pattern.compile("/" + key + "\\s*\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(text);
            return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
        }

        public String getTitle() { return get("Title"); }
        public String getAuthor() { return get("Author"); }
        public String getSubject() { return get("Subject"); }
        public String getKeywords() { return get("Keywords"); }
        public String getCreator() { return get("Creator"); }
        public String getProducer() { return get("Producer"); }
        public String getCreationDate() { return get("CreationDate"); }
        public String getModDate() { return get("ModDate"); }
    }

    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();
        private String title;
        private long pageIdx;

        public String getTitle() { return title; }
        public long getPageIdx() { return pageIdx; }
        public boolean hasChildren() { return !children.isEmpty(); }
        public List<Bookmark> getChildren() { return children; }
    }
}
