/*
 * Holds the text of one history entry. Being Serializable lets it travel in an Intent or a Bundle,
 * and AdapterHolder reads content for each row.
 */
package com.calmelin.ytj.bean;

import java.io.Serializable;

/**
 * One parsed link in the history list. content is the link as it was typed or pasted.
 */
public final class HistoryModel implements Serializable {

    private String content = "";

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }
}
